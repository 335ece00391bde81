/*
 * Sets up the start screen. It checks the app version against a central server and reads
 * connection settings from a local SQLite table named separame. It then connects to the configured
 * server, loads the default company's name and logo, and enables or disables the menu buttons by
 * login state. When the local table has no TPF row, CargarDatos opens the setup dialog from
 * createConexion, and saving it writes the settings and reruns CargarDatos. Login goes through the
 * dialog from createLogin, which records the last user and also reruns CargarDatos. Every step
 * shares connection values and query results through static fields of mGlobales.
 */
package com.brivoto.sagetplus;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the menu buttons and status labels that CargarDatos, Seguridad and the two dialogs update.
 */
public class MainActivity extends AppCompatActivity {
    Button btnConectar,btnMaestro,btnParametros,btnListado,btnLogout;
    TextView tCliente,tUsuario,tEstado,tVersion;
    ImageView image;
    /**
     * Keeps the last decoded company logo so it stays referenced after being set on the ImageView.
     */
    Bitmap photo;
    private String url;
    /**
     * Keeps a reference to the activity so the anonymous click listeners can build Intents, where
     * `this` would be the listener itself.
     */
    Context context = this;
    /**
     * Built as a field initializer, so it exists before onCreate runs; it provides the local
     * SQLiteDatabase that holds the separame key/value rows (pacodpar, panompar, pavalpar).
     */
    adminSQLite admin = new adminSQLite(context, "sitt", null, 1);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnConectar = (Button) findViewById(R.id.btnConectar);
        btnMaestro = (Button) findViewById(R.id.btnMaestro);
        btnParametros = (Button) findViewById(R.id.btnParametros);
        btnListado = (Button) findViewById(R.id.btnListado);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        tCliente = (TextView) findViewById(R.id.tCliente);
        tUsuario = (TextView) findViewById(R.id.tUsuario);
        tEstado = (TextView) findViewById(R.id.tEstado);
        tVersion = (TextView) findViewById(R.id.tVersion);
        image = (ImageView) findViewById(R.id.ImgLogo);

        // The shown version is the fixed prefix followed by mGlobales.sVersionSistema; the same
        // value is compared numerically against the server's VSA parameter below.
        tVersion.setText("Version: 1.0.0."+mGlobales.sVersionSistema);

        mGlobales.login = "dbadmin";
        mGlobales.password = "YOUR_DB_PASSWORD";
        mGlobales.puerto = "3306";
        // The server address comes from the system property sagetplus.servidor when it is set, and
        // otherwise from the fixed default.
        mGlobales.Ip = System.getProperty("sagetplus.servidor", "203.0.113.10");
        mGlobales.bd = "supportdb";
        try{
            // DbConexion takes its arguments in the order ip, port, database, user, password;
            // DbConsulta takes the same five plus the SQL text as a sixth element.
            String[] datos = {mGlobales.Ip,mGlobales.puerto,mGlobales.bd,mGlobales.login,mGlobales.password};
            boolean estadoConexion;
            // get() waits for the task's boolean result, so the status label and the version query
            // below only run after the connection attempt has finished.
            estadoConexion = new DbConexion().execute(datos).get();
            if(estadoConexion) {
                tEstado.setText("Estado:CONECTADO");

                String user = mGlobales.login;
                String password = mGlobales.password;
                String puerto = "3306";
                String ip = mGlobales.Ip;
                String baseDatos = mGlobales.bd;
                mGlobales.contextGeneral = this;
                // VSA holds the latest released version number on the central server and is
                // compared with the installed one.
                String StrSql = "SELECT pavalpar FROM separame WHERE pacodpar='VSA'";
                try{
                    datos = new String[]{ip,puerto,baseDatos,user,password,StrSql};
                    boolean Respuesta = new DbConsulta().execute(datos).get();
                    if (Respuesta) {
                        // After a successful DbConsulta the rows are read from the shared
                        // mGlobales.resultSet, so this must happen before any other query replaces
                        // it.
                        if (mGlobales.resultSet.next()) {
                            mGlobales.sCargaVersionSistema = mGlobales.resultSet.getObject("pavalpar").toString();
                            // Both values are parsed as integers, so a server VSA of "5" against a
                            // local sVersionSistema of "4" gives 5 > 4 and forces the download. A
                            // non-numeric value throws NumberFormatException, which the catch
                            // below turns into a toast, and startup then continues.
                            if(Integer.parseInt(mGlobales.sCargaVersionSistema)>Integer.parseInt(mGlobales.sVersionSistema)){
                                Toast.makeText(this, "Descargue la nueva versíon del Sistema", Toast.LENGTH_LONG).show();
                                url = "http://downloads.example/saget/SAGET_Plus.apk";
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Opens the download link in whatever app handles ACTION_VIEW for
                                // that URL.
                                startActivity(intent);
                                // Finishing and returning here skips CargarDatos, so an outdated
                                // install never loads settings or shows the menu.
                                finish();
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(this, "Error en Consulta", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception ex){
            Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Reached whether the central connection succeeded, failed or threw, so local settings are
        // always loaded unless an update was forced.
        CargarDatos();
    }
    /**
     * Loads connection settings from the local separame table and, if setup is complete, connects
     * with them and shows the company data. It is called at startup, after a successful login and
     * after the setup dialog is saved. Each call re-registers the menu listeners, replacing the
     * earlier ones.
     */
    public void CargarDatos() {
        SQLiteDatabase bdpara = admin.getWritableDatabase();
        // The TPF row is written only by the setup dialog's save action, so its presence means
        // setup was completed on this device.
        Cursor fParam = bdpara.rawQuery("select pavalpar from separame where pacodpar ='TPF' ", null);
        if (fParam.moveToFirst()) {
            // The port is always reset to the fixed value; it is not read from the local table.
            mGlobales.puerto = "3306";

            //Servidor
            Cursor fServer = bdpara.rawQuery("select pavalpar from separame where pacodpar ='SER' ", null);
            {
                if (fServer.moveToFirst()) {
                    // Each setting overrides its mGlobales field only when the row exists. A
                    // missing row keeps whatever value is already there, such as the central
                    // server values set in onCreate.
                    mGlobales.Ip = fServer.getString(0);
                }
            }
            // Each cursor is closed right after its single value is read, so no more than two
            // cursors (fParam and one setting) are open at once.
            fServer.close();

            Cursor fBaseDatos = bdpara.rawQuery("select pavalpar from separame where pacodpar ='DBS' ", null);
            {
                if (fBaseDatos.moveToFirst()) {
                    mGlobales.bd = fBaseDatos.getString(0);
                }
            }
            fBaseDatos.close();

            Cursor fUsuario = bdpara.rawQuery("select pavalpar from separame where pacodpar ='USU' ", null);
            {
                if (fUsuario.moveToFirst()) {
                    mGlobales.login = fUsuario.getString(0);
                }
            }
            fUsuario.close();
            Cursor fClave = bdpara.rawQuery("select pavalpar from separame where pacodpar ='CLA' ", null);
            {
                if (fClave.moveToFirst()) {
                    mGlobales.password = fClave.getString(0);
                }
            }
            fClave.close();
            //Caja
            Cursor fCaja = bdpara.rawQuery("select pavalpar from separame where pacodpar ='CAJ' ", null);
            {
                if (fCaja.moveToFirst()) {
                    mGlobales.sCaja = fCaja.getString(0);
                }
            }
            fCaja.close();

            //Impresora
            Cursor fImpresora = bdpara.rawQuery("select pavalpar from separame where pacodpar ='IMP' ", null);
            {
                if (fImpresora.moveToFirst()) {
                    mGlobales.sImpresora = fImpresora.getString(0);
                }
            }
            fImpresora.close();

            // UUS is the last user who logged in; createLogin uses it to prefill the user name
            // field.
            Cursor fuus = bdpara.rawQuery("select pavalpar from separame where pacodpar ='UUS' ", null);
            {
                if (fuus.moveToFirst()) {
                    mGlobales.sUUS = fuus.getString(0);
                }
            }
            fuus.close();
            try {
                mGlobales.contextGeneral = this;
                // This second connection uses the values just read from the local table, not the
                // central server values from onCreate.
                String[] datos = {mGlobales.Ip, mGlobales.puerto, mGlobales.bd, mGlobales.login, mGlobales.password};
                boolean estadoConexion;
                estadoConexion = new DbConexion().execute(datos).get();
                if(estadoConexion){
                    tEstado.setText("Estado:CONECTADO");
                    String user = mGlobales.login;
                    String password = mGlobales.password;
                    String puerto = "3306";
                    String ip = mGlobales.Ip;
                    String baseDatos = mGlobales.bd;
                    mGlobales.contextGeneral = this;
                    // Defaults to "T" so sFIS has a value even when the FIS query finds no row or
                    // fails.
                    mGlobales.sFIS = "T";
                    String StrSql = "SELECT pavalpar FROM separame WHERE pacodpar='FIS'";
                    try {
                        datos = new String[]{ip, puerto, baseDatos, user, password, StrSql};
                        boolean Respuesta = new DbConsulta().execute(datos).get();
                        if (Respuesta) {
                            if (mGlobales.resultSet.next()) {
                                mGlobales.sFIS = mGlobales.resultSet.getObject("pavalpar").toString();
                            }
                        } else {
                            Toast.makeText(this, "Error en Consulta", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // TO_BASE64 makes the server return the logo blob as text, which is decoded
                    // back to bytes below. Only the first row with emdefemp='S' is used.
                    StrSql = "SELECT emnomemp,emcodemp,TO_BASE64(emfotemp) as foto FROM taempresa  WHERE emdefemp='S'";
                    try{
                        datos = new String[]{ip,puerto,baseDatos,user,password,StrSql};
                        boolean Respuesta = new DbConsulta().execute(datos).get();
                        if (Respuesta) {
                            // When no default company row exists, the client name, NIT and logo
                            // keep their previous values.
                            if (mGlobales.resultSet.next()) {
                                mGlobales.sNIT = mGlobales.resultSet.getObject("emcodemp").toString();
                                tCliente.setText(mGlobales.resultSet.getObject("emnomemp").toString());
                                tEstado.setText("Estado:CONECTADO");
                                // sTERMINAL receives the company name, the same value shown in
                                // tCliente.
                                mGlobales.sTERMINAL = mGlobales.resultSet.getObject("emnomemp").toString();
                                try {
                                    // A null foto column makes toString throw, and bad Base64 text
                                    // makes decode throw. Either case is caught here, so a missing
                                    // or broken logo leaves the rest of the company data loaded.
                                    byte[] byteData = Base64.decode(mGlobales.resultSet.getObject("foto").toString(), Base64.DEFAULT);
                                    photo = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
                                    image.setImageBitmap(photo);
                                }catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(this, "Error en Consulta", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else {
                    // When DbConexion returns false, no parameter or company queries run, but
                    // Seguridad and the button listeners below are still set up.
                    tEstado.setText("Estado:SIN CONEXION");
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Applies the button state for the current login before the listeners are attached.
            Seguridad();

            // These listeners are only attached on the TPF branch; before setup is completed the
            // buttons have no click handlers from this method.
            btnConectar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    createLogin().show();
                }
            });

            btnMaestro.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Intent i = new Intent(context, fMaestros.class);
                    startActivity(i);
                }
            });
            btnParametros.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Intent i = new Intent(context, Fparametros.class);
                    startActivity(i);
                }
            });
            btnListado.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Intent i = new Intent(context, Flistados.class);
                    startActivity(i);
                }
            });

            // Logging out only clears EstadoConexion and the user label. Seguridad then disables
            // every menu action except login; the cached user fields in mGlobales are left as they
            // are.
            btnLogout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    mGlobales.EstadoConexion="";
                    tUsuario.setText("Usuario:");
                    Seguridad();
                }
            });

        }else{
            // With no TPF row the device is not set up yet, so the setup dialog is shown instead
            // of connecting.
            createConexion().show();
        }
        // Closed on both branches; the setup dialog's save action calls CargarDatos again, which
        // opens a fresh cursor.
        fParam.close();
    }
    /**
     * Toggles the buttons between two states based only on whether mGlobales.EstadoConexion equals
     * "OK". When logged in, only Conectar is disabled; when logged out, only Conectar is enabled.
     * equals is called on the field itself, so EstadoConexion must not be null.
     */
    public void Seguridad() {
        if (mGlobales.EstadoConexion.equals("OK")) {
            tUsuario.setText("Usuario:" + mGlobales.sNombreSys);
            btnConectar.setEnabled(false);
            btnConectar.setTextColor(Color.parseColor("#9E9E9E"));
            btnMaestro.setEnabled(true);
            btnMaestro.setTextColor(Color.parseColor("#08264c"));
            btnParametros.setEnabled(true);
            btnParametros.setTextColor(Color.parseColor("#08264c"));
            btnListado.setEnabled(true);
            btnListado.setTextColor(Color.parseColor("#08264c"));
            btnLogout.setEnabled(true);
            btnLogout.setTextColor(Color.parseColor("#08264c"));

        } else {
            btnConectar.setEnabled(true);
            btnConectar.setTextColor(Color.parseColor("#08264c"));
            btnMaestro.setEnabled(false);
            btnMaestro.setTextColor(Color.parseColor("#9E9E9E"));
            btnParametros.setEnabled(false);
            btnParametros.setTextColor(Color.parseColor("#9E9E9E"));
            btnListado.setEnabled(false);
            btnListado.setTextColor(Color.parseColor("#9E9E9E"));
            btnLogout.setEnabled(false);
            btnLogout.setTextColor(Color.parseColor("#9E9E9E"));


        }
    }

    /**
     * Builds the login dialog. It checks the typed password against the seusuario row on the
     * currently configured server and, on success, marks the session as logged in. It then stores
     * the user as UUS locally and reloads the screen through CargarDatos. The caller must call
     * show() on the returned dialog.
     */
    public AlertDialog createLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.activity_f_login, null);
        Button btnFire=(Button)v.findViewById(R.id.btn_fire);
        Button btnCancel=(Button)v.findViewById(R.id.btn_cancel);
        final EditText tUsername=(EditText)v.findViewById(R.id.tUsername);
        final EditText tPassword=(EditText)v.findViewById(R.id.tPassword);
        // Prefills the last logged-in user read into mGlobales.sUUS by CargarDatos; it is empty
        // when no UUS row has been loaded yet.
        tUsername.setText(mGlobales.sUUS);

        builder.setView(v);
        // The dialog is created before the listeners so both button handlers can dismiss this same
        // instance.
        AlertDialog alertDialog = builder.create();
        btnFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query uses whatever connection values are in mGlobales at click time, which
                // CargarDatos normally filled from the local table.
                String user = mGlobales.login;
                String password = mGlobales.password;
                String puerto = "3306";
                String ip = mGlobales.Ip;
                String baseDatos = mGlobales.bd;
                String Clave = tPassword.getText().toString();
                // Uses the dialog view's context for the shared context that the database helpers
                // read.
                mGlobales.contextGeneral = v.getContext();
                // Quotes and backslashes escaped so the user name cannot alter the query
                String Sql = "select uscodusu,usnomusu,uspasusu from seusuario where uscodusu ='"+tUsername.getText().toString().replace("\\", "\\\\").replace("'", "''")+"'";
                try{
                    String[] datos = {ip,puerto,baseDatos,user,password,Sql};
                    boolean Respuesta = new DbConsulta().execute(datos).get();
                    if (Respuesta) {
                        // Only the first matching row is checked; no row means the user code does
                        // not exist on the server.
                        if (mGlobales.resultSet.next()) {
                            String Contrase = mGlobales.resultSet.getObject("uspasusu").toString();
                            // The stored uspasusu value is passed through Encriptar, and the
                            // result must equal exactly what the user typed for the login to
                            // succeed.
                            String Encr = mGlobales.db.Encriptar(Contrase);
                            if (Encr.equals(Clave)){
                                // Setting EstadoConexion to "OK" is what Seguridad checks to
                                // enable the menu, once CargarDatos runs below.
                                mGlobales.EstadoConexion="OK";
                                mGlobales.sUsuarioSys = mGlobales.resultSet.getObject("uscodusu").toString();
                                mGlobales.sNombreSys = mGlobales.resultSet.getObject("usnomusu").toString();
                                tUsuario.setText("Usuario:" + mGlobales.resultSet.getObject("usnomusu").toString());

                                SQLiteDatabase bd = admin.getWritableDatabase();
                                // Single quotes are doubled because the value is concatenated into
                                // the SQL text below.
                                String sUsuarioSql = mGlobales.sUsuarioSys.replace("'", "''");
                                // INSERT OR REPLACE replaces a conflicting UUS row instead of
                                // failing, so repeated logins update the stored last user.
                                String mQuery = "INSERT OR REPLACE INTO separame(pacodpar,panompar,pavalpar)values('UUS','ULTIMO USUARIO DEL SISTEMA','" + sUsuarioSql + "');";
                                System.out.println("mQuery: "+mQuery);
                                SQLiteStatement statement = bd.compileStatement(mQuery);
                                statement.execute();
                                // The database is closed after the write; CargarDatos reopens it
                                // through admin.getWritableDatabase().
                                bd.close();
                                // Reloading applies the new login state through Seguridad and
                                // re-reads UUS, so the next login dialog prefills this user.
                                CargarDatos();
                                alertDialog.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, "Usuario o Contraseña incorrecta", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Usuario No Encontrado", Toast.LENGTH_LONG).show();
                        }

                    }else{
                        Toast.makeText(MainActivity.this, "Error de Conexión", Toast.LENGTH_LONG).show();
                    }

                }catch (Exception ex){
                    Toast.makeText(MainActivity.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Closes the dialog without changing the login state.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        return alertDialog;
    }

    /**
     * Builds the first-time setup dialog. Project credentials are checked against the central
     * server first, and only then are the connection fields unlocked. Saving replaces the local
     * settings and calls CargarDatos. The caller must call show() on the returned dialog.
     */
    public AlertDialog createConexion() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.activity_f_conexion, null);
        Button btnFire=(Button)v.findViewById(R.id.btn_fire);
        Button btn_cargar=(Button)v.findViewById(R.id.btn_cargar);
        final Spinner sCliente=(Spinner)v.findViewById(R.id.sCliente);

        final RadioGroup group = (RadioGroup) v.findViewById(R.id.opciones_conexion);
        final RadioButton Oradio_local = (RadioButton) v.findViewById(R.id.radio_local);
        final RadioButton Oradio_web = (RadioButton) v.findViewById(R.id.radio_web);

        final EditText tSerDbs=(EditText)v.findViewById(R.id.tSerDbs);
        final EditText tDbsdbs=(EditText)v.findViewById(R.id.tDbsdbs);
        final EditText tUsucla=(EditText)v.findViewById(R.id.tUsucla);
        final EditText tClavedbs=(EditText)v.findViewById(R.id.tClavedbs);
        final EditText tCaja=(EditText)v.findViewById(R.id.tCaja);
        final EditText tImpresora=(EditText)v.findViewById(R.id.tImpresora);
        final Button btnCancel=(Button)v.findViewById(R.id.btn_cancel);
        final EditText tUsername=(EditText)v.findViewById(R.id.tUsuario);
        final EditText tPassword=(EditText)v.findViewById(R.id.tClave);

        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        // One-element arrays let the anonymous listeners below overwrite values loaded by one
        // click and read them in another, since captured locals must be effectively final.
        String[] ServWeb = {""};
        String[] ServLocal = {""};
        String[] Usuario = {""};
        String[] sClave = {""};
        String[] DBS = {""};
        mGlobales.contextGeneral = v.getContext();
        // Everything except the project selector, user, password and load button starts disabled,
        // so nothing can be saved before a project is validated.
        Oradio_local.setEnabled(false);
        Oradio_web.setEnabled(false);
        btnFire.setEnabled(false);
        btnCancel.setEnabled(false);
        tSerDbs.setEnabled(false);
        tDbsdbs.setEnabled(false);
        tUsucla.setEnabled(false);
        tClavedbs.setEnabled(false);
        tCaja.setEnabled(false);
        tImpresora.setEnabled(false);


        //========================================Conexion base de datos de parametros
        mGlobales.login = "dbadmin";
        // The shared connection fields are reset to the central server, because the project list
        // and project credentials live there rather than on the client's own server.
        mGlobales.password = "YOUR_DB_PASSWORD";
        mGlobales.puerto = "3306";
        mGlobales.Ip = System.getProperty("sagetplus.servidor", "203.0.113.10");
        mGlobales.bd = "supportdb";
        try{
            String[] datos = {mGlobales.Ip,mGlobales.puerto,mGlobales.bd,mGlobales.login,mGlobales.password};
            boolean estadoConexion;
            estadoConexion = new DbConexion().execute(datos).get();
            if(estadoConexion) {
                Toast.makeText(this, "Datos de conexión correctos.", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "Error de conexión.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        //=========================================Carga de proyectos en el combo
        String Sql = "select prnompro,prcodpro from prproyecto where  prtippro='SAGET' order by prnompro";

        // Fills the sCliente spinner from this query, with prnompro and prcodpro given as the
        // column names; btn_cargar later reads the selected item as a Dict and uses getId().
        mGlobales.db.CargaCombo(builder.getContext(), sCliente, Sql, "prnompro", "prcodpro");

        btn_cargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs against the central server values set above, since mGlobales still holds
                // them at this point.
                String user = mGlobales.login;
                String password = mGlobales.password;
                String puerto = "3306";
                String ip = mGlobales.Ip;
                String baseDatos = mGlobales.bd;
                String Clave = tPassword.getText().toString();
                mGlobales.contextGeneral = v.getContext();
                // Quotes and backslashes escaped so the user name cannot alter the query
                String Sql = "SELECT prusucli,prclacli,prserpro,prserloc,prusupro,prpwdpro,prdbspro FROM prproyecto WHERE prcodpro ='" + ((Dict) sCliente.getSelectedItem()).getId() + "' and prusucli ='"+tUsername.getText().toString().replace("\\", "\\\\").replace("'", "''")+"'";
                System.out.println(Sql);
                try {
                    String[] datos = {ip, puerto, baseDatos, user, password, Sql};
                    boolean Respuesta = new DbConsulta().execute(datos).get();
                    if (Respuesta) {
                        if (mGlobales.resultSet.next()) {
                            String Contrase = mGlobales.resultSet.getObject("prclacli").toString();
                            // The project password is compared as plain text with the typed value.
                            if (Contrase.equals(Clave)) {
                                // The web and local server addresses are both kept so the radio
                                // buttons can switch tSerDbs between them without another query.
                                ServWeb[0] = mGlobales.resultSet.getObject("prserpro").toString();
                                ServLocal[0] = mGlobales.resultSet.getObject("prserloc").toString();
                                Usuario[0] = mGlobales.resultSet.getObject("prusupro").toString();
                                sClave[0] = mGlobales.resultSet.getObject("prpwdpro").toString();
                                DBS[0] = mGlobales.resultSet.getObject("prdbspro").toString();
                                Oradio_local.setEnabled(true);
                                Oradio_web.setEnabled(true);
                                tSerDbs.setEnabled(true);
                                tDbsdbs.setEnabled(true);
                                tUsucla.setEnabled(true);
                                tClavedbs.setEnabled(true);
                                tCaja.setEnabled(true);
                                tImpresora.setEnabled(true);
                                btnFire.setEnabled(true);
                                btnCancel.setEnabled(true);
                                // The load button and the credential fields are locked after
                                // success, so the loaded values cannot be swapped for a different
                                // project in the same dialog.
                                btn_cargar.setEnabled(false);
                                tPassword.setEnabled(false);
                                tUsername.setEnabled(false);
                                tSerDbs.setText(ServWeb[0]);
                                tDbsdbs.setText(DBS[0]);
                                tUsucla.setText(Usuario[0]);
                                tClavedbs.setText(sClave[0]);
                                // Cash register and printer have no server values, so they start
                                // empty for the user to fill in.
                                tCaja.setText("");
                                tImpresora.setText("");
                                // The web server is preselected to match the address just placed
                                // in tSerDbs.
                                Oradio_web.setChecked(true);
                            } else {
                                Toast.makeText(MainActivity.this, "Usuario o Contraseña incorrecta", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Usuario No Encontrado", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Choosing the local option shows the project's local server address (prserloc) in the
        // server field.
        View.OnClickListener o=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked)
                    tSerDbs.setText(ServLocal[0]);
            }
        };
        Oradio_local.setOnClickListener(o);
        // Choosing the web option restores the project's web server address (prserpro).
        View.OnClickListener o1=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked)
                    tSerDbs.setText(ServWeb[0]);
            }
        };
        Oradio_web.setOnClickListener(o1);

        // Saves the dialog fields as the device's connection settings, both in mGlobales and in
        // the local separame table, then reloads the screen.
        btnFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SQLiteDatabase bd = admin.getWritableDatabase();
                // Removes every row with a non-empty code, including any stored UUS, so only the
                // rows inserted below remain. Until the next login, CargarDatos finds no UUS row
                // and leaves mGlobales.sUUS at its previous value.
                bd.delete("separame", "pacodpar<>''", null);

                String sIdserver = tSerDbs.getText().toString();
                String sIdcaja = tCaja.getText().toString();
                String sIdimpresora = tImpresora.getText().toString();
                String sDbsdbs = tDbsdbs.getText().toString();
                String sUsucla = tUsucla.getText().toString();
                String sClavedbs = tClavedbs.getText().toString();

                // mGlobales is updated directly, so the following CargarDatos works even if a
                // local read returned no row.
                mGlobales.Ip = tSerDbs.getText().toString();
                mGlobales.sCaja = tCaja.getText().toString();
                mGlobales.sImpresora = tImpresora.getText().toString();
                mGlobales.bd = tDbsdbs.getText().toString();
                mGlobales.login = tUsucla.getText().toString();
                mGlobales.password = tClavedbs.getText().toString();

                // One ContentValues object is reused; each put overwrites the same three columns,
                // so every insert writes only the latest code, name and value.
                ContentValues registro = new ContentValues();
                registro.put("pacodpar","SER");
                registro.put("panompar","SERVIDOR");
                registro.put("pavalpar",sIdserver);
                bd.insert("separame",null,registro);

                registro.put("pacodpar","DBS");
                registro.put("panompar","BASE DE DATOS");
                registro.put("pavalpar",sDbsdbs);
                bd.insert("separame",null,registro);

                registro.put("pacodpar","USU");
                registro.put("panompar","USUARIO DBS ");
                registro.put("pavalpar",sUsucla);
                bd.insert("separame",null,registro);

                registro.put("pacodpar","CLA");
                registro.put("panompar","CLAVE ");
                registro.put("pavalpar",sClavedbs);
                bd.insert("separame",null,registro);

                registro.put("pacodpar","CAJ");
                registro.put("panompar","CODIGO DE CAJA ");
                registro.put("pavalpar",sIdcaja);
                bd.insert("separame",null,registro);

                registro.put("pacodpar","IMP");
                registro.put("panompar","IMPRESORA");
                registro.put("pavalpar",sIdimpresora);
                bd.insert("separame",null,registro);

                // TPF is inserted last with value "S", and its presence is what makes CargarDatos
                // take the connected path instead of reopening this dialog.
                registro.put("pacodpar","TPF");
                registro.put("panompar","TAQUILLA PARAMETRIZADA FINAL");
                registro.put("pavalpar","S");
                bd.insert("separame",null,registro);
                alertDialog.dismiss();
                // Runs after the dialog is dismissed and now finds TPF, so it connects with the
                // saved settings and attaches the menu listeners.
                CargarDatos();
            }
        });

        return alertDialog;


    }

}
