package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldarex.mundodepeliculasyserieshd.activity.Splash;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


public class SplashTest extends Prueba {

    @Test
    public void sinUsuarioSeRegistraYAbreLaPantallaPrincipal() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        esperar("el usuario", () -> !Preferences.obtenerPreferenceString(splash, "USER_ID").isEmpty());
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("1", siguiente.getStringExtra("CORREO_ENVIADO"));
        assertEquals("Galaxia Perdida", siguiente.getStringExtra("NOMBRE_CONTENIDO"));
        MainActivity main = abrir(MainActivity.class, siguiente);
        esperar("las filas de Inicio", () -> textos(main.getWindow().getDecorView()).contains("Codigo Rojo"));
    }
}
