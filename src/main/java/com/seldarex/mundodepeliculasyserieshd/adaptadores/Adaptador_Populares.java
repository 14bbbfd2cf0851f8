package com.seldarex.mundodepeliculasyserieshd.adaptadores;

import android.annotation.SuppressLint;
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
import com.seldarex.verpelisplus2020.utilidades.BD_Populares;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

/**
 * Adapter for the most-viewed list. It binds BD_Populares items but opens the same
 * CaratulaPeliculas screen with the same extra keys as the movie adapter.
 */
public class Adaptador_Populares extends RecyclerView.Adapter<Adaptador_Populares.PeliculasViewHolder>{

    private Context mCtx; //el contexto es el entorno de la actividad
    private List<BD_Populares> PeliculasLista_Masvistas; //es la lista de todos los objetos tipo BD_Populares


    /**
     * These fields carry the long-pressed item's data into AbrirModalContent. They are shared by
     * every row, so they hold whichever item was long-pressed last.
     */
    String id,Nombre,Imagen, sinopsis, Puntuacion;
    String ValidarAnuncio;
    /**
     * The ad and user values are forwarded unchanged to every opened CaratulaPeliculas. They stay
     * null until the matching Capturar method is called.
     */
    String StringBanner,StringIntertitial,StringCodigoUser;
    //constructor que recibe el contexto y la lista de objetos
    public Adaptador_Populares(Context mCtx, List<BD_Populares> populares_lista) {
        // The list is stored by reference, so later changes to it affect what the adapter shows
        // and what getItemCount reports.
        this.mCtx = mCtx;
        this.PeliculasLista_Masvistas = populares_lista;
    }

    @NonNull
    @Override
    public Adaptador_Populares.PeliculasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //en esta parte se establece a que vista se infla el diseño xml "portadas"
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_portadas,parent,false);
        return new Adaptador_Populares.PeliculasViewHolder(view);//retornamos un nuevo objeto holder
    }

    @Override
    public void onBindViewHolder(@NonNull Adaptador_Populares.PeliculasViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The row's cover, name, release and rating all come from this one element. The listeners
        // below read the list again using the same captured position.
        BD_Populares populares = PeliculasLista_Masvistas.get(position); //inicializamos un objeto de tipo BD_Populares y en cada interación vamos agregando el siguiente objeto que está en la lista


        // The placeholder shows while the web image loads, and it keeps a recycled row from
        // briefly showing the previous item's cover.
        Glide.with(mCtx)//se carga la direccion web que se lee en la imagen(IMG_PORTADA)
                .load(populares.getIMG_PORTADA())
                .placeholder(R.drawable.fondo_portada)
                .transform(new CenterCrop(), new RoundedCorners(10))
                .into(holder.ImagenPortada); // dentro de (into) se establece el lugar en donde se cargará la imagen siendo leída desde la web

        //aqui ingresamos los datos que se mostrarán en los textview
        holder.NombreContenido.setText(populares.getNOMBRE_CONTENIDO());
        holder.Estreno.setText(populares.getESTRENO());
        holder.promedio_calificacion.setText(populares.getCALIFICACION());


        //cuando se dé click a uno de los items (imagenes) del recycler view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Even for popular items the target is CaratulaPeliculas, so these keys must match
                // the ones that screen reads.
                Intent intent = new Intent(mCtx, CaratulaPeliculas.class);
                intent.putExtra("nombre_pelicula", PeliculasLista_Masvistas.get(position).getNOMBRE_CONTENIDO());
                intent.putExtra("categoria_pelicula", PeliculasLista_Masvistas.get(position).getCATEGORIA());
                intent.putExtra("id_pelicula", PeliculasLista_Masvistas.get(position).getID_CONTENIDO());
                intent .putExtra("portada", PeliculasLista_Masvistas.get(position).getIMG_PORTADA());
                intent .putExtra("fondo", PeliculasLista_Masvistas.get(position).getIMG_FONDO());
                intent .putExtra("sinopsis", PeliculasLista_Masvistas.get(position).getSINOPSIS());
                intent.putExtra("estreno", PeliculasLista_Masvistas.get(position).getESTRENO());
                intent.putExtra("calificacion", PeliculasLista_Masvistas.get(position).getCALIFICACION());
                intent .putExtra("trailer", PeliculasLista_Masvistas.get(position).getTRAILER());
                // Set these through CapturarBanner, CapturarIntertitial and Capturar_CodigoUser
                // before any tap. Otherwise the extras are sent as null.
                intent.putExtra("Banner",StringBanner);
                intent.putExtra("Intertitial",StringIntertitial);
                intent.putExtra("CodigoUser",StringCodigoUser);
                intent.putExtra("TipoContenido",PeliculasLista_Masvistas.get(position).getTIPO_CONTENIDO());
                mCtx.startActivity(intent); //se inicia la actividad donde se alojan los datos .

                }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // These fields must be assigned before AbrirModalContent runs, because the dialog
                // reads them and takes no arguments.
                sinopsis =  PeliculasLista_Masvistas.get(position).getSINOPSIS();
                Imagen =  PeliculasLista_Masvistas.get(position).getIMG_FONDO();
                Nombre =  PeliculasLista_Masvistas.get(position).getNOMBRE_CONTENIDO();
                Puntuacion =  PeliculasLista_Masvistas.get(position).getCALIFICACION();
                id = PeliculasLista_Masvistas.get(position).getID_CONTENIDO();

                AbrirModalContent();

                // se consume el evento para que no se dispare también el click
                return true;
            }
        });


    }

    /**
     * Stores the banner value that each click passes on in the "Banner" extra.
     */
    public void CapturarBanner(String banner){

        StringBanner = banner;
    }
    public void CapturarIntertitial(String inters){

        StringIntertitial = inters;
    }

    /**
     * Stores the user code that each click passes on in the "CodigoUser" extra.
     */
    public void Capturar_CodigoUser(String codigoUser){

        StringCodigoUser = codigoUser;
    }



    @Override
    public int getItemCount() {
        return PeliculasLista_Masvistas.size();  //sobrescribimos el método para obtener el tamaño de la lista que le estamos pasando
    }


    /**
     * Holds the views of one item_portadas row so binding does not repeat the findViewById
     * lookups.
     */
    public class PeliculasViewHolder extends RecyclerView.ViewHolder{
        //declaramos los componentes visuales
        ImageView ImagenPortada;

        //en esta parte se le asignan los elementos
        TextView NombreContenido,Estreno,promedio_calificacion;

        public PeliculasViewHolder(@NonNull View itemView) {
            super(itemView);

            //se establece el id del elemento visual
            ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);
            NombreContenido = itemView.findViewById(R.id.NombreContenido);
            Estreno = itemView.findViewById(R.id.EstrenoContenido);
            promedio_calificacion = itemView.findViewById(R.id.promedio_calificacion);


        }
    }



    /**
     * Builds and shows a fresh dialog on every call, filled from the fields set by the long press.
     * Calling it before any long press shows empty text and loads a null image.
     */
    private void AbrirModalContent(){


        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx); //obtenemos la clase de alerta
        // Inflating with a null parent is needed here because the dialog itself becomes the parent
        // through setView.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.modal_contenido,null); //se inicializa el diseño a inflar en la clase de alerta

        ImageView Imagen_Introduccion = view.findViewById(R.id.Imagen_Popular); // se obtiene la imagen del diseño modal

        TextView calificacionContenido = view.findViewById(R.id.promedio_calificacion); //recibimos el textview de la calificación
        TextView NombreContenido = view.findViewById(R.id.nombre_contenido_popular); //recibimos el textview del modal que almacena el nombre
        TextView Sinopsis = view.findViewById(R.id.sinopsis);// textview del modal que almacena la sinopsis


        calificacionContenido.setText(Puntuacion);// asignamos la puntuación del contenido(valoración)
        NombreContenido.setText(Nombre);//asignamos el nombre del contenido
        Sinopsis.setText(sinopsis);//asiganamos la sinopsis del contenido

        Glide.with(mCtx) //cargamos la imagen
                .load(Imagen)
                .centerCrop()
                .into(Imagen_Introduccion);

        builder.setView(view); // se inicializa el modal con la vista ya inflada
        builder.create().show(); //se crea la ventana y se muestra en pantalla

    }

}
