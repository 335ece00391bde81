/*
 * Robolectric tests of the rotation dialog on the parameters screen. They cover the permission on
 * its button, filling the rotation, start and vehicle combos, and listing the dispatches already
 * programmed for a date. They also cover adding and saving new dispatches, and refusing a rotation
 * that is already programmed or a vehicle without a driver. rodamientoUno opens the dialog with
 * the second rotation chosen, and cargar sets mode, date, start and vehicle before loading. Saved
 * results are read through Sesion on a separate connection. The last test kills the app's
 * connection to show what is lost.
 */
package com.brivoto.sagetplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.ResultSet;

@RunWith(RobolectricTestRunner.class)
public class FparametrosTest {
    /**
     * Counts rotation RD1's dispatches; the tests compare it before and after saving to see how
     * many rows were written.
     */
    private static final String CUENTA_RD1 = "SELECT count(*) FROM tadespac WHERE dpcodrod = 'RD1'";
    private MainActivity app;

    @Rule
    public final ExternalResource datos = Sesion.datos();

    /** Opens the rotation dialog from the menu as ANA, with rotation RD1 chosen. */
    private AlertDialog rodamientoUno() throws Exception {
        // The logged-in activity is kept for the rest of the test, so reopening the dialog later
        // does not log in again.
        if (app == null) app = Sesion.entrar("ANA", "ana1");
        Fparametros pantalla = Sesion.abrir(app, R.id.btnParametros);
        assertTrue(pantalla.findViewById(R.id.btnProgRoda).isEnabled());
        pantalla.findViewById(R.id.btnProgRoda).performClick();
        AlertDialog d = Sesion.dialogo();
        Spinner rodamientos = d.findViewById(R.id.sRodamiento);
        assertEquals("RODAMIENTO DOS", rodamientos.getItemAtPosition(0).toString());
        // Position 0 holds the other rotation. After choosing position 1, Sesion.dialogo idles the
        // main looper so the selection's pending work fills the dependent combos before the dialog
        // is returned.
        rodamientos.setSelection(1);
        Sesion.dialogo();
        return d;
    }

    private static void cargar(AlertDialog d, int radio, String fecha, int inicia, int vehiculo) {
        d.findViewById(radio).performClick();
        Sesion.escribir(d, R.id.tFecini, fecha);
        ((Spinner) d.findViewById(R.id.sInicia)).setSelection(inicia);
        ((Spinner) d.findViewById(R.id.sVehículo)).setSelection(vehiculo);
        d.findViewById(R.id.btn_cargar).performClick();
    }

    private static String fila(AlertDialog d, int i) {
        TableRow fila = Sesion.fila(d, i);
        StringBuilder texto = new StringBuilder();
        // Only these six cells are read, by id, so other views in the row do not affect the
        // comparison.
        for (int id : new int[]{R.id.lTasa, R.id.lFecha, R.id.lHora, R.id.lEmpresa, R.id.lPlaca, R.id.lRuta}) {
            texto.append(((TextView) fila.findViewById(id)).getText()).append('|');
        }
        return texto.toString();
    }

    @Test
    public void sinPermisoElBotonSeApaga() throws Exception {
        Fparametros pantalla = Sesion.abrir(Sesion.entrar("LUIS", "luis1"), R.id.btnParametros);
        assertFalse(pantalla.findViewById(R.id.btnProgRoda).isEnabled());
    }

    @Test
    public void elRodamientoLlenaSusCombosYConsultaSusDespachos() throws Exception {
        AlertDialog d = rodamientoUno();
        assertEquals(3, ((Spinner) d.findViewById(R.id.sVehículo)).getCount());
        Spinner inicia = d.findViewById(R.id.sInicia);
        assertEquals(3, inicia.getCount());
        assertEquals("BOGOTA(MARTES)", inicia.getItemAtPosition(2).toString());
        // Consulting a date that already holds RD1's dispatch lists it with number 1, the plate
        // prefixed by its interno, and the passengers in brackets.
        cargar(d, R.id.radio_Consultar, "2026-03-02", 0, 0);
        assertEquals(1, Sesion.filas(d));
        assertEquals("1|2026-03-02|06:00:00|CENTRAL|12-ABC123|BOGOTA (3) Psj|", fila(d, 0));
        // Switching to add mode and saving right after the query leaves RD1 with its single
        // dispatch.
        d.findViewById(R.id.radio_Adicionar).performClick();
        d.findViewById(R.id.btn_fire).performClick();
        assertEquals("1", Sesion.valor(CUENTA_RD1));
    }

    @Test
    public void adicionarYRegistrarGrabaLosDespachosEnUnaTransaccion() throws Exception {
        AlertDialog d = rodamientoUno();
        // Start position 1 and vehicle position 2 propose two dispatches on consecutive days, each
        // numbered 0 and not yet stored.
        cargar(d, R.id.radio_Adicionar, "2026-03-09", 1, 2);
        assertEquals(2, Sesion.filas(d));
        assertEquals("0|2026-03-09|14:00:00|NORTE|A12 - ABC123|TUNJA|", fila(d, 0));
        assertEquals("0|2026-03-10|07:00:00|CENTRAL|A12 - ABC123|BOGOTA|", fila(d, 1));
        ((Spinner) d.findViewById(R.id.sVehículo)).setSelection(0);
        // Saving closes the dialog and raises RD1's count from 1 to 3, one for each proposed row.
        d.findViewById(R.id.btn_fire).performClick();
        assertFalse(d.isShowing());
        assertEquals("3", Sesion.valor(CUENTA_RD1));
        // The next-day row is stored as dispatch 3, with vehicle 12, driver C1 and the logged-in
        // user as operator, joined by concat_ws into one value.
        assertEquals("3 12 C1 ANA", Sesion.valor("SELECT concat_ws(' ', dpcoddep, dpcodveh, dpcodcon, dpcodope) FROM tadespac "
                + "WHERE dpcodage = '01' AND dpfecdep = '2026-03-10' AND dphordep = '07:00' AND dpcodrod = 'RD1'"));

        d = rodamientoUno();
        cargar(d, R.id.radio_Consultar, "2026-03-09", 0, 0);
        // Reopened and consulted, the afternoon dispatch is now numbered 2 and shows zero
        // passengers.
        assertEquals("2|2026-03-09|14:00:00|NORTE|12-ABC123|TUNJA (0) Psj|", fila(d, 0));

        // The masters screen's pending dialog then accepts its first row. The app's connection is
        // closed before movement 1 is read back as 'A'.
        fMaestros maestros = Sesion.abrir(app, R.id.btnMaestro);
        maestros.findViewById(R.id.btnCEpendiente).performClick();
        AlertDialog pendientes = Sesion.dialogo();
        pendientes.findViewById(R.id.btn_cargar).performClick();
        Sesion.fila(pendientes, 0).findViewById(R.id.btn_aceptar).performClick();
        Sesion.cerrar();
        assertEquals("A", Sesion.valor("SELECT maestmov FROM tamovimi WHERE macodmov = 1"));
    }

    @Test
    public void rechazaUnRodamientoYaProgramadoYUnVehiculoSinConductor() throws Exception {
        AlertDialog d = rodamientoUno();
        // Adding on a date that already holds an RD1 dispatch is refused with a toast and leaves
        // the table empty.
        cargar(d, R.id.radio_Adicionar, "2026-03-02", 0, 0);
        assertEquals("Ya se encuentra registrado un vehiculo para este rodamiento", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Sesion.filas(d));

        // Vehicle position 1 loads three rows, but saving is refused for lack of a driver. The
        // dialog stays open and RD1 still counts 1, so none of the three rows are written.
        cargar(d, R.id.radio_Adicionar, "2026-03-09", 0, 1);
        assertEquals(3, Sesion.filas(d));
        d.findViewById(R.id.btn_fire).performClick();
        assertEquals("Conductor No Encontrado", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("1", Sesion.valor(CUENTA_RD1));
        ((Spinner) d.findViewById(R.id.sRodamiento)).setSelection(0);
        Sesion.dialogo();
        assertEquals(0, Sesion.filas(d));
    }

    @Test
    public void unaConexionPerdidaEnLaTransaccionNoGrabaLoQueSigue() throws Exception {
        Sesion.entrar("ANA", "ana1");
        // The array is host, port, database, user, password and the SQL, in the order the tasks
        // take them.
        String[] datos = {mGlobales.Ip, "3306", mGlobales.bd, mGlobales.login, mGlobales.password,
                "INSERT INTO taagenci VALUES ('09','SUR')"};
        // DbTransaccion reports success, yet agency 09 is absent at the end, so its insert is
        // still uncommitted on the app's connection.
        assertTrue(new DbTransaccion().execute(datos).get());
        // CONNECTION_ID gives the server's id for the app's own connection, so KILL from a
        // separate connection ends exactly that session.
        ResultSet id = mGlobales.conexionMySQL.createStatement().executeQuery("SELECT CONNECTION_ID()");
        id.next();
        Sesion.ejecutar("KILL " + id.getLong(1));
        // On the lost connection DbIntertar returns false, and the uncommitted row is gone.
        assertFalse(new DbIntertar().execute(datos).get());
        assertEquals("0", Sesion.valor("SELECT count(*) FROM taagenci WHERE agcodage = '09'"));
    }
}
