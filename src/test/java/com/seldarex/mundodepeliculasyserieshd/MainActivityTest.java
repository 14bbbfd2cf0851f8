/*
 * Tests MainActivity's navigation and startup dialogs. The side menu and the bottom bar switch the
 * fragment in R.id.frame and keep each other's selection in step, and side menu items open other
 * screens with the user and ad extras. Back hides the category panel, then opens the drawer, and
 * only then exits; picking a category filters the movies grid. The rate-the-app and update dialogs
 * appear under their preference conditions. fragmento flushes pending transactions before looking
 * up the current fragment, and menuLateral fires a menu item straight on the NavigationView menu.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Buscador;
import com.seldarex.mundodepeliculasyserieshd.caratulas.Mi_Lista;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Anime;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Inicio;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Peliculas;
import com.seldarex.mundodepeliculasyserieshd.fragmentos.Fragment_Series;
import com.seldarex.mundodepeliculasyserieshd.opciones.Configuraciones;
import com.seldarex.mundodepeliculasyserieshd.opciones.Soporte;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


public class MainActivityTest extends Prueba {

    private static Fragment fragmento(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void menuLateral(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * enPaso checks that the fragment class, the selected bottom chip and the checked menu item
     * all agree.
     */
    private static void enPaso(MainActivity main, Class<?> fragmento, int chip, int item) {
        assertEquals(fragmento, fragmento(main).getClass());
        assertTrue(main.findViewById(chip).isSelected());
        assertEquals(item, ((NavigationView) main.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
    }

    @Test
    public void menuLateralYBarraInferiorCambianDeSeccionYVanEnPaso() {
        MainActivity main = principal();
        assertEquals(Fragment_Inicio.class, fragmento(main).getClass());
        assertTrue(main.findViewById(R.id.bottom_nav_inicio).isSelected());

        // The steps alternate between side menu and bottom bar, so the sync is checked in both
        // directions.
        menuLateral(main, R.id.series);
        enPaso(main, Fragment_Series.class, R.id.bottom_nav_series, R.id.series);
        main.findViewById(R.id.bottom_nav_anime).performClick();
        enPaso(main, Fragment_Anime.class, R.id.bottom_nav_anime, R.id.anime);
        menuLateral(main, R.id.peliculas);
        enPaso(main, Fragment_Peliculas.class, R.id.bottom_nav_peliculas, R.id.peliculas);
        main.findViewById(R.id.bottom_nav_inicio).performClick();
        enPaso(main, Fragment_Inicio.class, R.id.bottom_nav_inicio, R.id.inicio);
    }

    @Test
    public void elMenuLateralAbreLasOtrasPantallas() {
        MainActivity main = principal();
        menuLateral(main, R.id.buscar);
        Intent buscar = shadowOf(main).getNextStartedActivity();
        assertEquals(Buscador.class.getName(), buscar.getComponent().getClassName());
        // Buscador receives the user "1" and the three ad extras "b", "i" and "n".
        assertEquals("1", buscar.getStringExtra("CORREO_ENVIADO"));
        assertEquals("b", buscar.getStringExtra("BANNER"));
        assertEquals("i", buscar.getStringExtra("INTERTITIAL"));
        assertEquals("n", buscar.getStringExtra("NATIVO"));
        menuLateral(main, R.id.milista);
        Intent lista = shadowOf(main).getNextStartedActivity();
        assertEquals(Mi_Lista.class.getName(), lista.getComponent().getClassName());
        assertEquals("1", lista.getStringExtra("CORREO_ENVIADO"));
        menuLateral(main, R.id.soporte);
        assertEquals(Soporte.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menuLateral(main, R.id.configuracion);
        assertEquals(Configuraciones.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View cabecera = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        int[] redes = {R.id.imgTelegram, R.id.imgFacebook, R.id.imgInstagram};
        // Hosts are listed in the same order as the header icons in redes.
        String[] sitios = {"telegram.example", "facebook.example", "instagram.example"};
        for (int i = 0; i < redes.length; i++) {
            cabecera.findViewById(redes[i]).performClick();
            Intent red = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, red.getAction());
            assertEquals(sitios[i], red.getData().getHost());
        }
    }

    @Test
    public void atrasCierraLasCategoriasLuegoAbreElMenuYLuegoSale() {
        MainActivity main = principal();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        menuLateral(main, R.id.categoria);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutCategorias).getVisibility());

        // The first back only hides the open category panel.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.layoutCategorias).getVisibility());
        // The drawer is closed without animation, so the next back sees it fully closed.
        drawer.closeDrawer(GravityCompat.START, false);
        fotogramas(main);
        // With the panel hidden and the drawer closed, back opens the drawer instead of exiting.
        main.onBackPressed();
        fotogramas(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // a navigation in between disarms the exit again
        menuLateral(main, R.id.series);
        // From here, the first back only arms the exit and the second finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void elegirUnaCategoriaMuestraSusPeliculas() {
        MainActivity main = principal();
        menuLateral(main, R.id.categoria);
        RecyclerView categorias = main.findViewById(R.id.rvCategorias);
        // Measuring and laying out the list by hand at 1080 by 4000 pixels gives room for all 11
        // categories in 2 columns, so the holder at position 5 exists.
        categorias.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        categorias.layout(0, 0, 1080, 4000);
        assertEquals(11, categorias.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) categorias.getLayoutManager()).getSpanCount());
        View drama = categorias.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("DRAMA", ((TextView) drama.findViewById(R.id.tvCategoria)).getText().toString());
        drama.findViewById(R.id.root).performClick();

        assertEquals(View.GONE, main.findViewById(R.id.layoutCategorias).getVisibility());
        assertEquals("Categoría: DRAMA", ((TextView) main.findViewById(R.id.tvCategoriaTitulo)).getText().toString());
        Fragment peliculas = fragmento(main);
        assertEquals(Fragment_Peliculas.class, peliculas.getClass());
        RecyclerView grid = peliculas.getView().findViewById(R.id.recycler_populares);
        // DRAMA has 4 movies, and the ACCION title "Codigo Rojo" must be absent.
        esperar("las peliculas de drama", () -> grid.getAdapter().getItemCount() == 4);
        fotogramas(main);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(textos(grid).contains("Promesa de Amor"));
        assertFalse(textos(grid).contains("Codigo Rojo"));
    }

    @Test
    public void sinAnuncioPideCalificarLaAppHastaQueSeCalifica() {
        AlertDialog pregunta = null;
        MainActivity main = null;
        // The rating question does not appear on every launch, so MainActivity is started up to 30
        // times until one launch shows it.
        for (int intento = 0; intento < 30 && pregunta == null; intento++) {
            main = principal();
            pregunta = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(pregunta.isShowing());
        assertTrue(textos(pregunta.getWindow().getDecorView()).get(0).startsWith("¿Te esta gustando la app?"));
        // its buttons in the dialog's text colour, readable on its dark grey
        assertEquals(app().getColor(R.color.texto), pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the preference and the
        // started intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preferences.obtenerPreferenceBoolean(app(), "CALIFICADO"));
        Intent tienda = shadowOf(main).getNextStartedActivity();
        assertEquals("play.google.com", tienda.getData().getHost());

        ShadowAlertDialog.reset();
        // Once CALIFICADO is saved, 10 more launches must not show any alert dialog.
        for (int intento = 0; intento < 10; intento++) {
            principal();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unaVersionNuevaBloqueaConElDialogoDeActualizar() {
        // CALIFICADO is set first, so the rating question cannot be the latest dialog.
        Preferences.savePreferenceBoolean(app(), true, "CALIFICADO");
        Preferences.savePreferenceInteger(app(), 4, "VERSION");
        principal();
        Dialog ultimo = ShadowDialog.getLatestDialog();
        // With VERSION 4 there is either no dialog at all or one without the update button.
        assertTrue(ultimo == null || ultimo.findViewById(R.id.btnActualizar) == null);

        Preferences.savePreferenceInteger(app(), 5, "VERSION");
        MainActivity main = principal();
        Dialog actualizar = ShadowDialog.getLatestDialog();
        assertTrue(actualizar.isShowing());
        // The update dialog cannot be cancelled and is still showing after the update click, so it
        // keeps the app blocked.
        assertFalse(shadowOf(actualizar).isCancelable());
        actualizar.findViewById(R.id.btnActualizar).performClick();
        assertEquals("play.google.com", shadowOf(main).getNextStartedActivity().getData().getHost());
        assertTrue(actualizar.isShowing());
    }
}
