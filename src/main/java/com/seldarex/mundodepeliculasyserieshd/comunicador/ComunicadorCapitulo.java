/*
 * Callback for a chapter click, passing the adapter, the clicked position and its Capitulo.
 */
package com.seldarex.mundodepeliculasyserieshd.comunicador;

import com.seldarex.mundodepeliculasyserieshd.adaptadores.CapituloAdapter;
import com.seldarex.mundodepeliculasyserieshd.model.Capitulo;

public interface ComunicadorCapitulo {
    void click(CapituloAdapter adapter, int posicion, Capitulo capitulo);
}
