/*
 * Holds thirteen String values for one record, fixed at construction and exposed through one
 * getter per field, with no setters. The first ten fields have the same names and order as those
 * in BD_Anime, BD_Peliculas, BD_Populares and BD_Series, followed by BANNER, INTERTITIAL and
 * NATIVO.
 */
package com.seldarex.mundodepeliculasyserieshd.utilidades;

public class BD_Splash {
    private String ID_CONTENIDO;
    private String TIPO_CONTENIDO;
    private String NOMBRE_CONTENIDO;
    private String CALIFICACION;
    private String IMG_PORTADA;
    private String CATEGORIA;
    private String TRAILER;
    private String SINOPSIS;
    private String IMG_FONDO;
    private String ESTRENO;
    /**
     * BANNER, INTERTITIAL and NATIVO are the three fields this class adds beyond the shared ten;
     * like the rest they are plain strings and nothing here parses them.
     */
    private String BANNER;
    private String INTERTITIAL;
    private String NATIVO;

    /**
     * Every parameter is a String, so two arguments passed in the wrong order still compile and
     * land in the wrong fields; values are kept as given, null included.
     */
    public BD_Splash(String ID_CONTENIDO, String TIPO_CONTENIDO, String NOMBRE_CONTENIDO, String CALIFICACION, String IMG_PORTADA, String CATEGORIA, String TRAILER, String SINOPSIS, String IMG_FONDO, String ESTRENO, String BANNER, String INTERTITIAL, String NATIVO) {
        this.ID_CONTENIDO = ID_CONTENIDO;
        this.TIPO_CONTENIDO = TIPO_CONTENIDO;
        this.NOMBRE_CONTENIDO = NOMBRE_CONTENIDO;
        this.CALIFICACION = CALIFICACION;
        this.IMG_PORTADA = IMG_PORTADA;
        this.CATEGORIA = CATEGORIA;
        this.TRAILER = TRAILER;
        this.SINOPSIS = SINOPSIS;
        this.IMG_FONDO = IMG_FONDO;
        this.ESTRENO = ESTRENO;
        this.BANNER = BANNER;
        this.INTERTITIAL = INTERTITIAL;
        this.NATIVO = NATIVO;
    }

    public String getID_CONTENIDO() {
        return ID_CONTENIDO;
    }

    public String getTIPO_CONTENIDO() {
        return TIPO_CONTENIDO;
    }

    public String getNOMBRE_CONTENIDO() {
        return NOMBRE_CONTENIDO;
    }

    public String getCALIFICACION() {
        return CALIFICACION;
    }

    public String getIMG_PORTADA() {
        return IMG_PORTADA;
    }

    public String getCATEGORIA() {
        return CATEGORIA;
    }

    public String getTRAILER() {
        return TRAILER;
    }

    public String getSINOPSIS() {
        return SINOPSIS;
    }

    public String getIMG_FONDO() {
        return IMG_FONDO;
    }

    public String getESTRENO() {
        return ESTRENO;
    }

    public String getBANNER() {
        return BANNER;
    }

    public String getINTERTITIAL() {
        return INTERTITIAL;
    }

    public String getNATIVO() {
        return NATIVO;
    }
}
