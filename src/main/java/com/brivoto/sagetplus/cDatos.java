/*
 * Keeps one static JDBC Connection shared by every instance. MySQLConnection opens it,
 * ValidaConexion checks it, insertSQL runs updates on it and closeConnection closes it, so
 * MySQLConnection has to succeed before insertSQL can write. CargaCombo takes a separate path: it
 * passes the mGlobales connection settings to DbConsulta and reads rows from mGlobales.resultSet
 * to fill a Spinner with Dict items. The remaining methods are helpers for a per-character XOR, a
 * case-insensitive spinner lookup and fixed-width padding.
 */
package com.brivoto.sagetplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class cDatos {
    /**
     * Null until MySQLConnection succeeds; each later success replaces it.
     */
    public static Connection Conexion;
    /**
     * Opened once per instance from the classpath; getResourceAsStream gives null when the
     * resource is absent.
     */
    public InputStream foto3 = getClass().getResourceAsStream("/imagenes/edit.png");

    /**
     * Loads the MySQL driver by class name and connects to db_name on sIp at port 3306, storing
     * the result in the static Conexion. Each listed failure prints a numbered message and returns
     * false, leaving Conexion as it was.
     */
    public boolean MySQLConnection(String sIp, String user, String pass, String db_name, Context context) {
        try {
            String driver = "com.mysql.jdbc.Driver";
            String urlMySQL = "jdbc:mysql://" + sIp + ":3306/";

            Class.forName(driver).newInstance();
            Conexion = DriverManager.getConnection(urlMySQL + db_name, user, pass);
            return true;
        } catch (ClassNotFoundException ex) {
            System.out.println("Error1:" + ex.getMessage());
            return false;
        } catch (SQLException ex) {
            System.out.println("Error2:" + ex.getMessage());
            return false;
        } catch (IllegalAccessException e) {
            System.out.println("Error3:" + e.getMessage());
            return false;
        } catch (InstantiationException e) {
            System.out.println("Error4:" + e.getMessage());
            return false;
        }
    }

    /**
     * A null Conexion throws a NullPointerException, which is not caught; only SQLException turns
     * into false.
     */
    public boolean closeConnection() {
        try {
            Conexion.close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns false for a null connection or one that fails isValid within 1 second; an
     * SQLException is printed and also gives false.
     */
    public boolean ValidaConexion() {
        boolean validity;
        try {
            validity = Conexion != null && Conexion.isValid(1);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;

        }
        return validity;
    }

    /**
     * Runs Sql with executeUpdate on the shared connection and returns true on success. If the
     * connection is not valid, it shows a dialog and returns false at once, without waiting for
     * the answer. OK only reconnects, so the caller must call again to run the statement. An
     * SQLException is printed and gives false.
     */
    public boolean insertSQL(final String Sql, final String sIp, final String user, final String pass, final String db_name, Context context) {
        Statement st;

        try {
            if (!ValidaConexion()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Error de Conexión");
                builder.setMessage("No se ha podido conectar, desea intentar realizar de nuevo la conexion")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MySQLConnection(sIp, user, pass, db_name, context);

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return false;
            }
            st = Conexion.createStatement();
            st.executeUpdate(Sql);
            st.close();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Cifrado simple: XOR de cada carácter con 1
    public String Encriptar(String Texto) {
        // XOR with 1 flips the lowest bit, so a (97) becomes ` (96), and running the method twice
        // restores the text.
        char[] TextoFin = new char[Texto.length()];
        for (int i = 0; i < Texto.length(); i++) {
            int ascii = Texto.charAt(i);
            TextoFin[i] = (char) (ascii ^ 1);
        }
        return new String(TextoFin);
    }

    /**
     * Runs Sql through DbConsulta with the mGlobales settings. When the result is true, it builds
     * one Dict per row from the sValor column and then the Columna column, and sets the list as
     * the spinner's adapter. An empty result gives an empty spinner, a false result leaves the old
     * adapter, and any exception is printed and swallowed.
     */
    public void CargaCombo(Context context, Spinner Combo, String Sql, String Columna, String sValor) {


        String user = mGlobales.login;
        String password = mGlobales.password;
        String puerto = "3306";
        String ip = mGlobales.Ip;
        String baseDatos = mGlobales.bd;
        System.out.println(mGlobales.login + " - " + mGlobales.Ip + " - " + mGlobales.bd);
        try {
            String[] datos = new String[]{
                    ip, puerto, baseDatos, user, password, Sql
            };
            DbConsulta dbo = new DbConsulta();
            Boolean Respuesta = dbo.execute(datos).get();
            if (Respuesta) {
                List<Dict> dicts = new ArrayList<Dict>();
                while (mGlobales.resultSet.next()) {
                    // getObject returns null for a SQL NULL, so toString throws and loading ends
                    // before the adapter is set.
                    String s = mGlobales.resultSet.getObject(sValor).toString();
                    String s1 = mGlobales.resultSet.getObject(Columna).toString();
                    dicts.add(new Dict(s,s1));
                    System.out.println(mGlobales.resultSet.getObject(Columna).toString());
                }
                ArrayAdapter<Dict> adapterSp = new ArrayAdapter<Dict>(context, android.R.layout.simple_spinner_item,dicts);
                adapterSp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Combo.setAdapter(adapterSp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the last index whose item text equals texto ignoring case, or 0 when none does; that
     * cannot be told apart from a match at index 0.
     */
    public static int obtenerPosicionItem(Spinner spinner, String texto) {
        int posicion = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(texto)) {
                posicion = i;
            }
        }
        return posicion;
    }

    /**
     * Pads Texto to Digitos characters. CENTER adds (Digitos - length)/2 spaces on the left only,
     * so abc at width 10 gets 3 spaces and ends 6 long. LEFT pads on the right and RIGHT pads on
     * the left to the full width. Text longer than Digitos is not cut, and any other alignment
     * returns an empty string.
     */
    public String FormatoTexto(String Texto, String Alineacion, int Digitos) {
        String textoFormateado = "";
        if (Alineacion.equals("CENTER")) {
            int Espacios = ( Digitos- Texto.length())/2;
            textoFormateado = Espacios > 0 ? String.format("%" + Espacios + "s", "") : "";
            textoFormateado += Texto;
        }
        if (Alineacion.equals("LEFT")) {
            textoFormateado = String.format("%-" + Digitos + "s", Texto);
        }
        if (Alineacion.equals("RIGHT")) {
            textoFormateado = String.format("%" + Digitos + "s", Texto);
        }
System.out.println(textoFormateado);
        return textoFormateado;
    }
}
