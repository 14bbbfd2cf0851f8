/*
 * Looks through HTML sent from JavaScript via showHTML for a media link and opens Reproductor with
 * it. Contador splits the HTML on double quotes and checks the tokens from index 230 upward, one
 * per 1 ms Handler post. A token counts as a match when it is exactly vjs-poster after its spaces
 * are removed and it is lowercased. The token two places before the match is taken as the link. If
 * the index passes the last token, the exception is caught and a toast reports that no link was
 * found.
 */
package com.seldarex.mundodepeliculasyserieshd.enlaces;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldarex.mundodepeliculasyserieshd.caratulas.Reproductor;

public class WebAppInterfaceVivio {
    private Context ctx;
    String html;
    String letter, letter2;
    int cadena;
    Button btnPeli;
    LinearLayout descargar, play, reprExterno, chromecast, picturePicture;
    EditText capturarNombre;
    Dialog cerrarDialogo;
    DownloadManager downloadManager;
    ProgressDialog progressDialog_update;
    String nombrePeliGuardar;
    /**
     * Starting index: tokens 0 to 229 are skipped, so a match before that point is never seen.
     */
    int contador = 230;
    int contador2 = 121;
    String SRC1 = "video/mp4";
    String enlaceCapturado;

    //Constructor
    public WebAppInterfaceVivio(Context ctx){
        this.ctx = ctx;
    }
    //Constructor


    //Obtenemos El Html De La Web Y Executamos El Metodo Contador.
    @JavascriptInterface
    public void showHTML(String html) {
        this.html = html;
        Contador();
    }
    //Obtenemos El Html De La Web Y Executamos El Metodo Contador.


    //Dividimos El HTML En Diferentes Texto Para Decubrir El Enlace
    private void Contador(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try{
                    String[] arrayOfString = html.split("\"");
                    letter = arrayOfString[contador];
                    letter2 = letter.replace(" ", "");
                    letter2 = letter2.toLowerCase();

                    if (letter2.matches("vjs-poster")) {
                        // For x="URL" class="vjs-poster" the split yields URL, ' class=',
                        // 'vjs-poster', so URL is two tokens back.
                        contador = contador - 2;
                        letter = arrayOfString[contador];
                        enlaceCapturado = letter;
                        Intent pantalla = new Intent(ctx, Reproductor.class);
                        pantalla.putExtra("EnlaceCapturado", enlaceCapturado);
                        ctx.startActivity(pantalla);
                    }else {
                        contador = contador + 1;
                        Contador();
                    }
                }catch (Exception e){
                    Toast.makeText(ctx, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1);

    }
    //Dividimos El HTML En Diferentes Texto Para Decubrir El Enlace



}
