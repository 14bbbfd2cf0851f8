/*
 * Binds a list of episodes to rows and, when a row is tapped, fetches that episode's playable
 * links from the app's server and leads the user from choosing a server to playback. A click
 * stores the episode id, season and number in shared fields, builds the links URL from them and
 * calls MostrarEnlaces, which lists the server names in a dialog. Servers whose name starts with
 * "dark" go straight to the external player after an interstitial. Other servers are resolved by
 * LowCostVideo into direct quality URLs, and if that fails the normalized server name picks a
 * WebView scraping path in ModalLinkWebView. Interstitials only run when the stored ad preference
 * is a Google Mobile Ads unit id, and a callback continues the flow once the ad closes or fails to
 * load.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.seldarex.mundodepeliculasyserieshd.caratulas.amazon_iframe;
import com.seldarex.mundodepeliculasyserieshd.comunicadores.InterstitialComunicador;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterface;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMegaupload;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMyStream;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceSendvid;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceVivio;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.LowCostVideo;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model.XModel;
import com.seldarex.mundodepeliculasyserieshd.utilidades.BD_Enlaces;
import com.seldarex.verpelisplus2020.utilidades.BD_Capitulos;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the episode list. Several fields are shared state written by one step and read by a
 * later callback, so the order of calls matters.
 */
public class Adaptador_Capitulos extends  RecyclerView.Adapter<Adaptador_Capitulos.PeliculasViewHolder>  {

    private Context mCtx;
    private List<BD_Capitulos> Enlaces_Contenido;

    /**
     * IdCapitulo, Temporada and Capitulo are overwritten on every row click. URL building, the
     * watched-episode POST and the bottom-sheet title all read them afterwards, so they always
     * describe the most recently tapped row.
     */
    String URL_Enlaces,IdCapitulo,Temporada,Capitulo,StringBanner,StringCodigoUser;
    RecyclerView recycler_Enlaces;
    List<BD_Enlaces> Enlaces_Capitulos;
    String URL_GuardarCapitulo,StringIntertitial;
    TextView CapituloN;
    /**
     * DividirSeerv and EnlaceTemporal are filled by the resolver's error path just before
     * ModalLinkWebView runs. That method reads them instead of taking parameters.
     */
    String SplitEnlace,DividirSeerv,EnlaceTemporal,ValidarAnuncio;

    /**
     * Set at the end of ModalLinkWebView. The page-finished callbacks dismiss it, which only works
     * because page loading is asynchronous and finishes after create() has assigned this field.
     */
    Dialog CerrarDialogo;
    private InterstitialAd interstitialAd;

    ///ADMOB
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private String GameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;
    private String interstitialAdPlacement = "interticial";

    private String nombre;

    /**
     * nombre is the title passed to the external player in goToEnlace. It is fixed for the
     * adapter's lifetime.
     */
    public Adaptador_Capitulos(Context mCtx , List<BD_Capitulos> Enlaces_Contenido,String nombre) {
        this.mCtx = mCtx;
        this.Enlaces_Contenido = Enlaces_Contenido;
        this.nombre=nombre;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_temporadas, null);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, final int position) {
        // Rows show the episode label. A green "watched" marker appears only when VISTO is exactly
        // "SI", because matches() must match the whole string.
        BD_Capitulos pelicula = Enlaces_Contenido.get(position);
        holder.TextoTemporada.setText(pelicula.getCAPITULO());

        if(pelicula.getVISTO().matches("SI")){
            holder.visto.setVisibility(View.VISIBLE);
        }else {
            holder.visto.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the list at click time rather than bind time, so a row
                // reused for a new position still refers to the list entry at the captured
                // position.
                IdCapitulo=Enlaces_Contenido.get(position).getID_TEMPORADA();
                Temporada=Enlaces_Contenido.get(position).getTEMPORADA();
                Capitulo   =Enlaces_Contenido.get(position).getCAPITULO();

                // Labels look like "Capitulo 7", and the second word ("7") is what the server
                // expects. A label with no space throws ArrayIndexOutOfBoundsException, which is
                // swallowed, so Capitulo keeps the full label.
                try{
                    String[] palabras = Capitulo.split(" ");
                    Capitulo=palabras[1];
                }catch (Exception e){

                }
                // Temporada is URI-encoded because season names can contain spaces. The id and the
                // episode number are appended as they are.
                URL_Enlaces=mCtx.getString(R.string.dominio)+"darkplay/enlaces_capitulos.php?id_temporada="+IdCapitulo+"&nombre_temporada="+Uri.encode(Temporada)+"&capitulo="+Capitulo;
                MostrarEnlaces();

            }

        });



    }
    public void CapturarBanner(String idBanner) {
        StringBanner=idBanner;

    }
    /**
     * The id stored here is not read by the ad code below. showInterstitial reads the
     * "INTERTITIAL" preference instead.
     */
    public void CapturarIntertitial(String idBanner) {
        StringIntertitial=idBanner;

    }
    /**
     * Sent as the "User" field when an episode is marked watched, so callers must set it before
     * any row is opened through Verenlaces.
     */
    public void Capturar_CodigoUser(String user){
        StringCodigoUser=user;
    }

    @Override
    public int getItemCount() {
        return Enlaces_Contenido.size();
    }

    /**
     * Bottom-sheet variant of opening an episode: it shows the sheet and an interstitial at once,
     * then waits one second before loading links and recording the episode as watched. The Handler
     * with no argument uses the looper of the calling thread, normally the main thread here.
     */
    private void Verenlaces(){


        //on below line we are creating a new bottom sheet dialog.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mCtx,R.style.BottomSheetDialogTheme);

        //on below line we are inflating a layout file which we have created.
        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(mCtx)
                .inflate(R.layout.modal_enlaces, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));


        CapituloN=bottomSheetView.findViewById(R.id.NombreCapitulo);
        // Uses the already-split number, so "Capitulo 7" appears once, not as "Capitulo Capitulo
        // 7".
        CapituloN.setText("Capitulo "+Capitulo);
        showInterstitial();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                URL_Enlaces=mCtx.getString(R.string.dominio)+"darkplay/enlaces_capitulos.php?id_temporada="+IdCapitulo+"&nombre_temporada="+Uri.encode(Temporada)+"&capitulo="+Capitulo;

                //on below line we are initializing our variables.
                recycler_Enlaces=bottomSheetView.findViewById(R.id.recycler_enlaces);
                recycler_Enlaces.setHasFixedSize(true);
                recycler_Enlaces.setLayoutManager(new LinearLayoutManager(mCtx,RecyclerView.VERTICAL,false));
                // A fresh list each time keeps links from a previously opened episode from mixing
                // with the new ones.
                Enlaces_Capitulos= new ArrayList<>();
                MostrarEnlaces();

                //INSERTAR CAPITULO COMO VISTO
                GuardarCapituloVisto();
            }
        },1000);

        //on below line we are setting
        // content view to our view.
        bottomSheetDialog.setContentView(bottomSheetView);

        //on below line we are calling a show method to display a bottom sheet dialog.
        bottomSheetDialog.show();


    }

    /**
     * Convenience overload for showing an ad with nothing to do afterwards, used when playback
     * continues by another path at the same time.
     */
    private void showInterstitial() {
    showInterstitial(new InterstitialComunicador() {
        @Override
        public void ok() {

        }
    });
}

    /**
     * Routes to the ad only when the preference looks like a Google Mobile Ads unit id (prefix
     * "ca-app-pub"). For any other value the continuation runs immediately, so callers must not
     * depend on an ad having been shown.
     */
    private void showInterstitial(InterstitialComunicador comunicador) {
        String pref = Preferences.obtenerPreferenceString(mCtx, "INTERTITIAL");

        if (pref.startsWith("ca-app-pub")) {
            interstitialAdmob(comunicador);
        } else {
            comunicador.ok();
        }
    }

    //ANUNCIOS INTERTITIALES

    private void interstitialAdmob(InterstitialComunicador comunicador) {

        // A non-cancelable loading dialog covers the screen while the ad loads. Each listener
        // branch that ends the wait dismisses it.
        Dialog dialogAd = new Dialog(mCtx);
        dialogAd.setContentView(R.layout.dialog_loading);
        dialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAd.setCancelable(false);

        // A new interstitial object is built on every call and loaded with the unit id read from
        // preferences.
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mCtx);
        mInterstitialAd.setAdUnitId(Preferences.obtenerPreferenceString(mCtx, "INTERTITIAL"));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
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
                // isLoaded is checked again before show(), since show() on an unloaded ad would
                // display nothing and onAdClosed would never fire.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        dialogAd.show();
    }

    //GUARDAR CAPITULO QUE YA FUE VISTO POR EL USUARIO
    private void GuardarCapituloVisto() {
        // Posts form fields IdCapitulo, Temporada, Capitulo and User. Success and error responses
        // are both ignored, so a failed save goes unnoticed by the user.
        URL_GuardarCapitulo=mCtx.getString(R.string.dominio)+"darkplay/guardar_capitulo_visto.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GuardarCapitulo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                //Creando parametros
                params.put("IdCapitulo", IdCapitulo);
                params.put("Temporada", Temporada);
                params.put("Capitulo", Capitulo);
                params.put("User",StringCodigoUser);

                return params;
            }
        };
        // Each save gets its own queue, stopped by the finished-listener once this single request
        // completes, so no worker threads are left running after the call.
        RequestQueue requestQueue = Volley.newRequestQueue(mCtx);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }

    ///MOSTRAR ENLACES
    private void MostrarEnlaces() {
        // Expects a JSON array of objects with "SERVIDOR" (display name) and "ENALCE_EMBED" (embed
        // link). An empty array gives a dialog with no items, and an object missing either key
        // throws JSONException, which is shown as a decode error.
        AndroidNetworking.get(URL_Enlaces)

                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            // The two arrays are parallel, so index which in the click handler
                            // selects both the name and its link.
                            String[] servidores = new String[jsonArray.length()];
                            String[] enlaces = new String[jsonArray.length()];

                            for (int i=0;i< jsonArray.length();i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                servidores[i] = jsonObject.getString("SERVIDOR");
                                enlaces[i] = jsonObject.getString("ENALCE_EMBED");
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.AlertDialog);

                            @SuppressLint("InflateParams") View view = LayoutInflater.from(mCtx).inflate(R.layout.title_dialog_ad, null);

                            TextView tvTitle = view.findViewById(R.id.tvTitle);
                            tvTitle.setText("Selecciona el Servidor");

                            builder.setCustomTitle(view);

                            builder.setItems(servidores, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The name is trimmed and lower-cased first, so " DarkHD"
                                    // counts as a "dark" server. Those links skip resolution and
                                    // are handed to the player only after the ad callback.
                                    if (servidores[which].trim().toLowerCase().startsWith("dark")) {
                                        showInterstitial(new InterstitialComunicador() {
                                            @Override
                                            public void ok() {
                                                goToEnlace(enlaces[which]);
                                            }
                                        });
                                    } else {
                                        // Resolution starts at the same moment as a
                                        // fire-and-forget ad, so the quality dialog may appear
                                        // behind or after the interstitial.
                                        showEnlaces(servidores[which], enlaces[which]);

                                        showInterstitial();
                                    }
                                }
                            });

                            builder.show();

                        } catch (JSONException e) {
                            Toast.makeText(mCtx, "Error al decodificar enlaces.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(mCtx, "Error al cargar enlaces", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Resolves an embed link into direct video URLs with LowCostVideo. The LoadingDialog stays
     * visible until the result dialog, the empty-result toast or the error path dismisses it.
     */
    private void showEnlaces(String servidor, String enlace) {
        LoadingDialog loading = new LoadingDialog(mCtx);
        LowCostVideo video = new LowCostVideo(mCtx);

        loading.show();
        video.onFinish(new LowCostVideo.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality) {

                // The filtering and size probing below open network connections, which Android
                // forbids on the main thread, so they run on a plain thread and post UI work back
                // through the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<XModel> listFinal = new ArrayList<>();

                        // the first entry is always kept; later 144p/240p entries are skipped
                        for (int i = 0; i < vidURL.size(); i++) {
                            XModel model = vidURL.get(i);
                            // The empty branch keeps the first entry whatever its quality. For
                            // [144p, 240p, 720p] the result is [144p, 720p], so a source that
                            // offers only low qualities still has one choice.
                            if (listFinal.isEmpty()) {
                            } else if (model.getQuality().equals("144p") || model.getQuality().equals("240p")) {
                                continue;
                            }
                            listFinal.add(model);
                        }

                        // Reached only when the resolver returned no entries at all, because the
                        // first entry is otherwise always kept.
                        if (listFinal.isEmpty()) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                    Toast.makeText(mCtx, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        String[] items = new String[listFinal.size()];
                        String[] urls = new String[listFinal.size()];

                        for (int i = 0, l = listFinal.size(); i < l; i++) {
                            XModel model = listFinal.get(i);

                            try {
                                URL u = new URL(model.getUrl());
                                URLConnection c = u.openConnection();
                                c.connect();

                                // getContentLength gives -1 when the header is missing. Integer
                                // division turns -1 and anything under 1 MiB into 0, so those
                                // entries show the quality alone; 52,428,800 bytes gives "720p
                                // (50MB)".
                                int fileLength = c.getContentLength();
                                // The stream is opened only to complete the request, and it is
                                // closed at once so no body is downloaded.
                                c.getInputStream().close();

                                int size = fileLength / 1024 / 1024;

                                if (size > 0) {
                                    items[i] = model.getQuality() + " (" + size + "MB)";
                                } else {
                                    items[i] = model.getQuality();
                                }

                            } catch (IOException e) {
                                items[i] = model.getQuality();
                            }

                            // urls stays index-aligned with items, so the clicked label maps to
                            // its own URL.
                            urls[i] = model.getUrl();
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.AlertDialog);

                                @SuppressLint("InflateParams") View view = LayoutInflater.from(mCtx).inflate(R.layout.title_dialog, null);

                                builder.setCustomTitle(view);

                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToEnlace(urls[which]);
                                    }
                                });

                                // The loading dialog is dismissed on the main thread just before
                                // the choice list appears, leaving no gap without a dialog.
                                loading.dismiss();

                                builder.show();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError() {
                loading.dismiss();
                try {
                    // Normalizes the display name for ModalLinkWebView: "Latino MyStream" becomes
                    // "latinomystream". Only spaces are removed, so other separators would stop a
                    // name from matching.
                    DividirSeerv = servidor;
                    DividirSeerv = DividirSeerv.toLowerCase();
                    DividirSeerv = DividirSeerv.replace(" ", "");
                    EnlaceTemporal = enlace;
                    // Any runtime exception from the WebView setup is reduced to a toast.
                    ModalLinkWebView();


                } catch (Exception e) {
                    Toast.makeText(mCtx, "Error al cargar enlaces", Toast.LENGTH_SHORT).show();
                }

            }
        });
        video.find(enlace);
    }

    /**
     * Sends the title as EXTRA_TEXT and the link string as EXTRA_STREAM to one specific player
     * package. queryIntentActivities checks that the package is installed and can handle the
     * intent, because startActivity would throw ActivityNotFoundException otherwise.
     */
    private void goToEnlace(String enlace) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, nombre);
        intent.putExtra(Intent.EXTRA_STREAM, enlace);
        intent.setType("text/plain");
        intent.setPackage("com.dark.reproductor");

        boolean isIntentSafe = mCtx.getPackageManager().queryIntentActivities(intent, 0).size() > 0;

        if (isIntentSafe) {
            mCtx.startActivity(intent);
        } else {
            //ANUNCIO PARA DESCARGAR REPRODUCTOR
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.AlertDialog);
            builder.setTitle("Reproductor Dark");
            builder.setMessage("Todo nuestro contenido se apoya en Reproductor Dark, por ello te invitamos a instalar el siguiente Reproductor Premium Gratis");
            builder.setPositiveButton("REPRODUCIR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dark.reproductor&hl=es");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mCtx.startActivity(intent);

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

    //MODAL ENALCES  WEBVIEW
    private void ModalLinkWebView(){
        WebView mWebView;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        @SuppressLint("InflateParams") View v=  inflater.inflate(R.layout.modal_webview, null);
        mWebView=v.findViewById(R.id.webView_amazon);

        // JavaScript must be enabled, because each path injects a javascript: URL that calls the
        // bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);

        if (DividirSeerv.matches("latinomystream") || DividirSeerv.matches("subtituladomystream") || DividirSeerv.matches("españolmystream")) {

            mWebView.addJavascriptInterface(new WebAppInterfaceMyStream(mCtx), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Passes the full innerHTML of the html element to the bridge. The dialog then
                    // closes after 500 ms, giving the bridge call time to run.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CerrarDialogo.dismiss();
                        }
                    }, 500);
                }
            });}
        else if (DividirSeerv.matches("latinovivo.sx") || DividirSeerv.matches("subtituladovivo.sx") || DividirSeerv.matches("españolvivo.sx")) {


            mWebView.addJavascriptInterface(new WebAppInterface(mCtx), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // This host's bridge receives only the first section element, not the whole
                    // document.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('section')[0].innerHTML+'</head>');");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CerrarDialogo.dismiss();
                        }
                    }, 500);

                }
            });}
        else if (DividirSeerv.matches("latinogounlimited") || DividirSeerv.matches("subtituladogounlimited") || DividirSeerv.matches("españolgounlimited")) {


            mWebView.addJavascriptInterface(new WebAppInterfaceVivio(mCtx), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                    CerrarDialogo.dismiss();
                }
            });
        }
        else if (DividirSeerv.matches("latinomp4upload") || DividirSeerv.matches("subtituladomp4upload") || DividirSeerv.matches("españolmp4upload")) {


            mWebView.addJavascriptInterface(new WebAppInterfaceMegaupload(mCtx), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {


                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });
        }
        else if (DividirSeerv.matches("latinosendvid") || DividirSeerv.matches("subtituladosendvid") || DividirSeerv.matches("españolsendvid")  || DividirSeerv.matches("sendvid") ) {


            mWebView.addJavascriptInterface(new WebAppInterfaceSendvid(mCtx), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {


                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });
        }
        else if (!( DividirSeerv.matches("latinoamazon") || DividirSeerv.matches("subtituladoamazon") || DividirSeerv.matches("españolamazon") || DividirSeerv.matches("amazon") ||
                DividirSeerv.matches("latinoamazones") || DividirSeerv.matches("subtituladoamazones") || DividirSeerv.matches("españolamazones") || DividirSeerv.matches("amazones") )) {

            Intent Tubeplay    =new Intent(mCtx, amazon_iframe.class);
            Tubeplay.putExtra("EnlaceCapturado",EnlaceTemporal);
            mCtx.startActivity(Tubeplay);
            return;
        }


        // loadUrl is called before the dialog exists, but page-finished callbacks arrive later on
        // the main thread, after CerrarDialogo has been assigned below.
        mWebView.loadUrl(EnlaceTemporal);
        builder.setView(v);
        CerrarDialogo =  builder.create();
        CerrarDialogo.show();
    }

    ////////////////////////   ANUNCIOS   //////////////////



    private void IntertitialIdColony() {
    }

    private void IntertitialUnity() {
    }

    private void AnuncioIntertitial() {
    }








    /**
     * Holds the row views looked up once per inflated row: the episode label, an icon and the
     * "watched" marker that onBindViewHolder toggles.
     */
    public class PeliculasViewHolder extends RecyclerView.ViewHolder {
        TextView TextoTemporada;
        ImageView ImagenEnlace;
        LinearLayout visto;
        public PeliculasViewHolder(View itemView) {
            super(itemView);
            ImagenEnlace=itemView.findViewById(R.id.IconoEnlace);
            TextoTemporada = itemView.findViewById(R.id.TextoTemporada);
            visto=itemView.findViewById(R.id.visto);


        }
    }
}
