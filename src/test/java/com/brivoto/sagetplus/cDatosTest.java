/*
 * Tests of cDatos against the local database: connecting, inserting and closing; the symmetric
 * Encriptar; loading a Spinner from a query and finding an item by its text; and padding with
 * FormatoTexto. Each test gets reloaded data through the rule and a fresh cDatos instance, but
 * cDatos.Conexion is static and shared.
 */
package com.brivoto.sagetplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class cDatosTest {
    private final cDatos datos = new cDatos();

    @Rule
    public final ExternalResource prueba = Sesion.datos();

    @Test
    public void conectaEscribeYCierra() throws Exception {
        // The static connection is cleared first, so the insert fails and shows an 'Error de
        // Conexión' alert on the given activity. After its positive button is pressed and pending
        // tasks run, ValidaConexion reports true.
        cDatos.Conexion = null;
        Activity pantalla = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(datos.insertSQL("INSERT INTO taagenci VALUES ('09','SUR')", "127.0.0.1", "dbadmin", Sesion.CLAVE_BD, "sagetdb", pantalla));
        AlertDialog aviso = Sesion.dialogo();
        assertEquals("Error de Conexión", shadowOf(aviso).getTitle().toString());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(datos.ValidaConexion());
        // A wrong password returns false and the right one true. With a null context, results show
        // only in the return value; a missing table gives false.
        assertFalse(datos.MySQLConnection("127.0.0.1", "dbadmin", "mala", "sagetdb", null));
        assertTrue(datos.MySQLConnection("127.0.0.1", "dbadmin", Sesion.CLAVE_BD, "sagetdb", null));
        assertTrue(datos.ValidaConexion());
        assertTrue(datos.insertSQL("INSERT INTO taagenci VALUES ('09','SUR')", "127.0.0.1", "dbadmin", Sesion.CLAVE_BD, "sagetdb", null));
        assertEquals("SUR", Sesion.valor("SELECT agnomage FROM taagenci WHERE agcodage = '09'"));
        assertFalse(datos.insertSQL("INSERT INTO tablaquenoexiste VALUES (1)", "127.0.0.1", "dbadmin", Sesion.CLAVE_BD, "sagetdb", null));
        // Closing reports true, and afterwards ValidaConexion is false.
        assertTrue(datos.closeConnection());
        assertFalse(datos.ValidaConexion());
    }

    @Test
    public void encriptarEsSimetrico() {
        assertEquals("`o`0", datos.Encriptar("ana1"));
        // Applying Encriptar twice returns the input, so the same call both encodes and decodes.
        assertEquals("ana1", datos.Encriptar(datos.Encriptar("ana1")));
    }

    @Test
    public void cargaComboYBuscaSuTexto() throws Exception {
        mGlobales.Ip = "127.0.0.1";
        mGlobales.bd = "sagetdb";
        mGlobales.login = "dbadmin";
        mGlobales.password = Sesion.CLAVE_BD;
        // Opens the app connection from the globals, in host, port, database, user and password
        // order, before the combo is loaded.
        assertTrue(new DbConexion().execute(mGlobales.Ip, "3306", mGlobales.bd, mGlobales.login, mGlobales.password).get());
        Spinner combo = new Spinner(RuntimeEnvironment.getApplication());
        // Rows come ordered by name, with agnomage as the text and agcodage as the id. Position 1
        // has id 02.
        datos.CargaCombo(combo.getContext(), combo, "select agnomage,agcodage from taagenci order by agnomage", "agnomage", "agcodage");
        assertEquals(2, combo.getCount());
        assertEquals("02", ((Dict) combo.getItemAtPosition(1)).getId());
        assertEquals(1, cDatos.obtenerPosicionItem(combo, "norte"));
        // Text that matches nothing returns 0, the same as the first position, so 0 alone does not
        // mean a match.
        assertEquals(0, cDatos.obtenerPosicionItem(combo, "OTRA"));
    }

    @Test
    public void formatoTextoAlinea() {
        // For 'ab' at width 6: LEFT adds 4 spaces after, RIGHT 4 before, and CENTER (6-2)/2=2
        // before and none after. Text longer than the width comes back whole.
        assertEquals("  ab", datos.FormatoTexto("ab", "CENTER", 6));
        assertEquals("ab    ", datos.FormatoTexto("ab", "LEFT", 6));
        assertEquals("    ab", datos.FormatoTexto("ab", "RIGHT", 6));
        assertEquals("abcdefgh", datos.FormatoTexto("abcdefgh", "CENTER", 6));
    }
}
