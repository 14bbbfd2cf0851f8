/*
 * Drives the movie detail screen against the test backend in servidor. Each test opens
 * CaratulaPeliculas with a detalle intent, clicks its views, then uses esperar to wait for
 * asynchronous answers before checking both the screen and the backend's recorded lists, comments,
 * votes and ratings. The @Before step resets the activity's static entry counter, so every test
 * starts as a first entry; the interstitial test depends on this. Toasts, started intents and
 * dialogs are read back through the Robolectric shadows.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Mi_Lista;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import darkplay.Servidor;

public class CaratulaTest extends Prueba {

    @Before
    public void primeraEntrada() {
        // The counter is static, so it survives from one test to the next in the same process.
        // Without zeroing it, earlier openings would push later tests past the entry where the
        // interstitial dialog starts.
        ReflectionHelpers.setStaticField(CaratulaPeliculas.class, "COUNT_ENTER_THIS_ACTIVITY", 0);
    }

    /**
     * Returns the first text inside the latest toast's view. Callers wait for a toast first,
     * because getLatestToast has nothing to return before one is shown.
     */
    private static String textoDelToast() {
        return textos(ShadowToast.getLatestToast().getView()).get(0);
    }

    @Test
    public void muestraElTituloYSusSimilaresYSusAcciones() throws Exception {
        // This thread count is taken before the screen opens. The final wait compares against it
        // to show that the screen's requests leave no extra queue threads running.
        long colas = hilosDeColas();
        CaratulaPeliculas caratula = abrir(CaratulaPeliculas.class, detalle("1"));
        assertEquals("Amor en la Ciudad", ((TextView) caratula.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("2021", ((TextView) caratula.findViewById(R.id.tvEstreno)).getText().toString());
        assertTrue(((TextView) caratula.findViewById(R.id.tvSinopsis)).getText().toString().startsWith("Amor en la Ciudad: "));
        assertTrue(((ViewGroup) caratula.findViewById(R.id.MostrarBanner)).getChildAt(0) instanceof AdView);

        // similar titles: those of ROMANCE (6) or of COMEDIA (7), one word picked at random
        RecyclerView similares = caratula.findViewById(R.id.rvPopulares);
        // The adapter is attached only once the backend answers, so the item count is read after
        // this wait.
        esperar("los similares", () -> similares.getAdapter() != null);
        // Accepting either count keeps the random genre pick from making the test fail on one
        // branch.
        assertTrue(Arrays.asList(6, 7).contains(similares.getAdapter().getItemCount()));

        // getNextStartedActivity removes the intent it returns, so each click's intent is checked
        // before the next click.
        caratula.findViewById(R.id.imgCompartir).performClick();
        Intent compartir = shadowOf(caratula).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("Disfruta de Amor en la Ciudad en "));
        caratula.findViewById(R.id.imgInstagram).performClick();
        assertEquals("www.instagram.com", shadowOf(caratula).getNextStartedActivity().getData().getHost());

        fotogramas(caratula);
        // the cover and the background from the backend's images
        for (int imagen : new int[]{R.id.imgCaratula, R.id.imgCaratulaFondo}) {
            esperar("la imagen", () -> ((ImageView) caratula.findViewById(imagen)).getDrawable() != null);
        }
        // A similar title must open another CaratulaPeliculas for an id other than "1", and the
        // current screen must be finishing.
        similares.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent otro = shadowOf(caratula).getNextStartedActivity();
        assertEquals(CaratulaPeliculas.class.getName(), otro.getComponent().getClassName());
        assertFalse("1".equals(otro.getStringExtra("id_pelicula")));
        assertTrue(caratula.isFinishing());

        // The intent captured from the click is reused to open the second screen.
        CaratulaPeliculas otra = abrir(CaratulaPeliculas.class, otro);
        otra.findViewById(R.id.btn_salir).performClick();
        assertTrue(otra.isFinishing());
        // each call's request queue stops once it has answered
        esperar("las colas paradas", () -> hilosDeColas() <= colas);
    }

    @Test
    public void desdeLaCuartaEntradaIntentaUnIntersticial() throws Exception {
        // Entries one to three show no dialog at all, counted from the zero set in primeraEntrada.
        for (int entrada = 1; entrada <= 3; entrada++) {
            abrir(CaratulaPeliculas.class, detalle("1"));
            assertNull(ShadowDialog.getLatestDialog());
        }
        // the fourth shows the loading dialog of an interstitial, gone once the ad answers "no fill"
        abrir(CaratulaPeliculas.class, detalle("1"));
        // The dialog exists and has a content view, but isShowing is false, so it was shown and
        // then closed.
        Dialog cargando = ShadowDialog.getLatestDialog();
        assertTrue(cargando.findViewById(android.R.id.content) != null);
        assertFalse(cargando.isShowing());
    }

    @Test
    public void miListaAgregaYElimina() throws Exception {
        CaratulaPeliculas caratula = abrir(CaratulaPeliculas.class, detalle("5"));
        // The same button toggles membership: this first click adds content "5", and the second
        // click at the end removes it, each with its own toast.
        caratula.findViewById(R.id.imgMiLista).performClick();
        esperar("el aviso", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Agregado a Mi lista", textoDelToast());
        // The backend keys lists by user, here "1", and now holds content "5". Mi_Lista then shows
        // this as its single row, "Risas en Familia".
        assertTrue(servidor.listas.get("1").contains("5"));

        Mi_Lista lista = abrir(Mi_Lista.class, new Intent(app(), Mi_Lista.class).putExtra("CORREO_ENVIADO", "1"));
        RecyclerView filas = lista.findViewById(R.id.recycler_populares);
        esperar("mi lista", () -> filas.getAdapter().getItemCount() == 1);
        fotogramas(lista);
        assertTrue(textos(filas).contains("Risas en Familia"));

        // Clearing toasts lets the wait below see the removal toast rather than the earlier add
        // toast.
        ShadowToast.reset();
        caratula.findViewById(R.id.imgMiLista).performClick();
        esperar("el aviso", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Eliminado de Mi lista", textoDelToast());
        assertFalse(servidor.listas.get("1").contains("5"));

        // with the backend down the list ends its spinner and says so
        Servidor.detener();
        // The backend is stopped, so this load fails; the screen must still show the error toast
        // and hide ProgressVideoCarga.
        Mi_Lista sinRed = abrir(Mi_Lista.class, new Intent(app(), Mi_Lista.class).putExtra("CORREO_ENVIADO", "1"));
        esperar("el fallo", () -> "Error al cargar mi lista.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sinRed.findViewById(R.id.ProgressVideoCarga).getVisibility());
    }

    @Test
    public void losComentariosSeListanYSeEnvian() throws Exception {
        CaratulaPeliculas caratula = abrir(CaratulaPeliculas.class, detalle("1"));
        caratula.findViewById(R.id.btn_comentarios).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        assertTrue(hoja.isShowing());
        RecyclerView lista = hoja.findViewById(R.id.recycler_Comentarios);
        esperar("los comentarios", () -> lista.getAdapter() != null);
        fotogramas(hoja.getWindow().getDecorView());
        assertTrue(textos(lista).contains("Muy buena, la recomiendo"));

        EditText texto = hoja.findViewById(R.id.Text_Comentario);
        // Sending with an empty box only focuses the field. The backend still holds its 3 starting
        // comments, so the next comment added lands at index 3.
        hoja.findViewById(R.id.btn_enviar_comentarios).performClick();
        assertTrue(texto.isFocused());
        assertEquals(3, servidor.comentarios.size());

        texto.setText("Me encantó el final");
        hoja.findViewById(R.id.btn_enviar_comentarios).performClick();
        // The sheet lists only content "1"'s comments, so it reaches 2 items while the backend
        // holds 4 in total.
        esperar("la lista nueva", () -> lista.getAdapter().getItemCount() == 2);
        // The field is cleared once the comment is sent.
        assertEquals("", texto.getText().toString());
        assertEquals("Me encantó el final", servidor.comentarios.get(3).getString("MENSAJE"));
        fotogramas(hoja.getWindow().getDecorView());
        assertTrue(textos(lista).contains("Me encantó el final"));
    }

    @Test
    public void calificarConCuatroEstrellas() throws Exception {
        // The average is read before voting; the dialog must show exactly this string.
        String antes = servidor.contenido("1").getString("CALIFICACION");
        CaratulaPeliculas caratula = abrir(CaratulaPeliculas.class, detalle("1"));
        caratula.findViewById(R.id.Estrellas).performClick();
        AlertDialog estrellas = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(antes, ((TextView) estrellas.findViewById(R.id.promedio_calificacion)).getText().toString());

        // Picking the fourth star fills stars one to four and leaves the fifth empty. The loop
        // checks each star's background resource, where i < 4 marks the filled ones.
        estrellas.findViewById(R.id.Calificacion4).performClick();
        List<Integer> ids = Arrays.asList(R.id.Calificacion1, R.id.Calificacion2, R.id.Calificacion3, R.id.Calificacion4, R.id.Calificacion5);
        for (int i = 0; i < ids.size(); i++) {
            View estrella = estrellas.findViewById(ids.get(i));
            assertEquals(i < 4 ? R.drawable.icono_estrella_llena : R.drawable.icono_strella_vacia,
                    shadowOf(estrella.getBackground()).getCreatedFromResId());
        }
        esperar("el aviso", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Gracias por calificar", textoDelToast());
        // The backend records the single vote 4 for content "1". With only that vote, the stored
        // average becomes "4.0" in place of the earlier value.
        assertEquals(Arrays.asList(4), servidor.votos.get("1"));
        assertEquals("4.0", servidor.contenido("1").getString("CALIFICACION"));
    }
}
