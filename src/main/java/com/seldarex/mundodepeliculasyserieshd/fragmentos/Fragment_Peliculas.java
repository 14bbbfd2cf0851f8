/*
 * Shows a grid of movie entries for one category, fetched page by page from the server. The
 * category is chosen in a spinner, and more pages are requested when the grid is scrolled to its
 * last item. The spinner and the scroll listener each rebuild URL_Peliculas from
 * SeleccionCategoria, UltimoID and identificador before calling loadpeliculas, which reads that
 * field. The loadingMore footer is shown before each call and hidden when the reply or error
 * arrives, so its visibility marks a request in flight.
 */
package com.seldarex.mundodepeliculasyserieshd.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.seldarex.mundodepeliculasyserieshd.MainActivity;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Peliculas extends Fragment
{


    ProgressBar ProgressVideoCarga;
    Spinner Opcionescategotias;
    NestedScrollView nestedScrollView;

    /*Crear La lista de contenido*/
    List<BD_Peliculas> PeliculasLista_Vertical;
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
    /**
     * Sent as the categoria query value. It starts as CATEGORIAS and can be set through
     * setSeleccionCategoria before the view is built; each spinner selection replaces it with the
     * spinner's text.
     */
    String SeleccionCategoria="CATEGORIAS";
    String URL_Peliculas;
    ScrollView scrollView;

    //Controlar el endless scroll
    private boolean finishLoading;
    /**
     * Besides showing progress, the footer is the guard the scroll listener checks, so scrolling
     * does not start a second page request while one runs.
     */
    private LinearLayout loadingMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity, or it throws ClassCastException. Of the
        // values read here, only the user code, banner and interstitial are passed on, to the
        // adapter after each parsed reply.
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

    //Capturamos la categoria que eligio el usuario
    public void setSeleccionCategoria(String SeleccionCategoria)
    {
        // Read when the view is built, to preselect the spinner, and by scroll requests; the next
        // spinner selection overwrites it.
        this.SeleccionCategoria = SeleccionCategoria;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView=inflater.inflate(R.layout.fragment__peliculas,container,false);
        ProgressVideoCarga = rootView.findViewById(R.id.ProgressVideoCarga);

        //Aqui defino la URL del DOminio destino
        URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_peliculas_verticales_version2.php?categoria="+SeleccionCategoria+"&paginador="+UltimoID+"&identificador="+identificador;
        recyclerViewPopulares=rootView.findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);
        final GridLayoutManager llm =new GridLayoutManager(getActivity(),3);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans use one-based positions. Within the first seven items only the seventh
                // takes two of the three columns; after that, each fourteenth item counted from
                // the seventh does. For example, positions 6, 20 and 34 (items 7, 21, 35) span 2,
                // while position 13 (item 14) spans 1 because (14-7)%14 is 7.
                int posicion = position +1;
                if(posicion<=7){
                    if (posicion%7 == 0){
                        return 2;
                    }else{
                        return 1;
                    }

                }else{
                    if ((posicion-7)%14 == 0){
                        return 2;
                    }else{
                        return 1;
                    }
                }
            }
        });
        recyclerViewPopulares.setLayoutManager(llm);
        recyclerViewPopulares.setNestedScrollingEnabled(true);
        adapterRV  = new Adaptador_Contenido_Vertical(getActivity());
        recyclerViewPopulares.setAdapter(adapterRV);
        PeliculasLista_Vertical= new ArrayList<>();

        loadingMore = rootView.findViewById(R.id.loadingMore);
        // The first page is requested by the spinner's first selection, which it reports once the
        // view is laid out; a request here as well would list that page twice.
        //aqui viene el RecyclerView
        finishLoading = false;
        recyclerViewPopulares.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //Nuevo scroll
                int ultimaPosicion =llm.findLastCompletelyVisibleItemPosition();

                // A page is requested only when the last row is fully visible, the last reply was
                // not empty and no request is in flight. The footer is made visible at once, so
                // later scroll events in the same gesture fail this test.
                if(ultimaPosicion == adapterRV.getItemCount()-1 && !finishLoading && loadingMore.getVisibility() ==View.GONE)
                {
                    loadingMore.setVisibility(View.VISIBLE);
                    PosicionAdapter=1;
                    // Advances by 11 per page: 1 for the first page, then 12, 23, 34; a category
                    // change resets it to 1.
                    identificador=identificador+11;
                    // paginador carries the ID_CONTENIDO of the last row added so far.
                    URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_peliculas_verticales_version2.php?categoria="+SeleccionCategoria+"&paginador="+UltimoID+"&identificador="+identificador;
                    loadpeliculas();
                }
            }
        });



        //Agregar el spinner
        Opcionescategotias=rootView.findViewById(R.id.Spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.categorias, android.R.layout.simple_spinner_dropdown_item);
        Opcionescategotias.setAdapter(adapter);
        // Starting on the chosen category keeps that first selection from replacing it with
        // CATEGORIAS.
        Opcionescategotias.setSelection(adapter.getPosition(SeleccionCategoria));
        Opcionescategotias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                //Aqui se hace los cambios
                ProgressVideoCarga.setVisibility(View.VISIBLE);
                // The footer stays up as the in-flight guard until the reply hides it, so the
                // emptied grid does not ask for a second page at once.
                loadingMore.setVisibility(View.VISIBLE);
                // Empties the grid before the new category loads, so old and new results are not
                // mixed; the new category is listed from its first row.
                adapterRV.clear();
                // Starting from identificador 1 and a null UltimoID lists the category from its
                // first page; null is concatenated as the text null in paginador.
                identificador=1;
                UltimoID=null;
                SeleccionCategoria=Opcionescategotias.getSelectedItem().toString();
                URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_peliculas_verticales_version2.php?categoria="+SeleccionCategoria+"&paginador="+UltimoID+"&identificador="+identificador;
                PeliculasLista_Vertical= new ArrayList<>();
                // This call ignores finishLoading, so a category whose earlier listing reached an
                // empty page can still load; a non-empty reply clears the flag.
                loadpeliculas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        return rootView;

    }



    /**
     * Sends a GET to whatever URL_Peliculas holds at call time, so each caller rebuilds that field
     * first. The reply is parsed as a JSON array, and each object becomes a BD_Peliculas row
     * appended to adapterRV.
     */
    private void loadpeliculas() {

        //Se usa el AndroidNetworking
        AndroidNetworking.get(URL_Peliculas)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Both indicators are cleared before parsing, so the in-flight guard
                        // reopens even when the reply is ignored or fails to parse.
                        loadingMore.setVisibility(View.GONE);
                        ProgressVideoCarga.setVisibility(View.GONE);


                        // With the DATA_EMPTY preference set, the reply is dropped: no rows are
                        // added and finishLoading keeps its value.
                        if(Preferences.obtenerPreferenceBoolean(getContext(),"DATA_EMPTY"))
                        {
                        }else
                        {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() == 0) {
                                    finishLoading = true;
                                } else {
                                    finishLoading = false;
                                }

                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    // UltimoID is set from each row as it is read, so after the
                                    // loop it holds the last row's ID, the paginador of the next
                                    // page. For example, rows with ID_CONTENIDO 40, 41 and 42
                                    // leave it at 42; an empty reply leaves it unchanged.
                                    adapterRV.add(new BD_Peliculas(
                                            UltimoID=jsonObject.getString("ID_CONTENIDO"),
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
                                // If the text is not a JSON array, nothing is added and
                                // finishLoading is unchanged. If a row lacks one of the keys,
                                // getString throws: rows before it stay in the grid, and the ad
                                // values are not passed for this reply.
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // The footer and the centre ProgressBar are hidden on failure, and
                        // finishLoading is unchanged, so scrolling can retry.
                        loadingMore.setVisibility(View.GONE);
                        ProgressVideoCarga.setVisibility(View.GONE);

                    }
                });


    }

}
