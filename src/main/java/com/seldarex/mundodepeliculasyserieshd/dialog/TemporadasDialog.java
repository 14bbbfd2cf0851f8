/*
 * Shows a full-screen dialog that lists a series' seasons, each as a horizontal strip of episodes
 * loaded from JSON, with more episodes paged in, ads placed between strips, and a chain from an
 * episode tap to a playable link. getInstance stores the inputs, and onCreateView then starts
 * init, which downloads the episode rows and groups them by season. A tap arrives in click, which
 * fetches that episode's servers and shows a picker. Picking a server either shows an interstitial
 * and passes the link straight to goToEnlace, or resolves direct video URLs through showEnlaces,
 * which falls back to ModalLinkWebView when resolution fails. Shared state covers the currently
 * highlighted episode, and the server name, link and web dialog used by the fallback.
 */
package com.seldarex.mundodepeliculasyserieshd.dialog;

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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.CapituloAdapter;
import com.seldarex.mundodepeliculasyserieshd.caratulas.amazon_iframe;
import com.seldarex.mundodepeliculasyserieshd.comunicador.ComunicadorCapitulo;
import com.seldarex.mundodepeliculasyserieshd.comunicadores.InterstitialComunicador;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterface;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMegaupload;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMyStream;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceSendvid;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceVivio;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.LowCostVideo;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model.XModel;
import com.seldarex.mundodepeliculasyserieshd.model.Capitulo;
import com.seldarex.mundodepeliculasyserieshd.model.Temporada;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every CapituloAdapter built here gets this fragment as its ComunicadorCapitulo, so taps from any
 * season strip reach the same click method and the same highlight state.
 */
public class TemporadasDialog extends DialogFragment implements ComunicadorCapitulo {

    /**
     * Adapter, episode and position of the episode last marked as being watched. They stay null
     * until the first tap, and click uses them to clear the old highlight before it marks the new
     * one.
     */
    private CapituloAdapter capituloAdapterTemp;
    private Capitulo capituloTemp;
    private int positionTemp;
    /**
     * Endpoint whose response is the JSON array of episode rows that init groups into seasons.
     */
    private String url;
    /**
     * Cover image given to every episode built here, both on the first load and on each paged
     * load.
     */
    private String portada;
    /**
     * Title placed in the share text when goToEnlace hands a link to the external player.
     */
    private String nombre;
    /**
     * Series id sent with each paging request, together with the season name and the start offset.
     */
    private String idPelicula;

    /**
     * Rebuilt on each successful init response, with seasons in the order their first row appears.
     */
    private List<Temporada> temporadas;
    private LinearLayout layoutTemporadas;

    /**
     * Web-capture dialog created in ModalLinkWebView. The page-finished handlers close it through
     * this field.
     */
    private Dialog CerrarDialogo;
    /**
     * Server name lowercased with spaces removed, which is the form the name tests in
     * ModalLinkWebView expect. For example, "Latino X" becomes "latinox".
     */
    private String DividirSeerv;
    /**
     * Embed link that the web-capture dialog loads, or that is passed to amazon_iframe for names
     * it does not recognise.
     */
    private String EnlaceTemporal;
    private String StringCodigoUser;

    /**
     * Sets all five values through the setters. They must be in place before the view is created,
     * because onCreateView calls init, which reads url at once and later reads portada and
     * idPelicula.
     */
    public static TemporadasDialog getInstance(String url, String portada, String nombre,String StringCodigoUser, String idPelicula) {
        TemporadasDialog dialog = new TemporadasDialog();
        dialog.setUrl(url);
        dialog.setPortada(portada);
        dialog.setNombre(nombre);
        dialog.setStringCodigoUser(StringCodigoUser);
        dialog.setIdPelicula(idPelicula);
        return dialog;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPortada(String portada) {
        this.portada = portada;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setStringCodigoUser(String StringCodigoUser) {
        this.StringCodigoUser =StringCodigoUser;
    }

    public void setIdPelicula(String idPelicula) {
        this.idPelicula = idPelicula;
    }

    /**
     * Inflates the season container and makes the toolbar's navigation icon close the dialog. It
     * assigns layoutTemporadas before calling init, because the response handler fills that
     * layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_temporadas, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layoutTemporadas = v.findViewById(R.id.layoutTemporadas);
        init();
        return v;
    }

    /**
     * Downloads url asynchronously. The response handler groups rows by their TEMPORADA value, so
     * the rows do not need to arrive sorted: rows for seasons 1, 2, 1 give two seasons, and the
     * first holds two episodes. It then adds one strip per season, with paging and ads.
     */
    public void init() {
        AndroidNetworking.get(url)
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // The dialog may have been closed before the seasons arrived.
                if (getContext() == null) return;
                try {
                    // Any JSON or parsing error jumps to the outer catch, which shows a decoding
                    // toast. Strips added before the error stay on screen.
                    JSONArray listaTemporadas = new JSONArray(response);
                    temporadas = new ArrayList<>();
                    // Clearing first keeps a repeated call from stacking a second copy of every
                    // strip.
                    layoutTemporadas.removeAllViews();

                    for (int x = 0; x < listaTemporadas.length(); x++) {
                        JSONObject info = listaTemporadas.getJSONObject(x);
                        Temporada temp = null;
                        // Searches the seasons built so far by name. At most one season per name
                        // can exist, because a new season is created only when this search finds
                        // none.
                        for (Temporada temps : temporadas) {
                            if (info.getString("TEMPORADA").equals(temps.getTemporada()))
                                temp = temps;
                        }

                        if (temp == null) {
                            temp = new Temporada();
                            // The season keeps the ID_TEMPORADA of its first row. Later rows for
                            // the same season only add episodes.
                            temp.setIdTemporada(info.getString("ID_TEMPORADA"));
                            temp.setTemporada(info.getString("TEMPORADA"));
                            temporadas.add(temp);
                        }
                        Capitulo capi = new Capitulo();
                        capi.setNumCapitulo(info.getString("CAPITULO"));
                        capi.setEnlace(info.getString("ENLACE"));
                        capi.setId(info.getString("ID_RELACION_CAPITULO"));
                        capi.setImagen(portada);
                        // This back-link is what click reads to build the link query from the
                        // season id and name.
                        capi.setTemporada(temp);
                        temp.getCapitulos().add(capi);
                    }

                    for (int t = 0; t < temporadas.size(); t++) {
                        final Temporada temporada = temporadas.get(t);
                        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_temporada, null);
                        final ImageView imgRight = layout.findViewById(R.id.imgRight);
                        // The arrow stays hidden until a scroll shows there are items beyond the
                        // visible ones.
                        imgRight.setVisibility(View.GONE);

                        final TextView tvTemporada = layout.findViewById(R.id.tvTemporada);
                        final ProgressBar loading = layout.findViewById(R.id.loading);

                        tvTemporada.setText(temporada.getTemporada());

                        final RecyclerView rvCapitulos = layout.findViewById(R.id.rvCapitulos);
                        // Passing this fragment as the communicator routes taps on this strip's
                        // episodes to click.
                        final CapituloAdapter adapter = new CapituloAdapter(temporada, TemporadasDialog.this);
                        rvCapitulos.setAdapter(adapter);
                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        rvCapitulos.setLayoutManager(linearLayoutManager);

                        imgRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Scrolls to three items past the last visible one. For example,
                                // with items 0 to 4 on screen it moves toward item 7.
                                rvCapitulos.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 3);
                            }
                        });

                        rvCapitulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                // The arrow is visible while the last item is not yet on screen.
                                if (linearLayoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1)
                                    imgRight.setVisibility(View.VISIBLE);
                                else
                                    imgRight.setVisibility(View.GONE);

                                // Requests the next page only when the last item is fully visible,
                                // no request is already running, and the adapter is not marked
                                // finished. The spinner's visibility doubles as the in-flight
                                // flag, so repeated scroll events send one request.
                                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 && loading.getVisibility() == View.GONE && !adapter.isFinalMore()) {
                                    loading.setVisibility(View.VISIBLE);
                                    // The start offset is the number of episodes already held, so
                                    // 12 loaded episodes ask for rows from 12 on. The season name
                                    // is URL-encoded because it goes into the query string.
                                    AndroidNetworking.get(getString(R.string.dominio) + "darkplay/consulta_temporadas_more.php?id=" + idPelicula + "&temporada=" + Uri.encode(adapter.getTemporada().getTemporada()) + "&start=" + adapter.getTemporada().getCapitulos().size())
                                            .build().getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String respuesta) {
                                            // The spinner is hidden before parsing, so a later
                                            // scroll can try again even if this response fails to
                                            // parse.
                                            loading.setVisibility(View.GONE);
                                            try {
                                                JSONArray lista = new JSONArray(respuesta);
                                                // An empty page marks the season finished, which
                                                // stops further requests. A non-empty page shows the
                                                // arrow again, because the new items extend past the
                                                // view.
                                                if (lista.length() == 0)
                                                    adapter.setFinalMore(true);
                                                else
                                                    imgRight.setVisibility(View.VISIBLE);
                                                for (int y = 0; y < lista.length(); y++) {
                                                    JSONObject item = lista.getJSONObject(y);
                                                    Capitulo capitulo = new Capitulo();
                                                    capitulo.setNumCapitulo(item.getString("CAPITULO"));
                                                    capitulo.setEnlace(item.getString("ENLACE"));
                                                    capitulo.setId(item.getString("ID_RELACION_CAPITULO"));
                                                    capitulo.setImagen(portada);
                                                    capitulo.setTemporada(temporada);
                                                    // Each added episode raises the size used as the
                                                    // next start offset.
                                                    adapter.add(capitulo);
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(getContext(), "Error al desencriptar mas contenido.", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            loading.setVisibility(View.GONE);
                                            if (getContext() == null) return;
                                            Toast.makeText(getContext(), "Error al obtener mas contenido.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });

                        // The strip is added before its ads are set up, and the ad callbacks look
                        // up their containers inside this same strip.
                        layoutTemporadas.addView(layout);

                        // Ads go on the only strip when there is one season; otherwise they go on
                        // strips where (t - 1) % 4 == 0. With 10 seasons that gives strips 1, 5
                        // and 9.
                        if (temporadas.size() == 1 || t == 1 || (t - 1) % 4 == 0) {
                            //Anuncio propio, Admob o Facebook
                            if (!Preferences.obtenerPreferenceString(getContext(), "BANNER_TEMPORADAS").isEmpty()) {
                                final LinearLayout layoutFacebookAds = layout.findViewById(R.id.layoutFacebookAds);
                                // The preference holds an id, an image URL and a target link
                                // joined by ";;;;". If it has fewer than three parts, indexing
                                // throws, and the outer catch reports it as a season decoding
                                // error.
                                String[] partes = Preferences.obtenerPreferenceString(getContext(), "BANNER_TEMPORADAS").split(";;;;");
                                final String id = partes[0];
                                String urlImagen = partes[1];
                                String enlace = partes[2];
                                if (!enlace.startsWith("http://") && !enlace.startsWith("https://")) {
                                    enlace = "http://" + enlace;
                                }
                                final String enlaceFinal = enlace;
                                // The container is cleared so the banner image is the only child.
                                layoutFacebookAds.removeAllViews();
                                ImageView imageView = new ImageView(getContext());
                                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                Glide.with(getContext())
                                        .load(urlImagen)
                                        .into(imageView);
                                layoutFacebookAds.addView(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(enlaceFinal));
                                        startActivity(intent);
                                        // Reports the click with the banner id after opening the
                                        // link. The response and any error are ignored.
                                        AndroidNetworking.get(getString(R.string.dominio) + "darkplay/click_anuncio.php?id=" + id)
                                                .build().getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {

                                            }

                                            @Override
                                            public void onError(ANError anError) {

                                            }
                                        });
                                    }
                                });

                            } else if (Preferences.obtenerPreferenceString(getContext(), "NATIVO").startsWith("ca-app-pub")) {
                                // A NATIVO value with the ca-app-pub prefix selects the AdMob
                                // native path, and that value is used as the ad unit.
                                AdLoader.Builder builder = new AdLoader.Builder(getContext(), Preferences.obtenerPreferenceString(getContext(), "NATIVO"));
                                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                    @Override
                                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                        try {
                                            NativeTemplateStyle styles = new
                                                    NativeTemplateStyle.Builder().build();
                                            // The template is looked up only once the ad has
                                            // loaded. Any exception is swallowed, so a failure
                                            // leaves the strip without an ad.
                                            TemplateView template = layout.findViewById(R.id.my_template);
                                            template.setVisibility(View.VISIBLE);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                AdLoader adLoader = builder.build();
                                adLoader.loadAd(new AdRequest.Builder().build());
                            } else {
                                // For any other NATIVO value, that value is used as the Facebook
                                // native placement id.
                                final NativeAd nativeAd = new NativeAd(getContext(), Preferences.obtenerPreferenceString(getContext(), "NATIVO"));
                                NativeAdListener nativeAdListener = new NativeAdListener() {

                                    @Override
                                    public void onMediaDownloaded(Ad ad) {
                                        // Native ad finished downloading all assets
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Renders the loaded ad with the library's default native
                                        // view into this strip's ad container.
                                        View adView = NativeAdView.render(getContext(), nativeAd);
                                        LinearLayout layoutFacebookAds = layout.findViewById(R.id.layoutFacebookAds);
                                        // Converts 250 dp to pixels for the current density. For
                                        // example, at density 2.0 it gives 500 px.
                                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getContext().getResources().getDisplayMetrics());
                                        // Add the Ad view into the ad container.
                                        layoutFacebookAds.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                };

                                nativeAd.loadAd(
                                        nativeAd.buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                                                .build());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Catches JSON errors and any other exception thrown while building the
                    // strips, including a malformed banner preference.
                    Toast.makeText(getContext(), "Error al desencriptar las temporadas.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The dialog may be closed before the request fails, and a toast needs a context.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Error al cargar las temporadas...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds a transparent, untitled dialog that fills the window. The fragment framework then
        // replaces this empty root with the view returned by onCreateView.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Moves the watched highlight to the tapped episode, then fetches its servers and shows a
     * picker for them.
     */
    @Override
    public void click(CapituloAdapter adapter, int position, Capitulo capitulo) {
        // The query identifies the episode by season id, URL-encoded season name and episode
        // number.
        final String url = getString(R.string.dominio) + "darkplay/enlaces_capitulos.php?id_temporada=" + capitulo.getTemporada().getIdTemporada() + "&nombre_temporada=" + Uri.encode(capitulo.getTemporada().getTemporada()) + "&capitulo=" + capitulo.getNumCapitulo();
        // The previous episode is unmarked first. Tapping the same episode twice clears it and
        // marks it again, so it ends marked.
        if (capituloAdapterTemp != null) {
            capituloTemp.setViendo(false);
            capituloAdapterTemp.actualizar(capituloTemp, positionTemp);
        }
        capitulo.setViendo(true);
        adapter.actualizar(capitulo, position);
        // Remembers this episode so the next tap, in any strip, can clear it.
        capituloAdapterTemp = adapter;
        positionTemp = position;
        capituloTemp = capitulo;

        AndroidNetworking.get(url)
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String respuesta) {
                // Skips the picker if the dialog was closed while the request ran.
                if (getContext() == null) return;
                try {
                    JSONArray array = new JSONArray(respuesta);
                    // Two parallel arrays: the entry at index x of each comes from row x, so a
                    // picker index selects the matching server and link.
                    final String[] servidores = new String[array.length()];
                    final String[] enlaces = new String[array.length()];
                    for (int x = 0; x < array.length(); x++) {
                        JSONObject item = array.getJSONObject(x);
                        servidores[x] = item.getString("SERVIDOR");
                        enlaces[x] = item.getString("ENALCE_EMBED");
                    }

                    AlertDialog.Builder alertEnlaces = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
                    View viewAd = LayoutInflater.from(getContext()).inflate(R.layout.title_dialog_ad, null);
                    LinearLayout layoutBanner = viewAd.findViewById(R.id.layoutBanner);
                    TextView tvTitle = viewAd.findViewById(R.id.tvTitle);
                    tvTitle.setText("Selecciona el Servidor");
                    alertEnlaces.setCustomTitle(viewAd);

                    // Row views are reused through their tag holder, and each row shows the server
                    // name at its position.
                    ListAdapter adapter = new ArrayAdapter<String>(getContext(),
                            R.layout.cardview_select_servidor, servidores) {

                        class ViewHolder {
                            TextView title;
                        }

                        ViewHolder holder;

                        @NonNull
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                            if (convertView == null) {
                                convertView = mInflater.inflate(R.layout.cardview_select_servidor, null);
                                holder = new ViewHolder();
                                holder.title = convertView.findViewById(R.id.tvTexto);
                                convertView.setTag(holder);
                            } else {
                                holder = (ViewHolder) convertView.getTag();
                            }

                            holder.title.setText(servidores[position]);
                            return convertView;
                        }
                    };
                    // The interstitial and the link resolution run only after the user picks a
                    // server.
                    alertEnlaces.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Names that start with "dark" after trimming and lowercasing, such as
                            // " Dark HD", show the interstitial first and open the link directly
                            // once it ends. Any other name goes through link resolution instead.
                            if (servidores[which].trim().toLowerCase().startsWith("dark")) {
                                showInterstitial(new InterstitialComunicador() {
                                    @Override
                                    public void ok() {
                                        goToEnlace(enlaces[which]);
                                    }
                                });
                            } else {
                                // Resolution starts before the interstitial, so both run at the
                                // same time. The interstitial here has no follow-up action.
                                showEnlaces(servidores[which], enlaces[which]);
                                showInterstitial();
                            }
                        }
                    });
                    alertEnlaces.show();
                } catch (JSONException e) {
                    // Only JSON errors are caught here. They come from the response parse or from
                    // a row missing one of the two keys.
                    Toast.makeText(getContext(), "Error al decodificar enlaces.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Error al cargar los capitulos...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves an embed link into direct video URLs while a loading dialog is shown. On success it
     * filters the qualities and sizes them on a worker thread, then offers a quality picker. On
     * failure it opens the web-capture fallback.
     */
    private void showEnlaces(final String servidor, final String enlace) {
        final LoadingDialog loading = new LoadingDialog(getContext());
        LowCostVideo video = new LowCostVideo(getContext());
        loading.show();
        video.onFinish(new LowCostVideo.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final ArrayList<XModel> vidURL, boolean multipleQuality) {

                // A worker thread is needed because the size lookups below open network
                // connections, and Android forbids that on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<XModel> lista = new ArrayList<>();
                        for (int x = 0; x < vidURL.size(); x++) {
                            XModel model = vidURL.get(x);
                            // The first model is always kept. Later models are dropped only when
                            // their quality is exactly "144p" or "240p", so [144p, 240p, 720p]
                            // becomes [144p, 720p].
                            if (lista.isEmpty()) {
                                lista.add(model);
                            } else if (!model.getQuality().equals("144p") && !model.getQuality().equals("240p")) {
                                lista.add(model);
                            }
                        }

                        // The list can only be empty when the resolver returned no models at all.
                        if (lista.isEmpty()) {
                            // El Toast debe mostrarse en el hilo principal
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                    Toast.makeText(getContext(), "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        final String[] calidades = new String[lista.size()];
                        final String[] urls = new String[lista.size()];

                        for (int x = 0; x < lista.size(); x++) {
                            XModel model = lista.get(x);
                            try {
                                URL url = new URL(model.getUrl());
                                // Each URL is opened only to read its Content-Length header, and
                                // its stream is closed at once.
                                URLConnection conection = url.openConnection();
                                conection.connect();
                                int lenghtOfFile = conection.getContentLength();
                                conection.getInputStream().close();
                                // Integer division twice gives whole megabytes: 157286400 bytes
                                // gives 150. A length under 1 MB, or an unknown length reported as
                                // -1, gives 0, so the label shows only the quality.
                                int size = (lenghtOfFile / 1024) / 1024;
                                if (size > 0) {
                                    calidades[x] = model.getQuality() + " (" + size + "MB)";
                                } else {
                                    calidades[x] = model.getQuality();
                                }
                            } catch (IOException e) {
                                // A failed lookup still keeps the entry, labelled with its quality
                                // alone.
                                calidades[x] = model.getQuality();
                            }

                            urls[x] = model.getUrl();
                        }

                        // The picker must be built on the main thread, so it is posted there
                        // together with the dismissal of the loading dialog.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
                                View viewTitle = LayoutInflater.from(getContext()).inflate(R.layout.title_dialog, null);
                                alert.setCustomTitle(viewTitle);
                                alert.setItems(calidades, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface listDialog, int which) {
                                        // The chosen index maps to the same position in urls,
                                        // because both arrays were filled in one loop.
                                        goToEnlace(urls[which]);
                                    }
                                });
                                loading.dismiss();
                                alert.show();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError() {
                // Normalises the server name and saves the link in fields for ModalLinkWebView to
                // read. Any exception there is swallowed, so the user sees nothing further.
                loading.dismiss();
                try {
                    DividirSeerv = servidor;
                    DividirSeerv = DividirSeerv.toLowerCase();
                    DividirSeerv = DividirSeerv.replace(" ", "");
                    EnlaceTemporal = enlace;
                    ModalLinkWebView();
                } catch (Exception ex) {
                }

            }
        });
        // Starts the resolution. The callbacks registered above fire once it completes or fails.
        video.find(enlace);
    }

    /**
     * Shows an interstitial with nothing to do when it ends.
     */
    private void showInterstitial() {
        showInterstitial(new InterstitialComunicador() {
            @Override
            public void ok() {

            }
        });
    }

    /**
     * The INTERTITIAL preference both picks the ad network and supplies the unit id: the
     * ca-app-pub prefix means AdMob, and anything else is treated as a Facebook placement.
     */
    private void showInterstitial(InterstitialComunicador comunicador) {
        if (Preferences.obtenerPreferenceString(getContext(), "INTERTITIAL").startsWith("ca-app-pub")) {
            interstitialAdmob(comunicador);
        } else {
            interstitialFacebook(comunicador);
        }
    }

    /**
     * A loading dialog that cannot be cancelled covers the screen while the ad loads.
     * comunicador.ok runs after the ad is closed, or at once if it fails to load.
     */
    private void interstitialAdmob(final InterstitialComunicador comunicador) {
        final Dialog dialogAd = new Dialog(getContext());
        dialogAd.setContentView(R.layout.dialog_loading);
        dialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAd.setCancelable(false);

        final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(Preferences.obtenerPreferenceString(getContext(), "INTERTITIAL"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                dialogAd.dismiss();
                // The ad is shown only if it reports itself loaded. If it does not, neither
                // callback that runs ok is reached.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                comunicador.ok();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                dialogAd.dismiss();
                comunicador.ok();
            }

        });
        // The loading dialog appears last. Every dismissal happens later, in the ad callbacks.
        dialogAd.show();
    }

    /**
     * Same flow for Facebook interstitials, plus a 10-second timeout that moves on if the ad has
     * not appeared.
     */
    private void interstitialFacebook(final InterstitialComunicador comunicadorPelicula) {
        final Dialog dialogAd = new Dialog(getContext());
        dialogAd.setContentView(R.layout.dialog_loading);
        dialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAd.setCancelable(false);
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(getContext(), Preferences.obtenerPreferenceString(getActivity(), "INTERTITIAL"));
        InterstitialAdListener listener = new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // The timeout may have dismissed the dialog already, so each path checks before
                // dismissing it.
                if (dialogAd.isShowing()) {
                    dialogAd.dismiss();
                }
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (dialogAd.isShowing()) {
                    dialogAd.dismiss();
                }
                comunicadorPelicula.ok();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                comunicadorPelicula.ok();
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
        // After 10000 ms, if the loading dialog is still up, the ad has neither loaded nor failed.
        // The method then dismisses the dialog, runs ok and destroys the ad. Posting through
        // layoutTemporadas runs this on that view's main-thread queue.
        layoutTemporadas.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogAd.isShowing()) {
                    dialogAd.dismiss();
                    comunicadorPelicula.ok();
                    interstitialAd.destroy();
                }
            }
        }, 10000);
        dialogAd.show();
    }

    /**
     * Hands the link to a fixed external player package. It first tries a send intent with the
     * link in EXTRA_STREAM, then a view intent typed video/mp4. If neither resolves, it shows a
     * prompt to install that player.
     */
    private void goToEnlace(String enlace) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, nombre);
        sendIntent.putExtra(Intent.EXTRA_STREAM, enlace.trim());
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.dark.reproductor");
        PackageManager packageManager = getContext().getPackageManager();

        // Checking for a matching activity first avoids the exception startActivity throws when
        // nothing can handle the intent.
        if (packageManager.queryIntentActivities(sendIntent, 0).size() > 0) {
            getContext().startActivity(sendIntent);
        } else {
            Intent videoIntent = new Intent();
            videoIntent.setAction(Intent.ACTION_VIEW);
            // The link is trimmed here as well, because spaces around it would break the parsed
            // URI.
            videoIntent.setDataAndType(Uri.parse(enlace.trim()), "video/mp4");
            videoIntent.setPackage("com.dark.reproductor");
            if (packageManager.queryIntentActivities(videoIntent, 0).size() > 0) {
                getContext().startActivity(videoIntent);
            } else {
                AlertDialog.Builder alerta = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
                alerta.setTitle("Reproductor Dark");
                alerta.setMessage("Todo nuestro contenido se apoya en Reproductor Dark, por ello te invitamos a instalar el siguiente Reproductor Premium Gratis");
                // The positive button opens the player's store page with a view intent.
                alerta.setPositiveButton("REPRODUCIR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dark.reproductor&hl=es");
                        Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intents);
                    }
                });

                alerta.setNegativeButton("ATRÁS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alerta.show();
            }
        }
    }

    /**
     * Opens the embed page in a WebView inside a dialog, with JavaScript enabled and a page
     * interface named HtmlViewer chosen by server name. Once the page finishes loading, injected
     * script passes the page markup to that interface, and the dialog closes. Names outside every
     * group open amazon_iframe instead. The amazon group falls through to a plain load with no
     * interface.
     */
    private void ModalLinkWebView() {
        AlertDialog.Builder CapturarEnlace = new AlertDialog.Builder(getContext());
        final View LayoutWeb = LayoutInflater.from(getContext()).inflate(R.layout.modal_webview, null);
        final WebView mWebView = LayoutWeb.findViewById(R.id.webView_amazon);

        //Activar Proceso de JavaScript para todos las Webs.
        mWebView.getSettings().setJavaScriptEnabled(true);

        //Inicio de Captura de Enlace de MyStream.
        if (DividirSeerv.matches("latinomystream") || DividirSeerv.matches("subtituladomystream") || DividirSeerv.matches("españolmystream")) {
            // Each group matches the same server name with one of three language prefixes: latino,
            // subtitulado or español.
            mWebView.addJavascriptInterface(new WebAppInterfaceMyStream(getContext()), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url ) {
                    // Sends the inner HTML of the whole html element, wrapped in head tags, to the
                    // interface's showHTML method.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                    //500 es la mitad de un segundo.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CerrarDialogo.dismiss();
                        }
                    }, 500);
                }
            });

        //Inicio de Captura de Enlace de Vivo.Sx.
        }else if(DividirSeerv.matches("latinovivo.sx") || DividirSeerv.matches("subtituladovivo.sx") || DividirSeerv.matches("españolvivo.sx")) {
            mWebView.addJavascriptInterface(new WebAppInterface(getContext()),"HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url ) {
                    // This group reads only the first section element of the page instead of the
                    // whole document.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('section')[0].innerHTML+'</head>');");

                    //500 es la mitad de un segundo.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CerrarDialogo.dismiss();
                        }
                    }, 500);

                }
            });

            //Inicio de Captura de Enlace de GoUnlimited.
        }else if(DividirSeerv.matches("latinogounlimited") || DividirSeerv.matches("subtituladogounlimited") || DividirSeerv.matches("españolgounlimited")) {
            mWebView.addJavascriptInterface(new WebAppInterfaceVivio(getContext()), "HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url ) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    // This group closes the dialog right after the script call, with no delay.
                    CerrarDialogo.dismiss();

                }
            });

        }else if(DividirSeerv.matches("latinomp4upload") || DividirSeerv.matches("subtituladomp4upload") || DividirSeerv.matches("españolmp4upload")) {
            mWebView.addJavascriptInterface(new WebAppInterfaceMegaupload(getContext()),"HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });

        }else if(DividirSeerv.matches("latinosendvid") || DividirSeerv.matches("subtituladosendvid") || DividirSeerv.matches("españolsendvid") || DividirSeerv.matches("sendvid") ) {
            mWebView.addJavascriptInterface(new WebAppInterfaceSendvid(getContext()),"HtmlViewer");
            mWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    CerrarDialogo.dismiss();
                }
            });

        }else if(!(DividirSeerv.matches("latinoamazon") || DividirSeerv.matches("subtituladoamazon") || DividirSeerv.matches("españolamazon") || DividirSeerv.matches("amazon") ||
                DividirSeerv.matches("latinoamazones") || DividirSeerv.matches("subtituladoamazones") || DividirSeerv.matches("españolamazones") || DividirSeerv.matches("amazones")) ) {
            //Servidores no reconocidos se abren en amazon_iframe
            Intent intent = new Intent(getContext(), amazon_iframe.class);
            // The link goes under the EnlaceCapturado key. Returning here skips building the web
            // dialog.
            intent.putExtra("EnlaceCapturado", EnlaceTemporal);
            getContext().startActivity(intent);
            return;

        }
    // The client is set before loading, so onPageFinished fires for this page. That callback runs
    // later on the main thread, after CerrarDialogo is assigned below.
    mWebView.loadUrl(EnlaceTemporal);
    CapturarEnlace.setView(LayoutWeb);
    // Stored in the field so the page-finished handlers above can close this dialog.
    CerrarDialogo = CapturarEnlace.create();
    CerrarDialogo.show();
    }
}
