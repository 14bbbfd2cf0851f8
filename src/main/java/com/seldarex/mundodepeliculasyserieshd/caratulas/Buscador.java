/*
 * Shows a search screen whose results fill a three-column grid in which some cells are twice as
 * wide. The activity reads the user code and ad ids from its launching intent, builds a search
 * URL, and loadpeliculas fetches it with Volley. The menu's SearchView rebuilds URL_Peliculas and
 * calls loadpeliculas again on every change or submit. URL_Peliculas is the shared state: each
 * request remembers the URL it was sent for, and its answer only touches the list while that URL
 * is still the current one. Parsed rows go into Adaptador_Contenido_Vertical, followed by the ad
 * ids and user code.
 */
package com.seldarex.mundodepeliculasyserieshd.caratulas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Buscador extends AppCompatActivity  {

    ProgressBar ProgressVideoCarga;
    String URL_Peliculas;
    RecyclerView recyclerViewPopulares;
    private Adaptador_Contenido_Vertical adapterRV;
    String UltimoID,CapturarCORREO_ENVIADO,CapturarEnviarIMG_FONDO,CapturarEnviarCATEGORIA,CapturarEnviarIMG_PORTADA,
            CapturarEnviarSINOPSIS,CapturarEnviarID_CONTENIDO,CapturarEnviarNOMBRE_CONTENIDO,CapturarEnviarCALIFICACION,CapturarEnviarTRAILER,
            CapturarEnviarBANNER,CapturarEnviarINTERTITIAL,CapturarEnviarNATIVO,CapturarEnviarESTRENO,CapturarEnviarTIPO_CONTENIDO,
            CodigoUser,ValidarAnuncio;
    int identificador = 1;
    int Reiniciar = 1;
    int PosicionAdapter = 0;
    /**
     * Holds the current query text, overwritten by each SearchView callback before URL_Peliculas
     * is rebuilt from it.
     */
    String Buscar = "Amor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscador);
        FuncionBuscador();
    }

    private void FuncionBuscador() {
        Intent intent = getIntent();
        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must be started with the CORREO_ENVIADO, BANNER and INTERTITIAL extras.
        CodigoUser = intent.getExtras().getString("CORREO_ENVIADO");
        CapturarEnviarBANNER = intent.getExtras().getString("BANNER");
        CapturarEnviarINTERTITIAL = intent.getExtras().getString("INTERTITIAL");

        ProgressVideoCarga = findViewById(R.id.ProgressVideoCarga);
        // The search text is URL-encoded, so spaces or symbols reach the server as typed. The
        // screen starts with a fixed default search term.
        URL_Peliculas = getString(R.string.dominio) + "darkplay/buscar_contenido.php?buscar=" + Uri.encode(Buscar);

        recyclerViewPopulares = findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);

        // Three cells per row; getSpanSize below decides how many of them each item takes.
        GridLayoutManager grid = new GridLayoutManager(this,3);

        // Every 7th item first, then every 14th after that, spans two columns
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Worked through: position 6 gives posicion 7, and 7 % 7 == 0, so two cells.
                // Position 20 gives segundo 14 and position 34 gives segundo 28, so both take two
                // cells, and every other position takes one. Items 0 to 5 fill two rows, item 6
                // takes two cells of the third row and item 7 the last one.
                int posicion = position + 1;
                int segundo = posicion - 7;

                if (posicion <= 7) {
                    return posicion%7 == 0? 2 : 1 ;
                } else  {
                    return segundo%14 == 0? 2 : 1 ;
                }
            }
        });

        recyclerViewPopulares.setLayoutManager(grid);

        adapterRV = new Adaptador_Contenido_Vertical(this);
        recyclerViewPopulares.setAdapter(adapterRV);

        loadpeliculas();
    }

    private void loadpeliculas() {
        // Freezes the URL this request is sent for, so the listeners below can compare it with
        // URL_Peliculas, which the search callbacks may change meanwhile.
        final String consulta = URL_Peliculas;
        StringRequest request = new StringRequest(Request.Method.GET, URL_Peliculas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the answer to the latest search is listed: one to an earlier keystroke that
                // arrives late is dropped. That answer replaces the list.
                if (!consulta.equals(URL_Peliculas)) return;
                // The list is cleared before the DATA_EMPTY preference is checked. When that
                // preference is true, the answer leaves the grid empty and its body is not parsed.
                adapterRV.clear();
                ProgressVideoCarga.setVisibility(View.GONE);

                if (Preferences.obtenerPreferenceBoolean(Buscador.this,"DATA_EMPTY")) {
                } else {
                    try {
                        // A body that is not a JSON array throws here and adds nothing. A failure
                        // on a later item keeps the rows added before it and skips the three
                        // adapter calls below.
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i<array.length(); i++){

                            JSONObject json = array.getJSONObject(i);
                            // UltimoID is overwritten by each row, ending as the ID_CONTENIDO of
                            // the last one.
                            adapterRV.add(new BD_Peliculas(UltimoID = json.getString("ID_CONTENIDO"),
                                    json.getString("TIPO_CONTENIDO"),
                                    json.getString("NOMBRE_CONTENIDO"),
                                    json.getString("CALIFICACION"),
                                    json.getString("IMG_PORTADA"),
                                    json.getString("CATEGORIA"),
                                    json.getString("TRAILER"),
                                    json.getString("SINOPSIS"),
                                    json.getString("IMG_FONDO"),
                                    json.getString("ESTRENO")
                            ));

                        }

                        adapterRV.CapturarBanner(CapturarEnviarBANNER);
                        adapterRV.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                        adapterRV.Capturar_CodigoUser(CodigoUser);



                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed earlier search is ignored the same way. For the current one the spinner
                // is hidden and the rows already shown stay in place.
                if (!consulta.equals(URL_Peliculas)) return;
                ProgressVideoCarga.setVisibility(View.GONE);
                Toast.makeText(Buscador.this, "Error al cargar la busqueda.", Toast.LENGTH_SHORT).show();
            }
        });


        // A new request queue is created for every load and stopped once its request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity, and the event is still passed on to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.buscador, menu);

        MenuItem searchItem = menu.findItem(R.id.BuscarPeliPeli);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);

        // Expanded from the start so the field takes typing without a tap on the search icon.
        searchView.setIconified(false);

        //Listener
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submit or keystroke fires a new request while older ones may still be in
                // flight; the list shows the answer to the last one.
                Buscar = s;
                URL_Peliculas = getString(R.string.dominio) + "darkplay/buscar_contenido.php?buscar=" + Uri.encode(Buscar);
                loadpeliculas();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Same steps as a submit, so typing sol starts three requests, for s, so and sol;
                // answers for s and so that arrive after sol was typed are dropped by the URL
                // check in loadpeliculas.
                Buscar = s;
                URL_Peliculas = getString(R.string.dominio) + "darkplay/buscar_contenido.php?buscar=" + Uri.encode(Buscar);
                loadpeliculas();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

}
