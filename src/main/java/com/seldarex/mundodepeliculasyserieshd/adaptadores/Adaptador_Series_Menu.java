/*
 * Shows a list of series as poster cards, and opens a detail screen on tap or a summary dialog on
 * long press. onBindViewHolder loads the cover with Glide and fills the name, release and rating.
 * A tap sends that item's fields to CaratulaPeliculas, together with the banner, interstitial and
 * user-code strings stored by the Capturar methods. A long press copies the item's fields into
 * adapter-wide fields, and AbrirModalContent then reads them, so the copy must happen before the
 * call.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.app.AlertDialog;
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
import com.seldarex.verpelisplus2020.utilidades.BD_Series;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class Adaptador_Series_Menu extends RecyclerView.Adapter<Adaptador_Series_Menu.PeliculasViewHolder> {

    private Context mCtx;
    private List<BD_Series> SeriesLista_Menu;
    /**
     * StringBanner, StringIntertitial and StringCodigoUser stay null until the matching Capturar
     * method runs. A null value is sent as a null extra.
     */
    String StringBanner;
    String StringIntertitial;
    String ValidarAnuncio;
    String StringCodigoUser;

    /**
     * Keeps the caller's list reference. Changes made to it later show up only after the caller
     * notifies the adapter.
     */
    public Adaptador_Series_Menu(Context mCtx, List<BD_Series> seriesLista_Menu) {
        this.mCtx = mCtx;
        this.SeriesLista_Menu = seriesLista_Menu;
    }

    @NonNull
    @Override
    public PeliculasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach false lets the item use the parent's layout params.
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_portadas, parent, false);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PeliculasViewHolder holder, int position) {

        BD_Series bd_lista_contenidos = SeriesLista_Menu.get(position);
        // The placeholder shows while the cover loads. CenterCrop runs before RoundedCorners(10),
        // so the rounding is applied to the cropped bitmap's corners.
        Glide
                .with(mCtx)
                .load(bd_lista_contenidos.getIMG_PORTADA())
                .placeholder(R.drawable.fondo_portada)
                .transform(new CenterCrop(), new RoundedCorners(10))
                .into(holder.ImagenPortada);

        holder.NombreContenido.setText(bd_lista_contenidos.getNOMBRE_CONTENIDO());
        holder.Estreno.setText(bd_lista_contenidos.getESTRENO());
        holder.promedio_calificacion.setText(bd_lista_contenidos.getCALIFICACION());

        // The listener captures the bound position and reads the list at tap time. If the list
        // changes without a rebind, the tap uses whatever item now sits at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mCtx, CaratulaPeliculas.class);
                intent.putExtra("nombre_pelicula", SeriesLista_Menu.get(position).getNOMBRE_CONTENIDO());
                intent.putExtra("categoria_pelicula", SeriesLista_Menu.get(position).getCATEGORIA());
                intent.putExtra("id_pelicula", SeriesLista_Menu.get(position).getID_CONTENIDO());
                intent.putExtra("portada", SeriesLista_Menu.get(position).getIMG_PORTADA());
                intent.putExtra("fondo", SeriesLista_Menu.get(position).getIMG_FONDO());
                intent.putExtra("sinopsis", SeriesLista_Menu.get(position).getSINOPSIS());
                intent.putExtra("estreno", SeriesLista_Menu.get(position).getESTRENO());
                intent.putExtra("calificacion", SeriesLista_Menu.get(position).getCALIFICACION());
                intent.putExtra("trailer", SeriesLista_Menu.get(position).getTRAILER());

                // These fields are read at tap time, so a Capturar call made after binding still
                // reaches the next tap.
                intent.putExtra("Banner",StringBanner);
                intent.putExtra("Intertitial",StringIntertitial);
                intent.putExtra("CodigoUser",StringCodigoUser);
                intent.putExtra("TipoContenido",SeriesLista_Menu.get(position).getTIPO_CONTENIDO());
                mCtx.startActivity(intent);
            }
        });
        // The long press is consumed, so the click does not fire after the dialog opens.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // AbrirModalContent takes no arguments and reads these fields. Each long press
                // overwrites them with the pressed item's values.
                sinopsis = SeriesLista_Menu.get(position).getSINOPSIS();
                Imagen = SeriesLista_Menu.get(position).getIMG_FONDO();
                Nombre = SeriesLista_Menu.get(position).getNOMBRE_CONTENIDO();
                Puntuacion = SeriesLista_Menu.get(position).getCALIFICACION();
                id = SeriesLista_Menu.get(position).getID_CONTENIDO();

                AbrirModalContent();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return SeriesLista_Menu.size();
    }

    /**
     * Holds the last long-pressed item's synopsis, background image, name, rating and id for the
     * dialog.
     */
    String sinopsis, Imagen, Nombre, Puntuacion, id;

    /**
     * Looks up the card's views once per created view, so rebinding does not repeat findViewById.
     */
    public class PeliculasViewHolder extends RecyclerView.ViewHolder{

        ImageView ImagenPortada;
        TextView NombreContenido, Estreno, promedio_calificacion;

        public PeliculasViewHolder(@NonNull View itemView) {
            super(itemView);

            ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);
            NombreContenido = itemView.findViewById(R.id.NombreContenido);
            Estreno = itemView.findViewById(R.id.EstrenoContenido);
            promedio_calificacion = itemView.findViewById(R.id.promedio_calificacion);
        }
    }

    /**
     * The value is stored for the next tap and is not applied to existing cards.
     */
    public void CapturarBanner(String strigBanner) {
        StringBanner = strigBanner;
    }

    public void CapturarIntertitial(String StringInterstial) {
        StringIntertitial = StringInterstial;
    }
    public void Capturar_CodigoUser(String CodigoUser) {
        StringCodigoUser = CodigoUser;
    }

    /**
     * Builds a dialog from modal_contenido and fills it from the fields set by the long press. The
     * layout is inflated with a null parent because the dialog provides the container.
     */
    private void AbrirModalContent() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        final View viewContent = LayoutInflater.from(mCtx).inflate(R.layout.modal_contenido, null);

        ImageView imagen_popular = viewContent.findViewById(R.id.Imagen_Popular);
        TextView  promedio_Calificacion = viewContent.findViewById(R.id.promedio_calificacion);
        TextView nombre = viewContent.findViewById(R.id.nombre_contenido_popular);
        TextView Sinopsis = viewContent.findViewById(R.id.sinopsis);



        promedio_Calificacion.setText(Puntuacion);
        nombre.setText(Nombre);
        Sinopsis.setText(sinopsis);

        // Loads the background image, not the cover, and sets no placeholder, so the image stays
        // empty until the load finishes.
        Glide
                .with(mCtx)
                .load(Imagen)
                .centerCrop()

                .into(imagen_popular);

        // No buttons are set, so the dialog closes only by being cancelled.
        builder.setView(viewContent);
        builder.create().show();
    }
}
