/*
 * Drives the Buscador search screen with the Prueba helpers. It checks the initial list and
 * filtering as the query changes. It also checks that only the latest keystroke's answer reaches
 * the list, that a query full of symbols gives an empty result, and that request queues wind down.
 */
package com.seldarex.mundodepeliculasyserieshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.caratulas.Buscador;

import org.junit.Test;

public class BuscadorTest extends Prueba {

    /**
     * Walks the view tree depth-first and returns the first SearchView it meets, or null when
     * there is none.
     */
    private static SearchView buscarCampo(View vista) {
        if (vista instanceof SearchView) {
            return (SearchView) vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                SearchView campo = buscarCampo(((ViewGroup) vista).getChildAt(i));
                if (campo != null) {
                    return campo;
                }
            }
        }
        return null;
    }

    @Test
    public void empiezaConAmorYBuscaMientrasSeEscribe() {
        // Counted before the screen opens, so the final wait compares against the queues that
        // already existed.
        long colas = hilosDeColas();
        Buscador buscador = abrir(Buscador.class, new Intent(app(), Buscador.class)
                .putExtra("CORREO_ENVIADO", "1").putExtra("BANNER", "b").putExtra("INTERTITIAL", "i"));
        RecyclerView resultados = buscador.findViewById(R.id.recycler_populares);
        esperar("los de Amor", () -> resultados.getAdapter().getItemCount() == 3);
        fotogramas(buscador);
        assertTrue(textos(resultados).contains("Promesa de Amor"));

        SearchView campo = buscarCampo(buscador.getWindow().getDecorView());
        // setQuery with submit false exercises the as-you-type path, not a submitted search.
        campo.setQuery("de Amor", false);
        esperar("los de de Amor", () -> resultados.getAdapter().getItemCount() == 1);
        fotogramas(buscador);
        assertEquals("Promesa de Amor", textos(resultados).get(0));

        // two keystrokes before their answers: each answer replaces the list
        campo.setQuery("amo", false);
        campo.setQuery("amor", false);
        esperar("los de amor", () -> resultados.getAdapter().getItemCount() == 3);
        fotogramas(buscador);
        assertEquals(3, resultados.getAdapter().getItemCount());

        // and the answer to the earlier keystroke, whenever it arrives, never reaches the list
        int[] cambios = {0};
        resultados.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                cambios[0]++;
            }
        });
        campo.setQuery("amo", false);
        campo.setQuery("de Amor", false);
        esperar("los de de Amor", () -> resultados.getAdapter().getItemCount() == 1);
        // The counts are checked only after this extra wait, so a late answer to amo would have
        // had time to change the list.
        unSegundo();
        assertEquals(1, resultados.getAdapter().getItemCount());
        assertEquals(2, cambios[0]);

        // symbols are searched as typed
        campo.setQuery("Amor & Odio", false);
        // Zero items, with an adapter still present, is the expected outcome here rather than an
        // error.
        esperar("ninguno", () -> resultados.getAdapter().getItemCount() == 0);

        // each search's request queue stops once it has answered
        esperar("las colas paradas", () -> hilosDeColas() <= colas);
    }
}
