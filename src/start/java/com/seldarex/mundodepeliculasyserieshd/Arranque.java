package com.seldarex.mundodepeliculasyserieshd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldarex.mundodepeliculasyserieshd.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import darkplay.Servidor;

/**
 * The app's start on this machine, not a test: the backend stand-in, then Splash under Robolectric,
 * its host here. It does the host's part and no more: it starts each activity the app asks for,
 * idles the main looper while the backend answers, and prints each screen it reaches (the activity
 * and its visible texts) and draws it to target/pantallas/N-Activity.png.
 * Run: mvn -B test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        // Started first, so it already answers when Splash sends its first requests.
        Servidor.iniciar();
        File carpeta = new File("target/pantallas");
        carpeta.mkdirs();
        Activity actual = Robolectric.buildActivity(Splash.class).setup().get();
        // At most ten screens, so an app that keeps opening activities still ends the run.
        for (int n = 1; actual != null && n <= 10; n++) {
            Intent siguiente = esperar(actual);
            mostrar(actual, new File(carpeta, n + "-" + actual.getClass().getSimpleName() + ".png"));
            actual = null;
            if (siguiente != null) {
                // An intent with no component, such as a browser link, can't be built here, so the
                // run stops at this screen.
                if (siguiente.getComponent() == null) {
                    System.out.println("La app abre fuera de ella: " + siguiente);
                } else {
                    // asSubclass throws if the started class is not an Activity.
                    Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
                    actual = Robolectric.buildActivity(clase, siguiente).setup().get();
                }
            }
        }
    }

    /** Idles until the app starts another activity, or its screen has stayed the same for a second. */
    private static Intent esperar(Activity actividad) throws InterruptedException {
        List<String> antes = null;
        long quieto = System.currentTimeMillis();
        // At most twenty seconds of real time per screen.
        long fin = quieto + 20000;
        while (System.currentTimeMillis() < fin) {
            // Robolectric's main looper runs only when idled. Each step advances its clock 100 ms
            // and runs the posted and delayed work that is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent siguiente = shadowOf(actividad).getNextStartedActivity();
            if (siguiente != null) {
                return siguiente;
            }
            List<String> ahora = textos(actividad.getWindow().getDecorView());
            if (!ahora.equals(antes)) {
                antes = ahora;
                quieto = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quieto > 1500) {
                return null;
            }
            // Real time for the backend and network threads to answer before the next idle.
            Thread.sleep(50);
        }
        return null;
    }

    private static void mostrar(Activity actividad, File png) throws Exception {
        View raiz = actividad.getWindow().getDecorView();
        System.out.println("== " + actividad.getClass().getName());
        for (String texto : textos(raiz)) {
            System.out.println("   " + texto);
        }
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream(png)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("   -> " + png.getPath());
    }

    private static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        // A hidden view and all its children are skipped, so texts in gone panels are not listed.
        if (!vista.isShown()) {
            return textos;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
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
