/*
 * Exercises MainActivity's four content sections. seccion clicks a bottom navigation chip, flushes
 * the fragment transaction and returns the view of the fragment in R.id.frame; the tests then wait
 * on its RecyclerViews as backend pages arrive. alFinal drives paging by scrolling a grid to its
 * last item and waiting for an expected total. The tests cover the home rows and their clicks, the
 * movies grid with its category spinner, ad row and pages, the DATA_EMPTY preference, and series
 * and anime paging, including a stopped backend.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.seldarex.mundodepeliculasyserieshd.holder.NativeHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import darkplay.Servidor;

public class FragmentosTest extends Prueba {

    private static View seccion(MainActivity main, int chip) {
        main.findViewById(chip).performClick();
        // Without running the pending transaction, findFragmentById could still return the
        // fragment shown before the click.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment fragmento = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        return fragmento.getView();
    }

    /** Shows the last row of the grid, as scrolling to the end does, and waits for the next page. */
    private static void alFinal(MainActivity main, RecyclerView grid, int filas) {
        // filas is the total item count expected after the page arrives, not the number of rows
        // added.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        fotogramas(main);
        esperar(filas + " filas", () -> grid.getAdapter().getItemCount() == filas);
    }

    @Test
    public void inicioMuestraElDestacadoYLasFilasDelBackend() {
        MainActivity main = principal();
        View inicio = seccion(main, R.id.bottom_nav_inicio);
        assertEquals("Galaxia Perdida", ((TextView) inicio.findViewById(R.id.tvNombreDestacado)).getText().toString());
        assertEquals("2020", ((TextView) inicio.findViewById(R.id.tvEstrenoDestacado)).getText().toString());
        int[] filas = {R.id.rvPeliculas, R.id.rvSeries, R.id.rvAnime, R.id.rvPopulares, R.id.rvComentarios};
        // Counts follow the order of filas: the four content rows hold 10 items each and the
        // comments row holds 3.
        int[] cuantas = {10, 10, 10, 10, 3};
        for (int i = 0; i < filas.length; i++) {
            RecyclerView fila = inicio.findViewById(filas[i]);
            // The value is copied into a local because the lambda can capture only effectively
            // final variables, and i is not.
            int esperadas = cuantas[i];
            // The adapter stays null until the backend answers, so both conditions are checked.
            esperar("la fila " + i, () -> fila.getAdapter() != null && fila.getAdapter().getItemCount() == esperadas);
        }
        fotogramas(main);
        assertTrue(textos(inicio.findViewById(R.id.rvComentarios)).contains("El mejor anime del año"));

        // The featured block opens the detail screen for content "3" as a Pelicula, for user "1".
        inicio.findViewById(R.id.layoutDestacado).performClick();
        Intent destacado = shadowOf(main).getNextStartedActivity();
        assertEquals(CaratulaPeliculas.class.getName(), destacado.getComponent().getClassName());
        assertEquals("3", destacado.getStringExtra("id_pelicula"));
        assertEquals("Pelicula", destacado.getStringExtra("TipoContenido"));
        assertEquals("1", destacado.getStringExtra("CodigoUser"));

        RecyclerView peliculas = inicio.findViewById(R.id.rvPeliculas);
        peliculas.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pelicula = shadowOf(main).getNextStartedActivity();
        assertEquals("Codigo Rojo", pelicula.getStringExtra("nombre_pelicula"));
        assertEquals("ACCION", pelicula.getStringExtra("categoria_pelicula"));

        // A long press opens the quick view and consumes the press, so no detail screen follows
        int[] largas = {R.id.rvPeliculas, R.id.rvSeries, R.id.rvAnime, R.id.rvPopulares};
        for (int id : largas) {
            View item = ((RecyclerView) inicio.findViewById(id)).findViewHolderForAdapterPosition(0).itemView;
            String nombre = ((TextView) item.findViewById(R.id.NombreContenido)).getText().toString();
            // performLongClick returns true only when a listener consumed the press.
            assertTrue(item.performLongClick());
            AlertDialog vista = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(nombre, ((TextView) vista.findViewById(R.id.nombre_contenido_popular)).getText().toString());
            vista.dismiss();
        }
        // Every earlier intent was already taken, so null here shows that the long presses started
        // no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void peliculasEnTresColumnasConAnunciosYPaginas() {
        MainActivity main = principal();
        View vista = seccion(main, R.id.bottom_nav_peliculas);
        RecyclerView grid = vista.findViewById(R.id.recycler_populares);
        GridLayoutManager columnas = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, columnas.getSpanCount());
        Spinner categorias = vista.findViewById(R.id.Spinner);
        // 12 entries; the spinner starts on "CATEGORIAS", and selecting index 0 again later brings
        // back the full first page.
        assertEquals(12, categorias.getAdapter().getCount());
        assertEquals("CATEGORIAS", categorias.getSelectedItem().toString());

        // 11 movies and the ad row at position 6, which takes two columns
        esperar("la primera pagina", () -> grid.getAdapter().getItemCount() == 12);
        fotogramas(main);
        // Position 6 may not be laid out, so null is accepted; when it is bound it must be the ad
        // holder.
        assertTrue(grid.findViewHolderForAdapterPosition(6) == null
                || grid.findViewHolderForAdapterPosition(6) instanceof NativeHolder);
        // The span lookup gives the ad row 2 of the 3 columns and an ordinary movie 1 column.
        assertEquals(2, columnas.getSpanSizeLookup().getSpanSize(6));
        assertEquals(1, columnas.getSpanSizeLookup().getSpanSize(7));

        // a picked category asks for its first page alone: while the backend holds that answer, the
        // emptied grid asks for no next page
        Fragment peliculas = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        // While the lock is held, the checks inside the block see the fragment's state right after
        // the selection and before any answer.
        synchronized (servidor) {
            categorias.setSelection(11);
            fotogramas(main);
            // The paging counter restarts at 1 for the new category's first page.
            assertEquals(1, (int) ReflectionHelpers.<Integer>getField(peliculas, "identificador"));
            // its first request sends no paging offset from the last category's pages
            assertTrue(ReflectionHelpers.<String>getField(peliculas, "URL_Peliculas").contains("&paginador=null&"));
        }
        // The category at index 11 holds 2 movies, one of them "Noche de Sombras".
        esperar("las de TERROR", () -> grid.getAdapter().getItemCount() == 2);
        fotogramas(main);
        assertTrue(textos(grid).contains("Noche de Sombras"));
        // and a category picked after another's pages is listed from its first row
        categorias.setSelection(0);
        fotogramas(main);
        esperar("la primera pagina otra vez", () -> grid.getAdapter().getItemCount() == 12);
        // the second page (identificador 12) holds the last 3 movies; an empty third ends the paging
        alFinal(main, grid, 15);
        alFinal(main, grid, 15);
        assertTrue(textos(grid).contains("Carrera Final"));
    }

    @Test
    public void conDataEmptyNoSeListaNada() {
        // The flag is saved before MainActivity starts, so each section sees it as it loads.
        Preferences.savePreferenceBoolean(app(), true, "DATA_EMPTY");
        MainActivity main = principal();
        for (int chip : new int[]{R.id.bottom_nav_peliculas, R.id.bottom_nav_series, R.id.bottom_nav_anime}) {
            View vista = seccion(main, chip);
            // The hidden spinner marks the response as handled, and only then is the empty grid
            // checked.
            esperar("la respuesta", () -> vista.findViewById(R.id.ProgressVideoCarga).getVisibility() == View.GONE);
            assertEquals(0, ((RecyclerView) vista.findViewById(R.id.recycler_populares)).getAdapter().getItemCount());
        }
        View inicio = seccion(main, R.id.bottom_nav_inicio);
        fotogramas(main);
        // On the home section the rows never get an adapter while the flag is set.
        assertEquals(null, ((RecyclerView) inicio.findViewById(R.id.rvPeliculas)).getAdapter());
    }

    @Test
    public void seriesYAnimePaginanSinCategorias() {
        long colas = hilosDeColas();
        MainActivity main = principal();
        for (int chip : new int[]{R.id.bottom_nav_series, R.id.bottom_nav_anime}) {
            View vista = seccion(main, chip);
            // Series and anime have no category spinner.
            assertFalse(vista.findViewById(R.id.Spinner) != null);
            RecyclerView grid = vista.findViewById(R.id.recycler_populares);
            esperar("la primera pagina", () -> grid.getAdapter().getItemCount() == 12);
            // Their first page gives 12 items, and the next page brings the total to 13.
            alFinal(main, grid, 13);
        }
        // each page's request queue stops once it has answered
        esperar("las colas paradas", () -> hilosDeColas() <= colas);

        // with the backend down the first load ends its spinner
        Servidor.detener();
        View series = seccion(main, R.id.bottom_nav_series);
        esperar("el fallo", () -> series.findViewById(R.id.ProgressVideoCarga).getVisibility() == View.GONE);
        // After the failure the grid keeps an adapter, but that adapter is empty.
        assertEquals(0, ((RecyclerView) series.findViewById(R.id.recycler_populares)).getAdapter().getItemCount());
    }
}
