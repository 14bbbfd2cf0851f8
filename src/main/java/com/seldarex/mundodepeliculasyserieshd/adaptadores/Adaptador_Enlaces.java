/*
 * Binds a list of link records to rows that each show a language icon and three actions: cast,
 * download and play. Download and play pass the row's embed URL to LowCostVideo, which returns
 * candidate video files. A background thread then drops low qualities, checks each file's size
 * over the network and posts a quality picker to the main thread. If play's lookup fails, the code
 * falls back to a WebView dialog whose JavaScript bridge receives the page HTML, or to a POST
 * whose response opens the player activity. Row data reaches these helpers through adapter-level
 * fields such as EnlaceTemporal and DividirSeerv, so each helper reads whatever the latest click
 * stored there.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Reproductor;
import com.seldarex.mundodepeliculasyserieshd.caratulas.amazon_iframe;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterface;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMegaupload;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMyStream;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceSendvid;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceVivio;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.LowCostVideo;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model.XModel;
import com.seldarex.mundodepeliculasyserieshd.utilidades.BD_Enlaces;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a caller-supplied list of BD_Enlaces. The list is kept by reference,
 * so getItemCount and every click handler see later changes to it.
 */
public class Adaptador_Enlaces extends RecyclerView.Adapter<Adaptador_Enlaces.PeliculasViewHolder> {

    /**
     * Used for every dialog, toast, inflater and startActivity call. It must therefore be able to
     * show windows and start activities, such as an Activity context.
     */
    private Context mCtx;
    private List<BD_Enlaces> Enlaces_Contenido;
    private String titulo;
    /**
     * Set only inside ModalLinkWebView and reused by the onPageFinished callbacks there to inject
     * the HTML-extraction script.
     */
    WebView mWebView;
    /**
     * Shared across all rows: EnlaceTemporal holds the embed link of the most recently clicked
     * row, and DividirSeerv holds its normalised server label. EnviarTV, ModalLinkWebView and
     * GenerarEnlaceTemporal read these fields instead of taking parameters.
     */
    String urL,EnlaceCapturado,ValidarAnuncio,EnlaceTemporal,DividirSeerv,SplitEnlace;
    /**
     * The WebView dialog created at the end of ModalLinkWebView. The page callbacks and the POST
     * callbacks dismiss it later.
     */
    Dialog CerrarDialogo;
    /**
     * Holds the prompt shown by EnviarTV when no activity can receive the cast intent.
     */
    ProgressDialog progressDialog_update;


    public Adaptador_Enlaces(Context mCtx, List<BD_Enlaces> Enlaces_Contenido) {
        this.mCtx = mCtx;
        this.Enlaces_Contenido = Enlaces_Contenido;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView requires, so the adapter attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enlaces,parent,false);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PeliculasViewHolder holder, final int position  ) {
        // Used only for the label and icon. The click handlers below fetch the record again from
        // the list when they run.
        BD_Enlaces c = Enlaces_Contenido.get(position);

        holder.AudioEnlace.setText(c.getSERVIDOR());
        SplitEnlace= c.getSERVIDOR();
        try {
            // Picks the icon from the second space-separated word of the server label. A one-word
            // label throws ArrayIndexOutOfBoundsException, and a null label throws
            // NullPointerException; the catch below handles both with the subtitled icon.
            String[] values = SplitEnlace.split(" ");
            String idioma = values[1];


            // matches() compares the whole word as a regex, so only the exact words "Latino" or
            // "Español" pick those icons. Any other word, such as "latino" in lower case, falls to
            // the subtitled icon.
            if (idioma.matches("Latino")) {
                holder.ImagenEnlace.setImageResource(R.drawable.icono_latino_link);
            } else if (idioma.matches("Español")) {
                holder.ImagenEnlace.setImageResource(R.drawable.icono_espana_link);

            } else {
                holder.ImagenEnlace.setImageResource(R.drawable.icono_esubtitulada_link);


            }
        }catch (Exception err){
            holder.ImagenEnlace.setImageResource(R.drawable.icono_esubtitulada_link);
        }

        // Hides the cast icon when the embed URL matches a pattern for one file-host domain. The
        // download handler below tests the same pattern and opens those links directly.
        if(LowCostVideo.check("https?:\\/\\/(www\\.)?(1fichier)\\.com\\/([a-zA-Z0-9_?]+)",Enlaces_Contenido.get(position).getENALCE_EMBED())){
            holder.IconoTV.setVisibility(View.GONE);
        }
        else {
            holder.IconoTV.setVisibility(View.VISIBLE);

        }
        holder.IconoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while reading the row or sending the intent is ignored silently, so
                // the tap just does nothing.
                try{
                    BD_Enlaces c = Enlaces_Contenido.get(position);
                    // Stores the link in the shared field, because EnviarTV takes no parameters
                    // and reads EnlaceTemporal.
                    EnlaceTemporal=c.getENALCE_EMBED();
                    EnviarTV();
                }catch (Exception err){}

            }
        });




        holder.iconoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is requested only when the stored ad unit id starts with
                // "ca-app-pub". Any other stored value, including one that is not an ad unit id,
                // skips ads. The ad is loaded alongside the download lookup, not before it.
                if(Preferences.obtenerPreferenceString(mCtx, "INTERTITIAL").startsWith("ca-app-pub")){
                    interstitialAdmob();
                }

                // Two dialogs can be open at once: this spinner, and the ad loading dialog from
                // interstitialAdmob when an ad is requested.
                LoadingDialog dialog = new LoadingDialog(mCtx);
                final LowCostVideo lowcostvideo = new LowCostVideo(mCtx);
                dialog.show();
                lowcostvideo.onFinish(new LowCostVideo.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(final ArrayList<XModel> vidURL, boolean onlyLinkAvailable) {
                        // For links that match the file-host pattern, the extracted results are
                        // ignored. The embed URL itself is opened with ACTION_VIEW, leaving the
                        // download to whichever app handles it.
                        if(LowCostVideo.check("https?:\\/\\/(www\\.)?(1fichier)\\.com\\/([a-zA-Z0-9_?]+)",Enlaces_Contenido.get(position).getENALCE_EMBED())){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Enlaces_Contenido.get(position).getENALCE_EMBED()));
                            mCtx.startActivity(intent);
                            dialog.dismiss();

                        }
                        else {
                            // Moves off the main thread because the size checks below open network
                            // connections. On Android, doing that on the main thread throws
                            // NetworkOnMainThreadException.
                            new Thread(new Runnable() {
                                public void run() {
                                    final ArrayList<XModel> NuevoArray = new ArrayList<>();
                                    for(int i=0; i<vidURL.size(); i++){
                                        XModel model = vidURL.get(i);
                                        // Keeps the first entry whatever its quality, then drops
                                        // any later 144p or 240p entries. For example, [240p,
                                        // 144p, 720p] becomes [240p, 720p], so a list made only of
                                        // low qualities still offers one choice.
                                        if(NuevoArray.isEmpty()||!(model.getQuality().equals("144p")||model.getQuality().equals("240p"))){
                                            NuevoArray.add(model);
                                        }
                                    }
                                    // Reached only when the lookup returned no entries at all. The
                                    // UI work is posted to the main looper because toasts and
                                    // dialogs must be handled on the UI thread.
                                    if(NuevoArray.isEmpty()){
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                dialog.dismiss();
                                                Toast.makeText(mCtx, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return;
                                    }
                                    // The labels and URLs are parallel arrays with matching
                                    // indexes, so the index chosen in the picker selects the
                                    // matching URL.
                                    final String[] qualityLabels = new String[NuevoArray.size()];
                                    final String[] qualityUrls = new String[NuevoArray.size()];
                                    for (int idx = 0, NuevoArraySize = NuevoArray.size(); idx < NuevoArraySize; idx++) {
                                        XModel file = NuevoArray.get(idx);

                                        try {
                                            // Opens a connection to each candidate file only to
                                            // read its Content-Length. Each connect is a full
                                            // network round trip made one after another, so the
                                            // picker appears only after every file has been
                                            // checked.
                                            URL url = new URL(file.getUrl());
                                            URLConnection urlConnection = url.openConnection();
                                            urlConnection.connect();
                                            // Integer division turns bytes into whole megabytes:
                                            // 5,242,880 bytes becomes 5, giving "720p (5MB)".
                                            // Files under 1 MB, and an unknown length of -1, both
                                            // become 0, so the label is just the quality.
                                            int file_size = urlConnection.getContentLength() / 1024 / 1024;
                                            urlConnection.getInputStream().close();
                                            if(file_size > 0) {
                                                qualityLabels[idx] = file.getQuality() + " (" + file_size + "MB)";
                                            } else {
                                                qualityLabels[idx] = file.getQuality();
                                            }
                                        } catch (IOException e) {
                                            // A failed connection does not remove the entry. It is
                                            // still listed, just without a size.
                                            qualityLabels[idx] = file.getQuality();
                                        }
                                        qualityUrls[idx] = file.getUrl();
                                    }

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            // The spinner is dismissed just before the picker
                                            // appears, so one dialog replaces the other. Choosing
                                            // an entry opens that file URL with ACTION_VIEW.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx,R.style.AlertDialog);
                                            builder.setCustomTitle(LayoutInflater.from(mCtx).inflate(R.layout.title_dialog, null));
                                            // When a custom title view is set, AlertDialog shows
                                            // it in place of setTitle, so this HTML title is not
                                            // displayed.
                                            builder.setTitle(Html.fromHtml("<font color='#03DAC5'>Selecciona la calidad</font>"));
                                            builder.setItems(qualityLabels, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qualityUrls[i]));
                                                    mCtx.startActivity(intent);
                                                }
                                            });
                                            dialog.dismiss();
                                            builder.show();
                                        }
                                    });


                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onError() {
                        // The download path has no fallback: any lookup error just ends with a
                        // toast.
                        dialog.dismiss();
                        Toast.makeText(mCtx, "Ocurrio un error al descargar...", Toast.LENGTH_SHORT).show();
                    }
                });
                lowcostvideo.find(Enlaces_Contenido.get(position).getENALCE_EMBED());
            }
        });

        holder.iconoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog dialog = new LoadingDialog(mCtx);
                final LowCostVideo lowcostvideo = new LowCostVideo(mCtx);
                dialog.show();
                lowcostvideo.onFinish(new LowCostVideo.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(final ArrayList<XModel> vidURL, boolean onlyLinkAvailable) {
                        // Same filtering, size check and parallel-array build as the download
                        // handler. Only the action taken on the chosen quality differs.
                        new Thread(new Runnable() {
                            public void run() {
                                final ArrayList<XModel> NuevoArray = new ArrayList<>();
                                for(int i=0; i<vidURL.size(); i++){
                                    XModel model = vidURL.get(i);
                                    if(NuevoArray.isEmpty()||!(model.getQuality().equals("144p")||model.getQuality().equals("240p"))){
                                        NuevoArray.add(model);
                                    }
                                }
                                if(NuevoArray.isEmpty()){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            dialog.dismiss();
                                            Toast.makeText(mCtx, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }
                                final String[] qualityLabels = new String[NuevoArray.size()];
                                final String[] qualityUrls = new String[NuevoArray.size()];
                                for (int idx = 0, NuevoArraySize = NuevoArray.size(); idx < NuevoArraySize; idx++) {
                                    XModel file = NuevoArray.get(idx);

                                    try {
                                        URL url = new URL(file.getUrl());
                                        URLConnection urlConnection = url.openConnection();
                                        urlConnection.connect();
                                        int file_size = urlConnection.getContentLength() / 1024 / 1024;
                                        urlConnection.getInputStream().close();
                                        if(file_size > 0) {
                                            qualityLabels[idx] = file.getQuality() + " (" + file_size + "MB)";
                                        } else {
                                            qualityLabels[idx] = file.getQuality();
                                        }
                                    } catch (IOException e) {
                                        qualityLabels[idx] = file.getQuality();
                                    }
                                    qualityUrls[idx] = file.getUrl();
                                }

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx,R.style.AlertDialog);
                                        // Unlike the download picker, no setTitle is given here,
                                        // so only the inflated custom title shows.
                                        builder.setCustomTitle(LayoutInflater.from(mCtx).inflate(R.layout.title_dialog, null));
                                        builder.setItems(qualityLabels, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Sends the chosen file URL as plain text to one
                                                // player package. setPackage limits the match to
                                                // that package, so the query below finds an activity
                                                // only if that app is installed.
                                                Intent sendIntent = new Intent();
                                                sendIntent.setAction(Intent.ACTION_SEND);
                                                sendIntent.putExtra(Intent.EXTRA_TEXT,qualityUrls[i]);
                                                sendIntent.setType("text/plain");
                                                sendIntent.setPackage("com.dark.reproductor");


                                                PackageManager packageManager = mCtx.getPackageManager();
                                                List activities = packageManager.queryIntentActivities(sendIntent,0);

                                                // An empty query result means startActivity would
                                                // throw ActivityNotFoundException. The code
                                                // therefore offers the store page for that package
                                                // instead.
                                                boolean isIntentSafe = activities.size() > 0;

                                                if(isIntentSafe){
                                                    mCtx.startActivity(sendIntent);

                                                }
                                                else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mCtx,R.style.AlertDialog);
                                                    builder.setTitle("Reproductor Dark");
                                                    builder.setMessage("Todo nuestro contenido se apoya en Reproductor Dark, por ello te invitamos a instalar el siguiente Reproductor Premium Gratis");

                                                    builder.setPositiveButton("REPRODUCIR", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dark.reproductor&hl=es");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                                            mCtx.startActivity(intent);
                                                        }
                                                    });
                                                    builder.setNegativeButton("ATRÁS", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    builder.show();

                                                }

                                            }
                                        });
                                        dialog.dismiss();
                                        builder.show();
                                    }
                                });

                            }
                        }).start();
                    }

                    @Override
                    public void onError() {
                        // When play's lookup fails, the code falls back to the WebView route and
                        // does not just show an error. A toast appears only if reading the row or
                        // building the dialog throws.
                        dialog.dismiss();
                        try {
                            BD_Enlaces c = Enlaces_Contenido.get(position);
                            DividirSeerv=c.getSERVIDOR();
                            // Lowercases the server label and removes its spaces so that it equals
                            // one of the tokens tested in ModalLinkWebView. For example, "Latino
                            // Sendvid" becomes "latinosendvid".
                            DividirSeerv = DividirSeerv.toLowerCase();
                            DividirSeerv = DividirSeerv.replace(" ","");

                            // Both fields must be set before ModalLinkWebView runs, because it
                            // reads them and takes no parameters.
                            EnlaceTemporal=c.getENALCE_EMBED();
                            ModalLinkWebView();

                        }catch (Exception err){
                            Toast.makeText(mCtx, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                lowcostvideo.find(Enlaces_Contenido.get(position).getENALCE_EMBED());
            }
        });
    }

    /**
     * Shows a non-cancelable, transparent loading dialog while an interstitial loads. The dialog
     * closes when the ad loads or fails, and the ad is shown once loaded.
     */
    private void interstitialAdmob() {
        final Dialog dialogAd;
        dialogAd = new Dialog(mCtx);
        dialogAd.setContentView(R.layout.dialog_loading);
        dialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAd.setCancelable(false);

        // A new InterstitialAd is created on every call with the stored unit id, so nothing is
        // cached between taps.
        final InterstitialAd mInterstitialAd = new InterstitialAd(mCtx);
        mInterstitialAd.setAdUnitId(Preferences.obtenerPreferenceString(mCtx, "INTERTITIAL"));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd is called on the same object. Both outcomes
        // dismiss dialogAd, and with a non-cancelable dialog those callbacks are what close it.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                dialogAd.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                dialogAd.dismiss();
                // isLoaded() is checked again before show(), so show() runs only on an ad reported
                // as ready.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });
        dialogAd.show();
    }

    /**
     * Casts the link held in EnlaceTemporal by sending it as plain text to one specific casting
     * app. If that app is not installed, a prompt with a button opens its store page.
     */
    private void EnviarTV()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,EnlaceTemporal);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.instantbits.cast.webvideo");

        PackageManager packageManager = mCtx.getPackageManager();
        List activities = packageManager.queryIntentActivities(sendIntent,0);

        // Checks that at least one activity in the target package accepts ACTION_SEND of
        // text/plain, so startActivity does not throw.
        boolean isIntentSafe = activities.size() > 0;

        if(isIntentSafe){
            mCtx.startActivity(sendIntent);
        }
        else
        {
            // A spinner-style ProgressDialog is used as a message box with one "Descargar" button
            // that opens the store listing.
            progressDialog_update = new ProgressDialog(mCtx);
            progressDialog_update.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog_update.setMessage("Para que puedas completar la acción debes tener instalado Web Video Caster");
            progressDialog_update.setButton("Descargar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo&hl=es");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    mCtx.startActivity(intent);
                }
            });
            progressDialog_update.show();
        }
    }

    /**
     * Stores the given string in ValidarAnuncio.
     */
    public void Capturar_Anuncio_Activity(String data)
    {
        ValidarAnuncio= data;

    }



    @Override
    public int getItemCount() {
        return Enlaces_Contenido.size();
    }

    public void setTitulo(String titulo){
        this.titulo=titulo;
    }

    /**
     * Holds the row's views, looked up once by id when the holder is created so binding does not
     * search the layout again.
     */
    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView ImagenEnlace,iconoPlay,iconoDownload,IconoTV;
        TextView AudioEnlace;

        public PeliculasViewHolder(View itemView) {
            super(itemView);

            ImagenEnlace = itemView.findViewById(R.id.IconoEnlace);
            AudioEnlace = itemView.findViewById(R.id.IdiomaEnlace);
            iconoDownload=itemView.findViewById(R.id.iconoDownload);
            iconoPlay=itemView.findViewById(R.id.iconoPlay);
            IconoTV=itemView.findViewById(R.id.IconoTV);

        }
    }

    /**
     * Chooses how to open EnlaceTemporal from the normalised label in DividirSeerv, using
     * full-string regex matches. Five label families load the page in a WebView with a matching
     * JavaScript bridge; two families also request a link from the server. Any other label hands
     * the link to another activity as the extra "EnlaceCapturado".
     */
    private void ModalLinkWebView() {
        //*** PARAMETROS DE BUILDER ****
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        //*** PASAR CONTEXTO AL LAYUOT****
        LayoutInflater inflater=LayoutInflater.from(mCtx);
        // Inflated without a parent because an AlertDialog will host the view through setView
        // below.
        View view=inflater.inflate(R.layout.modal_webview, null);
        mWebView = view.findViewById(R.id.webView_amazon);
        // JavaScript is enabled because each onPageFinished injects a javascript: URL that calls
        // the bridge registered as "HtmlViewer".
        mWebView.getSettings().setJavaScriptEnabled(true); //Enable javascript

        // Three label tokens that differ only by language prefix share this branch. Since
        // matches() is a regex test, the dot in tokens like "latinovivo.sx" in the next branch
        // matches any character.
        if(DividirSeerv.matches("latinomystream")||DividirSeerv.matches("subtituladomystream")||DividirSeerv.matches("españolmystream"))
        {
            WebAppInterfaceMyStream myWebAppInterface = new WebAppInterfaceMyStream(mCtx);
            mWebView.addJavascriptInterface(myWebAppInterface, "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Passes the whole html element's inner HTML to the bridge's showHTML, wrapped
                    // in a head tag, after each page load.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    // Waits 500 ms before closing the dialog. This Handler uses the looper of the
                    // thread running the callback, which is the UI thread for WebViewClient.
                    new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CerrarDialogo.dismiss();
                                }
                            }, 500);
                }
            });
        }
        else if(DividirSeerv.matches("latinovivo.sx")||DividirSeerv.matches("subtituladovivo.sx")||DividirSeerv.matches("españolvivo.sx"))
        {
            WebAppInterface myWebAppInterface = new WebAppInterface(mCtx);
            mWebView.addJavascriptInterface(myWebAppInterface, "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    // This branch sends only the first section element's inner HTML, not the whole
                    // document. A page with no section element makes the script throw in the page,
                    // and the bridge is not called.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('section')[0].innerHTML+'</head>');");
                    new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CerrarDialogo.dismiss();
                                }
                            }, 500);
                }
            });
        }
        else if(DividirSeerv.matches("latinogounlimited")||DividirSeerv.matches("subtituladogounlimited")||DividirSeerv.matches("españolgounlimited"))
        {
            WebAppInterfaceVivio myWebAppInterface = new WebAppInterfaceVivio(mCtx);
            mWebView.addJavascriptInterface(myWebAppInterface, "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    // Unlike the first two branches, the dialog is closed at once, right after the
                    // script is queued.
                    CerrarDialogo.dismiss();
                }
            });
        }
        else if(DividirSeerv.matches("latinomp4upload")||DividirSeerv.matches("subtituladomp4upload")||DividirSeerv.matches("españolmp4upload"))
        {
            WebAppInterfaceMegaupload myWebAppInterface = new WebAppInterfaceMegaupload(mCtx);
            mWebView.addJavascriptInterface(myWebAppInterface, "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });
        }
        else if(DividirSeerv.matches("latinosendvid")||DividirSeerv.matches("subtituladosendvid")||DividirSeerv.matches("españolsendvid")||DividirSeerv.matches("sendvid"))
        {
            WebAppInterfaceSendvid myWebAppInterface = new WebAppInterfaceSendvid(mCtx);
            mWebView.addJavascriptInterface(myWebAppInterface, "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });
        }
        else if(DividirSeerv.matches("latinoamazon")||DividirSeerv.matches("subtituladoamazon")||DividirSeerv.matches("españolamazon")||DividirSeerv.matches("amazon"))
        {
            // Starts the POST lookup, but control still falls through to load the page and show
            // the dialog. The POST response or error later dismisses that dialog.
            GenerarEnlaceTemporal();
        }
        else if(DividirSeerv.matches("latinoamazones")||DividirSeerv.matches("subtituladoamazones")||DividirSeerv.matches("españolamazones")||DividirSeerv.matches("amazones"))
        {
            GenerarEnlaceTemporal();
        }
        else
        {
            // This branch returns early, so no WebView page is loaded and no dialog is created for
            // unmatched labels.
            Intent intent = new Intent (mCtx, amazon_iframe.class);
            intent.putExtra("EnlaceCapturado", EnlaceTemporal);
            mCtx.startActivity(intent);
            return;
        }

        // The page load is started before CerrarDialogo is assigned. This works because
        // onPageFinished and the Volley callbacks run later on the main thread, after this method
        // has returned and set the field.
        mWebView.loadUrl(EnlaceTemporal);


        //**** CARGAR VISTA AL BUILDER AL LAYOUT****
        builder.setView(view);
        // Stored in the shared field so the WebView and POST callbacks can dismiss it.
        CerrarDialogo=builder.create();
        CerrarDialogo.show();

    }

    /**
     * POSTs EnlaceTemporal as the "SERVIDOR" form field to a path under the app's domain string
     * resource. The response body is treated as a playable link and opened in the Reproductor
     * activity. A failed request only closes the WebView dialog.
     */
    public void GenerarEnlaceTemporal() {

        urL = mCtx.getString(R.string.dominio)+"/darkplay/enlaces_amazon.php";
        try{
            StringRequest postRequest = new StringRequest(Request.Method.POST,urL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // Dismisses the dialog created in ModalLinkWebView, which this
                            // callback expects to exist and be assigned by then.
                            CerrarDialogo.dismiss();
                            // The raw response body is used as the link with no parsing, so
                            // whatever text the server returns is passed to the player.
                            EnlaceCapturado=response;

                            Intent intent = new Intent(mCtx, Reproductor.class);
                            intent.putExtra("EnlaceCapturado", EnlaceCapturado);
                            mCtx.startActivity(intent);

                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            CerrarDialogo.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Hashtable rejects null values, so EnlaceTemporal must be non-null when
                    // Volley builds the request body.
                    Map<String, String>  params = new Hashtable<String, String>();
                    params.put("SERVIDOR", EnlaceTemporal);
                    return params;
                }
            };

            // Each call builds its own request queue. The finished listener stops that queue once
            // its single request completes, so it does not stay running.
            RequestQueue requestQueue = Volley.newRequestQueue(mCtx);
            requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
            requestQueue.add(postRequest);
        }catch (Exception err){}
    }
}
