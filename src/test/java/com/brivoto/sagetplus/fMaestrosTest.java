/*
 * Robolectric tests that drive the fMaestros screen through its buttons and dialogs, using Sesion
 * helpers to log in, open screens, read dialog rows and query the database. Each test logs in,
 * opens the screen from btnMaestro, then uses cargar to open a list dialog and load it. It then
 * checks row counts and cell texts, and the stored state after row actions. The datos rule, an
 * ExternalResource from Sesion, runs its setup and teardown around each test.
 */
package com.brivoto.sagetplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fMaestrosTest {

    /**
     * JUnit requires a rule field to be public; otherwise the runner rejects the class.
     */
    @Rule
    public final ExternalResource datos = Sesion.datos();

    /** Presses a button of the screen, then the dialog's load button; returns the dialog. */
    private static AlertDialog cargar(fMaestros pantalla, int boton, int radio, String busca) {
        pantalla.findViewById(boton).performClick();
        // The dialog is fetched right after the button click so that it is the one that click
        // opened. The radio is pressed before loading because it picks the search mode, as the
        // vehicle test shows.
        AlertDialog d = Sesion.dialogo();
        d.findViewById(radio).performClick();
        // A null search leaves the box untouched, while an empty string, as in the drivers test,
        // types empty text.
        if (busca != null) Sesion.escribir(d, R.id.tBuscaPlaca, busca);
        d.findViewById(R.id.btn_cargar).performClick();
        return d;
    }

    private static String texto(TableRow fila, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void losPermisosDelUsuarioGobiernanLosBotones() throws Exception {
        fMaestros pantalla = Sesion.abrir(Sesion.entrar("LUIS", "luis1"), R.id.btnMaestro);
        // LUIS is allowed vehicles but not pending items or drivers, so the enabled state of each
        // button follows that user's permissions.
        assertFalse(pantalla.findViewById(R.id.btnCEpendiente).isEnabled());
        assertTrue(pantalla.findViewById(R.id.btnAutomotor).isEnabled());
        assertFalse(pantalla.findViewById(R.id.btnConductores).isEnabled());
    }

    @Test
    public void losPendientesDeAmbasFuentesSeAutorizanOAnulan() throws Exception {
        fMaestros pantalla = Sesion.abrir(Sesion.entrar("ANA", "ana1"), R.id.btnMaestro);
        assertTrue(pantalla.findViewById(R.id.btnCEpendiente).isEnabled());
        AlertDialog d = cargar(pantalla, R.id.btnCEpendiente, R.id.radio_Ceafi, null);
        assertEquals(1, Sesion.filas(d));
        TableRow fila = Sesion.fila(d, 0);
        assertEquals("CENTRAL", texto(fila, R.id.lAgencia));
        assertEquals("12", texto(fila, R.id.lTercero));
        assertEquals("1,500", texto(fila, R.id.lValor));
        assertEquals("ANTICIPO DE VIAJE", texto(fila, R.id.lObserva));
        // Accepting closes the dialog and stores "A" for movement 1. The reload then returns zero
        // rows, so accepted items drop out of the pending list.
        fila.findViewById(R.id.btn_aceptar).performClick();
        assertFalse(d.isShowing());
        assertEquals("A", Sesion.valor("SELECT maestmov FROM tamovimi WHERE macodmov = 1"));
        assertEquals(0, Sesion.filas(cargar(pantalla, R.id.btnCEpendiente, R.id.radio_Ceafi, null)));

        d = cargar(pantalla, R.id.btnCEpendiente, R.id.radio_Cetercero, null);
        assertEquals(2, Sesion.filas(d));
        // The test does not fix the order of the two third-party rows, so it picks the one whose
        // agency code is "02".
        fila = "02".equals(texto(Sesion.fila(d, 0), R.id.lCodAge)) ? Sesion.fila(d, 0) : Sesion.fila(d, 1);
        assertEquals("TERCERO DOS", texto(fila, R.id.lTercero));
        // The radio is switched before cancelling, yet the cancel still acts on the row already
        // shown. Record 5 of agency '02' becomes "I" while the same number under '01' stays "P",
        // so rows are told apart by number and agency.
        d.findViewById(R.id.radio_Ceafi).performClick();
        fila.findViewById(R.id.btn_cancel).performClick();
        assertEquals("I", Sesion.valor("SELECT ceestceg FROM tacomegrt WHERE cecodceg = 5 AND cecodage = '02'"));
        assertEquals("P", Sesion.valor("SELECT ceestceg FROM tacomegrt WHERE cecodceg = 5 AND cecodage = '01'"));
        assertEquals(1, Sesion.filas(cargar(pantalla, R.id.btnCEpendiente, R.id.radio_Cetercero, null)));
    }

    @Test
    public void laBusquedaDeVehiculosPorPlacaOInternoAbreSusOpciones() throws Exception {
        fMaestros pantalla = Sesion.abrir(Sesion.entrar("ANA", "ana1"), R.id.btnMaestro);
        AlertDialog d = cargar(pantalla, R.id.btnAutomotor, R.id.radio_Placa, "ABC");
        assertEquals(1, Sesion.filas(d));
        assertEquals("A12", texto(Sesion.fila(d, 0), R.id.lInterno));
        assertEquals("EMPRESA DE PRUEBA (40) Psj", texto(Sesion.fila(d, 0), R.id.lEmpresa));
        Sesion.fila(d, 0).performClick();
        AlertDialog opciones = Sesion.dialogo();
        assertEquals("A12 - ABC123", ((TextView) opciones.findViewById(R.id.tTitulo)).getText().toString());
        opciones.findViewById(R.id.btnCerrar).performClick();
        assertFalse(opciones.isShowing());

        // The same dialog is reused. "99" as an internal number finds SIN001, but the same text as
        // a plate finds nothing, so the radio alone decides which field is searched.
        d.findViewById(R.id.radio_Interno).performClick();
        Sesion.escribir(d, R.id.tBuscaPlaca, "99");
        d.findViewById(R.id.btn_cargar).performClick();
        assertEquals(1, Sesion.filas(d));
        assertEquals("SIN001", texto(Sesion.fila(d, 0), R.id.lPlaca));
        d.findViewById(R.id.radio_Placa).performClick();
        d.findViewById(R.id.btn_cargar).performClick();
        assertEquals(0, Sesion.filas(d));
    }

    @Test
    public void conductoresMuestraLaFotoOBusno() throws Exception {
        fMaestros pantalla = Sesion.abrir(Sesion.entrar("ANA", "ana1"), R.id.btnMaestro);
        // With an empty plate search all three drivers load.
        AlertDialog d = cargar(pantalla, R.id.btnConductores, R.id.radio_Placa, "");
        assertEquals(3, Sesion.filas(d));
        ImageView conFoto = Sesion.fila(d, 0).findViewById(R.id.ImgLogo);
        assertEquals("ABC123", texto(Sesion.fila(d, 0), R.id.lPlaca));
        // A row with a photo shows it as the drawable with no background, while the next row falls
        // back to the busno resource as background.
        assertNotNull(conFoto.getDrawable());
        assertNull(conFoto.getBackground());
        ImageView sinFoto = Sesion.fila(d, 1).findViewById(R.id.ImgLogo);
        assertNull(sinFoto.getDrawable());
        assertEquals(R.drawable.busno, shadowOf(sinFoto.getBackground()).getCreatedFromResId());
        // The expected title is built from the row's own cells, matching the "interno - placa"
        // format checked for vehicles.
        String titulo = texto(Sesion.fila(d, 1), R.id.lInterno) + " - " + texto(Sesion.fila(d, 1), R.id.lPlaca);
        Sesion.fila(d, 1).performClick();
        assertEquals(titulo, ((TextView) Sesion.dialogo().findViewById(R.id.tTitulo)).getText().toString());
    }
}
