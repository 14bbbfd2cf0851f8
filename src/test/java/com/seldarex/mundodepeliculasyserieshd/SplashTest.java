/*
 * Checks where Splash sends the user, given the settings the backend keeps for this package and
 * the stored preferences, and checks what Splash saves along the way. arrancar builds Splash and
 * advances the main looper in 100 ms steps until an activity has been started. ramasDelSplash
 * changes servidor.apps between runs, so each later case keeps the settings of the earlier ones.
 * The last tests open ActivityMudar and ErrorServerActivity directly.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.seldarex.mundodepeliculasyserieshd.activity.ActivityMudar;
import com.seldarex.mundodepeliculasyserieshd.activity.ErrorServerActivity;
import com.seldarex.mundodepeliculasyserieshd.activity.Splash;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.opciones.login;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import darkplay.Servidor;

public class SplashTest extends Prueba {

    /**
     * The key under which servidor.apps holds this app's settings.
     */
    private static final String APP = "com.seldarex.mundodepeliculasyserieshd";

    /** Starts Splash and waits for the activity it opens, after its one-second pause. */
    private Intent arrancar() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        esperar("la siguiente pantalla", () -> {
            // Each check advances the looper clock by 100 ms on top of esperar's own idling, so
            // Splash's pause passes without waiting a full real second.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sinUsuarioSeRegistraGuardaLosAjustesYAbreLaPantallaPrincipal() {
        Intent siguiente = arrancar();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        // With no stored USER_ID, Splash registers a user. The id "1" is saved and also passed on
        // as CORREO_ENVIADO.
        assertEquals("1", Preferences.obtenerPreferenceString(app(), "USER_ID"));
        assertEquals("1", siguiente.getStringExtra("CORREO_ENVIADO"));
        assertEquals("Galaxia Perdida", siguiente.getStringExtra("NOMBRE_CONTENIDO"));
        // The interstitial id travels in the Intent, while the banner and native ids are stored in
        // preferences.
        assertEquals("000000000000000_100000000000002", siguiente.getStringExtra("INTERTITIAL"));
        assertEquals("000000000000000_100000000000001", Preferences.obtenerPreferenceString(app(), "BANNER"));
        assertEquals("000000000000000_100000000000003", Preferences.obtenerPreferenceString(app(), "NATIVO"));
        assertEquals(4, Preferences.obtenerPreferenceInteger(app(), "VERSION"));
        assertFalse(Preferences.obtenerPreferenceBoolean(app(), "DATA_EMPTY"));

        MainActivity main = abrir(MainActivity.class, siguiente);
        // MainActivity, opened with Splash's exact Intent, must load its home rows; the text
        // Codigo Rojo appearing under its window shows they arrived.
        esperar("las filas de Inicio", () -> textos(main.getWindow().getDecorView()).contains("Codigo Rojo"));
    }

    @Test
    public void ramasDelSplash() throws Exception {
        // The branches below rely on changes put into ajustes reaching the answer that the next
        // arrancar reads.
        JSONObject ajustes = servidor.apps.get(APP);

        // A stored user is not registered again
        Preferences.savePreferenceString(app(), "7", "USER_ID");
        // With LOGIN set to 0 the next screen is login instead of MainActivity, and DATA_EMPTY set
        // to 1 is saved as true.
        ajustes.put("LOGIN", "0").put("DATA_EMPTY", "1");
        Intent siguiente = arrancar();
        assertEquals(login.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("7", siguiente.getStringExtra("CORREO_ENVIADO"));
        assertTrue(Preferences.obtenerPreferenceBoolean(app(), "DATA_EMPTY"));
        // usuarios staying empty shows that no user was registered for the stored id 7.
        assertTrue(servidor.usuarios.isEmpty());

        // SUSPENDIDO is added on top of the earlier settings and takes precedence over the login
        // branch.
        ajustes.put("SUSPENDIDO", "1");
        assertEquals(ErrorServerActivity.class.getName(), arrancar().getComponent().getClassName());

        // URL_MUDAR takes precedence even though SUSPENDIDO is still 1, and the new address is
        // passed on under url.
        ajustes.put("URL_MUDAR", "https://nueva.example/app");
        siguiente = arrancar();
        assertEquals(ActivityMudar.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("https://nueva.example/app", siguiente.getStringExtra("url"));
    }

    @Test
    public void sinBackendAvisaYCierra() {
        // The backend is stopped before Splash opens, so Splash's request fails.
        Servidor.detener();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        esperar("el aviso", splash::isFinishing);
        assertEquals("Error al cargar el splash...", ShadowToast.getTextOfLatestToast());
        // Besides the toast, Splash must finish without having started any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mudarAbreLaNuevaDireccion() {
        ActivityMudar mudar = abrir(ActivityMudar.class,
                new Intent(app(), ActivityMudar.class).putExtra("url", "https://nueva.example/app"));
        // The install button must open the url extra unchanged, with ACTION_VIEW.
        mudar.findViewById(R.id.btnInstalar).performClick();
        Intent abierto = shadowOf(mudar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierto.getAction());
        assertEquals(Uri.parse("https://nueva.example/app"), abierto.getData());
    }

    @Test
    public void errorDelServidorSaleDeLaApp() {
        ErrorServerActivity error = abrir(ErrorServerActivity.class, new Intent(app(), ErrorServerActivity.class));
        TextView salir = error.findViewById(R.id.tvSalir);
        assertEquals("Salir", salir.getText().toString());
        // Salir must finish the activity.
        salir.performClick();
        assertTrue(error.isFinishing());
    }
}
