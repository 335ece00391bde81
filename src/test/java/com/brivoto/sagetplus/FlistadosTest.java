/*
 * Robolectric tests of the listing screen. Each test reloads the test data through the
 * Sesion.datos rule, logs in and opens the screen from the main menu. They check that the dispatch
 * report button follows the user's permission, and that the report dialog fills its table with
 * dispatches and a closing totals row. cargar picks a search mode, writes the search text and
 * presses load. tabla flattens the whole table to text, so one assertion compares a complete
 * result.
 */
package com.brivoto.sagetplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlistadosTest {

    @Rule
    public final ExternalResource datos = Sesion.datos();

    /**
     * The mode is clicked before the text is written and load pressed. The dialog stays open
     * between calls, so its dates and the agency checkbox carry over to later searches.
     */
    private static void cargar(AlertDialog d, int radio, String busca) {
        d.findViewById(radio).performClick();
        Sesion.escribir(d, R.id.tBuscaPlaca, busca);
        d.findViewById(R.id.btn_cargar).performClick();
    }

    /** The table's rows, one line each, header included. */
    private static String tabla(AlertDialog d) {
        TableLayout tabla = d.findViewById(R.id.tableLayout);
        StringBuilder texto = new StringBuilder();
        // Each cell is followed by '|', so empty cells show as adjacent bars, as in
        // '||||TOTALES|6|90,000|'.
        for (int i = 0; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            // Every cell is cast to TextView, so a row holding any other kind of view would throw
            // ClassCastException here.
            for (int j = 0; j < fila.getChildCount(); j++) texto.append(((TextView) fila.getChildAt(j)).getText()).append('|');
            texto.append('\n');
        }
        return texto.toString();
    }

    @Test
    public void sinPermisoElBotonSeApaga() throws Exception {
        Flistados pantalla = Sesion.abrir(Sesion.entrar("LUIS", "luis1"), R.id.btnListado);
        assertFalse(pantalla.findViewById(R.id.btnConsuDesp).isEnabled());
    }

    @Test
    public void elReporteListaLosDespachosConSusTotales() throws Exception {
        Flistados pantalla = Sesion.abrir(Sesion.entrar("ANA", "ana1"), R.id.btnListado);
        assertTrue(pantalla.findViewById(R.id.btnConsuDesp).isEnabled());
        pantalla.findViewById(R.id.btnConsuDesp).performClick();
        AlertDialog d = Sesion.dialogo();
        Sesion.escribir(d, R.id.tFecini, "2026-03-02");
        Sesion.escribir(d, R.id.tFecFin, "2026-03-03");
        String encabezado = "Número|Interno|Fecha|Hora|Ruta|Psj|Valor|\n";
        // An empty search with the agency box checked returns both dispatches in the range, and
        // the totals add passengers 3+3=6 and values 45,000+45,000=90,000.
        cargar(d, R.id.radio_Interno, "");
        assertEquals(encabezado
                + "2|7|02-03-26|9:30|TUNJA|3|45,000|\n"
                + "1|12|02-03-26|6:00|BOGOTA|3|45,000|\n"
                + "||||TOTALES|6|90,000|\n", tabla(d));

        ((CheckBox) d.findViewById(R.id.cAgencia)).setChecked(false);
        // With the agency box cleared, search '1' returns a row with zero passengers and value, so
        // the totals stay at 3 and 45,000.
        cargar(d, R.id.radio_Interno, "1");
        assertEquals(encabezado
                + "1|12|03-03-26|10:00|TUNJA|0|0|\n"
                + "1|12|02-03-26|6:00|BOGOTA|3|45,000|\n"
                + "||||TOTALES|3|45,000|\n", tabla(d));

        // The full plate matches one dispatch, while 'XYZ' matches none and leaves only a totals
        // row of zeros.
        cargar(d, R.id.radio_Tasa, "XYZ789");
        assertEquals(encabezado + "2|7|02-03-26|9:30|TUNJA|3|45,000|\n||||TOTALES|3|45,000|\n", tabla(d));
        cargar(d, R.id.radio_Tasa, "XYZ");
        assertEquals(encabezado + "||||TOTALES|0|0|\n", tabla(d));
    }
}
