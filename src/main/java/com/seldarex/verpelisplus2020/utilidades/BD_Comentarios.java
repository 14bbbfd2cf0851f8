/*
 * Carries four String values for one entry, assigned once in the constructor and read back by one
 * getter each, with no setters.
 */
package com.seldarex.verpelisplus2020.utilidades;

public class BD_Comentarios {

    private String ID_COMENTARIO;
    private String URL_IMAGEN;
    /**
     * FECHA is kept as raw text; no date parsing or ordering happens here.
     */
    private String FECHA;
    private String COMENTARIO;

    public BD_Comentarios(String ID_COMENTARIO, String URL_IMAGEN, String FECHA, String COMENTARIO) {
        this.ID_COMENTARIO = ID_COMENTARIO;
        this.URL_IMAGEN = URL_IMAGEN;
        this.FECHA = FECHA;
        this.COMENTARIO = COMENTARIO;
    }

    public String getID_COMENTARIO() {
        return ID_COMENTARIO;
    }

    public String getURL_IMAGEN() {
        return URL_IMAGEN;
    }

    public String getFECHA() {
        return FECHA;
    }

    public String getCOMENTARIO() {
        return COMENTARIO;
    }


}
