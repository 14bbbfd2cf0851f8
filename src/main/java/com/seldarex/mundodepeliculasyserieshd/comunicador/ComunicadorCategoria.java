/*
 * Callback that hands one clicked Categoria to whoever implements it.
 */
package com.seldarex.mundodepeliculasyserieshd.comunicador;

import com.seldarex.mundodepeliculasyserieshd.model.Categoria;

public interface ComunicadorCategoria {
    void click(Categoria categoria);
}
