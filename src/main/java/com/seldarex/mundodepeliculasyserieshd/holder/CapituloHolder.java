/*
 * Binds one episode row in a RecyclerView. The constructor looks up the row's views once, and init
 * fills them from a Capitulo each time the adapter binds the row. A tap on the episode image is
 * passed to the shared ComunicadorCapitulo along with the owning adapter, the row's position and
 * the bound episode, so the receiver can act on that list.
 */
package com.seldarex.mundodepeliculasyserieshd.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.adaptadores.CapituloAdapter;
import com.seldarex.mundodepeliculasyserieshd.comunicador.ComunicadorCapitulo;
import com.seldarex.mundodepeliculasyserieshd.model.Capitulo;
import com.bumptech.glide.Glide;

public class CapituloHolder extends RecyclerView.ViewHolder {

    private ImageView imgCapitulo;
    private RelativeLayout layoutViendo;
    private TextView tvEpisodio;
    private ComunicadorCapitulo comunicadorCapitulo;
    private CapituloAdapter adapter;

    public CapituloHolder(CapituloAdapter adapter,@NonNull View itemView, ComunicadorCapitulo comunicadorCapitulo) {
        super(itemView);
        this.adapter = adapter;
        layoutViendo = itemView.findViewById(R.id.layoutViendo);
        imgCapitulo = itemView.findViewById(R.id.imgCapitulo);
        tvEpisodio = itemView.findViewById(R.id.tvEpisodio);
        this.comunicadorCapitulo = comunicadorCapitulo;
    }

    /**
     * Called on every bind. It sets the "viewing" overlay both ways and replaces the click
     * listener, so a recycled row never keeps the previous episode's overlay or click target.
     */
    public void init(final Capitulo capitulo) {
        if (capitulo.isViendo()) {
            layoutViendo.setVisibility(View.VISIBLE);
        } else {
            layoutViendo.setVisibility(View.GONE);
        }
        Glide.with(itemView.getContext()).load(capitulo.getImagen()).into(imgCapitulo);
        tvEpisodio.setText("Episodio: "+capitulo.getNumCapitulo());
        imgCapitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the click happens, not when the row is bound, so
                // it follows later insertions and removals. It is RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                comunicadorCapitulo.click(adapter, getAdapterPosition(), capitulo);
            }
        });
    }
}
