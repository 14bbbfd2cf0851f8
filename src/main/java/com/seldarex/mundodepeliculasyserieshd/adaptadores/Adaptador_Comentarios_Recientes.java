/*
 * Lists recent comments and opens the commented title's detail screen in CaratulaPeliculas when a
 * row is tapped. Each row shows the title's cover image, its name, category, the comment and its
 * date. The three Capturar methods store the banner, interstitial and user-code strings. These are
 * read only at tap time and passed on as extras, so they take effect whenever they are set before
 * the tap, and if never set those extras are null. Rows are built by onCreateViewHolder, bound in
 * onBindViewHolder, and counted straight from the list given to the constructor.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.verpelisplus2020.utilidades.BD_Comentarios_Recientes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class Adaptador_Comentarios_Recientes extends RecyclerView.Adapter<Adaptador_Comentarios_Recientes.PeliculasViewHolder> {

    private Context mCtx;
    private List<BD_Comentarios_Recientes> Comentarios_Recientes;
    String StringBanner;
    String StringIntertitial;
    String StringCodigoUser;

    /**
     * The list is held by reference, not copied, so getItemCount and every tap read it as it is at
     * that moment.
     */
    public Adaptador_Comentarios_Recientes(Context mCtx, List< BD_Comentarios_Recientes> Comentarios_Recientes) {
        this.mCtx = mCtx;
        this.Comentarios_Recientes = Comentarios_Recientes;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated with a null parent, so layout sizes set on the row root in the XML are ignored
        // and the layout manager's defaults apply.
        View view = inflater.inflate(R.layout.item_comentarios_recientes, null);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PeliculasViewHolder holder, final int position) {
        BD_Comentarios_Recientes peliculas = Comentarios_Recientes.get(position);

        // The cover image is shown as a circle, with the placeholder in place while it loads.
        Glide.with(mCtx)
                .load(peliculas.getIMG_PORTADA())
                .placeholder(R.drawable.fondo_portada)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(holder.ImagenPortada);

        holder.NombreContenido.setText(peliculas.getNOMBRE_CONTENIDO());
        holder.Texto_Categoria.setText(peliculas.getCATEGORIA());
        holder.Texto_comentario.setText(peliculas.getCOMENTARIOS());
        holder.Fecha_Comentario.setText(peliculas.getFECHA_COMENTARIO());

        // A new listener replaces the old one each time a recycled row is rebound, so a tap always
        // acts on the position of the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mCtx, CaratulaPeliculas.class);

                // Each field is fetched from the list again at tap time using the bound position,
                // rather than from the peliculas object read above; these extra keys are the ones
                // CaratulaPeliculas is started with.
                i.putExtra("nombre_pelicula", Comentarios_Recientes.get(position).getNOMBRE_CONTENIDO());
                i.putExtra("categoria_pelicula", Comentarios_Recientes.get(position).getCATEGORIA());
                i.putExtra("id_pelicula", Comentarios_Recientes.get(position).getID_CONTENIDO());
                i.putExtra("portada", Comentarios_Recientes.get(position).getIMG_PORTADA());
                i.putExtra("fondo", Comentarios_Recientes.get(position).getIMG_FONDO());
                i.putExtra("sinopsis", Comentarios_Recientes.get(position).getSINOPSIS());
                i.putExtra("estreno", Comentarios_Recientes.get(position).getESTRENO());
                i.putExtra("calificacion", Comentarios_Recientes.get(position).getCALIFICACION());
                i.putExtra("trailer", Comentarios_Recientes.get(position).getTRAILER());
                i.putExtra("Banner", StringBanner);
                i.putExtra("Intertitial", StringIntertitial);
                i.putExtra("CodigoUser", StringCodigoUser);
                i.putExtra("TipoContenido", Comentarios_Recientes.get(position).getTIPO_CONTENIDO());
                mCtx.startActivity(i);
            }
        });
    }

    public void CapturarBanner( String banner){
        StringBanner = banner;
    }
    public void CapturarIntertitial( String Intertitial){
        StringIntertitial = Intertitial;
    }
    public void Capturar_CodigoUser(String codigoUser) {
        StringCodigoUser=codigoUser;
    }

    @Override
    public int getItemCount() {
        return Comentarios_Recientes.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView ImagenPortada;
        TextView NombreContenido;
        TextView Texto_Categoria;
        TextView Texto_comentario;
        TextView Fecha_Comentario;
        TextView promedio_calificacion;


        public PeliculasViewHolder(View itemView) {
            super(itemView);

            ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);
            NombreContenido = itemView.findViewById(R.id.NombreContenido);
            Texto_Categoria = itemView.findViewById(R.id.Texto_Categoria);
            Texto_comentario = itemView.findViewById(R.id.Texto_comentario);
            Fecha_Comentario = itemView.findViewById(R.id.Fecha_Comentario);
        }
    }
}
