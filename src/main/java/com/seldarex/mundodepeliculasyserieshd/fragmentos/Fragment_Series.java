/*
 * Shows a grid of series entries fetched page by page from the server. The first page is requested
 * as soon as the view is built, and more pages are requested when the grid is scrolled to its last
 * item. loadpeliculas sends URL_Peliculas through Volley and appends the reply's rows to
 * adapterRV, keeping the last row's ID as the next page's paginador. The loadingMore footer, shown
 * before a scroll request and hidden by the reply or error, stops the scroll listener from
 * starting a second request while one runs.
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
import androidx.annotation.Nullable;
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

public class Fragment_Series extends Fragment {

    ProgressBar ProgressVideoCarga;
    NestedScrollView nestedScrollView;

    RecyclerView recyclerViewPopulares;

    //Creo las variables para recibir los datos que me envia el main activity
    String CapturarEnviarTIPO_CONTENIDO,CapturarEnviarID_CONTENIDO,CapturarEnviarNOMBRE_CONTENIDO
            ,CapturarEnviarCALIFICACION,CapturarEnviarCATEGORIA,CapturarEnviarTRAILER,
            CapturarEnviarSINOPSIS,CapturarEnviarIMG_FONDO,CapturarEnviarESTRENO,
            CapturarEnviarIMG_PORTADA,UltimoID,CapturarEnviarBANNER,CapturarEnviarINTERTITIAL,
            CapturarEnviarNATIVO,ValidarAnuncio,CodigoUser;

    //varaibles necesarias
    int  identificador=1, Reiniciar=1, PosicionAdapter=0;

    private Adaptador_Contenido_Vertical adapterRV;
    String URL_Peliculas;
    ScrollView scrollView;

    //Controlar el endless scrool
    private boolean finishLoading;
    private LinearLayout loadingMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be MainActivity, or it throws ClassCastException. Of these
        // values, only the user code, banner and interstitial are passed on, to the adapter after
        // each parsed reply.
        CodigoUser=((MainActivity)getActivity()).EnviarCorreo();
        //Capturo los datos que me envio el Mainactivity
        CapturarEnviarIMG_PORTADA=((MainActivity)getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarID_CONTENIDO=((MainActivity)getActivity()).EnviarID_CONTENIDO();
        CapturarEnviarTIPO_CONTENIDO=((MainActivity)getActivity()).EnviarTIPO_CONTENIDO();
        CapturarEnviarNOMBRE_CONTENIDO=((MainActivity)getActivity()).EnviarNOMBRE_CONTENIDO();
        CapturarEnviarCALIFICACION=((MainActivity)getActivity()).EnviarCALIFICACION();
        CapturarEnviarIMG_PORTADA=((MainActivity)getActivity()).EnviarIMG_PORTADA();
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
        View rootView=inflater.inflate(R.layout.fragment__series,container,false);
        ProgressVideoCarga = rootView.findViewById(R.id.ProgressVideoCarga);

        // Every new view lists from the first page, also one built again from the back stack, so on
        // its first request UltimoID is null and paginador is sent as the text "null".
        identificador=1;
        UltimoID=null;
        URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_series_verticales_version2.php?paginador="+UltimoID+"&identificador="+identificador;
        recyclerViewPopulares=rootView.findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);
        final GridLayoutManager llm =new GridLayoutManager(getActivity(),3);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items 7, 21, 35 and each fourteenth item after (positions 6, 20, 34) take two of
                // the three columns. Item 14 spans 1 because (14-7)%14 is 7.
                int posicion = position +1;
                if(posicion<=7){
                    return (posicion%7 == 0) ? 2 : 1;

                }else{
                    return ((posicion-7)%14 == 0) ? 2 : 1;

                }
            }
        });
        recyclerViewPopulares.setLayoutManager(llm);

        loadingMore = rootView.findViewById(R.id.loadingMore);
        // The request is only queued here. Volley posts its reply to the main thread, which is
        // busy until onCreateView returns, so adapterRV, assigned below, is set before onResponse
        // uses it. This first load checks neither finishLoading nor the footer.
        loadpeliculas();


        recyclerViewPopulares.setNestedScrollingEnabled(true);
        adapterRV  = new Adaptador_Contenido_Vertical(getContext());
        recyclerViewPopulares.setAdapter(adapterRV);

        recyclerViewPopulares.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //Nuevo scroll
                int ultimaPosicion =llm.findLastCompletelyVisibleItemPosition();

                // A page is requested only when the last row is fully visible, the last reply was
                // not empty and the footer is GONE. Showing the footer at once makes further
                // scroll events fail this test until the reply hides it.
                if(ultimaPosicion == adapterRV.getItemCount()-1 && !finishLoading && loadingMore.getVisibility() ==View.GONE)
                {
                    loadingMore.setVisibility(View.VISIBLE);
                    PosicionAdapter=1;
                    // Runs 1, 12, 23, 34 over successive pages; onCreateView sets it back to 1.
                    identificador=identificador+11;
                    // paginador carries the ID_CONTENIDO of the last row added so far.
                    URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_series_verticales_version2.php?paginador="+UltimoID+"&identificador="+identificador;
                    loadpeliculas();
                }
            }
        });


        return rootView;
    }
    /**
     * Reads URL_Peliculas at call time, so each caller rebuilds that field before calling.
     */
    private void loadpeliculas()
    {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Peliculas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so the guard reopens even when the reply is ignored or
                // cannot be parsed.
                loadingMore.setVisibility(View.GONE);
                ProgressVideoCarga.setVisibility(View.GONE);

                // With the DATA_EMPTY preference set, the reply adds no rows and finishLoading
                // keeps its value.
                if(Preferences.obtenerPreferenceBoolean(getContext(),"DATA_EMPTY"))
                {

                }else
                {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Once a reply is empty, this view requests no further pages.
                        if (jsonArray.length() == 0) {
                            finishLoading = true;
                        } else {
                            finishLoading = false;
                        }


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Assigned from each row as it is read, so after the loop UltimoID
                            // holds the last row's ID. For example, IDs 7, 8 and 9 leave 9; an
                            // empty reply leaves it unchanged.
                            adapterRV.add(new BD_Peliculas(
                                    UltimoID = jsonObject.getString("ID_CONTENIDO"),
                                    jsonObject.getString("TIPO_CONTENIDO"),
                                    jsonObject.getString("NOMBRE_CONTENIDO"),
                                    jsonObject.getString("CALIFICACION"),
                                    jsonObject.getString("IMG_PORTADA"),
                                    jsonObject.getString("CATEGORIA"),
                                    jsonObject.getString("TRAILER"),
                                    jsonObject.getString("SINOPSIS"),
                                    jsonObject.getString("IMG_FONDO"),
                                    jsonObject.getString("ESTRENO")
                            ));

                        }

                        //PARA ENVIAR LO DATOS DE LOS ANUNCIOS AL ADAPTADOR
                        adapterRV.CapturarBanner(CapturarEnviarBANNER);
                        adapterRV.CapturarIntertitial(CapturarEnviarINTERTITIAL);

                        //Enviar Codigo de user REcyclerviewPopulares

                        adapterRV.Capturar_CodigoUser(CodigoUser);




                    } catch (JSONException e) {
                        // A reply that is not a JSON array adds nothing. A row missing a key
                        // throws, rows before it stay, and the ad values are not passed for this
                        // reply.
                        e.printStackTrace();
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the footer and the first load's spinner are hidden.
                // finishLoading is left as it was, so a later scroll retries the same page.
                loadingMore.setVisibility(View.GONE);
                ProgressVideoCarga.setVisibility(View.GONE);
            }
        });
        //Realizo la peticion al servidor de la URL
        RequestQueue colaPeticiones = Volley.newRequestQueue(getActivity());
        // Each call creates its own started queue, and this listener stops it once its single
        // request finishes, with a reply or an error, so its worker threads do not keep running.
        colaPeticiones.addRequestFinishedListener(terminada -> colaPeticiones.stop());
        colaPeticiones.add(stringRequest);
    }
}
