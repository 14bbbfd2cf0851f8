/*
 * Binds a list of BD_Anime items to cover cards in a RecyclerView, loading each cover with Glide
 * and showing the name, release and rating. A tap opens CaratulaPeliculas with the item's details
 * plus the StringBanner, StringIntertitial and StringCodigoUser values set through the Capturar
 * methods. A long press copies the item's text and background into fields, which AbrirModalContent
 * reads to fill a dialog. The Capturar setters must run before any tap for those extras to be
 * non-null.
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
import com.seldarex.verpelisplus2020.utilidades.BD_Anime;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class Adaptador_Anime_Menu extends RecyclerView.Adapter<Adaptador_Anime_Menu.PeliculasViewHolder> {

    // Variable global---------------
    private Context mCtx;
    /**
     * These fields pass one item from the long-press listener to AbrirModalContent. Each long
     * press overwrites them, so they hold the last item pressed.
     */
    String sinopsis, Imagen, Nombre, Puntuacion, id;
    private List<BD_Anime> AnimeLista_Menu;
    /**
     * These are set only through the Capturar methods; until then they are null, and the matching
     * extras sent on a tap are null too.
     */
    String StringBanner;
    String StringIntertitial;
    String StringCodigoUser;
    String ValidarAnuncio;
    // ------------------------
    public Adaptador_Anime_Menu(Context mCtx, List<BD_Anime> animeLista_Menu){
        this.mCtx = mCtx;
        this.AnimeLista_Menu = animeLista_Menu;
    }
    @Override
    public PeliculasViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // INFLAR LA VISTA DE ITEM_PORTADAS
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With attachToRoot false, RecyclerView adds the view itself, while the parent still
        // supplies its layout params.
        View view = inflater.inflate(R.layout.item_portadas,parent,false);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, final int position) {
        // The listeners capture this bound position and read the list again at click time. If the
        // list changes without a rebind, a click uses whatever item is now at that index.
        BD_Anime anime = AnimeLista_Menu.get(position);

        // CARGAR EL CONTENIDO EN LA VISTA PORTADA
        Glide.with(mCtx)
                .load(anime.getIMG_PORTADA())
                .placeholder(R.drawable.fondo_portada)
                .transform(new CenterCrop(), new RoundedCorners(10))
                .into(holder.ImagenPortada);

        // Glide loads asynchronously, so the text below is set right away while the placeholder
        // shows until the cover arrives.
        holder.NombreContenido.setText(anime.getNOMBRE_CONTENIDO());
        holder.Estreno.setText(anime.getESTRENO());
        holder.promedio_calificacion.setText(anime.getCALIFICACION());

        /* NAVEGANDO A LA VISTA CARATULA */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx,CaratulaPeliculas.class);
                // These extra keys must match the names CaratulaPeliculas reads, or the details
                // screen receives nothing for them.
                intent.putExtra("nombre_pelicula",AnimeLista_Menu.get(position).getNOMBRE_CONTENIDO());
                intent.putExtra("categoria_pelicula",AnimeLista_Menu.get(position).getCATEGORIA());
                intent.putExtra("id_pelicula",AnimeLista_Menu.get(position).getID_CONTENIDO());
                intent.putExtra("portada",AnimeLista_Menu.get(position).getIMG_PORTADA());
                intent.putExtra("fondo",AnimeLista_Menu.get(position).getIMG_FONDO());
                intent.putExtra("sinopsis",AnimeLista_Menu.get(position).getSINOPSIS());
                intent.putExtra("estreno",AnimeLista_Menu.get(position).getESTRENO());
                intent.putExtra("calificacion",AnimeLista_Menu.get(position).getCALIFICACION());
                intent.putExtra("trailer",AnimeLista_Menu.get(position).getTRAILER());
                intent.putExtra("Banner", StringBanner);
                intent.putExtra("Intertitial", StringIntertitial);
                intent.putExtra("CodigoUser", StringCodigoUser);
                intent.putExtra("TipoContenido",AnimeLista_Menu.get(position).getTIPO_CONTENIDO());

                mCtx.startActivity(intent);
            }
        });

        /*MODAL PARA LA VISTA PORTADA */
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sinopsis = AnimeLista_Menu.get(position).getSINOPSIS();
                Imagen = AnimeLista_Menu.get(position).getIMG_FONDO();
                Nombre = AnimeLista_Menu.get(position).getNOMBRE_CONTENIDO();
                Puntuacion = AnimeLista_Menu.get(position).getCALIFICACION();
                id = AnimeLista_Menu.get(position).getID_CONTENIDO();
                AbrirModalContent();
                // se consume el evento para que no se dispare también el click
                return true;
            }
        });
    }

    /**
     * The value is stored for later clicks; cards that are already bound pick it up on their next
     * tap, because the listeners read the field at click time.
     */
    public void CapturarBanner(String Banner){
        StringBanner = Banner;
    }
    public void CapturarIntertitial(String Intertitial){
        StringIntertitial = Intertitial;
    }
    public void Capturar_CodigoUser(String codigoUser){
        StringCodigoUser = codigoUser;
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, with no cached count.
        return AnimeLista_Menu.size();
    }

    private void AbrirModalContent() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(mCtx);
        // Inflating with a null root is usual for dialog content, since the dialog provides the
        // parent.
        final View mView = LayoutInflater.from(mCtx).inflate(R.layout.modal_contenido,null);

        ImageView ImagenPopular     = mView.findViewById(R.id.Imagen_Popular);
        TextView promedio_calificacion = mView.findViewById(R.id.promedio_calificacion);
        TextView nombre_contenido_popular = mView.findViewById(R.id.nombre_contenido_popular);
        TextView sinopsisView = mView.findViewById(R.id.sinopsis);


        // These values come from the fields that the long-press listener set just before calling
        // this method.
        promedio_calificacion.setText(Puntuacion);
        nombre_contenido_popular.setText(Nombre);
        sinopsisView.setText(sinopsis);
        Glide.with(mCtx)
                .load(Imagen)
                .centerCrop()
                .into(ImagenPopular);


        // Each long press builds and shows a new dialog; nothing here dismisses an earlier one.
        mBuilder.setView(mView);
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();

    }










    //-----------------------------------------
    public class PeliculasViewHolder extends RecyclerView.ViewHolder{

        // VARIABLES PARA LA VISTA PORTADA --------------------
        ImageView ImagenPortada;
        /**
         * These views are looked up once per holder, so onBindViewHolder only sets their contents
         * when a holder is reused.
         */
        TextView NombreContenido, Estreno, promedio_calificacion;
        //------------------------------------------------------

        public PeliculasViewHolder(@NonNull View itemView) {
            // The views are found here rather than in onBindViewHolder, which avoids repeated
            // findViewById calls while scrolling.
            super(itemView);


            // ENCONTRAR ID EN LA VISTA PORTADA
            ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);

            NombreContenido     = itemView.findViewById(R.id.NombreContenido);
            Estreno             = itemView.findViewById(R.id.EstrenoContenido);
            promedio_calificacion = itemView.findViewById(R.id.promedio_calificacion);

            //-----------------------------------------------------------------------


        }
    }
}
