package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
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
        servidor = Servidor.iniciar();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void esperar(String que, BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                fail("No llegó: " + que);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for, as the host would. */
    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** The texts on screen under a view. */
    protected static List<String> textos(View vista) {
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
