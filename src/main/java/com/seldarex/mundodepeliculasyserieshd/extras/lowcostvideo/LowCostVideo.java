/*
 * Resolves an embed link to playable video links with quality labels. find runs buscar on a new
 * thread and posts the list back through a main-looper handler to the listener set by onFinish.
 * buscar returns direct video and 1fichier links unchanged. Otherwise it downloads the page, or
 * the one prepareUptoStream gives for uptostream and uptobox links, and scans it for source tags
 * and then for JSON-style file/label pairs. agregar resolves each hit against the page URL and
 * gives it a label.
 */
package com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model.XModel;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Utils.UptoStreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a server's embed link into direct video links. find works off the main thread and reports
 * on it: onTaskCompleted with the links found, or onError when there are none or the page can't be
 * fetched, which the callers answer with their web-view scrapers.
 */
public class LowCostVideo {

    public interface OnTaskCompleted {
        /**
         * multiple_quality is true when more than one link was found.
         */
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality);

        void onError();
    }

    private static final String VIDEO = "https?://[^?#]+\\.(mp4|m3u8|mkv|webm)([?#].*)?$";
    private static final String FICHIER = "https?:\\/\\/(www\\.)?(1fichier)\\.com\\/([a-zA-Z0-9_?]+)";
    private static final String UPTOSTREAM = "https?:\\/\\/(www\\.)?(uptostream|uptobox)\\.com\\/";
    private static final Pattern SOURCE = Pattern.compile("<source[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_LABEL = Pattern.compile("\"file\"\\s*:\\s*\"([^\"]+)\"[^}]*?\"label\"\\s*:\\s*\"([^\"]+)\"");

    private Context context;
    private OnTaskCompleted onComplete;

    public LowCostVideo(Context context) {
        this.context = context;
    }

    /**
     * Must be called before find, because the result goes to whatever listener is set when the
     * answer runs on the main thread.
     */
    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * True when the pattern is found anywhere in the url.
     */
    public static boolean check(String regex, String url) {
        return Pattern.compile(regex).matcher(url).find();
    }

    /**
     * Each call starts its own thread, so two calls in a row both answer, in whichever order their
     * downloads finish.
     */
    public void find(final String url) {
        final Handler principal = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<XModel> videos = buscar(url);
                principal.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videos.isEmpty()) {
                            onComplete.onError();
                        } else {
                            onComplete.onTaskCompleted(videos, videos.size() > 1);
                        }
                    }
                });
            }
        }).start();
    }

    private ArrayList<XModel> buscar(String url) {
        ArrayList<XModel> videos = new ArrayList<>();
        // A video file, and a 1fichier link (the callers open those themselves), go back as they are
        if (check(VIDEO, url) || check(FICHIER, url)) {
            videos.add(new XModel(url, "Normal"));
            return videos;
        }
        String pagina = check(UPTOSTREAM, url) ? UptoStreamUtils.prepareUptoStream(url) : url;
        String html;
        try {
            // Any failure to fetch, a timeout included, returns the empty list and so leads to
            // onError.
            html = descargar(pagina);
        } catch (Exception e) {
            return videos;
        }
        Matcher fuentes = SOURCE.matcher(html);
        while (fuentes.find()) {
            String src = atributo(fuentes.group(), "src");
            String calidad = atributo(fuentes.group(), "label");
            // The quality falls back from label to res to size. For example, a source tag with
            // res="720" gives 720, which agregar turns into 720p.
            if (calidad == null) {
                calidad = atributo(fuentes.group(), "res");
            }
            if (calidad == null) {
                calidad = atributo(fuentes.group(), "size");
            }
            agregar(videos, pagina, src, calidad);
        }
        Matcher archivos = FILE_LABEL.matcher(html);
        while (archivos.find()) {
            agregar(videos, pagina, archivos.group(1).replace("\\/", "/"), archivos.group(2));
        }
        return videos;
    }

    private static void agregar(ArrayList<XModel> videos, String pagina, String src, String calidad) {
        if (src == null) {
            return;
        }
        if (calidad == null) {
            calidad = "Normal";
        } else if (calidad.matches("\\d+")) {
            calidad = calidad + "p";
        }
        try {
            videos.add(new XModel(new URL(new URL(pagina), src).toString(), calidad));
        } catch (Exception e) {
            // a source that is no url is left out
        }
    }

    private static String atributo(String etiqueta, String nombre) {
        // The attribute name must follow whitespace, so data-src is not read as src. The value may
        // use either quote and ends at the first quote of either kind.
        Matcher m = Pattern.compile("\\s" + nombre + "\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(etiqueta);
        return m.find() ? m.group(1) : null;
    }

    private static String descargar(String url) throws Exception {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        // Connect and each read time out after ten seconds, so a stalled server ends in onError
        // instead of holding the thread.
        conexion.setConnectTimeout(10000);
        conexion.setReadTimeout(10000);
        try (InputStream in = conexion.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conexion.disconnect();
        }
    }
}
