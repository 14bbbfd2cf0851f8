/*
 * Holds five String values for one entry, set by the constructor and returned unchanged by
 * matching getters; ID_TEMPORADA and TEMPORADA share their names with the two fields of
 * BD_Temporadas.
 */
package com.seldarex.verpelisplus2020.utilidades;

public class BD_Capitulos {

    private String ID_TEMPORADA;
    private String CAPITULO;
    private String TEMPORADA;
    /**
     * VISTO is stored as a String like the others, so any yes or no meaning is up to the code that
     * builds and reads it.
     */
    private String VISTO;
    private String ID_RELACION_CAPITULO;

    public BD_Capitulos(String ID_TEMPORADA, String CAPITULO, String TEMPORADA, String VISTO, String ID_RELACION_CAPITULO) {
        this.ID_TEMPORADA = ID_TEMPORADA;
        this.CAPITULO = CAPITULO;
        this.TEMPORADA = TEMPORADA;
        this.VISTO = VISTO;
        this.ID_RELACION_CAPITULO = ID_RELACION_CAPITULO;
    }

    public String getID_TEMPORADA() {
        return ID_TEMPORADA;
    }

    public String getCAPITULO() {
        return CAPITULO;
    }

    public String getTEMPORADA() {
        return TEMPORADA;
    }

    public String getVISTO() {
        return VISTO;
    }

    public String getID_RELACION_CAPITULO() {
        return ID_RELACION_CAPITULO;
    }
}
