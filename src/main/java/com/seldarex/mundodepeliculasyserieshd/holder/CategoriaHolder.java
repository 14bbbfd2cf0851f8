/*
 * Binds one category row. init writes the category's text and sets a click listener on the row's
 * root layout. That listener hands the bound Categoria to the ComunicadorCategoria given at
 * construction.
 */
package com.seldarex.mundodepeliculasyserieshd.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.comunicador.ComunicadorCategoria;
import com.seldarex.mundodepeliculasyserieshd.model.Categoria;

public class CategoriaHolder extends RecyclerView.ViewHolder {

    private LinearLayout root;
    private TextView tvCategoria;
    private ComunicadorCategoria comunicador;

    public CategoriaHolder(@NonNull View itemView, ComunicadorCategoria comunicador) {
        super(itemView);
        root = itemView.findViewById(R.id.root);
        tvCategoria = itemView.findViewById(R.id.tvCategoria);
        this.comunicador = comunicador;
    }

    /**
     * The listener is rebuilt on each bind, so a recycled row reports the category it shows now.
     */
    public void init(final Categoria categoria) {
        tvCategoria.setText(categoria.getCategoria());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comunicador.click(categoria);
            }
        });
    }
}
