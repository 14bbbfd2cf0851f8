/*
 * Builds the home screen: a featured block filled from values the hosting MainActivity hands over,
 * and five horizontal lists, each loaded by one Volley GET. onCreate copies the featured values
 * and the user code into fields before onCreateView reads them. cargarFila sends each request on
 * colaPeticiones, which onCreateView creates and onDestroyView stops. When the reply arrives,
 * cargarFila sets the row's adapter from its Fila. campos pulls out the ten shared fields every
 * row item is built from, and each Fila picks the row's adapter type and passes it the banner,
 * interstitial and user code.
 */
package com.seldarex.mundodepeliculasyserieshd.fragmentos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.seldarex.mundodepeliculasyserieshd.MainActivity;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Anime_Menu;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Comentarios_Recientes;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Peliculas_Menu;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Populares;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Series_Menu;
import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.verpelisplus2020.utilidades.BD_Anime;
import com.seldarex.verpelisplus2020.utilidades.BD_Comentarios_Recientes;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;
import com.seldarex.verpelisplus2020.utilidades.BD_Populares;
import com.seldarex.verpelisplus2020.utilidades.BD_Series;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the featured content that the splash sent, and under it one row each of movies,
 * series, anime, most viewed and recent comments from the backend.
 */
public class Fragment_Inicio extends Fragment {

    /**
     * These are copied once in onCreate and then read by the featured block, its click handler and
     * every row adapter. Nothing else assigns them, so they are not refreshed later.
     */
    String CapturarEnviarTIPO_CONTENIDO,CapturarEnviarID_CONTENIDO,CapturarEnviarNOMBRE_CONTENIDO
            ,CapturarEnviarCALIFICACION,CapturarEnviarCATEGORIA,CapturarEnviarTRAILER,
            CapturarEnviarSINOPSIS,CapturarEnviarIMG_FONDO,CapturarEnviarESTRENO,
            CapturarEnviarIMG_PORTADA,CapturarEnviarBANNER,CapturarEnviarINTERTITIAL,
            CapturarEnviarNATIVO,CodigoUser;

    /**
     * Created again on each onCreateView, so a recreated view gets its own queue.
     */
    RequestQueue colaPeticiones;

    /**
     * Builds the adapter of one row from the backend's reply.
     */
    private interface Fila {
        /**
         * Called on the main thread with the parsed reply. A JSONException it throws leaves the
         * row without an adapter.
         */
        RecyclerView.Adapter<?> adaptador(JSONArray array) throws JSONException;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, or each cast throws ClassCastException. The value of
        // EnviarCorreo is what travels as CodigoUser to the detail screen and the adapters.
        CodigoUser=((MainActivity)getActivity()).EnviarCorreo();
        //Capturo los datos que me envio el Mainactivity
        CapturarEnviarIMG_PORTADA=((MainActivity)getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarID_CONTENIDO=((MainActivity)getActivity()).EnviarID_CONTENIDO();
        CapturarEnviarTIPO_CONTENIDO=((MainActivity)getActivity()).EnviarTIPO_CONTENIDO();
        CapturarEnviarNOMBRE_CONTENIDO=((MainActivity)getActivity()).EnviarNOMBRE_CONTENIDO();
        CapturarEnviarCALIFICACION=((MainActivity)getActivity()).EnviarCALIFICACION();
        CapturarEnviarCATEGORIA=((MainActivity)getActivity()).EnviarCATEGORIA();
        CapturarEnviarTRAILER=((MainActivity)getActivity()).EnviarTRAILER();
        CapturarEnviarSINOPSIS=((MainActivity)getActivity()).EnviarSINOPSIS();
        CapturarEnviarIMG_FONDO=((MainActivity)getActivity()).EnviarIMG_FONDO();
        CapturarEnviarESTRENO=((MainActivity)getActivity()).EnviarESTRENO();
        CapturarEnviarBANNER=((MainActivity)getActivity()).EnviarBANNER();
        CapturarEnviarINTERTITIAL=((MainActivity)getActivity()).EnviarINTERTITIAL();
        CapturarEnviarNATIVO=((MainActivity)getActivity()).EnviarNATIVO();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned view.
        View rootView=inflater.inflate(R.layout.fragment__inicio,container,false);

        //CONTENIDO DESTACADO
        Glide.with(this).load(CapturarEnviarIMG_FONDO).placeholder(R.drawable.fondo_portada).centerCrop().into((ImageView) rootView.findViewById(R.id.imgDestacado));
        ((TextView) rootView.findViewById(R.id.tvNombreDestacado)).setText(CapturarEnviarNOMBRE_CONTENIDO);
        ((TextView) rootView.findViewById(R.id.tvEstrenoDestacado)).setText(CapturarEnviarESTRENO);
        ((TextView) rootView.findViewById(R.id.tvSinopsisDestacado)).setText(CapturarEnviarSINOPSIS);
        rootView.findViewById(R.id.layoutDestacado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The featured item always opens CaratulaPeliculas, whatever its TipoContenido;
                // the type is only passed along as an extra.
                Intent intent = new Intent(getActivity(), CaratulaPeliculas.class);
                intent.putExtra("nombre_pelicula", CapturarEnviarNOMBRE_CONTENIDO);
                intent.putExtra("categoria_pelicula", CapturarEnviarCATEGORIA);
                intent.putExtra("id_pelicula", CapturarEnviarID_CONTENIDO);
                intent.putExtra("portada", CapturarEnviarIMG_PORTADA);
                intent.putExtra("fondo", CapturarEnviarIMG_FONDO);
                intent.putExtra("sinopsis", CapturarEnviarSINOPSIS);
                intent.putExtra("estreno", CapturarEnviarESTRENO);
                intent.putExtra("calificacion", CapturarEnviarCALIFICACION);
                intent.putExtra("trailer", CapturarEnviarTRAILER);
                intent.putExtra("Banner", CapturarEnviarBANNER);
                intent.putExtra("Intertitial", CapturarEnviarINTERTITIAL);
                intent.putExtra("CodigoUser", CodigoUser);
                intent.putExtra("TipoContenido", CapturarEnviarTIPO_CONTENIDO);
                startActivity(intent);
            }
        });

        // Creating the queue starts its dispatcher threads, and onDestroyView stops them.
        colaPeticiones = Volley.newRequestQueue(getActivity());

        // The five requests go out together and each reply fills only its own row. Rows can
        // therefore appear in any order, and one failing row leaves the others intact.
        cargarFila(rootView, R.id.rvPeliculas, "consultar_peliculas_menu.php", new Fila() {
            @Override
            public RecyclerView.Adapter<?> adaptador(JSONArray array) throws JSONException {
                List<BD_Peliculas> lista = new ArrayList<>();
                // An empty array gives an adapter with no items, unlike a failed request, which
                // leaves the row with no adapter at all.
                for (int i = 0; i < array.length(); i++) {
                    String[] c = campos(array.getJSONObject(i));
                    // c[0] is ID_CONTENIDO through c[9] ESTRENO, in the order campos uses.
                    // Reordering either side swaps fields without any error.
                    lista.add(new BD_Peliculas(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9]));
                }
                Adaptador_Peliculas_Menu adapter = new Adaptador_Peliculas_Menu(getActivity(), lista);
                // Every row adapter receives the same banner, interstitial and user code as the
                // featured block.
                adapter.CapturarBanner(CapturarEnviarBANNER);
                adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                adapter.Capturar_CodigoUser(CodigoUser);
                return adapter;
            }
        });
        cargarFila(rootView, R.id.rvSeries, "consultar_series_menu.php", new Fila() {
            @Override
            public RecyclerView.Adapter<?> adaptador(JSONArray array) throws JSONException {
                List<BD_Series> lista = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String[] c = campos(array.getJSONObject(i));
                    lista.add(new BD_Series(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9]));
                }
                Adaptador_Series_Menu adapter = new Adaptador_Series_Menu(getActivity(), lista);
                adapter.CapturarBanner(CapturarEnviarBANNER);
                adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                adapter.Capturar_CodigoUser(CodigoUser);
                return adapter;
            }
        });
        cargarFila(rootView, R.id.rvAnime, "consultar_anime_menu.php", new Fila() {
            @Override
            public RecyclerView.Adapter<?> adaptador(JSONArray array) throws JSONException {
                List<BD_Anime> lista = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String[] c = campos(array.getJSONObject(i));
                    lista.add(new BD_Anime(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9]));
                }
                Adaptador_Anime_Menu adapter = new Adaptador_Anime_Menu(getActivity(), lista);
                adapter.CapturarBanner(CapturarEnviarBANNER);
                adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                adapter.Capturar_CodigoUser(CodigoUser);
                return adapter;
            }
        });
        cargarFila(rootView, R.id.rvPopulares, "consultar_populares.php", new Fila() {
            @Override
            public RecyclerView.Adapter<?> adaptador(JSONArray array) throws JSONException {
                List<BD_Populares> lista = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String[] c = campos(array.getJSONObject(i));
                    lista.add(new BD_Populares(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9]));
                }
                Adaptador_Populares adapter = new Adaptador_Populares(getActivity(), lista);
                adapter.CapturarBanner(CapturarEnviarBANNER);
                adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                adapter.Capturar_CodigoUser(CodigoUser);
                return adapter;
            }
        });
        cargarFila(rootView, R.id.rvComentarios, "consultar_comentarios_recientes.php", new Fila() {
            @Override
            public RecyclerView.Adapter<?> adaptador(JSONArray array) throws JSONException {
                List<BD_Comentarios_Recientes> lista = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String[] c = campos(json);
                    // Only this row also needs COMENTARIOS and FECHA_COMENTARIO. An item missing
                    // either one drops the whole row, since the adapter is built only after the
                    // loop.
                    lista.add(new BD_Comentarios_Recientes(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9],
                            json.getString("COMENTARIOS"), json.getString("FECHA_COMENTARIO")));
                }
                Adaptador_Comentarios_Recientes adapter = new Adaptador_Comentarios_Recientes(getActivity(), lista);
                adapter.CapturarBanner(CapturarEnviarBANNER);
                adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                adapter.Capturar_CodigoUser(CodigoUser);
                return adapter;
            }
        });

        return rootView;
    }

    /** The rows' queue goes with the view that it fills. */
    @Override
    public void onDestroyView() {
        // colaPeticiones is always set here, because onCreateView has run before onDestroyView.
        // Stopping it ends the threads the queue started.
        colaPeticiones.stop();
        super.onDestroyView();
    }

    /**
     * Loads one horizontal row. While the DATA_EMPTY preference is true the reply is ignored, as
     * in the other lists.
     */
    private void cargarFila(View rootView, int idFila, String archivo, final Fila fila) {
        // idFila picks the row's RecyclerView in the inflated layout. Each row gets its own
        // LinearLayoutManager, since one manager can serve only one list.
        final RecyclerView recyclerView = rootView.findViewById(idFila);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The URL joins R.string.dominio, darkplay/ and the file name with no separator added, so
        // dominio must end with its own slash.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getActivity().getString(R.string.dominio) + "darkplay/" + archivo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The flag is read when the reply arrives, not when the request is sent, so
                // setting it in between still discards the reply.
                if (Preferences.obtenerPreferenceBoolean(recyclerView.getContext(), "DATA_EMPTY")) {
                    return;
                }
                try {
                    // The reply must be a top-level JSON array. An object or an error page throws
                    // here, is only logged, and the row stays empty.
                    recyclerView.setAdapter(fila.adaptador(new JSONArray(response)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are ignored: the row stays empty and nothing is shown to
            // the user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Adding the request starts it, and its listeners run later on the main thread.
        colaPeticiones.add(stringRequest);
    }

    /**
     * The ten content fields of a row, in the order the BD_ constructors take them.
     */
    private static String[] campos(JSONObject json) throws JSONException {
        // getString throws on a missing key, so every item needs all ten keys.
        String[] nombres = {"ID_CONTENIDO", "TIPO_CONTENIDO", "NOMBRE_CONTENIDO", "CALIFICACION", "IMG_PORTADA",
                "CATEGORIA", "TRAILER", "SINOPSIS", "IMG_FONDO", "ESTRENO"};
        String[] valores = new String[nombres.length];
        for (int i = 0; i < nombres.length; i++) {
            // Index i of the result holds key i of nombres; for example, valores[2] holds
            // NOMBRE_CONTENIDO.
            valores[i] = json.getString(nombres[i]);
        }
        return valores;
    }
}
