/*
 * Lists the episodes of one season, loads more as the user scrolls to the bottom, and shows a
 * banner ad. onCreate builds URL_Enlaces from the intent extras and calls MostrarCapitulos for the
 * first page; the scroll listener then advances identificador, rebuilds the URL with UltimoID and
 * calls it again. Each answer is appended to Temporadas, and a fresh Adaptador_Capitulos is built
 * over that whole list. The visibility of loadingMore serves as the in-flight flag, and
 * finishLoading stops paging once a page comes back empty. The banner goes through Google Mobile
 * Ads or Facebook Audience Network depending on the stored BANNER id.
 */
package com.seldarex.mundodepeliculasyserieshd.caratulas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Capitulos;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.verpelisplus2020.utilidades.BD_Capitulos;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Capitulos extends AppCompatActivity {

    RecyclerView recycler_temporadas;
    /**
     * Grows with every page and is never cleared, so each new adapter shows every episode loaded
     * so far.
     */
    List<BD_Capitulos> Temporadas;
    /**
     * UltimoID holds the ID_RELACION_CAPITULO of the last episode received and is sent as the
     * paginador parameter of the next page.
     */
    String nombre,ID_Temporadas,StringBanner,StringCodigoUser,Nombre_Temporadas,UltimoID,URL_Enlaces,StringIntertitial;
    /**
     * Sent with each request and raised by 11 per page: 1, then 12, then 23.
     */
    int identificador = 1;
    int Reiniciar = 1;
    /**
     * Set to 1 only by the scroll listener, telling MostrarCapitulos to scroll back down after it
     * replaces the adapter.
     */
    int PosicionAdapter = 0;
    private AdView adView;
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private String GameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;
    private String bannerAdPlacement = "Banner";
    private LinearLayout loadingMore;
    private boolean finishLoading;  // finish loading from the server (removes loadingBar from bottom)

    private RelativeLayout MostrarBanner;
    ProgressBar ProgressVideoCarga;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulos);
        finishLoading = false;

        // Lets the window lay out beyond the screen decorations, under the status and navigation
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, so these reads need the
        // launching intent to carry them.
        nombre = intent.getExtras().getString("nombre");
        ID_Temporadas = intent.getExtras().getString("id_temporada");
        Nombre_Temporadas = intent.getExtras().getString("nombre_temporada");
        StringBanner = intent.getExtras().getString("Banner");
        StringIntertitial = intent.getExtras().getString("Intertitial");
        StringCodigoUser = intent.getExtras().getString("CodigoUser");

        // On the first load UltimoID is still null, so the paginador parameter is sent as the text
        // "null". The season name and the user code are URL-encoded.
        URL_Enlaces = getString(R.string.dominio) + "darkplay/consultar_capitulos_temporadas_version2.php?id_temporada=" + ID_Temporadas + "&nombre_temporada=" + Uri.encode(Nombre_Temporadas) + "&user=" + Uri.encode(StringCodigoUser) + "&paginador=" + UltimoID + "&identificador=" + identificador;
        recycler_temporadas = findViewById(R.id.recycler_temporadas);

        loadingMore = findViewById(R.id.loadingMore);
        ProgressVideoCarga = findViewById(R.id.ProgressVideoCarga);

        recycler_temporadas.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_temporadas.setLayoutManager(layoutManager);
        Temporadas = new ArrayList<>();

        MostrarCapitulos();

        //cargar mas capitulos de la api
        recycler_temporadas.setNestedScrollingEnabled(true);
        recycler_temporadas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times while the list sits at the bottom. The loadingMore
                // check lets only the first of those calls start a request, until the answer or
                // the error hides loadingMore again.
                if (!recyclerView.canScrollVertically(0)  // non-negative checks downward
                        && !finishLoading // finish loading from server
                        && loadingMore.getVisibility() == View.GONE) {  // loading more is not visible

                    // loading more is visible
                    loadingMore.setVisibility(View.VISIBLE);
                    PosicionAdapter = 1;
                    identificador += 11;
                    // UltimoID here is the last episode of the previous answer, so each page asks
                    // for what follows it.
                    URL_Enlaces = getString(R.string.dominio) + "darkplay/consultar_capitulos_temporadas_version2.php?id_temporada=" + ID_Temporadas + "&nombre_temporada=" + Uri.encode(Nombre_Temporadas) + "&user=" + Uri.encode(StringCodigoUser) + "&paginador=" + UltimoID + "&identificador=" + identificador;

                    MostrarCapitulos();
                }
            }
        });



        ///START ANUNCIOS PUBLICITARIOS
        if(Preferences.obtenerPreferenceString(this, "BANNER").startsWith("ca-app-pub")){
            bannerAdmob();
        }else {
            bannerFacebook();
        }
    }

    private void bannerAdmob() {
        // This local AdView shadows the adView field, which stays null on this path.
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(Preferences.obtenerPreferenceString(this, "BANNER"));
        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);

        ((ViewGroup) findViewById(R.id.MostrarBanner)).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    private void BannerUnity() {
    }

    private void BannerAdColony() {
    }

    private void BannerAdmob() {
    }

    private void bannerFacebook() {
        adView = new AdView(this, Preferences.obtenerPreferenceString(this, "BANNER"),com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ((ViewGroup) findViewById(R.id.MostrarBanner)).addView(adView);

        // The callbacks take no action, so a failed ad load only leaves the banner area empty and
        // does not affect the episode list.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

    }
    ////END ANUNCIOS PUBLICITARIOS

    private void MostrarCapitulos() {
        // Fetches whatever URL_Enlaces holds at call time, so callers rebuild it first.
        AndroidNetworking.get(URL_Enlaces)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Hiding loadingMore before parsing releases the scroll guard even when
                        // the body is not valid JSON.
                        loadingMore.setVisibility(View.GONE);
                        ProgressVideoCarga.setVisibility(View.GONE);

                        try {
                            JSONArray array = new JSONArray(response);

                            // An empty page ends paging: the scroll listener checks finishLoading
                            // and starts no more requests, and UltimoID keeps its previous value.
                            if (array.length() == 0) {
                                finishLoading = true;
                            }

                            for(int i =0; i<array.length();i++){

                                JSONObject json = array.getJSONObject(i);

                                // If a later item lacks a field, the rows added before it stay in
                                // Temporadas, but the adapter is not rebuilt, so they appear only
                                // after the next successful page.
                                Temporadas.add(new BD_Capitulos(
                                        json.getString("ID_TEMPORADA"),
                                        json.getString("CAPITULO"),
                                        json.getString("TEMPORADA"),
                                        json.getString("VISTO"),
                                        UltimoID = json.getString("ID_RELACION_CAPITULO")
                                ));

                            }

                            // Replacing the adapter sends the view back to the top, which is why a
                            // paged load scrolls down again below.
                            Adaptador_Capitulos adapter = new Adaptador_Capitulos(Capitulos.this , Temporadas,nombre);

                            adapter.CapturarBanner(StringBanner);
                            adapter.CapturarIntertitial(StringIntertitial);
                            adapter.Capturar_CodigoUser(StringCodigoUser);

                            recycler_temporadas.setAdapter(adapter);

                            if (PosicionAdapter == 1) {
                                // Jumps to 15 rows before the end: with 30 episodes loaded it
                                // scrolls to position 15.
                                recycler_temporadas.scrollToPosition(adapter.getItemCount()-15);
                                PosicionAdapter = 0;
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // finishLoading stays false and loadingMore is hidden, so a later scroll
                        // to the bottom starts another load.
                        Toast.makeText(Capitulos.this, "Error al cargar capitulos.", Toast.LENGTH_SHORT).show();
                        loadingMore.setVisibility(View.GONE);
                        ProgressVideoCarga.setVisibility(View.GONE);
                    }
                });

    }



}
