/*
 * Checks the login screen. The screen fills the user field from the backend and shows a generated
 * access code, and only the exact code opens MainActivity carrying the user and the
 * featured-content extras. The session test saves the session, then shows that a later login skips
 * straight to MainActivity. It also shows that switching the session off in Configuraciones brings
 * the form back. abrirLogin builds the intent every test starts from.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.seldarex.mundodepeliculasyserieshd.opciones.Configuraciones;
import com.seldarex.mundodepeliculasyserieshd.opciones.login;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Prueba {

    /** login as Splash opens it, with the featured content's extras. */
    private login abrirLogin() {
        Intent intent = new Intent(app(), login.class).putExtra("NOMBRE_CONTENIDO", "Galaxia Perdida")
                .putExtra("BANNER", "banner");
        return abrir(login.class, intent);
    }

    @Test
    public void elCodigoCorrectoAbreLaPantallaPrincipalConElUsuario() {
        login pantalla = abrirLogin();
        EditText usuario = pantalla.findViewById(R.id.et_username);
        // The user field is filled asynchronously, so the test waits before reading it.
        esperar("el usuario de login.php", () -> usuario.getText().length() > 0);
        assertEquals("1", usuario.getText().toString());

        // btn_registro shows the code the user must type, here "2021".
        pantalla.findViewById(R.id.btn_registro).performClick();
        assertEquals("Codigo de acceso: 2021", ((TextView) pantalla.findViewById(R.id.Codigenerado)).getText().toString());

        ((EditText) pantalla.findViewById(R.id.et_usernameP)).setText("2021");
        pantalla.findViewById(R.id.btn_login).performClick();
        Intent main = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("CORREO_ENVIADO"));
        assertEquals("Galaxia Perdida", main.getStringExtra("NOMBRE_CONTENIDO"));
        assertEquals("banner", main.getStringExtra("BANNER"));
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void unCodigoIncorrectoOVacioNoEntra() {
        login pantalla = abrirLogin();
        // "" is empty and "1234" differs from the code. " 2021" also fails because of its leading
        // space, so the input is not trimmed before comparing.
        for (String codigo : new String[]{"", "1234", " 2021"}) {
            ((EditText) pantalla.findViewById(R.id.et_usernameP)).setText(codigo);
            pantalla.findViewById(R.id.btn_login).performClick();
            assertEquals("Por favor ingresa el codigo correcto", ShadowToast.getTextOfLatestToast());
            // None of the wrong codes starts an activity.
            assertEquals(null, shadowOf(pantalla).getNextStartedActivity());
        }
    }

    @Test
    public void laSesionGuardadaSeSaltaElFormularioHastaQueSeApagaEnConfiguracion() {
        login pantalla = abrirLogin();
        // The session toggle must be on before the correct code is entered for the session to be
        // saved.
        pantalla.findViewById(R.id.sesion).performClick();
        ((EditText) pantalla.findViewById(R.id.et_usernameP)).setText("2021");
        pantalla.findViewById(R.id.btn_login).performClick();
        // The first login's intent is taken only to clear it; the first test already checks its
        // contents.
        shadowOf(pantalla).getNextStartedActivity();

        login otraVez = abrirLogin();
        // With a saved session, the new login finishes itself at once and starts MainActivity.
        assertTrue(otraVez.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(otraVez).getNextStartedActivity().getComponent().getClassName());

        Configuraciones configuracion = abrir(Configuraciones.class, new Intent(app(), Configuraciones.class));
        SwitchCompat sesion = configuracion.findViewById(R.id.switchSesion);
        assertTrue(sesion.isChecked());
        sesion.performClick();
        assertFalse(sesion.isChecked());
        // off, the switch can't turn it on again: only the access code does
        assertFalse(sesion.isEnabled());
        // A fresh Configuraciones still shows the switch disabled, so the off state was stored
        // rather than kept only in the old view.
        configuracion = abrir(Configuraciones.class, new Intent(app(), Configuraciones.class));
        assertFalse(((SwitchCompat) configuracion.findViewById(R.id.switchSesion)).isEnabled());

        login sinSesion = abrirLogin();
        // With the session off, the form stays open and starts nothing.
        assertFalse(sinSesion.isFinishing());
        assertEquals(null, shadowOf(sinSesion).getNextStartedActivity());
    }
}
