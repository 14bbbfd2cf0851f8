/*
 * Shows categories from a list the adapter owns, which starts empty and grows only through
 * agregar. Each row is bound by CategoriaHolder.init, and every holder receives the same
 * ComunicadorCategoria.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.comunicador.ComunicadorCategoria;
import com.seldarex.mundodepeliculasyserieshd.holder.CategoriaHolder;
import com.seldarex.mundodepeliculasyserieshd.model.Categoria;

import java.util.ArrayList;
import java.util.List;

public class CategoriaAdapter extends RecyclerView.Adapter<CategoriaHolder> {

    /**
     * Starts empty, so getItemCount is 0 until the first agregar.
     */
    private List<Categoria> categoriaList = new ArrayList<>();
    private ComunicadorCategoria comunicador;

    public CategoriaAdapter(ComunicadorCategoria comunicador) {
        this.comunicador = comunicador;
    }

    /**
     * Appends without checking for duplicates, then rebinds every row. For example, three calls
     * give a count of 3, even with the same category each time.
     */
    public void agregar(Categoria categoria) {
        categoriaList.add(categoria);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoriaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_categoria, parent, false);
        // Every holder shares this communicator instance.
        return new CategoriaHolder(v, comunicador);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriaHolder holder, int position) {
        holder.init(categoriaList.get(position));
    }

    @Override
    public int getItemCount() {
        return categoriaList.size();
    }
}
