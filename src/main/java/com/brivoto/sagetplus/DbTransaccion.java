/*
 * Background task that starts a manual transaction on the shared connection by turning auto-commit
 * off, after reusing it if valid within one second or reconnecting otherwise. Later DbIntertar
 * statements then stay pending until DbCommit or DbRollBack runs. It returns true when the mode
 * was switched; exceptions are caught and give false.
 */
package com.brivoto.sagetplus;

import android.os.AsyncTask;

import java.sql.DriverManager;

public class DbTransaccion extends AsyncTask<String, Void, Boolean>
{
    @Override
    protected Boolean doInBackground(String... datos)
    {

        String SERVIDOR = datos[0];
        String PUERTO =datos [1];
        String BD=datos[2];
        String USUARIO=datos[3];
        String PASSWORD=datos[4];
                   boolean estadoConexion = false;
                   boolean estadoConexion1 = false;

        try
        {

                // A null connection makes this call throw; the catch below turns that into false.
                if (!mGlobales.conexionMySQL.isValid(1))
                {
                    String driver="com.mysql.jdbc.Driver";
                    Class.forName(driver).newInstance();
                    DriverManager.setLoginTimeout(2);
                    mGlobales.conexionMySQL = DriverManager.getConnection("jdbc:mysql://" + SERVIDOR + ":" + PUERTO +"/" + BD +"?autoReconnect=false&useSSL=false", USUARIO, PASSWORD);
                    if (!mGlobales.conexionMySQL.isClosed())
                    {
                        estadoConexion = true;
                    }
                }
            else
                {
                    estadoConexion = true;
                }

            if (estadoConexion)
            {

                // The flag belongs to this connection object only, so a connection opened later by
                // another task starts again in auto-commit mode.
                mGlobales.conexionMySQL.setAutoCommit(false);
                estadoConexion1 = true;
            }
            else
            {
                estadoConexion1 = false;
            }
        }
        catch (Exception e)
        {
            // catched exception
        }
        return estadoConexion1;
    }

}
