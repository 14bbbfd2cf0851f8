/*
 * Shows a RecyclerView of titles (cover, name, release) with native ad rows mixed in, and opens
 * CaratulaPeliculas for a tapped title. Items arrive one at a time through add and are removed all
 * at once by clear, and each of these calls refreshes the whole view. getItemCount adds the ad
 * rows to the list size, and getItemViewType places an ad at adapter position 6 and then every 14
 * positions after it (20, 34, ...). onBindViewHolder maps each content position back to a list
 * index by subtracting the ads before it. These three formulas must stay in step, because changing
 * the ad spacing in one without the others shifts items or reads past the list.
 */
package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.mundodepeliculasyserieshd.holder.NativeHolder;
import com.seldarex.verpelisplus2020.utilidades.BD_Peliculas;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class Adaptador_Contenido_Vertical extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; any two distinct values work.
     */
    private static final int CONTENT_TYPE=11;
    private static final int AD_TYPE=10;

    /**
     * Owned by the adapter and filled only through add; getItemCount derives the row count, ads
     * included, from its size.
     */
    private List<BD_Peliculas> bd_peliculasList=new ArrayList<>();

    private Context mCtx;
    String ValidarAnuncio;
    String id;
    String Imagen;
    String Nombre;
    String sinopsis;
    String Puntuacion;
    String StringBanner;
    String StringIntertitial;
    String StringCodigoUser;

    public Adaptador_Contenido_Vertical(Context mCtx) {
        this.mCtx = mCtx;

    }

    public void add(BD_Peliculas bd_peliculas){
        bd_peliculasList.add(bd_peliculas);
        // Refreshes everything after a single add, since appending one item can also add an ad row
        // (5 items become 6 and gain the ad at position 6).
        notifyDataSetChanged();
    }
    public void clear(){
        bd_peliculasList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get a NativeHolder with the cardview_native layout; every other type gets a
        // content holder.
        if(viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_native, parent, false);
            return new NativeHolder(view);

        } else {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View view = inflater.inflate(R.layout.item_portadas, parent, false);
            return new PeliculasViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {

        /*
        number of items wont match the list size when ads are involved
        so fetch the actual item position
        */
        int itemPosition = position - (position <= 7 ? position/7 : (position+7)/14);

        // Worked numbers: positions 0 to 5 map to items 0 to 5, position 7 gives 7 - 7/7 = item 6,
        // position 19 gives 19 - 26/14 = item 18, and position 21 gives 21 - 28/14 = item 19. At
        // ad positions (6, 20) the computed index is never used, because only content rows read
        // the list.
        if (getItemViewType(position) == CONTENT_TYPE) {

            final BD_Peliculas peliculas = bd_peliculasList.get(itemPosition);

            // The cover is center-cropped and then given 10-pixel rounded corners, with the
            // placeholder shown while it loads.
            Glide.with(mCtx).load(peliculas.getIMG_PORTADA()).placeholder(R.drawable.fondo_portada).transform(new CenterCrop(), new RoundedCorners(10)).into(   ((PeliculasViewHolder) holder).ImagenPortada);

            ((PeliculasViewHolder) holder).NombreContenido.setText(peliculas.getNOMBRE_CONTENIDO());
            ((PeliculasViewHolder) holder).Estreno.setText(peliculas.getESTRENO());

            ((PeliculasViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // The bound peliculas object is captured, so the tap opens the item this row
                // showed at bind time; the ad and user extras are read when tapped and are null if
                // their setters were not called first.
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mCtx,CaratulaPeliculas.class);

                    i.putExtra("nombre_pelicula",peliculas.getNOMBRE_CONTENIDO());
                    i.putExtra("categoria_pelicula",peliculas.getCATEGORIA());
                    i.putExtra("id_pelicula",peliculas.getID_CONTENIDO());
                    i.putExtra("portada",peliculas.getIMG_PORTADA());
                    i.putExtra("fondo", peliculas.getIMG_FONDO());
                    i.putExtra("sinopsis", peliculas.getSINOPSIS());
                    i.putExtra("estreno",peliculas.getESTRENO());
                    i.putExtra("calificacion", peliculas.getCALIFICACION());
                    i.putExtra("trailer", peliculas.getTRAILER());
                    i.putExtra("Banner", StringBanner);
                    i.putExtra("Intertitial", StringIntertitial);
                    i.putExtra("CodigoUser", StringCodigoUser);
                    i.putExtra("TipoContenido", peliculas.getTIPO_CONTENIDO());
                    mCtx.startActivity(i);
                }
            });
        } else {
            ((NativeHolder) holder).init();
        }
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
    public int getItemViewType(int position) {
        // Example: position 6 gives 7 % 7 = 0, an ad, and position 20 gives (21 - 7) % 14 = 0,
        // also an ad.
        if(position + 1 <= 7) {
            return (position + 1) % 7 == 0 ? AD_TYPE : CONTENT_TYPE;
        } else {
            return  (position + 1 - 7) % 14 == 0 ? AD_TYPE : CONTENT_TYPE;
        }
    }

    /**
     * Adds the ad rows to the list size. For example, 6 items give 6 + 1 = 7 rows, 7 items give 8
     * rows, 18 items give 19 rows and 19 items give 19 + 2 = 21 rows (the ad at position 20).
     */
    @Override
    public int getItemCount() {


        int itemCount=0;
        // Five or fewer items give no ad row (5 / 6 = 0), and an empty list gives zero rows.
        if(bd_peliculasList.size() <= 6) {
            itemCount = bd_peliculasList.size() + (bd_peliculasList.size() / 6);
        } else {
            // The +1 is the first ad. Each further 13 items past the sixth add one more ad (13
            // content rows lie between two ads), using integer division.
            itemCount = (bd_peliculasList.size() + 1) + ((bd_peliculasList.size() - 6) / 13);
        }
        return itemCount;
    }


    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutRoot;
        ImageView ImagenPortada;
        TextView NombreContenido;
        TextView Estreno;

        public PeliculasViewHolder(View itemView) {
            super(itemView);

            layoutRoot=itemView.findViewById(R.id.layoutRoot);
            // Whatever width the item layout gives this view, it is stretched to its parent's full
            // width; item_portadas must contain a view with id layoutRoot, or getLayoutParams here
            // throws.
            ViewGroup.LayoutParams params = layoutRoot.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutRoot.setLayoutParams(params);


            ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);
            NombreContenido = itemView.findViewById(R.id.NombreContenido);
            Estreno = itemView.findViewById(R.id.EstrenoContenido);
        }
    }


    /**
     * Builds and shows a dialog from the Puntuacion, Nombre, sinopsis and Imagen fields. These are
     * never assigned in this class, so they keep whatever value they last had.
     */
    private void AbrirModalContent() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.modal_contenido,null);

        ImageView Imagen;
        TextView promedio_calificacion, nombre_contenido, sinopsis_contenido;

        Imagen = view.findViewById(R.id.Imagen_Popular);
        promedio_calificacion = view.findViewById(R.id.promedio_calificacion);
        nombre_contenido = view.findViewById(R.id.nombre_contenido_popular);
        sinopsis_contenido = view.findViewById(R.id.sinopsis);

        promedio_calificacion.setText(Puntuacion);
        nombre_contenido.setText(Nombre);
        sinopsis_contenido.setText(sinopsis);


        // this.Imagen is the URL string field, while the plain Imagen here is the local ImageView
        // that shadows it.
        Glide.with(mCtx)
                .load(this.Imagen)
                .centerCrop()
                .into(Imagen);


        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
