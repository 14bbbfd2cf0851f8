/*
 * Shows the episodes held in a Temporada's capitulo list, and binds each row through
 * CapituloHolder.init. The list lives in the Temporada, so actualizar and add change it in place
 * and then notify the view. Each holder receives this adapter and the ComunicadorCapitulo.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.comunicador.ComunicadorCapitulo;
import com.seldarex.mundodepeliculasyserieshd.holder.CapituloHolder;
import com.seldarex.mundodepeliculasyserieshd.model.Capitulo;
import com.seldarex.mundodepeliculasyserieshd.model.Temporada;

public class CapituloAdapter extends RecyclerView.Adapter<CapituloHolder> {

    /**
     * This is the only data source. Binding and the count read its list on every call.
     */
    private Temporada temporada;
    private ComunicadorCapitulo comunicadorCapitulo;
    /**
     * Starts false and is only read or set by callers through its accessors.
     */
    private boolean finalMore;

    public CapituloAdapter(Temporada temporada, ComunicadorCapitulo comunicadorCapitulo) {
        this.temporada = temporada;
        this.comunicadorCapitulo = comunicadorCapitulo;
        this.finalMore = false;
    }

    public boolean isFinalMore() {
        return finalMore;
    }

    public void setFinalMore(boolean finalMore) {
        this.finalMore = finalMore;
    }

    /**
     * Replaces the episode at position and rebinds only that row. List.set throws if the position
     * is outside 0 to size minus 1.
     */
    public void actualizar(Capitulo capitulo, int position){
        temporada.getCapitulos().set(position,capitulo);
        notifyItemChanged(position);
    }

    /**
     * Appends to the end of the season's list. notifyDataSetChanged then rebinds every row, not
     * just the new one.
     */
    public void add(Capitulo capitulo){
        temporada.getCapitulos().add(capitulo);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CapituloHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_capitulo, parent, false);
        return new CapituloHolder(this,v,comunicadorCapitulo);
    }

    @Override
    public void onBindViewHolder(@NonNull CapituloHolder holder, int position) {
            holder.init(temporada.getCapitulos().get(position));
    }

    @Override
    public int getItemCount() {
        return temporada.getCapitulos().size();
    }

    /**
     * Returns the same instance, so list edits made through it are not shown until someone
     * notifies the adapter.
     */
    public Temporada getTemporada() {
        return temporada;
    }
}
