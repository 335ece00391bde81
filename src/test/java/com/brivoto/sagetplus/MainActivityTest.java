/*
 * Robolectric tests of the main screen. They cover the version check, which opens a download and
 * finishes the app, and the connection dialog, which validates a project user and stores the
 * server data locally. They also cover login and logout switching the menu, and the menu opening
 * the three screens. Every test starts from reloaded data through Sesion.datos. Sesion.conectar
 * and Sesion.entrar walk the same dialogs a user would.
 */
package com.brivoto.sagetplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final ExternalResource datos = Sesion.datos();

    private static String texto(AlertDialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    /**
     * True only when all four buttons are enabled, so false means at least one is off, not that
     * the whole menu is off.
     */
    private static boolean menuActivo(MainActivity app) {
        return app.findViewById(R.id.btnMaestro).isEnabled() && app.findViewById(R.id.btnParametros).isEnabled()
                && app.findViewById(R.id.btnListado).isEnabled() && app.findViewById(R.id.btnLogout).isEnabled();
    }

    @Test
    public void unaVersionNuevaAbreLaDescargaYCierraLaApp() throws Exception {
        // With supportdb's VSA parameter set to 2 and mGlobales.sVersionSistema at 1, start-up
        // must open a VIEW intent ending in .apk and finish the activity.
        Sesion.ejecutar("UPDATE supportdb.separame SET pavalpar = '2' WHERE pacodpar = 'VSA'");
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent descarga = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, descarga.getAction());
        assertTrue(descarga.getDataString().endsWith(".apk"));
        assertTrue(app.isFinishing());
    }

    @Test
    public void laConexionCompruebaElUsuarioDelProyectoYGuardaLosDatos() {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog conexion = Sesion.dialogo();
        ((android.widget.Spinner) conexion.findViewById(R.id.sCliente)).setSelection(1);
        // Project position 1 is chosen. An unknown user gives 'Usuario No Encontrado', while a
        // known user with a wrong key gives the other message and keeps save disabled.
        Sesion.escribir(conexion, R.id.tUsuario, "nadie");
        conexion.findViewById(R.id.btn_cargar).performClick();
        assertEquals("Usuario No Encontrado", ShadowToast.getTextOfLatestToast());
        Sesion.escribir(conexion, R.id.tUsuario, "sur");
        Sesion.escribir(conexion, R.id.tClave, "mala");
        conexion.findViewById(R.id.btn_cargar).performClick();
        assertEquals("Usuario o Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        assertFalse(conexion.findViewById(R.id.btn_fire).isEnabled());

        // Only a valid user and key enable save and fill in the server, database and database-user
        // fields.
        Sesion.escribir(conexion, R.id.tClave, "sur1");
        conexion.findViewById(R.id.btn_cargar).performClick();
        assertTrue(conexion.findViewById(R.id.btn_fire).isEnabled());
        assertEquals("127.0.0.1", texto(conexion, R.id.tSerDbs));
        assertEquals("sagetdb", texto(conexion, R.id.tDbsdbs));
        assertEquals("dbadmin", texto(conexion, R.id.tUsucla));
        assertEquals(Sesion.CLAVE_BD, texto(conexion, R.id.tClavedbs));
        // The local radio sets the server to localhost and the web radio restores the address, so
        // the field follows the radio as well as the loaded project.
        conexion.findViewById(R.id.radio_local).performClick();
        assertEquals("localhost", texto(conexion, R.id.tSerDbs));
        conexion.findViewById(R.id.radio_web).performClick();
        assertEquals("127.0.0.1", texto(conexion, R.id.tSerDbs));

        // Saving with caja C7 closes the dialog, connects, shows the project name and logo, and
        // sets sFIS to 'F'.
        Sesion.escribir(conexion, R.id.tCaja, "C7");
        conexion.findViewById(R.id.btn_fire).performClick();
        assertFalse(conexion.isShowing());
        assertEquals("Estado:CONECTADO", ((TextView) app.findViewById(R.id.tEstado)).getText().toString());
        assertEquals("EMPRESA DE PRUEBA", ((TextView) app.findViewById(R.id.tCliente)).getText().toString());
        assertNotNull(((ImageView) app.findViewById(R.id.ImgLogo)).getDrawable());
        assertEquals("F", mGlobales.sFIS);
        // The local store is read through adminSQLite. The rows come ordered by code (CAJ, DBS,
        // SER, TPF), so the text lists caja, database, server and 'S' in that order.
        try (Cursor c = new adminSQLite(app, "sitt", null, 1).getReadableDatabase()
                .rawQuery("select pavalpar from separame where pacodpar in ('SER','DBS','CAJ','TPF') order by pacodpar", null)) {
            StringBuilder guardado = new StringBuilder();
            while (c.moveToNext()) guardado.append(c.getString(0)).append(' ');
            assertEquals("C7 sagetdb 127.0.0.1 S ", guardado.toString());
        }

        // A second start with the stored parameters shows no new dialog, since the latest dialog
        // stays the same, and it connects at once.
        AlertDialog ultimo = Sesion.dialogo();
        MainActivity otraVez = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ultimo, Sesion.dialogo());
        assertEquals("Estado:CONECTADO", ((TextView) otraVez.findViewById(R.id.tEstado)).getText().toString());
    }

    @Test
    public void elLoginActivaElMenuYRecuerdaAlUltimoUsuario() {
        // After connecting, the menu stays off until login. Login then shows the user's full name,
        // enables the menu and disables the connect button.
        MainActivity app = Sesion.conectar();
        assertFalse(menuActivo(app));
        Sesion.login(app, "ANA", "ana1");
        assertEquals("Usuario:ANA PEREZ", ((TextView) app.findViewById(R.id.tUsuario)).getText().toString());
        assertTrue(menuActivo(app));
        assertFalse(app.findViewById(R.id.btnConectar).isEnabled());

        // After logging out, logging in as a second user and logging out again, the login dialog
        // opens prefilled with the last user.
        app.findViewById(R.id.btnLogout).performClick();
        Sesion.login(app, "LUIS", "luis1");
        app.findViewById(R.id.btnLogout).performClick();
        app.findViewById(R.id.btnConectar).performClick();
        assertEquals("LUIS", texto(Sesion.dialogo(), R.id.tUsername));
    }

    @Test
    public void elLoginRechazaClaveErradaYUsuarioDesconocido() {
        MainActivity app = Sesion.conectar();
        // A wrong key and an unknown user each give their own toast. The menu stays off and the
        // login dialog remains showing.
        Sesion.login(app, "ANA", "ana2");
        assertEquals("Usuario o Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        Sesion.login(app, "PEDRO", "ana1");
        assertEquals("Usuario No Encontrado", ShadowToast.getTextOfLatestToast());
        assertFalse(menuActivo(app));
        assertTrue(Sesion.dialogo().isShowing());
    }

    @Test
    public void salirApagaElMenuYOlvidaAlUsuario() {
        MainActivity app = Sesion.entrar("ANA", "ana1");
        app.findViewById(R.id.btnLogout).performClick();
        assertFalse(menuActivo(app));
        assertTrue(app.findViewById(R.id.btnConectar).isEnabled());
        assertEquals("Usuario:", ((TextView) app.findViewById(R.id.tUsuario)).getText().toString());
        assertEquals("", mGlobales.EstadoConexion);
    }

    @Test
    public void elMenuAbreLasTresPantallas() throws Exception {
        // abrir consumes each started intent, so a null afterwards shows that each button started
        // exactly one screen.
        MainActivity app = Sesion.entrar("ANA", "ana1");
        assertTrue(Sesion.abrir(app, R.id.btnMaestro) instanceof fMaestros);
        assertTrue(Sesion.abrir(app, R.id.btnParametros) instanceof Fparametros);
        assertTrue(Sesion.abrir(app, R.id.btnListado) instanceof Flistados);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
