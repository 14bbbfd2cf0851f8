/*
 * Tests app rules in isolation, without going through the app's screens. It covers the vertical
 * grid adapter's ad rows, how LowCostVideo resolves each kind of link against the backend, the
 * values Preferences returns for keys never saved, and the ads service reading the saved
 * interstitial id. The adapter is driven by hand through createViewHolder and bindViewHolder.
 * extraer turns LowCostVideo's callbacks into a list, idling the main looper until the first
 * callback has run.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.LowCostVideo;
import com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model.XModel;
import com.seldarex.mundodepeliculasyserieshd.holder.NativeHolder;
import com.seldarex.mundodepeliculasyserieshd.utilidades.ProgressBarAnimation2;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import darkplay.Servidor;

public class ReglasTest extends Prueba {

    @Test
    public void laGrillaIntercalaUnAnuncioEn6Y20Y34SinPedirFilasDeMas() {
        // Each title count pairs with an expected row count. An ad row sits at 6, 20 and 34 and is
        // added right after the title before its slot, even if nothing follows. For example, 6
        // titles fill rows 0-5 and the ad at 6 gives 7 rows. 18 titles end at row 18, so no ad is
        // added at 20 and there are 19 rows. 19 titles reach row 19 and the ad at 20 follows,
        // giving 21 rows. 44 titles give 44 + 3 = 47 rows.
        int[] contenidos = {6, 7, 18, 19, 44};
        int[] filas = {7, 8, 19, 21, 47};
        // The parent is only used to inflate the holders and is never attached to a window.
        FrameLayout padre = new FrameLayout(app());
        for (int k = 0; k < contenidos.length; k++) {
            Adaptador_Contenido_Vertical adapter = new Adaptador_Contenido_Vertical(app());
            for (int i = 0; i < contenidos[k]; i++) {
                // Only the id and the title vary, so the bound titles can be checked against the
                // order in which the items were added.
                adapter.add(new BD_Peliculas(String.valueOf(i), "Pelicula", "Titulo " + i, "4", "", "DRAMA", "", "", "", "2020"));
            }
            assertEquals(filas[k], adapter.getItemCount());
            List<String> vistos = new ArrayList<>();
            for (int posicion = 0; posicion < adapter.getItemCount(); posicion++) {
                // The view type is asked for each position, so a row becomes a NativeHolder only
                // if getItemViewType marks it as an ad.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(padre, adapter.getItemViewType(posicion));
                adapter.bindViewHolder(holder, posicion);
                boolean anuncio = posicion == 6 || posicion == 20 || posicion == 34;
                assertEquals("posicion " + posicion, anuncio, holder instanceof NativeHolder);
                if (!anuncio) {
                    vistos.add(((TextView) holder.itemView.findViewById(R.id.NombreContenido)).getText().toString());
                }
            }
            // every item once, in order
            assertEquals(contenidos[k], vistos.size());
            // The last bound title must be the last one added, which fails if an ad row took a
            // title's place instead of being inserted.
            assertEquals("Titulo " + (contenidos[k] - 1), vistos.get(vistos.size() - 1));
        }
    }

    /**
     * Each resolved video is collected as "quality url", or the single word error is added on
     * failure. esperar idles the main looper until something arrives, so callbacks posted there
     * are delivered. The list is returned as soon as it is non-empty, so later callbacks are not
     * waited for.
     */
    private static List<String> extraer(String url) {
        List<String> resultado = new ArrayList<>();
        LowCostVideo extractor = new LowCostVideo(app());
        extractor.onFinish(new LowCostVideo.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality) {
                for (XModel video : vidURL) {
                    resultado.add(video.getQuality() + " " + video.getUrl());
                }
            }

            @Override
            public void onError() {
                resultado.add("error");
            }
        });
        extractor.find(url);
        esperar("la extraccion de " + url, () -> !resultado.isEmpty());
        return resultado;
    }

    @Test
    public void lowCostVideoSegunElTipoDeEnlace() {
        String video = Servidor.BASE + "video/4-720.mp4";
        // A direct mp4 link and a 1fichier link both come back unchanged with quality Normal.
        assertEquals(Arrays.asList("Normal " + video), extraer(video));
        assertEquals(Arrays.asList("Normal https://1fichier.com/?abc123"), extraer("https://1fichier.com/?abc123"));
        String base = Servidor.BASE + "video/4-";
        // The expected order is not sorted by quality: 240p comes after 360p, in the order
        // LowCostVideo reports the sources.
        assertEquals(Arrays.asList("144p " + base + "144.mp4", "360p " + base + "360.mp4", "240p " + base + "240.mp4",
                "720p " + base + "720.mp4"), extraer(Servidor.BASE + "embed/fuentes/4"));
        assertEquals(Arrays.asList("480p " + base + "480.mp4", "1080p " + base + "1080.mp4"), extraer(Servidor.BASE + "embed/archivos/4"));
        // An embed that LowCostVideo cannot resolve and a page that does not exist both end in
        // onError.
        assertEquals(Arrays.asList("error"), extraer(Servidor.BASE + "embed/mystream/4"));
        assertEquals(Arrays.asList("error"), extraer(Servidor.BASE + "no/existe"));

        // check takes a regular expression and a URL. The 1fichier pattern must match its own link
        // and must not match a backend video link.
        assertTrue(LowCostVideo.check("(1fichier)\\.com", "https://1fichier.com/?abc"));
        assertFalse(LowCostVideo.check("(1fichier)\\.com", video));
    }

    @Test
    public void lasPreferenciasSinGuardarLeenVacioFalsoYCero() {
        // Keys that were never saved read as an empty string, false and 0.
        assertEquals("", Preferences.obtenerPreferenceString(app(), "USER_ID"));
        assertFalse(Preferences.obtenerPreferenceBoolean(app(), "CALIFICADO"));
        assertEquals(0, Preferences.obtenerPreferenceInteger(app(), "VERSION"));
    }

    @Test
    public void elServicioDeAnunciosLeeElIntersticialGuardado() {
        // savePreferenceString takes the value first and the key second.
        Preferences.savePreferenceString(app(), "ca-app-pub-1", "INTERTITIAL");
        // Creating the ProgressBarAnimation2 service must read INTERTITIAL and show the stored
        // value in a toast.
        Robolectric.buildService(ProgressBarAnimation2.class).create();
        assertEquals("ca-app-pub-1", ShadowToast.getTextOfLatestToast());
    }
}
