package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import darkplay.Servidor;

/**
 * What the tests share: the backend stand-in, started in-process and reset before each test, and
 * waiting as the app does, idling the main looper while the backend answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {
    protected Servidor servidor;

    @Before
    public void iniciarServidor() throws Exception {
        // Stopping the backend in a test does not carry over, because every test starts it again
        // here.
        servidor = Servidor.iniciar();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 15 s of wall clock and fails the test on time-out; it never returns with the
     * condition false.
     */
    protected static void esperar(String que, BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                fail("No llegó: " + que);
            }
            // Backend answers are delivered on the main looper, so the condition can only turn
            // true once the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 20 ms sleep gives the backend and request threads real time to answer
                // between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of letting the loop go on.
                throw new AssertionError(e);
            }
        }
    }

    /** The live threads of the request queues that the app started, for a queue left running keeps its own. */
    protected static long hilosDeColas() {
        // This matches the thread's class, not its name, so only threads of Volley's own classes
        // count.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(hilo -> hilo.isAlive() && hilo.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** Lets a second pass as the app would see it, answering what arrives meanwhile. */
    protected static void unSegundo() {
        long fin = System.currentTimeMillis() + 1000;
        // The wait is in wall-clock time because the backend answers in real time. The looper
        // keeps being idled meanwhile.
        esperar("un segundo", () -> System.currentTimeMillis() > fin);
    }

    /** The Intent with which Splash opens MainActivity, for the user "1" and the featured title. */
    protected static Intent comoLoAbreSplash() {
        // These keys must match what MainActivity reads.
        return new Intent(app(), MainActivity.class).putExtra("CORREO_ENVIADO", "1")
                .putExtra("ID_CONTENIDO", "3").putExtra("TIPO_CONTENIDO", "Pelicula")
                .putExtra("NOMBRE_CONTENIDO", "Galaxia Perdida").putExtra("CALIFICACION", "4.0")
                .putExtra("IMG_PORTADA", Servidor.BASE + "img/portada/3.png").putExtra("CATEGORIA", "CIENCIA FICCION AVENTURA")
                .putExtra("TRAILER", "https://www.youtube.com/embed/trailer3").putExtra("SINOPSIS", "Una nave perdida.")
                .putExtra("IMG_FONDO", Servidor.BASE + "img/fondo/3.png").putExtra("ESTRENO", "2020")
                .putExtra("BANNER", "b").putExtra("INTERTITIAL", "i").putExtra("NATIVO", "n");
    }

    /** MainActivity opened from Splash, once its interstitial has answered "no fill". */
    protected static MainActivity principal() {
        MainActivity main = abrir(MainActivity.class, comoLoAbreSplash());
        // One more idle, so that the interstitial's answer is handled before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lets a second of frames pass, drawing them, so that animations (the drawer's) run to their end. */
    protected static void fotogramas(Activity actividad) {
        fotogramas(actividad.getWindow().getDecorView());
    }

    protected static void fotogramas(View raiz) {
        // The size comes from the laid-out root. A root of zero width or height makes createBitmap
        // throw, so the view must be laid out first.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        // 10 steps × 100 ms = one second of looper time. Drawing after each step lets
        // layout-driven work, such as scrolling, progress.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            raiz.draw(new Canvas(imagen));
        }
    }

    /** The Intent with which the lists open the detail screen of a title of the catalogue. */
    protected Intent detalle(String id) throws Exception {
        // The extras are taken from the backend's own record, so the detail screen shows what the
        // backend serves. getString throws if a field is absent.
        JSONObject c = servidor.contenido(id);
        return new Intent(app(), CaratulaPeliculas.class)
                .putExtra("nombre_pelicula", c.getString("NOMBRE_CONTENIDO")).putExtra("categoria_pelicula", c.getString("CATEGORIA"))
                .putExtra("id_pelicula", id).putExtra("portada", c.getString("IMG_PORTADA")).putExtra("fondo", c.getString("IMG_FONDO"))
                .putExtra("sinopsis", c.getString("SINOPSIS")).putExtra("estreno", c.getString("ESTRENO"))
                .putExtra("calificacion", c.getString("CALIFICACION")).putExtra("trailer", c.getString("TRAILER"))
                .putExtra("Banner", "b").putExtra("Intertitial", "i").putExtra("CodigoUser", "1")
                .putExtra("TipoContenido", c.getString("TIPO_CONTENIDO"));
    }

    /** Starts the activity that the app asked for, as the host would. */
    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // setup() runs the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** A page of the backend, as the web view would load it. */
    protected static String descargar(String url) throws Exception {
        // This is a real HTTP read from the in-process backend, decoded as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The texts on screen under a view. */
    protected static List<String> textos(View vista) {
        // Depth-first with the parent before its children, so texts come in view-tree order.
        List<String> textos = new ArrayList<>();
        if (vista instanceof TextView) {
            textos.add(((TextView) vista).getText().toString());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return textos;
    }
}
