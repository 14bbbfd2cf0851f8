/*
 * Shows the detail screen for one movie or series whose data arrives as intent extras. It fills in
 * the artwork, title, release, synopsis and rating, and loads a row of similar titles picked
 * through one random category word. The play button either asks the server for a movie's server
 * list or opens a seasons dialog for a series. A chosen server either goes through a video
 * extractor that offers quality options, or is scraped in a WebView or handed to another activity;
 * direct links end in goToEnlace, which passes them to an external player package. Saving to the
 * user's list, comments, star ratings and sharing each send their own Volley request. Banners and
 * interstitials go to AdMob or Facebook Audience Network depending on the stored ad unit string.
 */
package com.seldarex.mundodepeliculasyserieshd.caratulas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Comentarios;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Recomendadas;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Temporada;
import com.seldarex.mundodepeliculasyserieshd.comunicadores.InterstitialComunicador;
import com.seldarex.mundodepeliculasyserieshd.dialog.TemporadasDialog;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterface;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMegaupload;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMyStream;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceSendvid;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceVivio;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.extras.TextViewEx;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.LowCostVideo;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model.XModel;
import com.seldarex.mundodepeliculasyserieshd.utilidades.BD_Enlaces;
import com.seldarex.mundodepeliculasyserieshd.utilidades.ProgressBarAnimation;
import com.seldarex.verpelisplus2020.utilidades.BD_Comentarios;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;
import com.seldarex.verpelisplus2020.utilidades.BD_Temporadas;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.youtube.player.YouTubePlayerView;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaratulaPeliculas extends AppCompatActivity {
    private TextViewEx tvSinopsis;
    private TextView tvEstreno;
    ImageView btn_salir, btn_comentarios;
    TextView tvTitulo, tvCategoria;
    private ImageView imgCaratula,imgCaratulaFondo, imgMiLista, imgInstagram;
    RecyclerView recycler_Enlaces, recycler_Comentarios, recycler_temporadas;
    ImageView BTNMEnsaje, imageView, imgCompartir;
    TextView et_Mensaje, promedio_calificacion;
    private Button btnReproducir;
    /**
     * Endpoint URLs and per-title state. DatosFindy fills the title name, poster, id, user code,
     * content type and rating from the intent; the URL fields are rebuilt just before each request
     * that reads them.
     */
    String URlCalificacion, Url_Milista, Urlvaslidar_Milista, NombreContenido, TipoContenido, URlImagen,URL_Comentarios_Contenido, URlGuardarMensajes, URL_Peliculas_Menu, URL_Temporales, URL_Enlaces, Idenlaces, Urltrailer, EnlaceTemporal, ValidarAnuncio;
    List<BD_Enlaces> Enlaces_Contenido;
    List<BD_Comentarios> Comentarios;
    List<BD_Peliculas> PeliculasLista_Menu;
    List<BD_Temporadas> Temporadas;
    private RecyclerView rvPopulares;
    private RelativeLayout MostrarBanner;
    YouTubePlayerView youTubePlayerView;
    /**
     * Dialog holding the scraping WebView. ModalLinkWebView assigns it before showing it, and the
     * page-finished callbacks of that WebView dismiss it.
     */
    Dialog CerrarDialogo;
    /**
     * Server name lowercased with spaces removed, e.g. "Latino Sendvid" becomes "latinosendvid".
     * ModalLinkWebView picks its branch on this value.
     */
    String DividirSeerv;
    LottieAnimationView  btn_youtube, Estrellas;
    Random Numero;
    int output;
    ProgressBar progressBar;
    ImageView Calificacion1, Calificacion2, Calificacion3, Calificacion4, Calificacion5;
    String NumeroCalificacion, ValorCalificacion, StringCodigoUser;
    int Min = 1;
    int Max = 5;
    String ClaveYoutube = "Play";
    LinearLayout OcultarMostraAnuncio;
    /**
     * Static, so the count survives between openings of this screen within one process. See
     * onCreate for how it gates the interstitial.
     */
    private static int COUNT_ENTER_THIS_ACTIVITY = 0;
    private boolean testMode = true;
    private final String APP_ID = "YOUR_APP_ID";
    private final String ZONE_ID = "YOUR_ZONE_ID";
    private String GameID = "YOUR_GAME_ID";
    /**
     * Kept in a field so the 10 second timeout in interstitialFacebook and onDestroy can destroy
     * the last Facebook interstitial.
     */
    private InterstitialAd interstitialAd;
    private String bannerAdPlacement = "Banner";
    /**
     * Facebook banner view, kept so onDestroy can release it.
     */
    private AdView adView;
    /**
     * Ad strings handed on to the season and recommendation adapters and returned by
     * EnviarINTERTITIAL.
     */
    String StringBanner, StringIntertitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caratula_peliculas);
        // Lets the layout extend under the status and navigation bars, so the backdrop artwork can
        // fill the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        imgMiLista = findViewById(R.id.imgMiLista);

        // The first three openings only raise the counter (to 1, 2, 3). From the fourth opening
        // on, the count is still 3, so an interstitial is requested. Only the Facebook path puts
        // the counter back to 0, when its ad is actually shown.
        if (COUNT_ENTER_THIS_ACTIVITY < 3) {
            COUNT_ENTER_THIS_ACTIVITY++;
        } else {
            showInterstitial();
        }

        imgMiLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuardarMiLista();
            }
        });

        btn_salir = findViewById(R.id.btn_salir);
        btn_salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgInstagram = findViewById(R.id.imgInstagram);
        imgInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account"));
                startActivity(i);
            }
        });

        // The button is hidden at once so it can't be tapped again while a request runs. For a
        // movie, both callbacks of MostrarEnlaces show it again. For a series it comes back right
        // after the seasons dialog opens.
        btnReproducir = findViewById(R.id.btnReproducir);
        btnReproducir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnReproducir.setVisibility(View.GONE);
                // String.matches needs the whole value to equal "Pelicula" (it has no regex
                // characters), so any other content type, such as a series, goes to the seasons
                // dialog.
                if (TipoContenido.matches("Pelicula")){

                    URL_Enlaces = getString(R.string.dominio)+"darkplay/enlaces_peliculas.php?id="+Idenlaces;
                    MostrarEnlaces();
                }else {
                    // The dialog gets the seasons endpoint for this id, plus the poster, the title
                    // name, the user code and the id, so it can load and play episodes itself.
                    TemporadasDialog.getInstance(
                            getString(R.string.dominio)+"darkplay/consulta_temporadas.php?id="+Idenlaces,
                            URlImagen,
                            NombreContenido,
                            StringCodigoUser,
                            Idenlaces
                    ).show(getSupportFragmentManager(),"TemporadasDialog");
                    btnReproducir.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_comentarios = findViewById(R.id.btn_comentarios);
        btn_comentarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comentarios();
            }
        });

        Estrellas = findViewById(R.id.Estrellas);
        Estrellas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerCalificacion();
            }
        });

        imgCompartir = findViewById(R.id.imgCompartir);
        imgCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compartirApp();
            }
        });
        // Must run before any click can be handled, because it sets Idenlaces, TipoContenido,
        // NombreContenido and the user code that the listeners above read.
        DatosFindy();

        // A stored banner unit starting with "ca-app-pub" goes to AdMob; any other value is
        // treated as a Facebook placement id.
        String banner = Preferences.obtenerPreferenceString(this,"BANNER");
        if (banner.startsWith("ca-app-pub")){
            bannerAdmob();
        }else {
            bannerFacebook();
        }
    }

    /**
     * Used when nothing needs to wait for the ad: the callback does nothing, so the ad simply
     * appears over the screen.
     */
    private void showInterstitial(){
        showInterstitial(new InterstitialComunicador() {
            @Override
            public void ok() {
            }
        });
    }

    /**
     * The same prefix test as for banners decides the ad network. The comunicador's ok() is the
     * caller's continuation and runs once the ad is closed or fails.
     */
    private void showInterstitial(InterstitialComunicador comunicador){
        String intertitial = Preferences.obtenerPreferenceString(this,"INTERTITIAL");
        if (intertitial.startsWith("ca-app-pub")){
            interstitialAdmob(comunicador);
        }else {
            interstitialFacebook(comunicador);
        }
    }

    /**
     * A non-cancelable, transparent loading dialog blocks the screen until the ad loads or fails.
     * Failure and closing both call comunicador.ok(), so a caller such as the server picker
     * continues either way. Unlike the Facebook path, there is no timeout here.
     */
    private void interstitialAdmob(InterstitialComunicador comunicador){

        final Dialog dialogAd = new Dialog(CaratulaPeliculas.this);
        dialogAd.setContentView(R.layout.dialog_loading);
        dialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAd.setCancelable(false);

        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(CaratulaPeliculas.this);
        mInterstitialAd.setAdUnitId(Preferences.obtenerPreferenceString(this,"INTERTITIAL"));
        mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        // The listener is attached after loadAd is called; loading is asynchronous, so the load
        // result still reaches it.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                dialogAd.dismiss();
                comunicador.ok();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                comunicador.ok();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                dialogAd.dismiss();
                // Shown only if the ad reports it is loaded, which guards against a load callback
                // arriving for an ad that can't be shown.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        dialogAd.show();
    }

    /**
     * Works like interstitialAdmob, with a Facebook interstitial and a 10 second timeout added.
     * Whether the loading dialog is still showing serves as the flag that no callback has handled
     * the ad yet.
     */
    private void interstitialFacebook(InterstitialComunicador comunicador){
        final Dialog dialog = new Dialog(CaratulaPeliculas.this);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        interstitialAd = new InterstitialAd(this, Preferences.obtenerPreferenceString(this,"INTERTITIAL"));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                comunicador.ok();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Dismissed only if still showing, because the timeout runnable may already have
                // closed it and called ok().
                if (dialog.isShowing()){
                    dialog.dismiss();
                }

                comunicador.ok();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Dismissing here before the timeout fires means the runnable below finds the
                // dialog closed, so ok() isn't called a second time for a loaded ad.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // Show the ad when it's done loading.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // Puts the entry counter back to 0, so the next three openings of the screen
                    // skip the interstitial again.
                    COUNT_ENTER_THIS_ACTIVITY = 0;
                }
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Runs on the main thread through the view's handler. After 10000 ms, a dialog that is
        // still showing means the ad neither loaded nor failed. The runnable then continues the
        // caller's action and frees the ad.
        imgMiLista.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialog.isShowing()){
                    dialog.dismiss();
                    comunicador.ok();
                    interstitialAd.destroy();
                }
            }
        }, 10000);

        dialog.show();
    }

    /**
     * Adds a smart-size AdMob banner to the MostrarBanner container and starts loading it with a
     * default request.
     */
    private void bannerAdmob(){

        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);

        mAdView.setAdUnitId(Preferences.obtenerPreferenceString(this,"BANNER"));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        ViewGroup adContainer = findViewById(R.id.MostrarBanner);
        adContainer.addView(mAdView);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void BannerAdmob(){

    }

    private void BannerAdColony(){

    }

    private void BannerUnity(){

    }

    /**
     * Adds a 50 dp high Facebook banner to the same MostrarBanner container. Every listener
     * callback is empty, so load errors and clicks have no effect on the screen.
     */
    private void bannerFacebook(){
        adView = new AdView(this, Preferences.obtenerPreferenceString(this,"BANNER"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        ViewGroup adContainer = findViewById(R.id.MostrarBanner);
        adContainer.addView(adView);

        // Create an ad listener to get ad events
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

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

    /**
     * Posts the user code and the content id. It is called once from DatosFindy, after both fields
     * are set, because getParams reads them when the request is sent.
     */
    private void ValidarMiLista(){

        Urlvaslidar_Milista = getString(R.string.dominio)+"darkplay/validar_milista.php";
        StringRequest request = new StringRequest(Request.Method.POST, Urlvaslidar_Milista, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response.matches("Existe")){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID_USER", StringCodigoUser);
                params.put("CONTENIDO",Idenlaces);
                return params;
            }
        };
        // A new queue is made for each request and stopped by its finished-listener once that
        // request completes, so its worker threads don't outlive the call. The other requests in
        // this class use the same pattern.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Posts the same user and content ids as ValidarMiLista. A reply that is exactly "Agregado"
     * shows the "added" toast. Any other successful reply, including an empty one, shows the
     * "removed" toast. Network errors are ignored.
     */
    public void GuardarMiLista(){

        Url_Milista = getString(R.string.dominio)+"darkplay/agregar_milista.php";
        StringRequest request = new StringRequest(Request.Method.POST, Url_Milista, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response.matches("Agregado")){
                    // The custom toast layout is inflated with the LayoutToas view as its root and
                    // set as the toast's view, placed 200 px above the bottom of the screen.
                    View vista= getLayoutInflater().inflate(R.layout.toas_agregado_milista, findViewById(R.id.LayoutToas));
                    Toast toas = new Toast(getApplicationContext());
                    toas.setGravity(Gravity.BOTTOM, 0, 200);
                    toas.setDuration(Toast.LENGTH_LONG);
                    toas.setView(vista);
                    toas.show();
                }else {

                    View vista= getLayoutInflater().inflate(R.layout.toas_eliminado_demilista, findViewById(R.id.LayoutToas));
                    Toast toas = new Toast(getApplicationContext());
                    toas.setGravity(Gravity.BOTTOM, 0, 200);
                    toas.setDuration(Toast.LENGTH_LONG);
                    toas.setView(vista);
                    toas.show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID_USER", StringCodigoUser);
                params.put("CONTENIDO",Idenlaces);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Sends the typed text, the content id and the poster URL. A reply containing "Guardado"
     * clears the field and reloads comments; on an error the text stays and a message says so.
     */
    public void EnviarMensaje(){

        URlGuardarMensajes = getString(R.string.dominio)+"darkplay/guardar_comentarios.php";
        StringRequest request = new StringRequest(Request.Method.POST, URlGuardarMensajes, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A substring check, so extra text around "Guardado" in the reply still counts as
                // success.
                if (response.contains("Guardado")){

                    et_Mensaje.setText("");
                    // Reloads into the list that loadComentarios replaced after its last load, so
                    // the new adapter shows the fresh server list without repeating the earlier
                    // entries.
                    loadComentarios();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CaratulaPeliculas.this, "Error al enviar el comentario.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the request body, so the text sent is whatever the field
                // holds at that moment.
                params.put("MENSAJE", et_Mensaje.getText().toString());
                params.put("ID_Publicacion", Idenlaces);
                params.put("Imagen", URlImagen);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Builds a bottom sheet with a links list, points URL_Enlaces at this title's links endpoint
     * and starts the same server request that the play button uses.
     */
    private void Verenlaces() {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CaratulaPeliculas.this, R.style.BottomSheetDialogTheme);
        View BottomSheet = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modal_enlaces, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));

        URL_Enlaces = getString(R.string.dominio)+"darkplay/enlaces_peliculas.php?id="+Idenlaces;

        recycler_Enlaces = BottomSheet.findViewById(R.id.recycler_enlaces);
        recycler_Enlaces.setHasFixedSize(true);
        recycler_Enlaces.setLayoutManager(new LinearLayoutManager(CaratulaPeliculas.this, RecyclerView.VERTICAL, false));
        Enlaces_Contenido = new ArrayList<>();

        MostrarEnlaces();
        bottomSheetDialog.setContentView(BottomSheet);
        bottomSheetDialog.show();
    }

    /**
     * Needs URL_Enlaces to be set first. The reply is read as a JSON array of objects with
     * SERVIDOR and ENALCE_EMBED. The two arrays stay parallel by index, so a click on row i plays
     * enlace[i]. An empty array gives a picker with no rows. A missing key or a reply that isn't
     * JSON shows the error toast.
     */
    private void MostrarEnlaces() {

        StringRequest request = new StringRequest(Request.Method.GET, URL_Enlaces, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Shown again before parsing, so the play button comes back even when the JSON
                // turns out to be invalid.
                btnReproducir.setVisibility(View.VISIBLE);
                try {

                    JSONArray json = new JSONArray(response);
                    String[] lista = new String[json.length()];
                    String[] enlace = new String[json.length()];
                    JSONObject jsonObject;
                    for (int i = 0; i < json.length(); i++) {
                        jsonObject = json.getJSONObject(i);
                        lista[i] = jsonObject.getString("SERVIDOR");
                        enlace[i] = jsonObject.getString("ENALCE_EMBED");
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(CaratulaPeliculas.this, R.style.AlertDialog);
                    View title = LayoutInflater.from(CaratulaPeliculas.this).inflate(R.layout.title_dialog_ad, null);
                    TextView tvTitle = title.findViewById(R.id.tvTitle);
                    tvTitle.setText("Selecciona el Servidor");
                    builder.setCustomTitle(title);
                    // Each row reuses the view holder kept in the row's tag, so recycled rows only
                    // get their text updated.
                    builder.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.cardview_select_servidor, lista) {
                        class ViewHolder {
                            TextView title;
                        }

                        ViewHolder holder;

                        public View getView(int position, View convertView, ViewGroup parent) {

                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            if (convertView == null) {
                                convertView = inflater.inflate(R.layout.cardview_select_servidor, null);
                                holder = new ViewHolder();
                                holder.title = convertView.findViewById(R.id.tvTexto);
                                convertView.setTag(holder);
                            } else {
                                holder = (ViewHolder) convertView.getTag();
                            }

                            holder.title.setText(lista[position]);
                            return convertView;

                        }

                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The name is trimmed and lowercased, so " Dark HD" counts as "dark
                            // hd". Such servers wait for the interstitial to finish and then hand
                            // their link straight to the player. Any other server goes to the
                            // extractor while an interstitial is shown over it at the same time.
                            if (lista[position].trim().toLowerCase().startsWith("dark")){
                                showInterstitial(new InterstitialComunicador() {
                                    @Override
                                    public void ok() {
                                        goToEnlace(enlace[position]);
                                    }
                                });
                            }else {
                                showEnlaces(lista[position],enlace[position]);
                                showInterstitial();
                            }
                        }
                    });

                    builder.show();
                } catch (JSONException e) {
                    Toast.makeText(CaratulaPeliculas.this, "Error al mostrar enlaces.", Toast.LENGTH_SHORT).show();
                }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CaratulaPeliculas.this, "Error al mostrar enlaces.", Toast.LENGTH_SHORT).show();
               btnReproducir.setVisibility(View.VISIBLE);
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Runs the extractor on the embed link with a loading dialog showing. A success becomes a
     * quality picker whose choice goes to goToEnlace. An extractor error falls back to
     * ModalLinkWebView with the server name and link.
     */
    private void showEnlaces(String servidor, String enlace){

        LoadingDialog loading = new LoadingDialog(this);
        LowCostVideo videoXtractor = new LowCostVideo(CaratulaPeliculas.this);
        loading.show();

        videoXtractor.onFinish(new LowCostVideo.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<XModel> vidURL, boolean onError) {
                // Moved to a worker thread because the loop below opens network connections. Every
                // UI change goes back through a main-looper Handler.
                new Thread(() -> {
                    // Las calidades 144p y 240p se descartan salvo que sean la primera opcion
                    List<XModel> videos = new ArrayList<>();
                    for (int i=0; i< vidURL.size(); i++){
                        XModel xModel = vidURL.get(i);
                        // The first result is always kept, whatever its quality. Example:
                        // qualities [240p, 144p, 720p] give [240p, 720p].
                        if (videos.isEmpty()){
                            videos.add(xModel);
                        }else {
                            if ((xModel.getQuality().equals("144p")) || xModel.getQuality().equals("240p")) {
                                continue;
                            }
                            videos.add(xModel);
                        }
                    }
                    // Only possible when the extractor returned an empty list. The loading dialog
                    // is closed and a toast is shown instead of an empty picker.
                    if (videos.isEmpty()){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loading.dismiss();
                                Toast.makeText(CaratulaPeliculas.this, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    String[] opts = new String[videos.size()];
                    String[] urls = new String[videos.size()];
                    int c = 0;
                    for (XModel video : videos) {
                        URL url;
                        URLConnection urlConnection;
                        int size;
                        try {
                            url = new URL(video.getUrl());
                            urlConnection = url.openConnection();
                            urlConnection.connect();
                            // Content length in bytes, divided by 1,048,576 as whole numbers. For
                            // example, 734,003,200 bytes gives 700, and the label reads "720p
                            // (700MB)". An unknown length (-1) or anything under 1 MB gives 0, so
                            // only the quality is shown.
                            size = urlConnection.getContentLength() / (1024 * 1024);
                            urlConnection.getInputStream().close();
                            if (size > 0) {
                                opts[c] = video.getQuality() + " (" + size + "MB)";
                                c++;
                            } else {
                                opts[c] = video.getQuality();
                                c++;
                            }
                        } catch (IOException e) {
                            opts[c] = video.getQuality();
                            c++;
                        }
                        // Each branch above adds exactly one to c, so c-1 is the slot just
                        // labelled, and urls stays aligned with opts.
                        urls[c-1] = video.getUrl();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CaratulaPeliculas.this, R.style.AlertDialog);
                            View title = LayoutInflater.from(CaratulaPeliculas.this).inflate(R.layout.title_dialog, null);
                            builder.setCustomTitle(title);
                            builder.setItems(opts, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {

                                    goToEnlace(urls[position]);
                                }
                            });
                            loading.dismiss();
                            builder.show();
                        }
                    });
                }).start();
            }

            @Override
            public void onError() {
                // Falls back to scraping: for example, the server name "Latino MP4Upload" becomes
                // "latinomp4upload" for the branch test in ModalLinkWebView.
                loading.dismiss();
                try {

                    DividirSeerv = servidor;

                    DividirSeerv = DividirSeerv.toLowerCase();
                    DividirSeerv = DividirSeerv.replace(" ", "");
                    EnlaceTemporal = enlace;
                    ModalLinkWebView();

                } catch (Exception e) {
                    Toast.makeText(CaratulaPeliculas.this, "Error al mostrar enlaces.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        videoXtractor.find(enlace);
    }

    /**
     * Tries three routes in order. First a SEND intent with the trimmed link as a string extra and
     * the title as text, then a VIEW intent with the link typed as video/mp4, both aimed at one
     * fixed player package. If neither resolves, a dialog offers that package's store page.
     * Checking queryIntentActivities first keeps startActivity from being called with no matching
     * activity.
     */
    private void goToEnlace(String enlace) {

        Intent IntentLink = new Intent();
        IntentLink.setAction(Intent.ACTION_SEND);
        IntentLink.putExtra(Intent.EXTRA_TEXT, NombreContenido);
        IntentLink.putExtra(Intent.EXTRA_STREAM, enlace.trim());
        IntentLink.setType("text/plain");
        IntentLink.setPackage("com.dark.reproductor");
        PackageManager manager = CaratulaPeliculas.this.getPackageManager();
        if (manager.queryIntentActivities(IntentLink, 0).size() > 0) {
            startActivity(IntentLink);
        } else {

            Intent IntentLinkTwo = new Intent();
            IntentLinkTwo.setAction(Intent.ACTION_VIEW);
            IntentLinkTwo.setDataAndType(Uri.parse(enlace.trim()), "video/mp4");
            IntentLinkTwo.setPackage("com.dark.reproductor");
            if (manager.queryIntentActivities(IntentLinkTwo, 0).size() > 0) {
                startActivity(IntentLinkTwo);
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(CaratulaPeliculas.this, R.style.AlertDialog);
                builder.setTitle("Reproductor Dark");
                builder.setMessage("Todo nuestro contenido se apoya en Reproductor Dark, por ello te invitamos a instalar el siguiente Reproductor Premium Gratis");
                builder.setPositiveButton("REPRODUCIR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri StoreReproductor = Uri.parse("https://play.google.com/store/apps/details?id=com.dark.reproductor&hl=es");
                        Intent i = new Intent(Intent.ACTION_VIEW, StoreReproductor);
                        startActivity(i);
                    }
                });
                builder.setNegativeButton("ATRÁS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Loads EnlaceTemporal in a WebView with JavaScript enabled. For each group of server names it
     * registers a different bridge object under the name HtmlViewer. Once a page finishes, a
     * script passes the page markup to that bridge's showHTML. String.matches treats each name as
     * a regex, so the "." in the second group matches any character.
     */
    private void ModalLinkWebView() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CaratulaPeliculas.this);
        View vistaLink = LayoutInflater.from(CaratulaPeliculas.this).inflate(R.layout.modal_webview, null);
        WebView mWebView = vistaLink.findViewById(R.id.webView_amazon);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (DividirSeerv.matches("latinomystream") || DividirSeerv.matches("subtituladomystream") || DividirSeerv.matches("españolmystream")) {

            mWebView.addJavascriptInterface(new WebAppInterfaceMyStream(CaratulaPeliculas.this), "HtmlViewer");

            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    // The first group sends the whole html element. The second group sends the
                    // first section element instead.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                    // In these two branches the dialog closes 500 ms after the script runs; in the
                    // other branches it closes right away.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CerrarDialogo.dismiss();
                        }
                    }, 500);
                }
            });
        } else if (DividirSeerv.matches("latinovivo.sx") || DividirSeerv.matches("subtituladovivo.sx") || DividirSeerv.matches("españolvivo.sx")) {

            mWebView.addJavascriptInterface(new WebAppInterface(CaratulaPeliculas.this), "HtmlViewer");

            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('section')[0].innerHTML+'</head>');");

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CerrarDialogo.dismiss();
                        }
                    }, 500);
                }
            });
        } else if (DividirSeerv.matches("latinogounlimited") || DividirSeerv.matches("subtituladogounlimited") || DividirSeerv.matches("españolgounlimited")) {

            mWebView.addJavascriptInterface(new WebAppInterfaceVivio(CaratulaPeliculas.this), "HtmlViewer");

            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });
        } else if (DividirSeerv.matches("latinomp4upload") || DividirSeerv.matches("subtituladomp4upload") || DividirSeerv.matches("españolmp4upload")) {

            mWebView.addJavascriptInterface(new WebAppInterfaceMegaupload(CaratulaPeliculas.this), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });

        } else if (DividirSeerv.matches("latinosendvid") || DividirSeerv.matches("subtituladosendvid") || DividirSeerv.matches("españolsendvid") || DividirSeerv.matches("sendvid")) {

            mWebView.addJavascriptInterface(new WebAppInterfaceSendvid(CaratulaPeliculas.this), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });

        } else if (!DividirSeerv.matches("latinoamazon") && !DividirSeerv.matches("subtituladoamazon") && !DividirSeerv.matches("españolamazon") && !DividirSeerv.matches("amazon") && !DividirSeerv.matches("latinoamazones") && !DividirSeerv.matches("subtituladoamazones") && !DividirSeerv.matches("españolamazones") && !DividirSeerv.matches("amazones")) {

            Intent intent = new Intent(CaratulaPeliculas.this, amazon_iframe.class);
            intent.putExtra("EnlaceCapturado", EnlaceTemporal);

            startActivity(intent);
            return;
        }
        // CerrarDialogo is assigned below, before it is shown. The page callbacks that dismiss it
        // run later, after loading finishes.
        mWebView.loadUrl(EnlaceTemporal);

        builder.setView(vistaLink);
        CerrarDialogo = builder.create();
        CerrarDialogo.show();
    }

    /**
     * Builds the comments sheet for this id, starts with an empty list and loads it. The send
     * button posts only when the field has text; otherwise it moves focus to the field.
     */
    private void Comentarios(){

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CaratulaPeliculas.this, R.style.BottomSheetDialogTheme);
        View BottomSheet = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modal_comentarios, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));

        URL_Comentarios_Contenido = getString(R.string.dominio)+"darkplay/consulta_comentarios.php?id="+Idenlaces;
        recycler_Comentarios = BottomSheet.findViewById(R.id.recycler_Comentarios);
        recycler_Comentarios.setHasFixedSize(true);
        recycler_Comentarios.setLayoutManager(new LinearLayoutManager(CaratulaPeliculas.this, RecyclerView.VERTICAL, false));
        Comentarios = new ArrayList<>();
        loadComentarios();

        BTNMEnsaje = BottomSheet.findViewById(R.id.btn_enviar_comentarios);
        et_Mensaje = BottomSheet.findViewById(R.id.Text_Comentario);
        BTNMEnsaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_Mensaje.length()>0){
                    EnviarMensaje();
                }else {
                    et_Mensaje.requestFocus();
                }
            }
        });
        bottomSheetDialog.setContentView(BottomSheet);
        bottomSheetDialog.show();
    }

    /**
     * Shows the average rating that came with the intent and five star images. Tapping star n
     * fills stars 1 to n, empties the rest, and sends n at once. For example, tapping the third
     * star fills three, empties two and sends "3". Each tap sends its own request, and the dialog
     * stays open.
     */
    private void VerCalificacion(){

        AlertDialog.Builder builder = new AlertDialog.Builder(CaratulaPeliculas.this);
        View vistaCalificar = LayoutInflater.from(CaratulaPeliculas.this).inflate(R.layout.modal_calificar_contenido, null);

        Calificacion1 = vistaCalificar.findViewById(R.id.Calificacion1);
        Calificacion2 = vistaCalificar.findViewById(R.id.Calificacion2);
        Calificacion3 = vistaCalificar.findViewById(R.id.Calificacion3);
        Calificacion4 = vistaCalificar.findViewById(R.id.Calificacion4);
        Calificacion5 = vistaCalificar.findViewById(R.id.Calificacion5);
        promedio_calificacion = vistaCalificar.findViewById(R.id.promedio_calificacion);

        promedio_calificacion.setText(ValorCalificacion);

        Calificacion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion3.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion4.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "1";
                GuardarCalificacion();
            }
        });

        Calificacion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion4.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "2";
                GuardarCalificacion();
            }
        });

        Calificacion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion4.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "3";
                GuardarCalificacion();
            }
        });

        Calificacion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion4.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "4";
                GuardarCalificacion();
            }
        });

        Calificacion5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion4.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion5.setBackgroundResource(R.drawable.icono_estrella_llena);
                NumeroCalificacion = "5";
                GuardarCalificacion();
            }
        });

        builder.setView(vistaCalificar);
        builder.create().show();
    }

    /**
     * Posts the content id with the rating from 1 to 5 that the tapped star set. A reply
     * containing "Calificada" shows the custom toast. Errors are ignored.
     */
    private void GuardarCalificacion(){

        URlCalificacion = getString(R.string.dominio)+"darkplay/calificacion_contenido.php";
        StringRequest request = new StringRequest(Request.Method.POST, URlCalificacion, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("Calificada")){

                    View vista= getLayoutInflater().inflate(R.layout.toast, findViewById(R.id.LayoutToas));
                    Toast toas = new Toast(getApplicationContext());
                    toas.setGravity(Gravity.BOTTOM, 0, 200);
                    toas.setDuration(Toast.LENGTH_LONG);
                    toas.setView(vista);
                    toas.show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID_Publicacion", Idenlaces);
                params.put("calificacion", NumeroCalificacion);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Shares plain text such as "Disfruta de <title> en <app name>" followed by a newline and the
     * store link built from this app's package name. Any exception, such as having no app to share
     * to, is swallowed.
     */
    private void compartirApp() {

        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            String appMensaje = "Disfruta de"+" " + NombreContenido +" " + "en"+" "+getString(R.string.app_name)+" "+"\n";

            String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

            intent.putExtra(Intent.EXTRA_TEXT, appMensaje + appLink);
            startActivity(intent);

        }catch (Exception e){

        }
    }

    /**
     * Inflates the trailer layout, keeps its player view in youTubePlayerView and shows it in a
     * dialog.
     */
    private void VerTrailer() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CaratulaPeliculas.this);
        View vistaYoutube = LayoutInflater.from(CaratulaPeliculas.this).inflate(R.layout.modal_youtube, null);

        youTubePlayerView = vistaYoutube.findViewById(R.id.Ver_youtube);

        builder.setView(vistaYoutube);
        builder.create().show();
    }

    /**
     * After 500 ms, sets the bar's maximum to 100 and animates it from 0 to 100 over 3000 ms.
     * progressBar must already point to a view when the runnable runs.
     */
    private void CargarAnuncio(){

        new Handler().postDelayed(new Runnable() {
            public void run() {

                progressBar.setMax(100);
                progressBar.setScaleY(1f);
                ProgressBarAnimation anim = new ProgressBarAnimation(CaratulaPeliculas.this, progressBar, 0, 100);
                anim.setDuration(3000);
                progressBar.setAnimation(anim);
            }
        }, 500);
    }

    /**
     * Same shape as Verenlaces, for seasons: it builds the bottom sheet, points URL_Temporales at
     * this title's seasons endpoint and starts the season request.
     */
    private void VerTemporadas() {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CaratulaPeliculas.this, R.style.BottomSheetDialogTheme);
        View BottomSheet = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modal_temporadas, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));

        URL_Temporales = getString(R.string.dominio)+"darkplay/consulta_temporadas.php?id="+Idenlaces;

        recycler_temporadas = BottomSheet.findViewById(R.id.recycler_temporadas);
        recycler_temporadas.setHasFixedSize(true);
        recycler_temporadas.setLayoutManager(new LinearLayoutManager(CaratulaPeliculas.this, RecyclerView.VERTICAL, false));
        Temporadas = new ArrayList<>();

        MostrarTemporadas();
        bottomSheetDialog.setContentView(BottomSheet);
        bottomSheetDialog.show();
    }

    /**
     * Reads a JSON array of objects with ID_TEMPORADA and TEMPORADA, appends each to Temporadas,
     * and gives the adapter the title name, the ad strings and the user code it needs for later
     * screens. The play button comes back in both callbacks.
     */
    private void MostrarTemporadas() {

        StringRequest request = new StringRequest(Request.Method.GET, URL_Temporales, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                btnReproducir.setVisibility(View.VISIBLE);
                try {

                    JSONArray json = new JSONArray(response);
                    JSONObject jsonObject = null;
                    for (int i = 0; i < json.length(); i++) {
                        jsonObject = json.getJSONObject(i);
                        Temporadas.add(new BD_Temporadas(
                                jsonObject.getString("ID_TEMPORADA"),
                                jsonObject.getString("TEMPORADA")
                        ));
                    }

                    Adaptador_Temporada adapter = new Adaptador_Temporada(CaratulaPeliculas.this,Temporadas,NombreContenido);
                    adapter.CapturarBanner(StringBanner);
                    adapter.CapturarIntertitial(StringIntertitial);
                    adapter.Capturar_CodigoUser(StringCodigoUser);
                    recycler_temporadas.setAdapter(adapter);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnReproducir.setVisibility(View.VISIBLE);
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    private void DatosFindy() {

        /*CAPTURAR EL EVENTO DESDE LA ACTIVITY ANTERIOR*/
        final Intent intent = getIntent();
        // Each extra is read through getExtras(), so this screen has to be started with an intent
        // that carries extras.
        String RecibiNombre_pelicula = intent.getExtras().getString("nombre_pelicula");
        String RecibiCategoria_pelicula = intent.getExtras().getString("categoria_pelicula");
        String RecibiID_pelicula = intent.getExtras().getString("id_pelicula");
        String RecibiImagen_poster = intent.getExtras().getString("portada");
        String RecibiImagen_Obra = intent.getExtras().getString("fondo");
        String RecibiSinopsis = intent.getExtras().getString("sinopsis");
        String RecibiAnio = intent.getExtras().getString("estreno");
        String Recibicalificacion = intent.getExtras().getString("calificacion");
        String Recibitrailer = intent.getExtras().getString("trailer");
        String RecibiCodigoUsuario = intent.getExtras().getString("CodigoUser");
        String RecibiTipoContenido = intent.getExtras().getString("TipoContenido");

        NombreContenido = RecibiNombre_pelicula;
        Idenlaces = RecibiID_pelicula;
        URlImagen = RecibiImagen_poster;
        StringCodigoUser = RecibiCodigoUsuario;
        TipoContenido = RecibiTipoContenido;
        ValorCalificacion = Recibicalificacion;
        try {
            String[] dividir = Recibitrailer.split("/");
            Urltrailer = dividir[4];
        }catch (Exception e){

        }
        ValidarMiLista();

        imgCaratula = findViewById(R.id.imgCaratula);
        imgCaratulaFondo = findViewById(R.id.imgCaratulaFondo);
        tvTitulo = findViewById(R.id.tvTitulo);
        tvEstreno = findViewById(R.id.tvEstreno);
        promedio_calificacion = findViewById(R.id.promedio_calificacion);
        tvSinopsis = findViewById(R.id.tvSinopsis);

        // Both the main image and the blurred background load the "fondo" extra; the "portada"
        // poster is kept only in URlImagen, for comments and the seasons dialog.
        Glide.with(this).load(RecibiImagen_Obra).centerCrop().into(imgCaratula);
        Glide.with(this).load(RecibiImagen_Obra).centerCrop().into(imgCaratulaFondo);
        tvTitulo.setText(RecibiNombre_pelicula);
        tvEstreno.setText(RecibiAnio);
        tvSinopsis.setText(RecibiSinopsis,true);

        // Pipes become spaces, so "Accion|Drama" becomes "Accion Drama". An empty category string
        // still splits into one empty word, which then goes into the query unchanged.
        String categorias = RecibiCategoria_pelicula.replace("|", " ");
        categorias = categorias.trim();

        // Picks one word, between spaces or pipes, uniformly at random to query similar titles. The
        // bound lista.length gives an index from 0 to length-1. A single category always picks
        // itself.
        String[] lista = categorias.split("\\s+");
        String categoria = lista[new Random().nextInt(lista.length)];

        // The chosen word is appended to the query as it stands, without URL encoding.
        URL_Peliculas_Menu = getString(R.string.dominio)+"darkplay/peliculas_similares.php?similar="+categoria;
        rvPopulares = findViewById(R.id.rvPopulares);
        rvPopulares.setHasFixedSize(true);
        rvPopulares.setLayoutManager(new LinearLayoutManager(CaratulaPeliculas.this, RecyclerView.HORIZONTAL, false));
        PeliculasLista_Menu = new ArrayList<>();
        loadpeliculas_Menu();
    }

    /**
     * Needs URL_Comentarios_Contenido, recycler_Comentarios and the Comentarios list, which
     * Comentarios() sets up. Each object must carry ID_COMENTARIO, URL_IMAGEN, FECHA and
     * COMENTARIO. A JSON error is only printed, and network errors are ignored.
     */
    private void loadComentarios(){

        StringRequest request = new StringRequest(Request.Method.GET, URL_Comentarios_Contenido, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    JSONArray json = new JSONArray(response);
                    JSONObject jsonObject = null;
                    for (int i = 0; i < json.length(); i++) {
                        jsonObject = json.getJSONObject(i);
                        Comentarios.add(new BD_Comentarios(
                                jsonObject.getString("ID_COMENTARIO"),
                                jsonObject.getString("URL_IMAGEN"),
                                jsonObject.getString("FECHA"),
                                jsonObject.getString("COMENTARIO")
                        ));
                    }

                    Adaptador_Comentarios adapter = new Adaptador_Comentarios(CaratulaPeliculas.this,Comentarios);
                    // Passes ValidarAnuncio to the adapter; nothing shown in this class assigns
                    // it.
                    adapter.Capturar_Anuncio_Activity(ValidarAnuncio);
                    recycler_Comentarios.setAdapter(adapter);
                    // The adapter keeps the filled list. The field gets a fresh one, so the next
                    // reload appends to an empty list instead of adding to the old entries.
                    Comentarios = new ArrayList<>();
                    // Scrolls to the last comment in the order the server returned them.
                    recycler_Comentarios.scrollToPosition(adapter.getItemCount() - 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Uses the AndroidNetworking client instead of Volley for the similar-titles row. Each of the
     * ten fields must be present in every object, or the whole row fails with the decoding toast.
     */
    private void loadpeliculas_Menu() {

        AndroidNetworking
                .get(URL_Peliculas_Menu)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray json = new JSONArray(response);
                            JSONObject jsonObject = null;
                            for (int i = 0; i < json.length(); i++) {
                                jsonObject = json.getJSONObject(i);
                                PeliculasLista_Menu.add(new BD_Peliculas(
                                        jsonObject.getString("ID_CONTENIDO"),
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

                            Adaptador_Recomendadas adapter = new Adaptador_Recomendadas(CaratulaPeliculas.this,PeliculasLista_Menu);
                            // The recommendations adapter gets the same ad strings and user code
                            // as the seasons adapter, so titles opened from this row can pass them
                            // along.
                            adapter.CapturarBanner(StringBanner);
                            adapter.CapturarIntertitial(StringIntertitial);
                            adapter.Capturar_CodigoUser(StringCodigoUser);
                            rvPopulares.setAdapter(adapter);


                        } catch (JSONException e) {
                            Toast.makeText(CaratulaPeliculas.this, "Error al desencriptar más similares.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        Toast.makeText(CaratulaPeliculas.this, "Error al cargar más similares.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gives callers holding this activity the interstitial string that is also handed to the
     * adapters.
     */
    public String EnviarINTERTITIAL(){
        return StringIntertitial;
    }

    /**
     * The Facebook banner and the last Facebook interstitial are held in fields, so they are
     * released here before the activity goes.
     */
    @Override
    protected void onDestroy() {

        // Destroy an ad
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The ad views are released before super.onDestroy(), while the activity is still in
        // place.
        super.onDestroy();
    }
}
