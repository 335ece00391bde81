/*
 * Background task that always opens a new MySQL connection and stores it in
 * mGlobales.conexionMySQL, where the other Db tasks reuse it. It returns true when the new
 * connection is open; driver, SQL and reflection errors are logged with their message and give
 * false.
 */
package com.brivoto.sagetplus;

import android.os.AsyncTask;
import android.util.Log;

import java.sql.DriverManager;
import java.sql.SQLException;

public class DbConexion  extends AsyncTask<String, Void, Boolean>
{

    @Override
    protected Boolean doInBackground(String... datos) {
        String SERVIDOR = datos[0];
        String PUERTO =datos [1];
        String BD=datos[2];
        String USUARIO=datos[3];
        String PASSWORD=datos[4];
        boolean estadoConexion = false;

        String driver ="com.mysql.jdbc.Driver";	//MySQL


        try {
            //****************************  MYSQL  ********************************
            Class.forName(driver).newInstance();//MySQL
            // The login timeout is process-wide in DriverManager; the sibling tasks set 2 seconds,
            // so whichever task ran last decides the wait.
            DriverManager.setLoginTimeout(3);
            mGlobales.conexionMySQL = DriverManager.getConnection("jdbc:mysql://" + SERVIDOR + ":" + PUERTO +"/" + BD +"?autoReconnect=false&useSSL=false", USUARIO, PASSWORD);

            if (!mGlobales.conexionMySQL.isClosed())
            {
                estadoConexion = true;
            }

        }
        catch (SQLException | ClassNotFoundException e) {Log.d("Tarea asincrona", e.getMessage());}
        catch(IllegalAccessException e){Log.d("Tarea asincrona", e.getMessage());}
        catch(InstantiationException e){Log.d("Tarea asincrona", e.getMessage());}

        return estadoConexion;
    }

}
