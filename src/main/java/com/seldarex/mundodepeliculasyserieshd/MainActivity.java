/*
 * Main screen that hosts a side drawer, a bottom chip bar and a category grid, which all swap
 * content fragments into one frame, plus the start-up interstitial and rating prompts. onCreate
 * first reads the launch extras, which also starts an interstitial whose network is chosen from
 * the saved unit ID. It then wires both navigation menus so each keeps the other's selection in
 * step, loads the home fragment and opens the drawer. The AdMob path calls requestDialogRate on
 * failure or close, and the Audience Network path also calls it after a ten-second timeout. The
 * CerrarApp flag, reset to "NO" by navigation, turns back presses into a drawer-then-exit
 * sequence.
 */
package com.seldarex.mundodepeliculasyserieshd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.adaptadores.CategoriaAdapter;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Buscador;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Mi_Lista;
import com.seldarex.mundodepeliculasyserieshd.comunicador.ComunicadorCategoria;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Anime;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Inicio;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Peliculas;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Series;
import com.seldarex.mundodepeliculasyserieshd.model.Categoria;
import com.seldarex.mundodepeliculasyserieshd.opciones.Configuraciones;
import com.seldarex.mundodepeliculasyserieshd.opciones.Soporte;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    ActionBarDrawerToggle toggle;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    ChipNavigationBar chipNavigationBar;
    ImageView Navigador;
    /**
     * Values copied from the launch Intent in ExtraerDatosSplash; each stays null when its extra
     * is absent, and the Enviar getters return them unchanged. Only the email and the three ad
     * values are forwarded, to Buscador and Mi_Lista.
     */
    String CapturarCORREO_ENVIADO, CapturarEnviarID_CONTENIDO, CapturarEnviarTIPO_CONTENIDO, CapturarEnviarNOMBRE_CONTENIDO, CapturarEnviarCALIFICACION, CapturarEnviarIMG_PORTADA, CapturarEnviarCATEGORIA, CapturarEnviarTRAILER, CapturarEnviarSINOPSIS, CapturarEnviarIMG_FONDO, CapturarEnviarESTRENO, CapturarEnviarBANNER, CapturarEnviarINTERTITIAL, CapturarEnviarNATIVO, EnviarAplicaAnuncio, Categoria;
    /**
     * Back-press state: "NO" means the next back press opens the drawer, "SI" means it finishes
     * the activity. Each navigation action below writes "NO" again, so exiting takes two
     * uninterrupted back presses.
     */
    String CerrarApp = "NO";
    ProgressBar progressBar;

    private ImageView imgTelegram, imgFacebook, imgInstagram;

    private TextView tvCategoriaTitulo;
    private CategoriaAdapter adapter;
    private RecyclerView rvCategorias;
    private LinearLayout layoutCategorias;

    private final String APP_ID = "YOUR_APP_ID";
    private final String ZONE_ID = "YOUR_ZONE_ID";
    private String GameID = "YOUR_GAME_ID";
    private boolean testMode = true;
    private String interstitialAdPlacement = "interticial";
    //AUDIENCE NETWORK
    private InterstitialAd interstitialAd;

    int anuncio = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //LA VENTANA SE EXTIENDE SIN LIMITES DE PANTALLA
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //INICIALIZAMOS EL DRAWERLAYOUT
        drawerLayout = findViewById(R.id.drawer);
        //INICIALIZAMOS LA TOOLBAR
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //ACCEDER A LOS INTENT DEL SPLASH
        ExtraerDatosSplash();
        // The toggle ties the toolbar's menu icon to the drawer's open state; the two strings are
        // its open and close descriptions.
        toggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        //SINCRONIZAMOS EL MENU LATERAL CON LA FLECHA DE LA APP
        toggle.syncState();
        //MENU
        navigationView = findViewById(R.id.nav_view);
        //BOTTON MENU
        chipNavigationBar = findViewById(R.id.botton_nav_menu);
        //LLAMAMOS EL METODO CON LOS DATOS DEL MENU
        bottomMenu();
        //NAVEGADOR
        Navigador = findViewById(R.id.Navigador);
        // Opening the drawer by hand resets the flag, so a following back press opens the drawer
        // instead of exiting.
        Navigador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                drawerLayout.openDrawer(GravityCompat.START);
                CerrarApp = "NO";
            }
        });
        //CATEGORIA
        tvCategoriaTitulo = findViewById(R.id.tvCategoriaTitulo);
        // Both category views start hidden: the title appears only after a category is picked, and
        // the grid only through the drawer's "categoria" item.
        tvCategoriaTitulo.setVisibility(View.GONE);
        layoutCategorias = findViewById(R.id.layoutCategorias);
        layoutCategorias.setVisibility(View.GONE);
        rvCategorias = findViewById(R.id.rvCategorias);
        // Categories are laid out in a two-column grid.
        rvCategorias.setLayoutManager(new GridLayoutManager(this, 2));
        // On a category click the grid is hidden, a movies fragment is created with the chosen
        // name as its filter, the bottom bar and drawer are switched to movies, and the title
        // shows, for example, "Categoría: TERROR".
        adapter = new CategoriaAdapter(new ComunicadorCategoria(){
            @Override
            public void click(Categoria categoria){
                layoutCategorias.setVisibility(View.GONE);
                Fragment_Peliculas fragment_peliculas = new Fragment_Peliculas();
                fragment_peliculas.setSeleccionCategoria(categoria.getCategoria());
                chipNavigationBar.setItemSelected(R.id.bottom_nav_peliculas, true);
                loadFragment(fragment_peliculas);
                CerrarApp = "NO";
                navigationView.setCheckedItem(R.id.peliculas);
                //MUESTRA LA CATEGORIA SELECCIONADA
                tvCategoriaTitulo.setVisibility(View.VISIBLE);
                tvCategoriaTitulo.setText("Categor\u00eda: " + categoria.getCategoria());
            }
        });
        rvCategorias.setAdapter(adapter);
        // The eleven names are fixed here, and each text is passed unchanged to
        // setSeleccionCategoria, for example "CIENCIA FICCION" with its space.
        adapter.agregar(new Categoria("ACCION"));
        adapter.agregar(new Categoria("ANIMACION"));
        adapter.agregar(new Categoria("AVENTURA"));
        adapter.agregar(new Categoria("CIENCIA FICCION"));
        adapter.agregar(new Categoria("COMEDIA"));
        adapter.agregar(new Categoria("DRAMA"));
        adapter.agregar(new Categoria("DOCUMENTALES"));
        adapter.agregar(new Categoria("FAMILIA"));
        adapter.agregar(new Categoria("FANTASIA"));
        adapter.agregar(new Categoria("ROMANCE"));
        adapter.agregar(new Categoria("TERROR"));
        //PRIMER FRAGMENTO
        Fragment_Inicio fragment_inicio = new Fragment_Inicio();
        // The home chip is selected before the first load so the bar matches the fragment shown at
        // start.
        chipNavigationBar.setItemSelected(R.id.bottom_nav_inicio, true);
        loadFragment(fragment_inicio);
        //NAVEGACION LATERAL
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item){
                // Every drawer item first hides the grid and the category title, so a "Categoría:"
                // label does not stay above a list opened some other way.
                layoutCategorias.setVisibility(View.GONE);
                tvCategoriaTitulo.setVisibility(View.GONE);

                // Content items swap fragments and mirror the choice onto the chip bar. buscar and
                // milista start activities carrying the email and the three ad values, and soporte
                // and configuracion start theirs with no extras. categoria only reveals the grid
                // and closes the drawer, leaving CerrarApp untouched.
                switch(item.getItemId()){

                    case R.id.inicio:
                        Fragment_Inicio fragment_inicio = new Fragment_Inicio();
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_inicio, true);
                        loadFragment(fragment_inicio);
                        CerrarApp = "NO";
                    break;

                    case R.id.peliculas:
                        Fragment_Peliculas fragment_peliculas = new Fragment_Peliculas();
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_peliculas, true);
                        loadFragment(fragment_peliculas);
                        CerrarApp = "NO";
                    break;

                    case R.id.series:
                        Fragment_Series fragment_series = new Fragment_Series();
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_series, true);
                        loadFragment(fragment_series);
                        CerrarApp = "NO";
                    break;

                    case R.id.anime:
                        Fragment_Anime fragment_anime = new Fragment_Anime();
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_anime, true);
                        loadFragment(fragment_anime);
                        CerrarApp = "NO";
                    break;

                    case R.id.buscar:
                        Intent PaginaBuscador = new Intent(MainActivity.this, Buscador.class);
                        PaginaBuscador.putExtra("CORREO_ENVIADO", CapturarCORREO_ENVIADO);
                        PaginaBuscador.putExtra("BANNER", CapturarEnviarBANNER);
                        PaginaBuscador.putExtra("INTERTITIAL", CapturarEnviarINTERTITIAL);
                        PaginaBuscador.putExtra("NATIVO", CapturarEnviarNATIVO);
                        startActivity(PaginaBuscador);
                        CerrarApp = "NO";
                    break;

                    case R.id.milista:
                        Intent PaginaMilista = new Intent(MainActivity.this, Mi_Lista.class);
                        PaginaMilista.putExtra("CORREO_ENVIADO", CapturarCORREO_ENVIADO);
                        PaginaMilista.putExtra("BANNER", CapturarEnviarBANNER);
                        PaginaMilista.putExtra("INTERTITIAL", CapturarEnviarINTERTITIAL);
                        PaginaMilista.putExtra("NATIVO", CapturarEnviarNATIVO);
                        startActivity(PaginaMilista);
                        CerrarApp = "NO";
                    break;

                    case R.id.categoria:
                        layoutCategorias.setVisibility(View.VISIBLE);
                        drawerLayout.closeDrawer(GravityCompat.START);
                    break;

                    case R.id.soporte:
                        Intent PaginaSoporte = new Intent(MainActivity.this, Soporte.class);
                        startActivity(PaginaSoporte);
                        CerrarApp = "NO";
                    break;

                    case R.id.configuracion:
                        Intent PaginaConfiguracion = new Intent(MainActivity.this, Configuraciones.class);
                        startActivity(PaginaConfiguracion);
                        CerrarApp = "NO";
                    break;

                }

                // Returning true lets the drawer mark the tapped item as selected.
                return true;

            }
        });
        //INICIAR NAGEGASION
        inicarNavegador();
        //NAVEGACION Y PERFIL
        imgTelegram = navigationView.getHeaderView(0).findViewById(R.id.imgTelegram);
        imgFacebook = navigationView.getHeaderView(0).findViewById(R.id.imgFacebook);
        imgInstagram = navigationView.getHeaderView(0).findViewById(R.id.imgInstagram);
        imgTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Each icon opens its page through ACTION_VIEW, handled by whichever app claims
                // the URI.
                Intent RedireccionTelegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.example/joinchat/grupo-app"));
                startActivity(RedireccionTelegram);
            }
        });
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent RedireccionFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/pagina-app"));
                startActivity(RedireccionFacebook);
            }
        });
        imgInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent RedireccionInstagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.example/cuenta-app/"));
                startActivity(RedireccionInstagram);
            }
        });
        //OPCION DE ACTUALIZAR LA APP
        int versionPreference = Preferences.obtenerPreferenceInteger(MainActivity.this, "VERSION");
        // Only values above 4 show the dialog: a stored 5 shows it, while 4 or anything lower does
        // nothing.
        if(4 < versionPreference){
            Dialog dialogActualizar = new Dialog(MainActivity.this, R.style.AlertDialog);
            dialogActualizar.setContentView(R.layout.dialog_actualizar_app);
            Button btnActualizar = dialogActualizar.findViewById(R.id.btnActualizar);
            // The button opens this package's store listing but does not dismiss the dialog, so
            // the dialog is still there when the user returns.
            btnActualizar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    Intent ir = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(ir);
                }
            });
            // Not cancelable, so neither the back key nor an outside tap closes it.
            dialogActualizar.setCancelable(false);
            dialogActualizar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width, with height fitted to the layout; the transparent background leaves the
            // layout's own shape visible.
            dialogActualizar.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogActualizar.show();
        }
    }

    /**
     * Rating prompt shown after an interstitial finishes or fails. Once "CALIFICADO" is true it
     * never shows again. Otherwise nextInt(2) yields 0 or 1, so the dialog appears on about half
     * of the calls.
     */
    private void requestDialogRate(){
        if(!Preferences.obtenerPreferenceBoolean(MainActivity.this, "CALIFICADO")){
            Random random = new Random();
            int mostrar = random.nextInt(2);
            if(mostrar == 0){
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialog);
                dialog.setTitle("\u00BFTe esta gustando la app? Danos 5 estrellas \u2730\u2730\u2730\u2730\u2730");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        // The flag is saved before leaving for the store, so later calls skip the
                        // prompt; "Mas Tarde" leaves it false, so the prompt can return on a later
                        // launch.
                        Preferences.savePreferenceBoolean(MainActivity.this, true, "CALIFICADO");
                        Intent ir = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(ir);
                    }
                });
                dialog.setNegativeButton("Mas Tarde", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Opens the drawer at start-up and arms the two-step exit by setting the flag to "NO".
     */
    private void inicarNavegador(){
        drawerLayout.openDrawer(GravityCompat.START);
        CerrarApp = "NO";
    }

    /**
     * Back handling in priority order. A visible category grid is hidden first. Otherwise, with
     * the flag at "NO", the drawer opens and the flag becomes "SI", and the next back press
     * finishes the activity. Example: grid open, then three presses hide the grid, open the drawer
     * and exit.
     */
    @Override
    public void onBackPressed(){
        if(layoutCategorias.getVisibility() == View.VISIBLE){
            layoutCategorias.setVisibility(View.GONE);
        }else{
            if(CerrarApp == "NO"){
                drawerLayout.openDrawer(GravityCompat.START);
                CerrarApp = "SI";
            }else{
                finish();
            }
        }
    }

    /**
     * Shared path for every fragment change: the content of R.id.frame is replaced with the new
     * instance and the drawer is closed. Each call builds a fresh fragment, so no earlier instance
     * is reused.
     */
    private void loadFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        fragmentTransaction.addToBackStack(null);
    }

    /**
     * Bottom-bar counterpart of the drawer: each chip loads its fragment and checks the matching
     * drawer item. It hides the category title but not the grid.
     */
    private void bottomMenu(){
        chipNavigationBar.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener(){
            @Override
            public void onItemSelected(int i){
                tvCategoriaTitulo.setVisibility(View.GONE);
                switch(i){
                    case R.id.bottom_nav_inicio:
                        Fragment_Inicio fragment_Inicio = new Fragment_Inicio();
                        navigationView.setCheckedItem(R.id.inicio);
                        loadFragment(fragment_Inicio);
                        CerrarApp = "NO";
                    break;

                    case R.id.bottom_nav_peliculas:
                        Fragment_Peliculas fragment_peliculas = new Fragment_Peliculas();
                        navigationView.setCheckedItem(R.id.peliculas);
                        loadFragment(fragment_peliculas);
                        CerrarApp = "NO";
                    break;

                    case R.id.bottom_nav_series:
                        Fragment_Series fragment_series = new Fragment_Series();
                        navigationView.setCheckedItem(R.id.series);
                        loadFragment(fragment_series);
                        CerrarApp = "NO";
                    break;

                    case R.id.bottom_nav_anime:
                        Fragment_Anime fragment_anime = new Fragment_Anime();
                        navigationView.setCheckedItem(R.id.anime);
                        loadFragment(fragment_anime);
                        CerrarApp = "NO";
                    break;
                }
            }
        });
    }

    /**
     * Expects the launching Intent to carry an extras bundle, because getExtras() is read without
     * a check. Each missing key simply leaves its field null.
     */
    private void ExtraerDatosSplash(){
        //CAPTURAR VALORES DEL SPLASH Y SHAREDPREFERENCES
        Intent ExtraerDatosSplash = getIntent();
        CapturarCORREO_ENVIADO = ExtraerDatosSplash.getExtras().getString("CORREO_ENVIADO");
        CapturarEnviarID_CONTENIDO = ExtraerDatosSplash.getExtras().getString("ID_CONTENIDO");
        CapturarEnviarTIPO_CONTENIDO = ExtraerDatosSplash.getExtras().getString("TIPO_CONTENIDO");
        CapturarEnviarNOMBRE_CONTENIDO = ExtraerDatosSplash.getExtras().getString("NOMBRE_CONTENIDO");
        CapturarEnviarCALIFICACION = ExtraerDatosSplash.getExtras().getString("CALIFICACION");
        CapturarEnviarIMG_PORTADA = ExtraerDatosSplash.getExtras().getString("IMG_PORTADA");
        CapturarEnviarCATEGORIA = ExtraerDatosSplash.getExtras().getString("CATEGORIA");
        CapturarEnviarTRAILER = ExtraerDatosSplash.getExtras().getString("TRAILER");
        CapturarEnviarSINOPSIS = ExtraerDatosSplash.getExtras().getString("SINOPSIS");
        CapturarEnviarIMG_FONDO = ExtraerDatosSplash.getExtras().getString("IMG_FONDO");
        CapturarEnviarESTRENO = ExtraerDatosSplash.getExtras().getString("ESTRENO");
        CapturarEnviarBANNER = ExtraerDatosSplash.getExtras().getString("BANNER");
        CapturarEnviarINTERTITIAL = ExtraerDatosSplash.getExtras().getString("INTERTITIAL");
        CapturarEnviarNATIVO = ExtraerDatosSplash.getExtras().getString("NATIVO");
        //MUESTRA EL INTERSTICIAL DE LA APP
        String EnviarINTERTITIAL = Preferences.obtenerPreferenceString(MainActivity.this, "INTERTITIAL");
        // Unit IDs with the "ca-app-pub" prefix go to AdMob, and any other stored value goes to
        // Audience Network.
        if(EnviarINTERTITIAL.startsWith("ca-app-pub")){
            //INTERSTICIAL
            interstitialAdmob();
        }else{
            //INTERSTICIAL FACEBOOK
            interstitialFacebook();
        }
    }

    /**
     * AdMob interstitial behind a non-cancelable loading dialog. The dialog is closed only by the
     * load or failure callback, since this path has no timeout. A failure asks for a rating at
     * once, while a successful load shows the ad and the rating request waits for onAdClosed.
     */
    private void interstitialAdmob(){
        //ADMOB
        Dialog dialogAd = new Dialog(this);
        dialogAd.setContentView(R.layout.dialog_loading);
        dialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAd.setCancelable(false);
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(Preferences.obtenerPreferenceString(MainActivity.this, "INTERTITIAL"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError){
                super.onAdFailedToLoad(loadAdError);
                //CUANDO EL ANUNCIO NO SE CARGA
                dialogAd.dismiss();
                requestDialogRate();
            }

            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                //CUANDO EL ANUNCIO SE CARGA
                dialogAd.dismiss();
                // show() is called only if the ad reports it is loaded. If that check fails, no
                // rating request follows from this path.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed(){
                super.onAdClosed();
                //CUANDO EL ANUNCIO SE CIERRA
                requestDialogRate();
            }
        });
        // The dialog is shown after the listener is attached and keeps the screen blocked until a
        // callback closes it.
        dialogAd.show();
    }

    /**
     * Audience Network interstitial with the same loading dialog, plus a ten-second timeout. The
     * dialog's visibility acts as a one-shot token: whichever of error, load or timeout sees it
     * showing acts first, and the others find it dismissed.
     */
    private void interstitialFacebook(){
        //INICIALIZAMOS EL DIALOG
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        interstitialAd = new InterstitialAd(this, Preferences.obtenerPreferenceString(MainActivity.this, "INTERTITIAL"));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener(){

            @Override
            public void onError(Ad ad, AdError adError){
                // Only an error that arrives while the dialog is still up asks for a rating. An
                // error after the timeout has already run is ignored, so the prompt is not
                // requested twice.
                if(dialog.isShowing()){
                    dialog.dismiss();
                    requestDialogRate();
                }
            }

            @Override
            public void onAdLoaded(Ad ad){
                // Loading dismisses the dialog, which also turns the pending timeout into a no-op.
                // For example, if the ad loads at 3 s, the Runnable at 10 s finds the dialog
                // hidden and does nothing.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if(interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad){
                // The rating request happens after the user closes a displayed ad.
                requestDialogRate();
            }

            @Override
            public void onAdClicked(Ad ad){

            }

            @Override
            public void onLoggingImpression(Ad ad){

            }

            @Override
            public void onInterstitialDisplayed(Ad ad){

            }

        };
        //PARA CARGAR EL ANUNCIO
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        dialog.show();
        //CUANDO EL INTERSTICIAL NO SE CARGA
        toolbar.postDelayed(new Runnable(){

            @Override
            public void run(){
                if(dialog.isShowing()){
                    dialog.dismiss();
                    // The ad is destroyed on timeout so a late load cannot show it after the
                    // rating prompt.
                    interstitialAd.destroy();
                    requestDialogRate();
                }
            }
        }, 10000);
    }

    private void showAdmobFullAd(){
        //ADMOB
    }

    private void IntertitialIdColony(){
        //IDCOLONY
    }

    private void IntertitialUnity(){
        //UNITY
    }

    /**
     * Public getters returning the launch values exactly as ExtraerDatosSplash stored them, null
     * where the extra was absent, with no copying or checks.
     */
    public String EnviarCorreo(){
        return CapturarCORREO_ENVIADO;
    }

    public String EnviarID_CONTENIDO(){
        return CapturarEnviarID_CONTENIDO;
    }

    public String EnviarTIPO_CONTENIDO(){
        return CapturarEnviarTIPO_CONTENIDO;
    }

    public String EnviarNOMBRE_CONTENIDO(){
        return CapturarEnviarNOMBRE_CONTENIDO;
    }

    public String EnviarCALIFICACION(){
        return CapturarEnviarCALIFICACION;
    }

    public String EnviarIMG_PORTADA(){
        return CapturarEnviarIMG_PORTADA;
    }

    public String EnviarCATEGORIA(){
        return CapturarEnviarCATEGORIA;
    }

    public String EnviarTRAILER(){
        return CapturarEnviarTRAILER;
    }

    public String EnviarSINOPSIS(){
        return CapturarEnviarSINOPSIS;
    }

    public String EnviarIMG_FONDO(){
        return CapturarEnviarIMG_FONDO;
    }

    public String EnviarESTRENO(){
        return CapturarEnviarESTRENO;
    }

    public String EnviarBANNER(){
        return CapturarEnviarBANNER;
    }

    public String EnviarINTERTITIAL(){
        return CapturarEnviarINTERTITIAL;
    }

    public String EnviarNATIVO(){
        return CapturarEnviarNATIVO;
    }

}
