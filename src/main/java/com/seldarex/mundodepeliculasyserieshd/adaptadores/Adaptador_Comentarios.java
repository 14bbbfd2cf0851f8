/*
 * Shows a list of comments in a RecyclerView, each row with the comment text, its date and a
 * profile image loaded by Glide. The constructor takes the context and the list.
 * onCreateViewHolder inflates a row, and the holder looks up its three views once.
 * onBindViewHolder then fills those views from the item at the given position.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.verpelisplus2020.utilidades.BD_Comentarios;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class Adaptador_Comentarios extends RecyclerView.Adapter<Adaptador_Comentarios.PeliculasViewHolder> {

    private Context mCtx;
    private List<BD_Comentarios> Comentarios;
    String ValidarAnuncio;
    String SplitEnlace;

    /**
     * Keeps the caller's list itself rather than a copy, so the row count and contents follow that
     * list as it stands at each bind.
     */
    public Adaptador_Comentarios(Context mCtx, List< BD_Comentarios> Comentarios) {
        this.mCtx = mCtx;
        this.Comentarios = Comentarios;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated with a null parent, so layout_width and layout_height set on the row's root in
        // the XML are ignored and the row gets the layout manager's default size.
        View view = inflater.inflate(R.layout.item_comentarios, null);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PeliculasViewHolder holder, final int position) {
        BD_Comentarios peliculas = Comentarios.get(position);

        holder.Comentario.setText(peliculas.getCOMENTARIO());
        holder.fecha.setText(peliculas.getFECHA());

        // Shows the placeholder while the profile image loads, then crops the picture to a circle.
        Glide.with(mCtx)
                .load(peliculas.getURL_IMAGEN())
                .placeholder(R.drawable.fondo_portada)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(holder.Imagen);
    }

    public void Capturar_Anuncio_Activity(String validarAnuncio) {
        ValidarAnuncio = validarAnuncio;
    }

    @Override
    public int getItemCount() {
        return Comentarios.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView Imagen;
        TextView  Comentario;
        TextView  fecha;

        public PeliculasViewHolder(View itemView) {
            super(itemView);

            Imagen = itemView.findViewById(R.id.URL_Imagen_perfil);
            Comentario = itemView.findViewById(R.id.Texto_comentario);
            fecha = itemView.findViewById(R.id.Fecha_Comentario);
        }
    }
}
