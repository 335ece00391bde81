package com.brivoto.sagetplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** Test helper: loads the test data into the local MariaDB and drives the app as its users do. */
final class Sesion {
    static final String CLAVE_BD = "YOUR_DB_PASSWORD";

    private Sesion() {
    }

    /** A connection of the tests' own to the operations database. */
    private static Connection conexion() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/sagetdb?useSSL=false&allowMultiQueries=true", "dbadmin", CLAVE_BD);
    }

    /** Reloads datos.sql and forgets the session that an earlier test left in mGlobales. */
    static void cargarDatos() throws Exception {
        String sql = new String(Sesion.class.getResourceAsStream("/datos.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Connection c = conexion();
             Statement st = c.createStatement()) {
            st.execute(sql);
        }
        mGlobales.EstadoConexion = "";
        mGlobales.sUUS = null;
    }

    /** Each test's data: reloaded before it, and the app's connection closed after it. */
    static ExternalResource datos() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                cargarDatos();
            }

            @Override
            protected void after() {
                try {
                    cerrar();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** The first column of the first row of a query on a separate connection, or null. */
    static String valor(String sql) throws Exception {
        try (Connection c = conexion();
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void ejecutar(String sql) throws Exception {
        try (Connection c = conexion()) {
            c.createStatement().executeUpdate(sql);
        }
    }

    static void cerrar() throws Exception {
        if (mGlobales.conexionMySQL != null) mGlobales.conexionMySQL.close();
    }

    static AlertDialog dialogo() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Row i of a dialog's table. */
    static TableRow fila(AlertDialog d, int i) {
        return (TableRow) ((TableLayout) d.findViewById(R.id.tableLayout)).getChildAt(i);
    }

    /** How many rows a dialog's table holds. */
    static int filas(AlertDialog d) {
        return ((TableLayout) d.findViewById(R.id.tableLayout)).getChildCount();
    }

    static void escribir(AlertDialog d, int id, String texto) {
        ((EditText) d.findViewById(id)).setText(texto);
    }

    /** Starts the app on a clean install and saves the connection of the first project, as its user norte. */
    static MainActivity conectar() {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog conexion = dialogo();
        escribir(conexion, R.id.tUsuario, "norte");
        escribir(conexion, R.id.tClave, "norte1");
        conexion.findViewById(R.id.btn_cargar).performClick();
        conexion.findViewById(R.id.btn_fire).performClick();
        return app;
    }

    static void login(MainActivity app, String usuario, String clave) {
        app.findViewById(R.id.btnConectar).performClick();
        AlertDialog login = dialogo();
        escribir(login, R.id.tUsername, usuario);
        escribir(login, R.id.tPassword, clave);
        login.findViewById(R.id.btn_fire).performClick();
    }

    static MainActivity entrar(String usuario, String clave) {
        MainActivity app = conectar();
        login(app, usuario, clave);
        return app;
    }

    /** Presses a menu button of the app and opens the screen that it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T abrir(Activity app, int boton) throws Exception {
        app.findViewById(boton).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<T> pantalla = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }
}
