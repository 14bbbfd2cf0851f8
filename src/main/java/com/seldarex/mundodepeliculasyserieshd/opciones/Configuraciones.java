package com.seldarex.mundodepeliculasyserieshd.opciones;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.seldarex.mundodepeliculasyserieshd.R;

/**
 * Settings screen. Its only setting is login's "keep session" flag: turned off, the next start asks
 * for the access code again. Only login turns it on, with the access code, so the switch is enabled
 * only while the session is kept.
 */
public class Configuraciones extends AppCompatActivity {

    private static final String PREFERENCE_ESTADO_BUTTON_SESION = "estado.button.sesion";
    /**
     * A file of its own, apart from Preferences. The file name and key must match what login
     * writes.
     */
    private static final String STRING_PREFERENCES = "com.seldarex.verpelisplus2020.opciones";

    SwitchCompat Sesion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuraciones);

        Sesion = findViewById(R.id.switchSesion);
        Sesion.setChecked(getSharedPreferences(STRING_PREFERENCES, MODE_PRIVATE)
                .getBoolean(PREFERENCE_ESTADO_BUTTON_SESION, false));
        // Enabled only while checked: once switched off the switch greys out, and only login can
        // turn it back on.
        Sesion.setEnabled(Sesion.isChecked());
        Sesion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton boton, boolean activado) {
                // Saved on every change, so leaving the screen needs no further step.
                getSharedPreferences(STRING_PREFERENCES, MODE_PRIVATE)
                        .edit()
                        .putBoolean(PREFERENCE_ESTADO_BUTTON_SESION, activado)
                        .apply();
                boton.setEnabled(activado);
            }
        });
    }
}
