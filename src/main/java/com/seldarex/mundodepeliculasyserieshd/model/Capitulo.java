/*
 * Plain holder for one chapter: its number, link, image, identifier and owning season, plus a
 * viendo flag that starts false.
 */
package com.seldarex.mundodepeliculasyserieshd.model;

/**
 * One chapter of a season. viendo marks the chapter the user last opened.
 */
public class Capitulo {
    private String id;
    private String numCapitulo;
    private String enlace;
    private String imagen;
    /**
     * setTemporada sets only this link. The chapter is not added to that season's getCapitulos
     * list, which is filled separately.
     */
    private Temporada temporada;
    private boolean viendo;

    public void setId(String id) {
        this.id = id;
    }

    public String getNumCapitulo() {
        return numCapitulo;
    }

    public void setNumCapitulo(String numCapitulo) {
        this.numCapitulo = numCapitulo;
    }

    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public Temporada getTemporada() {
        return temporada;
    }

    public void setTemporada(Temporada temporada) {
        this.temporada = temporada;
    }

    public boolean isViendo() {
        return viendo;
    }

    public void setViendo(boolean viendo) {
        this.viendo = viendo;
    }
}
