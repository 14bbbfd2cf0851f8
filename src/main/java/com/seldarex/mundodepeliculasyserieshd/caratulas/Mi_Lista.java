/*
 * Shows the list stored on the server for the user code given in the intent, as a vertical list
 * fetched once when the screen opens. FuncionMiLIsta reads the user code and ad ids, builds
 * URL_Peliculas and attaches an empty Adaptador_Contenido_Vertical. loadpeliculas then requests
 * that URL through Volley, adds one row per JSON item and passes the ad ids and user code to the
 * adapter.
 */
package com.seldarex.mundodepeliculasyserieshd.caratulas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mi_Lista extends AppCompatActivity {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi__lista);
        // Lets the window lay out under the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        FuncionMiLIsta();
    }

    private void FuncionMiLIsta() {
        Intent intent = getIntent();
        // The CORREO_ENVIADO extra becomes the user code. getExtras() must not be null, since
        // every extra here is read from it.
        CodigoUser = intent.getExtras().getString("CORREO_ENVIADO");
        CapturarEnviarBANNER = intent.getExtras().getString("BANNER");
        CapturarEnviarINTERTITIAL = intent.getExtras().getString("INTERTITIAL");

        ProgressVideoCarga = findViewById(R.id.ProgressVideoCarga);
        // The user code from the intent is sent URL-encoded as the user query parameter.
        URL_Peliculas = getString(R.string.dominio) + "darkplay/mi_lista.php?user=" + Uri.encode(CodigoUser);

        recyclerViewPopulares = findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerViewPopulares.setLayoutManager(layoutManager);

        // Attached empty so rows show as loadpeliculas adds them.
        adapterRV = new Adaptador_Contenido_Vertical(this);
        recyclerViewPopulares.setAdapter(adapterRV);

        loadpeliculas();
    }

    private void loadpeliculas() {
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        StringRequest request = new StringRequest(Request.Method.GET, URL_Peliculas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the spinner disappears even when the body is not valid
                // JSON.
                ProgressVideoCarga.setVisibility(View.GONE);
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array adds no rows but still passes the ad ids and user code to the
                    // adapter.
                    for (int i = 0; i<array.length(); i++){

                        JSONObject json = array.getJSONObject(i);
                        // There is one load per screen, so rows are added without clearing first.
                        // UltimoID ends as the ID_CONTENIDO of the last row.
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
                    // On a parse failure the rows added so far stay, the adapter calls above are
                    // skipped and no message is shown.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // On failure the progress bar is hidden and the list stays empty, with a message.
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressVideoCarga.setVisibility(View.GONE);
                Toast.makeText(Mi_Lista.this, "Error al cargar mi lista.", Toast.LENGTH_SHORT).show();
            }
        });

        // Each load gets its own queue, which the listener stops once its only request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

}
