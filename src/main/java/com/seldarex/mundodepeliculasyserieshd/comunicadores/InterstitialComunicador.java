/*
 * Callback with a single no-argument method, ok, that passes no data back.
 */
package com.seldarex.mundodepeliculasyserieshd.comunicadores;

public interface InterstitialComunicador {
    void ok();
}
