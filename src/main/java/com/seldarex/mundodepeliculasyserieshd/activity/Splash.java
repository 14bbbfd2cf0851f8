/*
 * Fetches the app's configuration from the splash query, keyed by this package name, and decides
 * which screen comes next. loadSplash parses the JSON array. For each element it may redirect to
 * ActivityMudar; otherwise it stores the ad ids, version and data flag in Preferences, and may
 * redirect to ErrorServerActivity. Then, if no USER_ID is stored, it posts to the login endpoint
 * and saves the reply before calling goToMainActivity. goToMainActivity reads the fields the parse
 * loop filled, so it must run after them; after a one-second delay it opens either the login
 * screen or MainActivity.
 */
package com.seldarex.mundodepeliculasyserieshd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.mundodepeliculasyserieshd.MainActivity;
import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.opciones.login;
import com.seldarex.mundodepeliculasyserieshd.utilidades.BD_Splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    // URL para obtener los datos.

    String URL_Splash;
    /**
     * These fields are assigned inside the response loop and read in goToMainActivity, so they
     * hold the values of the last element parsed before navigation.
     */
    String BANNER;
    String INTERTITIAL;
    String LOGIN;
    String NATIVO;

    // Para almacenar los datos
    List<BD_Splash> ListaSplash;

    // String para el contenido
    String ID_CONTENIDO;
    /**
     * Each field is assigned inline within the BD_Splash constructor call below. Besides building
     * the list entry, this leaves the fields holding the current element's values, which
     * goToMainActivity sends as extras.
     */
    String TIPO_CONTENIDO;
    String NOMBRE_CONTENIDO;
    String CALIFICACION;
    String IMG_PORTADA;
    String CATEGORIA;
    String TRAILER;
    String SINOPSIS;
    String IMG_FONDO;
    String ESTRENO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // FLAG_LAYOUT_NO_LIMITS lets the splash layout extend behind the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // URL para obtener los datos de la API.

        URL_Splash = getString(R.string.dominio)+"darkplay/consulta_splash.php?app="+getPackageName();
        ListaSplash = new ArrayList<>();
        loadSplash();
    }

    private void loadSplash(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Splash, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Recibimos json como respuesta y creamos el objeto jsonobject
                try {
                    // The response must be a JSON array. An object or non-JSON text throws
                    // JSONException and ends in the catch block below.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Obtenemos cada json
                        JSONObject jsonObject = jsonArray.getJSONObject(i);



                        // optString returns an empty string for a missing key, so only a present,
                        // non-empty URL_MUDAR redirects. It is checked before any other key is
                        // read, so such an element needs no other fields. The return stops the
                        // loop after finishAffinity closes the splash.
                        if(!jsonObject.optString("URL_MUDAR").isEmpty()) {
                            Intent intent = new Intent(Splash.this, ActivityMudar.class);
                            intent.putExtra("url", jsonObject.optString("URL_MUDAR"));
                            startActivity(intent);
                            finishAffinity();
                            return;
                        }

                        // getString throws JSONException if any of these keys is missing, which
                        // ends parsing through the catch block before anything is saved for that
                        // element.
                        ListaSplash.add(new BD_Splash(
                                // Agrego al array splash_ las variables
                                ID_CONTENIDO = jsonObject.getString("ID_CONTENIDO"),
                                TIPO_CONTENIDO = jsonObject.getString("TIPO_CONTENIDO"),
                                NOMBRE_CONTENIDO = jsonObject.getString("NOMBRE_CONTENIDO"),
                                CALIFICACION = jsonObject.getString("CALIFICACION"),
                                IMG_PORTADA = jsonObject.getString("IMG_PORTADA"),
                                CATEGORIA = jsonObject.getString("CATEGORIA"),
                                TRAILER = jsonObject.getString("TRAILER"),
                                SINOPSIS = jsonObject.getString("SINOPSIS"),
                                IMG_FONDO = jsonObject.getString("IMG_FONDO"),
                                ESTRENO = jsonObject.getString("ESTRENO"),
                                BANNER = jsonObject.getString("BANNER"),
                                INTERTITIAL = jsonObject.getString("INTERTITIAL"),
                                NATIVO = jsonObject.getString("NATIVO")
                        ));
                        LOGIN = jsonObject.getString("LOGIN");
                        // DATA_EMPTY is stored as true only for the exact string "1". Any other
                        // value, such as "0" or "true", stores false.
                        Preferences.savePreferenceBoolean(Splash.this,jsonObject.getString("DATA_EMPTY").equals("1"),"DATA_EMPTY");
                        // BANNER
                        Preferences.savePreferenceString(Splash.this,BANNER, "BANNER");
                        Preferences.savePreferenceString(Splash.this,INTERTITIAL,"INTERTITIAL");
                        Preferences.savePreferenceString(Splash.this,NATIVO,"NATIVO");
                        // getInt accepts a number or a numeric string; any other value throws
                        // JSONException.
                        Preferences.savePreferenceInteger(Splash.this, jsonObject.getInt("version"),"VERSION");
                        // Suspension is checked after the preferences are written, so the ad ids
                        // and version are saved even when the error screen replaces the splash.
                        if(jsonObject.getString("SUSPENDIDO").equals("1")){
                            startActivity(new Intent(Splash.this, ErrorServerActivity.class));
                            finishAffinity();
                            return;
                        }


                        // A stored USER_ID skips the login request. On a first run the app posts
                        // username "ok" and keeps whatever the server returns as the user id.
                        if(Preferences.obtenerPreferenceString(Splash.this, "USER_ID").isEmpty()){
                            String URL_LOGIN = getString(R.string.dominio)+"darkplay/login.php";
                            StringRequest request = new StringRequest(Request.Method.POST, URL_LOGIN, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The whole response text becomes the USER_ID preference.
                                    // Later launches check it, and goToMainActivity forwards it as
                                    // CORREO_ENVIADO.
                                    Preferences.savePreferenceString(Splash.this,response,"USER_ID");
                                    goToMainActivity();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure no USER_ID is saved, so the next launch sends the
                                    // login request again.
                                    Toast.makeText(Splash.this, "Error al cargar el login...",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String,String> parametros = new HashMap<>();
                                    parametros.put("username","ok");
                                    return parametros;
                                }
                            };
                            // Each request gets its own queue. The finished listener stops that
                            // queue once its single request completes, so its threads do not keep
                            // running afterwards.
                            RequestQueue colaLogin = Volley.newRequestQueue(Splash.this);
                            colaLogin.addRequestFinishedListener(terminada -> colaLogin.stop());
                            colaLogin.add(request);
                        }else{
                            // This navigation sits inside the loop, so it is reached for each
                            // array element that gets this far. An empty array reaches none and
                            // leaves the splash open.
                            goToMainActivity();
                            }
                        }

                } catch (JSONException e) {
                    // A malformed response or a missing key closes the splash after the same
                    // message as a network error.
                    e.printStackTrace();
                    Toast.makeText(Splash.this, "Error al cargar el splash...",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors close the splash without opening any other screen.
                Toast.makeText(Splash.this, "Error al cargar el splash...",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // As with the login queue, the queue stops itself after its only request finishes.
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(stringRequest);


    }

    private void goToMainActivity(){
        // The 1000 ms delay keeps the splash visible for one second before the next screen
        // replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // A LOGIN value of "0" opens the login screen; any other value, for example "1",
                // opens MainActivity. Every path that calls this method sets LOGIN first.
                if(LOGIN.equals("0")){
                    intent = new Intent(Splash.this, login.class);
                }else {
                    intent = new Intent(Splash.this, MainActivity.class);
                }
                intent.putExtra("ID_CONTENIDO", ID_CONTENIDO);
                intent.putExtra("TIPO_CONTENIDO", TIPO_CONTENIDO);
                intent.putExtra("NOMBRE_CONTENIDO", NOMBRE_CONTENIDO);
                intent.putExtra("CALIFICACION", CALIFICACION);
                intent.putExtra("IMG_PORTADA", IMG_PORTADA);
                intent.putExtra("CATEGORIA", CATEGORIA);
                intent.putExtra("TRAILER", TRAILER);
                intent.putExtra("SINOPSIS", SINOPSIS);
                intent.putExtra("IMG_FONDO", IMG_FONDO);
                intent.putExtra("ESTRENO", ESTRENO);
                intent.putExtra("BANNER", BANNER);
                intent.putExtra("INTERTITIAL", INTERTITIAL);
                intent.putExtra("NATIVO",NATIVO);
                // CORREO_ENVIADO carries the stored USER_ID, which is the raw login response body.
                intent.putExtra("CORREO_ENVIADO", Preferences.obtenerPreferenceString(Splash.this, "USER_ID"));
                startActivity(intent);
                finish();
            }
        },1000);
    }
}
