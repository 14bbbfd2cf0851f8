/*
 * Tests playback through the detail screen CaratulaPeliculas and the Capitulos screen. Pressing
 * play opens a server list dialog; choosing a server either leads to a quality list or falls back
 * to a web view dialog with a scraper bound as HtmlViewer, or to amazon_iframe. The chosen video
 * is sent with ACTION_SEND to the external player, or, while the player is absent, its store page
 * is offered. ShadowAlertDialog only gives the latest dialog, so the helpers find each new dialog
 * by comparing it with the previous one, and they pick entries by their text. instalarReproductor
 * registers the player with the shadow package manager, so sending to it only works after that
 * call.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.caratulas.Capitulos;
import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Reproductor;
import com.seldarex.mundodepeliculasyserieshd.caratulas.amazon_iframe;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterface;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMegaupload;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceMyStream;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceSendvid;
import com.seldarex.mundodepeliculasyserieshd.enlaces.WebAppInterfaceVivio;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import darkplay.Servidor;

public class ReproducirTest extends Prueba {

    /**
     * Package of the external player. Both the store offer's query and the target of ACTION_SEND
     * are checked against it.
     */
    private static final String PLAYER = "com.dark.reproductor";

    /** Waits for a new list dialog and answers its entries. */
    private static AlertDialog esperarLista(AlertDialog anterior) {
        // A dialog only counts once it is showing and its list has an adapter. Comparing it with
        // anterior stops a list that is already open from being taken as the new one.
        esperar("la lista", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != anterior && d.isShowing() && d.getListView() != null && d.getListView().getAdapter() != null;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> entradas(AlertDialog lista) {
        ListAdapter adapter = lista.getListView().getAdapter();
        List<String> entradas = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are compared by toString, so the adapter's items must print as their visible
            // labels, such as "720p (180MB)".
            entradas.add(adapter.getItem(i).toString());
        }
        return entradas;
    }

    private static void elegir(AlertDialog lista, String entrada) {
        // Entries are picked by their label rather than their position. The idle afterwards runs
        // whatever work the click posted.
        shadowOf(lista).clickOnItem(entradas(lista).indexOf(entrada));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void instalarReproductor() {
        // The player is registered as an activity that accepts ACTION_SEND with text/plain, which
        // matches the Intent whose action and package the tests check.
        ComponentName reproductor = new ComponentName(PLAYER, PLAYER + ".Principal");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(reproductor);
        try {
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(reproductor,
                    new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
    }

    /** Without the external player, goToEnlace offers its store page. */
    private static AlertDialog ofreceLaTienda(Activity actividad, AlertDialog anterior) {
        // The offer is recognised by its title and must be a different dialog from anterior. Its
        // positive button opens the store page, whose query names PLAYER with hl=es.
        esperar("la oferta del reproductor", () -> ShadowAlertDialog.getLatestAlertDialog() != anterior
                && "Reproductor Dark".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog oferta = ShadowAlertDialog.getLatestAlertDialog();
        oferta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tienda = shadowOf(actividad).getNextStartedActivity();
        assertEquals("id=" + PLAYER + "&hl=es", tienda.getData().getQuery());
        return oferta;
    }

    private CaratulaPeliculas servidoresDe(String id) throws Exception {
        // COUNT_ENTER_THIS_ACTIVITY is static, so its value carries over between openings and
        // between tests. It is reset to 0 so that every opening starts from the same count.
        ReflectionHelpers.setStaticField(CaratulaPeliculas.class, "COUNT_ENTER_THIS_ACTIVITY", 0);
        CaratulaPeliculas caratula = abrir(CaratulaPeliculas.class, detalle(id));
        // The server list is only requested once play is pressed and the looper has been idled.
        caratula.findViewById(R.id.btnReproducir).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return caratula;
    }

    @Test
    public void unaPeliculaSeEnviaAlReproductorOSeOfreceSuTienda() throws Exception {
        CaratulaPeliculas caratula = servidoresDe("1");
        AlertDialog servidores = esperarLista(null);
        assertEquals("Selecciona el Servidor", ((TextView) servidores.findViewById(R.id.tvTitle)).getText().toString());
        // Title 1 is expected to list 9 servers, and the play button must stay visible while the
        // list is shown.
        assertEquals(9, entradas(servidores).size());
        assertEquals(View.VISIBLE, caratula.findViewById(R.id.btnReproducir).getVisibility());

        // No player is installed yet, so choosing Dark Latino leads to the store offer instead of
        // an ACTION_SEND.
        elegir(servidores, "Dark Latino");
        AlertDialog oferta = ofreceLaTienda(caratula, servidores);

        // a server that LowCostVideo resolves: the qualities with their sizes, 240p left out
        elegir(servidores, "Latino Fembed");
        // The offer is now the latest dialog, so the quality list must be a newer dialog than the
        // offer.
        AlertDialog calidades = esperarLista(oferta);
        // The expected sizes are a quarter of a megabyte per line of height: 144 gives 36, 360
        // gives 90 and 720 gives 180.
        assertEquals(Arrays.asList("144p (36MB)", "360p (90MB)", "720p (180MB)"), entradas(calidades));

        instalarReproductor();
        elegir(calidades, "720p (180MB)");
        // Once the player is installed, the chosen quality is sent straight away: the link goes in
        // EXTRA_STREAM and the title in EXTRA_TEXT.
        Intent enviado = shadowOf(caratula).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviado.getAction());
        assertEquals(PLAYER, enviado.getPackage());
        assertEquals(Servidor.BASE + "video/1-720.mp4", enviado.getStringExtra(Intent.EXTRA_STREAM));
        assertEquals("Amor en la Ciudad", enviado.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void siLaExtraccionFallaSeUsaElScraperDelServidor() throws Exception {
        // Names and scraper classes pair by index. Each server must load a backend embed page in a
        // web view dialog, with the class at the same index bound as HtmlViewer.
        String[] nombres = {"Latino MyStream", "Latino Vivo.sx", "Latino GoUnlimited", "Latino Mp4Upload", "Latino Sendvid"};
        Class<?>[] scrapers = {WebAppInterfaceMyStream.class, WebAppInterface.class, WebAppInterfaceVivio.class,
                WebAppInterfaceMegaupload.class, WebAppInterfaceSendvid.class};
        for (int i = 0; i < nombres.length; i++) {
            // Each server gets a freshly opened detail screen, and that screen is finished at the
            // end of the pass.
            CaratulaPeliculas caratula = servidoresDe("2");
            AlertDialog servidores = esperarLista(null);
            elegir(servidores, nombres[i]);
            // Waits until the latest dialog contains the web view, then reads the scraper and the
            // URL from that web view's shadow.
            esperar("la vista web", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webView_amazon) != null);
            WebView web = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webView_amazon);
            assertEquals(scrapers[i], shadowOf(web).getJavascriptInterface("HtmlViewer").getClass());
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Servidor.BASE + "embed/"));
            caratula.finish();
        }

        // a server with no scraper opens its page in amazon_iframe, after a scraper's page was closed
        CaratulaPeliculas caratula = servidoresDe("2");
        AlertDialog servidores = esperarLista(null);
        elegir(servidores, "Latino MyStream");
        esperar("la vista web", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webView_amazon) != null);
        // After this dismiss, the latest dialog is still the closed web view dialog. The final
        // assertion fails if choosing Okru opens another web view dialog or shows this one again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        elegir(servidores, "Latino Okru");
        esperar("amazon_iframe", () -> shadowOf(caratula).peekNextStartedActivity() != null);
        Intent iframe = shadowOf(caratula).getNextStartedActivity();
        assertEquals(amazon_iframe.class.getName(), iframe.getComponent().getClassName());
        // The link passed to amazon_iframe is the backend's embed/desconocido page for title 2.
        assertEquals(Servidor.BASE + "embed/desconocido/2", iframe.getStringExtra("EnlaceCapturado"));
        // and no web view is left open over the screen
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unaSerieMuestraSusTemporadasYCapitulos() throws Exception {
        // closed before its seasons arrive, the dialog lets them go
        CaratulaPeliculas caratula;
        // The seasons dialog is opened and dismissed while the lock on servidor is held. unSegundo
        // then gives the late answer a second to arrive at a dialog that is already closed.
        synchronized (servidor) {
            caratula = servidoresDe("15");
            ((DialogFragment) caratula.getSupportFragmentManager().findFragmentByTag("TemporadasDialog")).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        unSegundo();
        // Pressing play again must create a new TemporadasDialog, which is found by the same tag.
        caratula.findViewById(R.id.btnReproducir).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment temporadas = (DialogFragment) caratula.getSupportFragmentManager().findFragmentByTag("TemporadasDialog");
        View vista = temporadas.getView();
        android.widget.LinearLayout lista = vista.findViewById(R.id.layoutTemporadas);
        // Two seasons are expected, the first with 10 chapters and the second with 6.
        esperar("las temporadas", () -> lista.getChildCount() == 2);
        RecyclerView primera = lista.getChildAt(0).findViewById(R.id.rvCapitulos);
        assertEquals("Temporada 1", ((TextView) lista.getChildAt(0).findViewById(R.id.tvTemporada)).getText().toString());
        assertEquals(10, primera.getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) lista.getChildAt(1).findViewById(R.id.rvCapitulos)).getAdapter().getItemCount());

        // more chapters of a season as its row reaches the end: a failed request can be made again,
        // then 4 more, then none
        View raiz = temporadas.getDialog().getWindow().getDecorView();
        // With the backend stopped, scrolling the first row to its end sends a request that fails.
        // The loading view must then be GONE again so that the row can ask once more.
        Servidor.detener();
        primera.scrollToPosition(primera.getAdapter().getItemCount() - 1);
        // fotogramas draws and advances frames so that the scroll actually happens and the row
        // sees that it has reached its end.
        fotogramas(raiz);
        esperar("el fallo", () -> "Error al obtener mas contenido.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, lista.getChildAt(0).findViewById(R.id.loading).getVisibility());
        Servidor.iniciar();
        // Going back to the top before the retries makes each later scroll to the last position a
        // new arrival at the end.
        primera.scrollToPosition(0);
        fotogramas(raiz);
        // The loop waits for loading to be GONE after each pass, so a pass whose answer adds
        // nothing still ends. After the three passes the row holds 10 + 4 = 14 chapters.
        for (int vez = 0; vez < 3; vez++) {
            primera.scrollToPosition(primera.getAdapter().getItemCount() - 1);
            fotogramas(raiz);
            esperar("la respuesta", () -> lista.getChildAt(0).findViewById(R.id.loading).getVisibility() == View.GONE);
        }
        assertEquals(14, primera.getAdapter().getItemCount());

        primera.scrollToPosition(0);
        fotogramas(raiz);
        View capitulo = primera.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Episodio: 1", ((TextView) capitulo.findViewById(R.id.tvEpisodio)).getText().toString());
        // Clicking a chapter's image marks its row with layoutViendo and opens the server list for
        // that chapter.
        capitulo.findViewById(R.id.imgCapitulo).performClick();
        fotogramas(raiz);
        assertEquals(View.VISIBLE, primera.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutViendo).getVisibility());

        AlertDialog servidores = esperarLista(null);
        assertEquals("Selecciona el Servidor", ((TextView) servidores.findViewById(R.id.tvTitle)).getText().toString());
        elegir(servidores, "Latino Fembed");
        AlertDialog calidades = esperarLista(servidores);
        assertEquals(Arrays.asList("144p (36MB)", "360p (90MB)", "720p (180MB)"), entradas(calidades));
        elegir(calidades, "360p (90MB)");
        // No player has been installed yet in this test, so the chosen quality ends in the store
        // offer.
        ofreceLaTienda(caratula, calidades);

        // a server with no scraper opens amazon_iframe, and no web view is left open
        elegir(servidores, "Latino MyStream");
        esperar("la vista web", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webView_amazon) != null);
        // After this dismiss, the latest dialog is still the closed web view dialog. The isShowing
        // check below fails if choosing Okru leaves a web view dialog showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        elegir(servidores, "Latino Okru");
        esperar("amazon_iframe", () -> shadowOf(caratula).peekNextStartedActivity() != null);
        assertEquals(amazon_iframe.class.getName(), shadowOf(caratula).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        instalarReproductor();
        // Once the player is installed, Dark Latino sends the chapter's 1080 link directly, with
        // no quality list in between.
        elegir(servidores, "Dark Latino");
        Intent enviado = shadowOf(caratula).getNextStartedActivity();
        assertEquals(Servidor.BASE + "video/15-1-1-1080.mp4", enviado.getStringExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void capitulosMarcaLosVistosPaginaYListaLosServidores() throws Exception {
        // The entry added here must make the second row, and only that one of the first two rows,
        // show the visto badge.
        servidor.vistos.add("1|27-1|2");
        Capitulos capitulos = abrir(Capitulos.class, new Intent(app(), Capitulos.class).putExtra("nombre", "Espiritu del Viento")
                .putExtra("id_temporada", "27-1").putExtra("nombre_temporada", "Temporada 1")
                .putExtra("Banner", "b").putExtra("Intertitial", "i").putExtra("CodigoUser", "1"));
        RecyclerView lista = capitulos.findViewById(R.id.recycler_temporadas);
        // The chapter count is expected to grow 11, then 22, then 24, so the pages come as 11, 11
        // and 2.
        esperar("la primera pagina", () -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 11);
        fotogramas(capitulos);
        View segundo = lista.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Capitulo 2", ((TextView) segundo.findViewById(R.id.TextoTemporada)).getText().toString());
        assertEquals(View.VISIBLE, segundo.findViewById(R.id.visto).getVisibility());
        assertEquals(View.GONE, lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.visto).getVisibility());

        for (int paginas : new int[]{22, 24}) {
            lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
            fotogramas(capitulos);
            esperar(paginas + " capitulos", () -> lista.getAdapter().getItemCount() == paginas);
        }

        lista.scrollToPosition(0);
        fotogramas(capitulos);
        // Clicking a chapter on this screen opens the server list directly.
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog servidores = esperarLista(null);
        elegir(servidores, "Subtitulado Uqload");
        AlertDialog calidades = esperarLista(servidores);
        // Uqload gives 480p and 1080p, whose sizes are again a quarter of a megabyte per line of
        // height: 120 and 270.
        assertEquals(Arrays.asList("480p (120MB)", "1080p (270MB)"), entradas(calidades));
        // The server list is still held by the test, so it can be used again while the quality
        // list is the latest dialog. With no player installed, Dark Latino ends in the store
        // offer.
        elegir(servidores, "Dark Latino");
        ofreceLaTienda(capitulos, servidores);
    }

    @Test
    public void cadaScraperEncuentraElVideoEnSuPagina() throws Exception {
        // The detail screen only serves as the Activity that the scrapers are built with and that
        // starts Reproductor.
        Activity actividad = abrir(CaratulaPeliculas.class, detalle("3"));
        Object[] scrapers = {new WebAppInterfaceMyStream(actividad), new WebAppInterface(actividad),
                new WebAppInterfaceVivio(actividad), new WebAppInterfaceMegaupload(actividad)};
        String[] tipos = {"mystream", "vivo", "gounlimited", "mp4upload"};
        for (int i = 0; i < scrapers.length; i++) {
            String html = Prueba.descargar(Servidor.BASE + "embed/" + tipos[i] + "/3");
            // showHTML is called with the page the web view would receive, read from the backend
            // by descargar.
            ReflectionHelpers.callInstanceMethod(scrapers[i], "showHTML", ReflectionHelpers.ClassParameter.from(String.class, html));
            // Two seconds of main-looper time let any delayed start of Reproductor run before its
            // Intent is read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent reproductor = shadowOf(actividad).getNextStartedActivity();
            assertEquals(Reproductor.class.getName(), reproductor.getComponent().getClassName());
            // Every page must lead to the same backend 720 link, passed to Reproductor under
            // EnlaceCapturado.
            assertEquals(Servidor.BASE + "video/3-720.mp4", reproductor.getStringExtra("EnlaceCapturado"));
        }

        // Sendvid first asks the backend for the file behind its link
        new WebAppInterfaceSendvid(actividad).showHTML(Prueba.descargar(Servidor.BASE + "embed/sendvid/3"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Idling the looper alone is not enough here, so the test also waits in real time until an
        // activity has been started.
        esperar("el enlace de sendvid", () -> shadowOf(actividad).peekNextStartedActivity() != null);
        Intent reproductor = shadowOf(actividad).getNextStartedActivity();
        // This only checks that some component is set, not which activity it is.
        assertNotNull(reproductor.getComponent());
        assertEquals(Servidor.BASE + "video/3-720.mp4", reproductor.getStringExtra("EnlaceCapturado"));
    }
}
