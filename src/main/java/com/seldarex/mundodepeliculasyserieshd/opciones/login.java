/*
 * Gate screen shown before MainActivity. It takes a set of content extras (ids, title, images, ad
 * unit ids) and passes them unchanged to MainActivity. If a saved session flag is set, it forwards
 * at once. Otherwise it posts to the server's login.php and shows the returned text in a field.
 * The login button accepts only the code "2021", saves the session flag and the captured text,
 * then forwards the same way. Trasladar_Correo carries the value sent as CORREO_ENVIADO.
 */
package com.seldarex.mundodepeliculasyserieshd.opciones;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class login extends AppCompatActivity {
    /**
     * Preference key for the session radio button's state, stored in the STRING_PREFERENCES file.
     * obtenerEstadoBoton reads it at startup.
     */
    private static final String PREFERENCE_ESTADO_BUTTON_SESION = "estado.button.sesion";
    private static final String STRING_PREFERENCES = "com.seldarex.verpelisplus2020.opciones";

    /**
     * Copy of RBsesion's checked state as of the last click. The click listener uses it to let a
     * second tap clear the button.
     */
    private Boolean isActivateRadioButton;
    RadioButton RBsesion;

    String Pass;
    String User;

    EditText  et_username, et_password, et_usernameL,et_usernameP;

    Button btn_login, BTNRegistro;
    /**
     * Value sent to MainActivity as CORREO_ENVIADO. It starts as "NO". Mstrar_Correo replaces it
     * with the stored value, and the server response in GenerarCodigo replaces it again.
     */
    String Trasladar_Correo = "NO";
    /**
     * Text of et_username taken when the login button is pressed. Guardar_Correo stores this
     * value.
     */
    String EditexCap = "NO";
    TextView Codigenerado;

    String ADtoCapturadoInicio;

    String URL_Login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        SharedPreferences Archivo = getSharedPreferences("ARCHIVO_CORREO", Context.MODE_PRIVATE);


          Intent intent = getIntent();

        final String ID_CONTENIDO, TIPO_CONTENIDO, NOMBRE_CONTENIDO, CALIFICACION, IMG_PORTADA, CATEGORIA, TRAILER,
                SINOPSIS, IMG_FONDO, ESTRENO,
                BANNER, INTERTITIAL, NATIVO;

        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a bundle. Each getString gives null for a missing key, and those nulls are passed
        // on as they are.
        ID_CONTENIDO = intent.getExtras().getString("ID_CONTENIDO");
        TIPO_CONTENIDO = intent.getExtras().getString("TIPO_CONTENIDO");
        NOMBRE_CONTENIDO = intent.getExtras().getString("NOMBRE_CONTENIDO");
        CALIFICACION = intent.getExtras().getString("CALIFICACION");
        IMG_PORTADA = intent.getExtras().getString("IMG_PORTADA");
        CATEGORIA = intent.getExtras().getString("CATEGORIA");
        TRAILER = intent.getExtras().getString("TRAILER");


        SINOPSIS = intent.getExtras().getString("SINOPSIS");

        IMG_FONDO = intent.getExtras().getString("IMG_FONDO");

        ESTRENO = intent.getExtras().getString("ESTRENO");


        BANNER = intent.getExtras().getString("BANNER");
        INTERTITIAL = intent.getExtras().getString("INTERTITIAL");
        NATIVO = intent.getExtras().getString("NATIVO");


        // Loads the stored value before the auto-forward branch. CORREO_ENVIADO then carries what
        // was saved at the last login, or "No hay datos" if nothing was saved.
        Mstrar_Correo();

        // When the session flag is saved, the code check is skipped and every received extra goes
        // straight to MainActivity. finish does not stop onCreate, so the view lookups and
        // listeners below are still set up.
        if (obtenerEstadoBoton()) {
            Intent email = new Intent(login.this, MainActivity.class);
            email.putExtra("CORREO_ENVIADO", Trasladar_Correo);

            email.putExtra("ID_CONTENIDO", ID_CONTENIDO);
            email.putExtra("TIPO_CONTENIDO", TIPO_CONTENIDO);
            email.putExtra("NOMBRE_CONTENIDO", NOMBRE_CONTENIDO);
            email.putExtra("CALIFICACION", CALIFICACION);
            email.putExtra("IMG_PORTADA", IMG_PORTADA);
            email.putExtra("CATEGORIA", CATEGORIA);

            email.putExtra("TRAILER", TRAILER);

            email.putExtra("SINOPSIS", SINOPSIS);
            email.putExtra("IMG_FONDO", IMG_FONDO);
            email.putExtra("ESTRENO", ESTRENO);

            email.putExtra("BANNER", BANNER);
            email.putExtra("INTERTITIAL", INTERTITIAL);
            email.putExtra("NATIVO", NATIVO);

            startActivity(email);
            finish();
        }else{

            // Volley delivers the response on a later main-thread turn, after onCreate has
            // returned. By then et_username has been assigned below, so onResponse can write to
            // it.
            GenerarCodigo();
        }




        et_usernameL = findViewById(R.id.et_usernameL);
        et_usernameP = findViewById(R.id.et_usernameP);
        Codigenerado = findViewById(R.id.Codigenerado);
        btn_login = findViewById(R.id.btn_login);
        et_username = findViewById(R.id.et_username);


        RBsesion = findViewById(R.id.sesion);
        // Read before any click, so the first tap on a button that starts checked clears it.
        isActivateRadioButton = RBsesion.isChecked();//es true si ya esta activado el switch



        // A RadioButton cannot normally be cleared by tapping it, and this listener makes it
        // toggle. Trace: when unchecked, a tap checks it, the listener sees false and stores true.
        // On the next tap the button stays checked, the listener sees true, clears it and stores
        // false.
        RBsesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View currentRadioButton) {
                if (isActivateRadioButton) {
                    //si ya estaba activado entonces lo desactivamos de manera manual
                    RBsesion.setChecked(false);
                }
                //cada vez que se pulse el boton o radiobutton,
                //se verifica su estado y se guarda en la variable
                //para que la proxima ves que se pulse se verifique el estado.
                isActivateRadioButton = RBsesion.isChecked();
                //si no estaba activado entonces se queda activado de manera automatica
            }
        });

        final String finalTRAILER = TRAILER;
        final String finalSINOPSIS = SINOPSIS;
        final String finalIMG_FONDO = IMG_FONDO;
        final String finalESTRENO = ESTRENO;
        final String finalBANNER = BANNER;
        final String finalINTERTITIAL = INTERTITIAL;
        final String finalNATIVO = NATIVO;
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three fields are read on every tap, but only Pass decides which branch runs.
                EditexCap = et_username.getText().toString();
                User = et_usernameL.getText().toString();
                Pass = et_usernameP.getText().toString();


                // String.matches treats its argument as a regular expression that must match the
                // whole input. So only the exact text "2021" passes; "2021 " or "02021" fall
                // through to the toast.
                if (Pass.matches("2021")) {

                    // Removes every space from the current value; for example, "ab c" becomes
                    // "abc".
                    Trasladar_Correo = Trasladar_Correo.replace(" ", "");
                    ADtoCapturadoInicio = Trasladar_Correo;
                    // Saves whether the session button is checked. Only if it was checked does the
                    // next launch skip this screen.
                    GuardarEstadoBoton();
                    // Guardar_Correo stores EditexCap, and Mstrar_Correo then reads it back into
                    // Trasladar_Correo. As a result, CORREO_ENVIADO carries the et_username text
                    // as it was stored, in place of the space-stripped value above.
                    Guardar_Correo();
                    Mstrar_Correo();

                    Intent email = new Intent(login.this, MainActivity.class);
                    email.putExtra("CORREO_ENVIADO", Trasladar_Correo);




                    email.putExtra("ID_CONTENIDO", ID_CONTENIDO);
                    email.putExtra("TIPO_CONTENIDO", TIPO_CONTENIDO);
                    email.putExtra("NOMBRE_CONTENIDO", NOMBRE_CONTENIDO);
                    email.putExtra("CALIFICACION", CALIFICACION);
                    email.putExtra("IMG_PORTADA", IMG_PORTADA);
                    email.putExtra("CATEGORIA", CATEGORIA);



                    email.putExtra("TRAILER", finalTRAILER);

                    email.putExtra("SINOPSIS", finalSINOPSIS);
                    email.putExtra("IMG_FONDO", finalIMG_FONDO);
                    email.putExtra("ESTRENO", finalESTRENO);


                    email.putExtra("BANNER", finalBANNER);
                    email.putExtra("INTERTITIAL", finalINTERTITIAL);
                    email.putExtra("NATIVO", finalNATIVO);



                    startActivity(email);


                    finish();


                }else if (Pass.matches("2021")){
                    Trasladar_Correo = Trasladar_Correo.replace(" ", "");
                    ADtoCapturadoInicio = Trasladar_Correo;
                    GuardarEstadoBoton();
                    Guardar_Correo();
                    Mstrar_Correo();

                    Intent email = new Intent(login.this, MainActivity.class);
                    email.putExtra("CORREO_ENVIADO", Trasladar_Correo);



                    email.putExtra("ID_CONTENIDO", ID_CONTENIDO);
                    email.putExtra("TIPO_CONTENIDO", TIPO_CONTENIDO);
                    email.putExtra("NOMBRE_CONTENIDO", NOMBRE_CONTENIDO);
                    email.putExtra("CALIFICACION", CALIFICACION);
                    email.putExtra("IMG_PORTADA", IMG_PORTADA);
                    email.putExtra("CATEGORIA", CATEGORIA);



                    email.putExtra("TRAILER", finalTRAILER);

                    email.putExtra("SINOPSIS", finalSINOPSIS);
                    email.putExtra("IMG_FONDO", finalIMG_FONDO);
                    email.putExtra("ESTRENO", finalESTRENO);


                    email.putExtra("BANNER", finalBANNER);
                    email.putExtra("INTERTITIAL", finalINTERTITIAL);
                    email.putExtra("NATIVO", finalNATIVO);

                    startActivity(email);


                    finish();
                }else if (Pass.matches("2021")) {
                    Trasladar_Correo = Trasladar_Correo.replace(" ", "");
                    ADtoCapturadoInicio = Trasladar_Correo;
                    GuardarEstadoBoton();
                    Guardar_Correo();
                    Mstrar_Correo();

                    Intent email = new Intent(login.this, MainActivity.class);
                    email.putExtra("CORREO_ENVIADO", Trasladar_Correo);



                    email.putExtra("ID_CONTENIDO", ID_CONTENIDO);
                    email.putExtra("TIPO_CONTENIDO", TIPO_CONTENIDO);
                    email.putExtra("NOMBRE_CONTENIDO", NOMBRE_CONTENIDO);
                    email.putExtra("CALIFICACION", CALIFICACION);
                    email.putExtra("IMG_PORTADA", IMG_PORTADA);
                    email.putExtra("CATEGORIA", CATEGORIA);



                    email.putExtra("TRAILER", finalTRAILER);

                    email.putExtra("SINOPSIS", finalSINOPSIS);
                    email.putExtra("IMG_FONDO", finalIMG_FONDO);
                    email.putExtra("ESTRENO", finalESTRENO);


                    email.putExtra("BANNER", finalBANNER);
                    email.putExtra("INTERTITIAL", finalINTERTITIAL);
                    email.putExtra("NATIVO", finalNATIVO);

                    startActivity(email);


                    finish();
                } else {

                    // Any other input, including an empty field, only shows the toast and keeps
                    // this screen open.
                    Toast.makeText(login.this, "Por favor ingresa el codigo correcto", Toast.LENGTH_LONG).show();


                }
            }
        });

        BTNRegistro = findViewById(R.id.btn_registro);
        BTNRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Codigenerado.setVisibility(View.VISIBLE);
                // Tapping the register button reveals the access code on screen.
                Codigenerado.setText("Codigo de acceso: 2021");
            }
        });

    }


    private void Messenger(){


        Uri uri = Uri.parse("https://www.messenger.com/t/000000000000000");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setPackage("com.facebook.orca");

        PackageManager manager = getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(it, 0);
        boolean isAppInstalled = list.size() > 0;

        if (isAppInstalled) {



            startActivity(it);
            Toast.makeText(login.this, "Por favor espere mientras lo direccionamos", Toast.LENGTH_LONG).show();



        } else {
            Toast.makeText(login.this, "Necesitas tener Messenger instalado", Toast.LENGTH_LONG).show();
        }








    }



    /**
     * Shows a welcome toast, then stores EditexCap under CORREO_USER_CIFRADO. getPreferences uses
     * a file named after this activity class. commit writes to disk before it returns.
     */
    public void Guardar_Correo() {
        Toast.makeText(login.this, "Bienvenido", Toast.LENGTH_LONG).show();
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CORREO_USER_CIFRADO", EditexCap);
        editor.commit();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public void GuardarEstadoBoton(){
        getSharedPreferences(STRING_PREFERENCES, MODE_PRIVATE)
                .edit()
                .putBoolean(PREFERENCE_ESTADO_BUTTON_SESION, RBsesion.isChecked())
                .apply();
    }

    /**
     * Defaults to false, so a first launch, or one after the data is cleared, always goes through
     * the code check.
     */
    public boolean obtenerEstadoBoton(){
       return getSharedPreferences(STRING_PREFERENCES, MODE_PRIVATE)
                .getBoolean(PREFERENCE_ESTADO_BUTTON_SESION, false);
    }



    /**
     * Reads the same activity-private file that Guardar_Correo writes, and falls back to "No hay
     * datos" when nothing has been saved.
     */
    private void Mstrar_Correo() {

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        Trasladar_Correo = preferences.getString("CORREO_USER_CIFRADO", "No hay datos");

    }


    @Override
    public boolean onKeyDown(int codigo, KeyEvent evento) {
        if (codigo == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            finish();
        }
        return super.onKeyDown(codigo, evento);
    }

    public void GenerarCodigo() {
        // The endpoint is the dominio string resource with "darkplay/login.php" appended, so the
        // resource must end with a slash for the path to join correctly.
        URL_Login = getString(R.string.dominio)+"darkplay/login.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_Login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response body becomes Trasladar_Correo and is shown in et_username.
                // EditexCap later reads et_username when the login button is pressed.
                Trasladar_Correo = response;

                et_username.setText(Trasladar_Correo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the fields are left as they were, and Trasladar_Correo keeps the
                // value loaded from preferences.
                Toast.makeText(login.this, "Error al cargar el login...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The POST body carries a single form field, username=ok.
                Map<String, String> parametros = new HashMap<>();

                parametros.put("username", "ok");


                return parametros;
            }
        };
        // A new queue is created on each call and stopped once its single request finishes, so its
        // worker threads do not outlive that request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(terminada -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
