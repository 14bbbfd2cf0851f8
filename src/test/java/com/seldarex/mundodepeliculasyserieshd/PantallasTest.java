/*
 * Opens single screens directly with abrir and checks what each one does with the extras it is
 * given. The screens covered are the support screen's Telegram button, the amazon_iframe web view,
 * the two video players given a link, and Reproductor given no link. Every assertion reads a
 * Robolectric shadow: the started Intent, the web view's last loaded URL, the platform VideoView's
 * URI, or the latest toast.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.seldarex.mundodepeliculasyserieshd.activity.ExoActivity;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Reproductor;
import com.seldarex.mundodepeliculasyserieshd.caratulas.amazon_iframe;
import com.seldarex.mundodepeliculasyserieshd.opciones.Soporte;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import darkplay.Servidor;

public class PantallasTest extends Prueba {

    @Test
    public void soporteAbreTelegram() {
        Soporte soporte = abrir(Soporte.class, new Intent(app(), Soporte.class));
        // The Intent is read right after the click with no idling, so the Telegram handler must
        // start the activity inside the click itself.
        soporte.findViewById(R.id.Telegram).performClick();
        Intent abierto = shadowOf(soporte).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierto.getAction());
        // Only the host of the opened URI is checked, so any path under that host passes.
        assertEquals("t.me", abierto.getData().getHost());
    }

    @Test
    public void amazonIframeMuestraElEnlace() {
        // The link goes in under EnlaceCapturado, and the web view must load it unchanged with
        // JavaScript turned on.
        String enlace = Servidor.BASE + "embed/desconocido/1";
        amazon_iframe pantalla = abrir(amazon_iframe.class,
                new Intent(app(), amazon_iframe.class).putExtra("EnlaceCapturado", enlace));
        WebView web = pantalla.findViewById(R.id.webView_amazon);
        assertEquals(enlace, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void elReproductorPoneElEnlaceYElTituloEnElVideo() {
        String enlace = Servidor.BASE + "video/1-720.mp4";
        ExoActivity exo = abrir(ExoActivity.class, new Intent(app(), ExoActivity.class)
                .putExtra("url", enlace).putExtra("titulo", "Galaxia Perdida"));
        VideoView video = exo.findViewById(R.id.video_view);
        assertTrue(textos(video).contains("Galaxia Perdida"));
        // The library VideoView keeps a platform android.widget.VideoView as its first child. The
        // URI is read from that child's shadow because the child is what receives the link.
        android.widget.VideoView plataforma = (android.widget.VideoView) video.getChildAt(0);
        assertEquals(enlace, shadowOf(plataforma).getVideoURIString());

        // Reproductor takes the link under EnlaceCapturado, not url, and gets no title.
        Reproductor reproductor = abrir(Reproductor.class,
                new Intent(app(), Reproductor.class).putExtra("EnlaceCapturado", enlace));
        plataforma = (android.widget.VideoView) ((VideoView) reproductor.findViewById(R.id.video_view)).getChildAt(0);
        assertEquals(enlace, shadowOf(plataforma).getVideoURIString());
    }

    @Test
    public void unEnlaceQueNoSePuedePonerAvisaYCierra() {
        // Only titulo is passed, so there is no EnlaceCapturado to play. The screen must show the
        // error toast and finish itself.
        Reproductor reproductor = abrir(Reproductor.class, new Intent(app(), Reproductor.class).putExtra("titulo", "x"));
        assertEquals("Error al cargar el video.", ShadowToast.getTextOfLatestToast());
        assertTrue(reproductor.isFinishing());
    }
}
