package com.seldarex.mundodepeliculasyserieshd.model;

/**
 * One entry of the categories panel; its name is also the category sent to the backend.
 */
public class Categoria {
    private String categoria;

    /**
     * Kept exactly as given, because the same text is sent to the backend.
     */
    public Categoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCategoria() {
        return categoria;
    }
}
