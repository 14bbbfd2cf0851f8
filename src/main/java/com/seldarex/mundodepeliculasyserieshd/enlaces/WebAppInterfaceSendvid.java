/*
 * Extracts a video link from page HTML given through showHTML, then trades it for a playable link
 * from the app's own server before opening Reproductor. Contador splits the HTML on double quotes
 * and walks the tokens from index 10, one 1 ms Handler step at a time, until a token reads
 * video/mp4 without spaces. The token four places back then becomes enlaceCapturado.
 * GenerarEnlaceTemporal POSTs that value as SERVIDOR. On success it replaces enlaceCapturado with
 * the response body and starts Reproductor with it. Running out of tokens and a failed request
 * both end in the same toast.
 */
package com.seldarex.mundodepeliculasyserieshd.enlaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Reproductor;

import java.util.Hashtable;
import java.util.Map;

public class WebAppInterfaceSendvid {
    private Context ctx;
    String html;
    String letter, letter2;
    int cadena;
    int contadorString;
    int contador = 10;
    int contador2 = 1;
    String SRC1 = "video/mp4";
    String enlaceCapturado;
    String url;

    //Constructor
    public WebAppInterfaceSendvid(Context ctx){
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

                    if (letter2.matches(SRC1)) {
                        // Four tokens back is the value of the attribute two places before type,
                        // e.g. src="URL" x="y" type="video/mp4" gives URL.
                        contador = contador - 4;
                        letter = arrayOfString[contador];
                        enlaceCapturado = letter;
                        GenerarEnlaceTemporal();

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


    public void GenerarEnlaceTemporal(){
        // The endpoint is built from the dominio string resource plus a fixed path.
        url = ctx.getString(R.string.dominio) + "/darkplay/enlace_sendvid.php";

        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The raw response body, unparsed, becomes the link passed to the
                            // player.
                            enlaceCapturado = response;
                            Intent pantalla = new Intent(ctx, Reproductor.class);
                            pantalla.putExtra("EnlaceCapturado", enlaceCapturado);
                            ctx.startActivity(pantalla);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(ctx, "No se ha encontrado ningun enlace...", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley reads getParams when it builds the form body, so the request sends
                    // enlaceCapturado as Contador set it.
                    Map<String, String> parametros = new Hashtable<String, String>();
                    parametros.put("SERVIDOR", enlaceCapturado);
                    return parametros;
                }
            };

            //Añadimos la instrucción a la cola de peticiones:
            RequestQueue rq = Volley.newRequestQueue(ctx);
            // A fresh queue is made for each call and stopped once its single request finishes, so
            // its dispatcher threads do not outlive the request.
            rq.addRequestFinishedListener(terminada -> rq.stop());
            rq.add(postRequest);

        }catch (Exception e){

        }





    }


}
