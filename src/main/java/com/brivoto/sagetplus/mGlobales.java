package com.brivoto.sagetplus;

import android.content.Context;

import java.sql.Connection;
import java.sql.ResultSet;

// Estado compartido por todas las pantallas: la conexión abierta, sus resultados, los datos de
// conexión, la versión del sistema y el usuario de la sesión.
public class mGlobales {
    public static Connection conexionMySQL;
    public static ResultSet resultSet;
    public static ResultSet resultSetDet;

    public static String login;
    public static String password;
    public static String puerto;
    public static String Ip;
    public static String bd;

    public static cDatos db = new cDatos();
    public static Context contextGeneral;

    public static String sVersionSistema = "1";
    public static String sCargaVersionSistema = "";

    public static String EstadoConexion = "";
    public static String sUsuarioSys;
    public static String sNombreSys;
    public static String sUUS;

    public static String sCaja;
    public static String sImpresora;
    public static String sFIS;
    public static String sNIT;
    public static String sTERMINAL;
    public static String SplacaEditar;
    public static String SinternoEditar;
}
