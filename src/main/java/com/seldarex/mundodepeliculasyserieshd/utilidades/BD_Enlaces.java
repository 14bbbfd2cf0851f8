/*
 * Holds four String values for one entry, set once by the constructor and read back through one
 * getter each; there are no setters, so changing a value means building a new instance.
 */
package com.seldarex.mundodepeliculasyserieshd.utilidades;

public class BD_Enlaces {


    private String ID_ENLACE;
    private String SERVIDOR;
    private String ENALCE_EMBED;
    private String AUDIO;

    /**
     * Arguments are stored exactly as given, with no null or format check, so a getter can return
     * null.
     */
    public BD_Enlaces(String ID_ENLACE, String SERVIDOR, String ENALCE_EMBED, String AUDIO) {
        this.ID_ENLACE = ID_ENLACE;
        this.SERVIDOR = SERVIDOR;
        this.ENALCE_EMBED = ENALCE_EMBED;
        this.AUDIO = AUDIO;
    }

    public String getID_ENLACE() {
        return ID_ENLACE;
    }

    public String getSERVIDOR() {
        return SERVIDOR;
    }


    public String getENALCE_EMBED() {
        return ENALCE_EMBED;
    }

    public String getAUDIO() {
        return AUDIO;
    }


}
