package com.seldarex.mundodepeliculasyserieshd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A season and the chapters loaded for it so far; the list starts empty and grows as more
 * chapters arrive.
 */
public class Temporada {
    private String idTemporada;
    private String temporada;
    private List<Capitulo> capitulos = new ArrayList<>();

    public String getIdTemporada() {
        return idTemporada;
    }

    public void setIdTemporada(String idTemporada) {
        this.idTemporada = idTemporada;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    /**
     * Returns the live list, not a copy. Callers add chapters through it, and it is never null.
     */
    public List<Capitulo> getCapitulos() {
        return capitulos;
    }
}
