/*
 * Lists a title's seasons as rows of season names. Tapping a row opens Capitulos with the title
 * name, the season's id and name, and the banner, interstitial and user-code strings. Those
 * strings are held in fields that the Capturar methods set and that are read only when a row is
 * tapped.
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
import com.seldarex.mundodepeliculasyserieshd.caratulas.Capitulos;
import com.seldarex.verpelisplus2020.utilidades.BD_Temporadas;

import java.util.List;

public  class Adaptador_Temporada extends RecyclerView.Adapter<Adaptador_Temporada.PeliculasViewHolder> {

    private Context mCtx;
    private List<BD_Temporadas> Enlaces_Contenido;
    private String nombreContenido;
    String SplitEnlace;
    String ValidarAnuncio;
    /**
     * These three strings start as null and are forwarded unchanged as extras on each tap.
     */
    String StringBanner;
    String StringIntertitial;
    String StringCodigoUser;
    /**
     * nombreContenido is the title's name, passed unchanged to Capitulos as the "nombre" extra
     * for every season.
     */
    public Adaptador_Temporada(Context mCtx, List<BD_Temporadas> enlaces_Contenido, String nombreContenido) {
        this.mCtx = mCtx;
        this.Enlaces_Contenido = enlaces_Contenido;
        this.nombreContenido = nombreContenido;
    }

    @NonNull
    @Override
    public PeliculasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout_ attributes are dropped, and RecyclerView
        // applies its default layout params to the row.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_temporadas, null);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PeliculasViewHolder holder, final int position) {


        final BD_Temporadas bd_lista_contenidos = Enlaces_Contenido.get(position);



        // The same season text is also sent as nombre_temporada when the row is tapped.
        holder.TextoTemporada.setText(bd_lista_contenidos.getTEMPORADA());


        // The position is captured at bind time, and the list is read again when the row is
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, Capitulos.class);
                    intent.putExtra("nombre",nombreContenido);
                    // The season id goes to Capitulos as id_temporada, next to the display name.
                    intent.putExtra("id_temporada",Enlaces_Contenido.get(position).getID_TEMPORADA());
                    intent.putExtra("nombre_temporada",Enlaces_Contenido.get(position).getTEMPORADA());
                    intent.putExtra("Banner",StringBanner);
                    intent.putExtra("Intertitial",StringIntertitial);
                    intent.putExtra("CodigoUser",StringCodigoUser);
                    mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Enlaces_Contenido.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder{

        ImageView ImagenEnlace;
        TextView TextoTemporada;

        public PeliculasViewHolder(@NonNull View itemView) {
            super(itemView);

            ImagenEnlace = itemView.findViewById(R.id.IconoEnlace);
            TextoTemporada = itemView.findViewById(R.id.TextoTemporada);
        }
    }

    /**
     * Because the value is read at tap time, calling this after the rows are bound still takes
     * effect.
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
}
