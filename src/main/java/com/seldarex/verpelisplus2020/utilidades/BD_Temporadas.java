/*
 * Pairs two String values, ID_TEMPORADA and TEMPORADA, fixed by the constructor and read through
 * their getters; the names match fields in BD_Capitulos.
 */
package com.seldarex.verpelisplus2020.utilidades;

public class BD_Temporadas {

    private String ID_TEMPORADA;
    private String TEMPORADA;

    public BD_Temporadas(String ID_TEMPORADA, String TEMPORADA) {
        this.ID_TEMPORADA = ID_TEMPORADA;
        this.TEMPORADA = TEMPORADA;
    }

    public String getID_TEMPORADA() {
        return ID_TEMPORADA;
    }

    public String getTEMPORADA() {
        return TEMPORADA;
    }
}
