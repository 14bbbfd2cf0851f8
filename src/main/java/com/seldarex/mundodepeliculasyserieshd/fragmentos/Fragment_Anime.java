/*
 * Shows a three-column grid of anime entries that it loads page by page as JSON over HTTP with
 * Volley. onCreate copies the user code and ad values from the hosting MainActivity, and
 * onCreateView resets paging, builds the grid and starts the first load. The scroll listener asks
 * for the next page once the last item is fully visible. loadpeliculas turns each JSON array into
 * BD_Peliculas items for the adapter and keeps the last ID_CONTENIDO as the paginador for the next
 * request, while finishLoading and the visibility of loadingMore decide whether another load may
 * start.
 */
package com.seldarex.mundodepeliculasyserieshd.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.mundodepeliculasyserieshd.MainActivity;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Anime extends Fragment {
    private Adaptador_Contenido_Vertical adapterRV;


    private LinearLayout loadingMore;
    /**
     * Set true when a page comes back as an empty array, after which the scroll listener starts no
     * more loads; onCreateView does not reset it.
     */
    private boolean finishLoading;


    NestedScrollView nestedScrollView;
    ScrollView scrollView;

    String CodigoUser;

    
    /**
     * Sent as the identificador query value: 1 for the first page, then 12, 23, 34 and so on,
     * because each scroll-triggered load adds 11 before building its URL.
     */
    int identificador=1;
    int Reiniciar=1;
    String URL_Peliculas;
    String CapturarEnviarIMG_PORTADA,CapturarEnviarID_CONTENIDO,CapturarEnviarTIPO_CONTENIDO,CapturarEnviarNOMBRE_CONTENIDO,CapturarEnviarCALIFICACION,CapturarEnviarCATEGORIA,CapturarEnviarTRAILER,CapturarEnviarSINOPSIS,CapturarEnviarIMG_FONDO,CapturarEnviarESTRENO,CapturarEnviarBANNER,CapturarEnviarINTERTITIAL,CapturarEnviarNATIVO;
    RecyclerView recyclerViewPopulares;
    ProgressBar ProgressVideoCarga;
    /**
     * UltimoID holds the ID_CONTENIDO of the last item in the most recent non-empty response and
     * is sent as paginador for the next page.
     */
    String UltimoID,ValidarAnuncio;
    int PosicionAdapter=0;
    public Fragment_Anime() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts need the fragment to be attached to a MainActivity; any other host throws
        // ClassCastException here.
        CodigoUser=((MainActivity)this.getActivity()).EnviarCorreo();
        CapturarEnviarIMG_PORTADA=((MainActivity)this.getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarID_CONTENIDO=((MainActivity)this.getActivity()).EnviarID_CONTENIDO();
        CapturarEnviarTIPO_CONTENIDO=((MainActivity)this.getActivity()).EnviarTIPO_CONTENIDO();
        CapturarEnviarNOMBRE_CONTENIDO=((MainActivity)this.getActivity()).EnviarNOMBRE_CONTENIDO();
        CapturarEnviarCALIFICACION=((MainActivity)this.getActivity()).EnviarCALIFICACION();
        CapturarEnviarIMG_PORTADA=((MainActivity)this.getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarCATEGORIA=((MainActivity)this.getActivity()).EnviarCATEGORIA();
        CapturarEnviarTRAILER=((MainActivity)this.getActivity()).EnviarTRAILER();
        CapturarEnviarSINOPSIS=((MainActivity)this.getActivity()).EnviarSINOPSIS();
        CapturarEnviarIMG_FONDO=((MainActivity)this.getActivity()).EnviarIMG_FONDO();
        CapturarEnviarESTRENO=((MainActivity)this.getActivity()).EnviarESTRENO();
        CapturarEnviarBANNER=((MainActivity)this.getActivity()).EnviarBANNER();
        CapturarEnviarINTERTITIAL=((MainActivity)this.getActivity()).EnviarINTERTITIAL();
        CapturarEnviarNATIVO=((MainActivity)this.getActivity()).EnviarNATIVO();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment__anime, container, false);

        ProgressVideoCarga =view.findViewById(R.id.ProgressVideoCarga);
        // Every new view lists from the first page, also one built again from the back stack, so
        // UltimoID is null on its first load and the first request sends the literal text "null"
        // as paginador.
        identificador=1;
        UltimoID=null;
        URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_anime_verticales_version2.php?paginador="+UltimoID+"&identificador="+identificador;
        recyclerViewPopulares  = view.findViewById(R.id.recycler_populares);

        recyclerViewPopulares.setHasFixedSize(true);
        final GridLayoutManager llm=new GridLayoutManager(getActivity(), 3 );
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = 1; //Occupy only 1 space.
                // Positions are 0-based, so i is 1-based: position 6 gives i=7 and span 2,
                // position 20 gives (21-7)%14=0 and span 2, position 34 gives (35-7)%14=0 and span
                // 2; all others take one column.
                int i=position+1;
                if(i<=7){
                    span=i%7==0? 2:1;//The 7th item spans 2 columns.
                }
                else{
                    span=(i-7)%14==0? 2:1;//After that, every 14th item spans 2 columns.
                }
                return span;
            }
        });
        recyclerViewPopulares.setLayoutManager(llm);
        loadingMore =view.findViewById(R.id.loadingMore);
        // The load starts before the adapter exists, which works because Volley delivers the
        // response on the main thread after onCreateView has returned and adapterRV has been set.
        loadpeliculas();
        recyclerViewPopulares.setNestedScrollingEnabled(true);
        adapterRV = new Adaptador_Contenido_Vertical(getContext());
        recyclerViewPopulares.setAdapter(adapterRV);
        recyclerViewPopulares.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With an empty adapter both sides are -1 (NO_POSITION equals 0-1), so a scroll at
                // that point also counts as reaching the end.
                int lastvisibleitemposition =llm.findLastCompletelyVisibleItemPosition();

                if (lastvisibleitemposition == adapterRV.getItemCount() - 1){
                    // loadingMore doubles as an in-flight guard: it is shown here and hidden again
                    // by both the success and error callbacks, so only one page request runs at a
                    // time.
                    if (!finishLoading && loadingMore.getVisibility() == View.GONE) {
                        loadingMore.setVisibility(View.VISIBLE);
                        PosicionAdapter=1;
                        identificador +=11;
                        // UltimoID here is whatever the last successful response left, so the new
                        // page continues after the last item already shown.
                        URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_anime_verticales_version2.php?paginador="+UltimoID+"&identificador="+identificador;
                        loadpeliculas();
                    }
                }




            }
        });

        return view;


    }


    private void loadpeliculas(){


        StringRequest stringRequest=new StringRequest(Request.Method.GET,URL_Peliculas,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingMore.setVisibility(View.GONE);
                        // Both indicators are hidden before parsing, so they clear even when the
                        // body is ignored or fails to parse.
                        ProgressVideoCarga.setVisibility(View.GONE);


                        // When the DATA_EMPTY preference is true, the whole response is dropped
                        // and finishLoading keeps its previous value.
                        if ( Preferences.obtenerPreferenceBoolean(getContext(), "DATA_EMPTY")){

                        }else {
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            BD_Peliculas data;


                            if (jsonArray.length()==0){
                                finishLoading = true;
                            }else {
                                finishLoading = false;
                            }


                            for (int i=0; i<jsonArray.length(); i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);


                                // Overwritten on every pass, so after the loop it holds the ID of
                                // the array's last element, which becomes the next paginador.
                                UltimoID=jsonObject.getString("ID_CONTENIDO");

                                data = new BD_Peliculas(
                                        UltimoID,
                                        jsonObject.getString("TIPO_CONTENIDO"),
                                        jsonObject.getString("NOMBRE_CONTENIDO"),
                                        jsonObject.getString("CALIFICACION"),
                                        jsonObject.getString("IMG_PORTADA"),
                                        jsonObject.getString("CATEGORIA"),
                                        jsonObject.getString("TRAILER"),
                                        jsonObject.getString("SINOPSIS"),
                                        jsonObject.getString("IMG_FONDO"),
                                        jsonObject.getString("ESTRENO")
                                );



                                adapterRV.add(data);
                            }

                            // The banner, interstitial and user code are handed to the adapter
                            // after every parsed page, including an empty one.
                            adapterRV.CapturarBanner(CapturarEnviarBANNER);
                            adapterRV.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                            adapterRV.Capturar_CodigoUser(CodigoUser);

                        } catch (JSONException e) {
                            // If an element fails to parse, the items before it stay in the
                            // adapter, the rest of the page is skipped, and UltimoID keeps the
                            // last ID read.
                            e.printStackTrace();
                        }}

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hiding loadingMore lets the next scroll retry, but identificador was already
                // raised by 11, so the retry asks for the following identificador rather than
                // repeating this one.
                loadingMore.setVisibility(View.GONE);
                ProgressVideoCarga.setVisibility(View.GONE);
            }

        }
        );

        // A new request queue is built for each load, so each page fetch runs on its own queue,
        // stopped once its request finishes.
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }
}
