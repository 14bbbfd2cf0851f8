/*
 * Reads and writes the app's settings in one private SharedPreferences file through static
 * helpers. Each helper opens the file again through preferencias, so no state is kept between
 * calls.
 */
package com.seldarex.mundodepeliculasyserieshd.extras;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file. An unset string reads as "", an unset
 * boolean as false and an unset integer as 0.
 */
public class Preferences {

    private static final String STRING_PREFERENCES = "com.seldarex.mundodepeliculasyserieshd.preferencias";

    private static SharedPreferences preferencias(Context context) {
        return context.getSharedPreferences(STRING_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * In all three savers the value comes before the key, the reverse of the SharedPreferences
     * order. apply changes the in-memory values at once and writes to disk in the background, so a
     * read right after a save already sees the new value.
     */
    public static void savePreferenceString(Context context, String valor, String clave) {
        preferencias(context).edit().putString(clave, valor).apply();
    }

    public static void savePreferenceBoolean(Context context, boolean valor, String clave) {
        preferencias(context).edit().putBoolean(clave, valor).apply();
    }

    public static void savePreferenceInteger(Context context, int valor, String clave) {
        preferencias(context).edit().putInt(clave, valor).apply();
    }

    public static String obtenerPreferenceString(Context context, String clave) {
        return preferencias(context).getString(clave, "");
    }

    public static boolean obtenerPreferenceBoolean(Context context, String clave) {
        return preferencias(context).getBoolean(clave, false);
    }

    public static int obtenerPreferenceInteger(Context context, String clave) {
        return preferencias(context).getInt(clave, 0);
    }
}
