/*
 * Lets a user who holds the 'Fprograma' permission plan and record vehicle dispatches for a
 * selected rodamiento. onCreate first runs Seguridad, which enables or greys out the button that
 * opens the dialog built by CreaRodamiento. In that dialog, the rodamiento spinner drives the
 * vehicle and starting-step spinners. The load button fills a table either from dispatches already
 * in tadespac (consult mode) or from the rodamiento's detail steps (add mode), and the fire button
 * turns the add-mode rows into inserts inside one transaction. Each query runs through an
 * AsyncTask whose get() is awaited inline, and its rows are read back from static fields on
 * mGlobales, so the listeners share those result sets and the table field.
 */
package com.brivoto.sagetplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * An activity with two actions: opening the rodamiento dialog and closing itself. All database
 * work runs from click and selection handlers, each of which waits for its task before going on.
 */
public class Fparametros extends AppCompatActivity {
    /**
     * Holds the activity itself so anonymous listeners can pass it to DatePickerDialog and
     * LayoutInflater without writing Fparametros.this.
     */
    Context context = this;
    Button btnProgRoda,btnCerrar;

    String sCriterioVerTar;

    /**
     * Points at the table inside the most recently created dialog. CreaRodamiento reassigns it on
     * every call, and the load, fire, selection and radio handlers all read and clear this same
     * field, so the rows they handle belong to the latest dialog.
     */
    TableLayout table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fparametros);
        btnProgRoda = findViewById(R.id.btnProgRoda);
        btnCerrar = findViewById(R.id.btnCerrar);

        // Runs before the click listener is attached and may disable btnProgRoda, in which case
        // the dialog cannot be opened. If the permission query returns no row, the button keeps
        // the state the layout gives it.
        Seguridad();

        btnProgRoda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog with fresh views and listeners instead of reusing
                // one.
                CreaRodamiento().show();
            }
        });
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds, but does not show, the rodamiento dialog and wires all of its listeners. The result
     * depends on a live database connection for the spinner contents and for every button. It
     * returns the created AlertDialog so the caller decides when to show it.
     */
    public AlertDialog CreaRodamiento(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogo = getLayoutInflater().inflate(R.layout.activity_frodamiento,null);

        Button btn_fire = (Button) dialogo.findViewById(R.id.btn_fire);
        Button btnCancel = (Button) dialogo.findViewById(R.id.btn_cancel);
        Button btn_cargar = (Button) dialogo.findViewById(R.id.btn_cargar);
        RadioGroup opciones = (RadioGroup) dialogo.findViewById(R.id.opciones_conexion);
        RadioButton radio_Consultar = (RadioButton) dialogo.findViewById(R.id.radio_Consultar);
        RadioButton radio_Adicionar = (RadioButton) dialogo.findViewById(R.id.radio_Adicionar);
        EditText tFecini = (EditText) dialogo.findViewById(R.id.tFecini);
        Spinner sRodamiento  = (Spinner) dialogo.findViewById(R.id.sRodamiento);
        Spinner sVehículo  = (Spinner) dialogo.findViewById(R.id.sVehículo);
        Spinner sInicia = (Spinner) dialogo.findViewById(R.id.sInicia);

        // Fire starts disabled and only the add option enables it, so consult-mode rows, which
        // mirror dispatches already stored, are not sent to the insert path through this button.
        btn_fire.setEnabled(false);

        table = (TableLayout) dialogo.findViewById(R.id.tableLayout);

        //Fecha Hoy
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // The default start date is today, in the same yyyy-MM-dd form that the picker writes and
        // that the queries compare against dpfecdep.
        String fecha = dateFormat.format(date);

        tFecini.setText(fecha);

        // TYPE_NULL suppresses the soft keyboard, so the date changes only through the picker
        // below. This keeps the text in the yyyy-MM-dd shape that the add branch parses when it
        // advances days.
        tFecini.setInputType(InputType.TYPE_NULL);

        tFecini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current day, not on the date already in the
                // field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                DatePickerDialog pickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. For monthOfYear 2 and
                        // dayOfMonth 5 this writes the year followed by -03-05, after twoDigits
                        // pads both parts.
                        tFecini.setText(year + "-" + twoDigits(monthOfYear + 1) + "-" + twoDigits(dayOfMonth));
                    }
                },year,month,day);
                pickerDialog.show();
            }
        });

        //-- CARGA RODAMIENTO --//
        String Sql = "SELECT crnomcro,crcodcro FROM tacabrod WHERE crestcro='A' ORDER BY crnomcro";
        // Fills the rodamiento spinner with active entries (crestcro 'A'). Each entry shows
        // crnomcro and keeps crcodcro as its Dict id, which every later query reads through
        // getId().
        mGlobales.db.CargaCombo(builder.getContext(),sRodamiento, Sql, "crnomcro", "crcodcro");

        // Each selection clears the table and reloads the two dependent spinners, so rows built
        // for a previous rodamiento do not stay on screen.
        sRodamiento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String user = mGlobales.login;
                String password = mGlobales.password;
                // Every handler rebuilds the connection parameters with a fixed port. They go into
                // each task's array in the order ip, port, database, user, password, SQL.
                String puerto = "3306";
                String ip = mGlobales.Ip;
                String baseDatos = mGlobales.bd;
                mGlobales.contextGeneral = dialogo.getContext();
                table.removeAllViews();

                // Finds the vehicle type of the selected rodamiento so that only vehicles of that
                // type are offered.
                String Sql = "SELECT crcodtve FROM tacabrod WHERE crcodcro='"+((Dict) sRodamiento.getSelectedItem()).getId()+"' ";
                System.out.println(Sql);
                try {
                    String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                    AsyncTask<String, Void, Boolean> Respuesta = new DbConsulta().execute(datos);
                    // get() waits for the task to finish. A true result means the rows are then
                    // read from mGlobales.resultSet.
                    if (Respuesta.get()) {
                        if (mGlobales.resultSet.next()) {
                            // CARGA VEHICULOS DEL TIPO DE RODAMIENTO //
                            String Sql1 = "SELECT CONCAT(IFNULL(veprefijo,''),vecodveh,' - ',veplaveh) as vecodveh,veplaveh FROM tavehicu WHERE " +
                                    " vecodtve ='"+mGlobales.resultSet.getObject("crcodtve").toString()+"' " +
                                    "ORDER BY vecodveh";
                            // The vehicle spinner shows prefix, internal code and plate, but
                            // stores the plate veplaveh as its id. Add mode copies that id into
                            // lCodPlaca, and fire looks the vehicle up by it.
                            mGlobales.db.CargaCombo(builder.getContext(), sVehículo, Sql1, "vecodveh", "veplaveh");

                            // CARGA DETALLE DE RODAMIENTO //
                            String Sql2 = "SELECT concat(runomrut,'(',dcdesdia,')') as runomrut,dcorddcr FROM tadecabrod,taruta WHERE " +
                                    "dccodcro ='"+((Dict) sRodamiento.getSelectedItem()).getId()+"' AND dccodrut = rucodrut ORDER BY dcorddcr";
                            // The starting-step spinner lists each route with its day label, keyed
                            // by dcorddcr. That order value is the lower bound the add branch
                            // applies.
                            mGlobales.db.CargaCombo(builder.getContext(), sInicia, Sql2, "runomrut", "dcorddcr");
                        }else{
                            Toast.makeText(Fparametros.this, "Usuario No Encontrado", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(Fparametros.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ex) {
                    Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        builder.setView(dialogo);
        // The dialog is created here so the cancel and fire listeners below can dismiss it.
        AlertDialog dialog = builder.create();

        btn_cargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = mGlobales.login;
                String password = mGlobales.password;
                String puerto = "3306";
                String ip = mGlobales.Ip;
                String baseDatos = mGlobales.bd;

                //DEPURAR TABLA DE EVENTOS EN PANTALLA //
                final int childCount = table.getChildCount();
                if (childCount > 0){
                table.removeViews(0,childCount);
                }
                // VERIFICA QUE TIPO DE CONEXION SE VA HACER //

                String Sql = null;
                // Consult mode lists dispatches already stored for this rodamiento on the chosen
                // date. Any other state of the radio group builds candidate rows in add mode.
                if(radio_Consultar.isChecked()==true){
                    // VERIFICAR SI EXISTE PROGRAMACIÓN DE RODAMIENTOS EN ESA FECHA //
                    String sFecha = tFecini.getText().toString();
                    // The pasajeros subquery sums tinumpue over active tickets (tiesttiq 'A')
                    // linked to each dispatch by code, date, agency and operator. IFNULL turns a
                    // dispatch with no tickets into 0.
                    Sql = "SELECT CAST(dpcoddep AS UNSIGNED) as dpcoddep,dpfecdep,dphorpro,veplaveh,vecodveh,rucodrut,runomrut,agcodage,agnomage, CAST(ifnull((select sum(tinumpue) from tatiquet,tadestiq where ticodtiq = dtcodtiq and "+
                            "ticodage = dttiqage and dpcoddep = dtcoddep and dpfecdep = dtfecdep and dpcodage = dtcodage and dpcodope = dtcodope and tiesttiq ='A'),0) AS UNSIGNED) as pasajeros "+
                            "FROM tadespac,taruta,tavehicu,taagenci WHERE dpcodrut = rucodrut and dpplaveh = veplaveh and "+
                            "dpcodage = agcodage AND dpcodrod ='"+((Dict) sRodamiento.getSelectedItem()).getId()+"' and dpfecdep ='"+sFecha+"' ORDER BY dpfecdep,dphorpro";
                    try {
                        String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                        AsyncTask<String, Void, Boolean> Respuesta = new DbConsulta().execute(datos);
                        if (Respuesta.get()) {
                            // Adds one table row per stored dispatch. An empty result leaves the
                            // table empty and shows no message.
                            while(mGlobales.resultSet.next()){
                                // AGREGAR DETALLES
                                TableRow fila = (TableRow) LayoutInflater.from(context).inflate(R.layout.activity_fila__rodamiento, null);
                                ((TextView) fila.findViewById(R.id.lTasa)).setText(mGlobales.resultSet.getObject("dpcoddep").toString() );
                                ((TextView) fila.findViewById(R.id.lFecha)).setText(mGlobales.resultSet.getObject("dpfecdep").toString() );
                                ((TextView) fila.findViewById(R.id.lHora)).setText(mGlobales.resultSet.getObject("dphorpro").toString() );
                                ((TextView) fila.findViewById(R.id.lEmpresa)).setText(mGlobales.resultSet.getObject("agnomage").toString() );
                                ((TextView) fila.findViewById(R.id.lPlaca)).setText(mGlobales.resultSet.getObject("vecodveh").toString()+"-"+mGlobales.resultSet.getObject("veplaveh").toString());
                                ((TextView) fila.findViewById(R.id.lRuta)).setText(mGlobales.resultSet.getObject("runomrut").toString()+" ("+mGlobales.resultSet.getObject("pasajeros").toString()+") Psj");
                                ((TextView) fila.findViewById(R.id.lCodAgencia)).setText(mGlobales.resultSet.getObject("agcodage").toString() );
                                ((TextView) fila.findViewById(R.id.lCodRuta)).setText(mGlobales.resultSet.getObject("rucodrut").toString() );
                                ((TextView) fila.findViewById(R.id.lCodPlaca)).setText(mGlobales.resultSet.getObject("veplaveh").toString() );

                                table.addView(fila);
                            }
                        }else {
                            Toast.makeText(Fparametros.this, "Error en Consulta o Conexión", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception ex) {
                        Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else {
                    // INICIA REGISTRO DE DESPACHOS POR RODAMIENTO //

                    String sFecha = tFecini.getText().toString();
                    // Holds the dcdesdia label of the current day. It stays empty until the first
                    // row sets it.
                    String sDia = "";
                    // CARGA DETALLE DE RODAMIENTO //
                    Sql = "SELECT dccoddcr,dccodcro,dccodrut,dchordcr,dcdiadcr,dcorddcr,dcdesdia,runomrut,rucodrut, " +
                            "(select agnomage from tarutage,taagenci where racodage =agcodage and racodrut = rucodrut order by raordrag limit 1) as agencia, " +
                            "(select agcodage from tarutage,taagenci where racodage =agcodage and racodrut = rucodrut order by raordrag limit 1) as codage " +
                            "FROM tadecabrod,taruta WHERE dccodrut = rucodrut AND dccodcro ='"+((Dict) sRodamiento.getSelectedItem()).getId()+"' " +
                            "and dcorddcr >='"+((Dict) sInicia.getSelectedItem()).getId()+"' ORDER BY dcorddcr";
                    try {
                        String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                        AsyncTask<String, Void, Boolean> Respuesta = new DbConsulta().execute(datos);
                        if (Respuesta.get()) {
                            while(mGlobales.resultSet.next()){
                                //Verifica si cambió de día //
                                if(sDia.equals("")){
                                    sDia = mGlobales.resultSet.getObject("dcdesdia").toString();
                                }
                                // A change of dcdesdia between consecutive rows moves the dispatch
                                // date forward one day. With labels A, A, B, C the rows get the
                                // chosen date twice, then the next day, then the day after. A
                                // label that reappears later still advances the date again, since
                                // only the change from the previous row is checked.
                                if(!mGlobales.resultSet.getObject("dcdesdia").toString().equals(sDia)){
                                    // INCREMENTA EN UN DÍA LA FECHA //
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    Calendar c = Calendar.getInstance();
                                    try {
                                        c.setTime(sdf.parse(sFecha));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    c.add(Calendar.DAY_OF_MONTH, 1);
                                    sFecha = sdf.format(c.getTime());
                                    sDia = mGlobales.resultSet.getObject("dcdesdia").toString();
                                }
                                // COMPRUEBA SI DESPACHO EXISTE //
                                String Sql1 = "SELECT * FROM tadespac  WHERE dpcodrod ='"+((Dict) sRodamiento.getSelectedItem()).getId()+"'  " +
                                        "and dpfecdep ='"+sFecha+"'  " +
                                        "and dphordep ='"+mGlobales.resultSet.getObject("dchordcr").toString()+"'  " +
                                        "and dpcodrut = '"+mGlobales.resultSet.getObject("rucodrut").toString()+"' ";
                                System.out.println(Sql1);
                                try {
                                    String[] datos1 = new String[]{ip, puerto, baseDatos, user, password, Sql1};
                                    // Uses DbConsultaDet and reads mGlobales.resultSetDet, so
                                    // mGlobales.resultSet, which the outer loop is still walking,
                                    // is not read for this check.
                                    AsyncTask<String, Void, Boolean> Respuesta1 = new DbConsultaDet().execute(datos1);
                                    if (Respuesta1.get()) {
                                        if(mGlobales.resultSetDet.next()){
                                            // On a duplicate, every row built so far is removed
                                            // and the handler returns, so nothing from this load
                                            // can be fired.
                                            Toast.makeText(Fparametros.this, "Ya se encuentra registrado un vehiculo para este rodamiento", Toast.LENGTH_LONG).show();
                                            final int childCount1 = table.getChildCount();
                                            if (childCount1 > 0){
                                                table.removeViews(0,childCount1);
                                            }
                                            return;
                                        }
                                    }else{
                                        // If the check itself fails, only a toast is shown and the
                                        // row is still added below.
                                        Toast.makeText(Fparametros.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                                    }
                                }catch (Exception ex1) {
                                    Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex1.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                // AGREGAR DETALLES
                                TableRow fila = (TableRow) LayoutInflater.from(context).inflate(R.layout.activity_fila__rodamiento, null);
                                ((TextView) fila.findViewById(R.id.lTasa)).setText("0" );
                                ((TextView) fila.findViewById(R.id.lFecha)).setText(sFecha);
                                ((TextView) fila.findViewById(R.id.lHora)).setText(mGlobales.resultSet.getObject("dchordcr").toString() );
                                ((TextView) fila.findViewById(R.id.lEmpresa)).setText(mGlobales.resultSet.getObject("agencia").toString() );
                                ((TextView) fila.findViewById(R.id.lPlaca)).setText(((Dict) sVehículo.getSelectedItem()).getText());
                                ((TextView) fila.findViewById(R.id.lRuta)).setText(mGlobales.resultSet.getObject("runomrut").toString() );
                                ((TextView) fila.findViewById(R.id.lCodAgencia)).setText(mGlobales.resultSet.getObject("codage").toString() );
                                ((TextView) fila.findViewById(R.id.lCodRuta)).setText(mGlobales.resultSet.getObject("rucodrut").toString() );
                                ((TextView) fila.findViewById(R.id.lCodPlaca)).setText(((Dict) sVehículo.getSelectedItem()).getId() );

                                table.addView(fila);
                            }
                        }else {
                            Toast.makeText(Fparametros.this, "Error en Consulta o Conexión", Toast.LENGTH_LONG).show();
                            // Unlike the consult branch, a failed query here returns explicitly.
                            // In both branches no rows are added.
                            return;
                        }
                    }catch (Exception ex) {
                        Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; nothing is written.
                dialog.dismiss();
            }
        });

        btn_fire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje = "No se ha podido Realizar la anulación de la Transacción";
                // An empty table does nothing and shows no message.
                if(table.getChildCount()>0){
                    String user = mGlobales.login;
                    String password = mGlobales.password;
                    String puerto = "3306";
                    String ip = mGlobales.Ip;
                    String baseDatos = mGlobales.bd;
                    mGlobales.contextGeneral = v.getContext();
                    String Sql = null;
                    // Reads the plate from the first row only. This holds because add-mode rows
                    // all carry the vehicle spinner's plate.
                    String sPlacaFilas = ((TextView) table.getChildAt(0).findViewById(R.id.lCodPlaca)).getText().toString();
                    Sql = "SELECT vecodveh FROM tavehicu WHERE veplaveh='"+sPlacaFilas+"' ";
                    System.out.println(Sql);
                    String sInterno = null;
                    String sConductor = null;
                    try {
                        String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                        AsyncTask<String, Void, Boolean> Respuesta = new DbConsulta().execute(datos);
                        if (Respuesta.get()) {
                            if (mGlobales.resultSet.next()) {
                                // This internal vehicle code is written into dpcodveh on every
                                // insert below.
                                sInterno = mGlobales.resultSet.getObject("vecodveh").toString();
                            }else {
                                Toast.makeText(Fparametros.this, "Vehiculo No Encontrado", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }else{
                            Toast.makeText(Fparametros.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }catch (Exception ex) {
                        Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // OBTIENE CONDUCTOR DEL VEHICULO //

                    Sql = "SELECT cvcodcon FROM tadecove WHERE cvplaveh ='"+sPlacaFilas+"' AND cvestcve ='A' ";
                    System.out.println(Sql);
                    try {
                        String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                        AsyncTask<String, Void, Boolean> Respuesta = new DbConsulta().execute(datos);
                        if (Respuesta.get()) {
                            if (mGlobales.resultSet.next()) {
                                sConductor = mGlobales.resultSet.getObject("cvcodcon").toString();
                            }else {
                                Toast.makeText(Fparametros.this, "Conductor No Encontrado", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }else{
                            Toast.makeText(Fparametros.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }catch (Exception ex) {
                        Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The transaction opens only after both lookups succeed, so a missing vehicle
                    // or driver leaves nothing to roll back.
                    try {
                        String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                        AsyncTask<String, Void, Boolean> Respuesta = new DbTransaccion().execute(datos);
                        if (!Respuesta.get()) {
                            Toast.makeText(Fparametros.this, "No se ha podido activar la Transacción", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }catch (Exception ex) {
                        Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Each row becomes one insert. The first failure rolls back and returns, so
                    // the commit below runs only when every insert reported success.
                    for (int i = 0; i < table.getChildCount(); i++) {
                        // Obtener la fila en la posición actual
                        TableRow fila = (TableRow) table.getChildAt(i);
                        String sTasa = ((TextView) fila.findViewById(R.id.lTasa)).getText().toString();
                        String sFecha = ((TextView) fila.findViewById(R.id.lFecha)).getText().toString();
                        String sHora = ((TextView) fila.findViewById(R.id.lHora)).getText().toString();
                        String sEmpresa = ((TextView) fila.findViewById(R.id.lEmpresa)).getText().toString();
                        String sPlaca = ((TextView) fila.findViewById(R.id.lPlaca)).getText().toString();
                        String sRuta = ((TextView) fila.findViewById(R.id.lRuta)).getText().toString();
                        String sCodAgencia = ((TextView) fila.findViewById(R.id.lCodAgencia)).getText().toString();
                        String sCodRuta = ((TextView) fila.findViewById(R.id.lCodRuta)).getText().toString();
                        String sCodPlaca = ((TextView) fila.findViewById(R.id.lCodPlaca)).getText().toString();

                        //REGISTRO DE DESPACHOS POR RODAMIENTO
                        Sql = "insert into tadespac(dpcoddep,dpfecdep,dphordep,dpcodveh,dpcodrut,dpcodage,dpdesdep,dpcodcaj," +
                                "dpestdep,dpcodope,dpcodcon,dpestexp,dpplaveh,dpcanpue,dphorpro,dptipdep,dpcodrod)values(" +
                                "(SELECT IFNULL(MAX(b.dpcoddep),0)+1 FROM tadespac as b WHERE b.dpcodage ='"+sCodAgencia+"')," +
                                "'"+sFecha+"','"+sHora+"','"+sInterno+"','"+sCodRuta+"','"+sCodAgencia+"','DESPACHO PROGRAMADO POR RODAMIENTO','01'," +
                                "'A','"+mGlobales.sUsuarioSys+"','"+sConductor+"','N','"+sCodPlaca+"','0','"+sHora+"','R','"+((Dict) sRodamiento.getSelectedItem()).getId()+"')";
                        System.out.println(Sql);
                        try {
                            String[] datos1 = new String[]{ip, puerto, baseDatos, user, password, Sql};
                            AsyncTask<String, Void, Boolean> Respuesta1 = new DbIntertar().execute(datos1);
                            if (Respuesta1.get()) {
                            }else{
                                // A failed insert triggers DbRollBack. The generic mensaje appears
                                // only if the rollback itself reports failure; otherwise the
                                // insert-failure message follows.
                                try {
                                    String[] datos2 = new String[]{ip, puerto, baseDatos, user, password, Sql};
                                    AsyncTask<String, Void, Boolean> Respuesta2 = new DbRollBack().execute(datos2);
                                    if (Respuesta2.get()) {
                                    }else{
                                        Toast.makeText(Fparametros.this, mensaje, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }catch (Exception ex2) {
                                    Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex2.getMessage(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Toast.makeText(Fparametros.this, "No se ha podido registrar el rodamiento", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }catch (Exception ex) {
                            // An exception from the insert also rolls back before reporting, in
                            // the same order as the failed-insert path.
                            try {
                                String[] datos2 = new String[]{ip, puerto, baseDatos, user, password, Sql};
                                AsyncTask<String, Void, Boolean> Respuesta2 = new DbRollBack().execute(datos2);
                                if (Respuesta2.get()) {
                                }else{
                                    Toast.makeText(Fparametros.this, mensaje, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }catch (Exception ex2) {
                                Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex2.getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }//---- FIN ADICIÓN VERIFICACIÓN ----//
                    //----- EJECUTA COMMIT//
                    try {
                        String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
                        AsyncTask<String, Void, Boolean> Respuesta = new DbCommit().execute(datos);
                        if(!Respuesta.get()){
                            Toast.makeText(Fparametros.this, "No se ha podido Realizar la Transacción", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }catch (Exception ex) {
                        Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog.dismiss();
                }
            }
        });

        // Radio clicks keep fire enabled only in add mode. Consult leaves the table as it is,
        // while add clears it so consult rows cannot be fired.
        radio_Consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(radio_Consultar.isChecked()){
                    btn_fire.setEnabled(false);
                }else {
                    btn_fire.setEnabled(true);
                }
            }
        });

        radio_Adicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(radio_Adicionar.isChecked()){
                    table.removeAllViews();
                    btn_fire.setEnabled(true);
                }else {
                    btn_fire.setEnabled(false);
                }
            }
        });

        // Returned unshown; the click handler in onCreate calls show().
        return dialog;
    }
    //----- FI F RODAMIENTO ------//

    public void Seguridad(){
        // Reads this user's sepermis entry for the 'Fprograma' panel. A pevizper of '1' enables
        // btnProgRoda in #08264c; any other value disables it in #9E9E9E.
        String user = mGlobales.login;
        String password = mGlobales.password;
        String puerto = "3306";
        String ip = mGlobales.Ip;
        String baseDatos = mGlobales.bd;
        String Sql = "select pevizper,pecodpan from sepermis where pecodusu ='"+mGlobales.sUsuarioSys+"' AND pecodpan in('Fprograma')";

        try {
            String[] datos = new String[]{ip, puerto, baseDatos, user, password, Sql};
            AsyncTask<String, Void, Boolean> Respuesta = new DbConsulta().execute(datos);
            if (Respuesta.get()) {
                // Walks every returned row, but only the Fprograma panel is requested, so each row
                // sets the same button and the last one wins.
                while(mGlobales.resultSet.next()){
                    // CONTROLES FORM PARAMETROS
                    if(mGlobales.resultSet.getObject("pecodpan").toString().equals("Fprograma")){
                        if(mGlobales.resultSet.getObject("pevizper").toString().equals("1")){
                            btnProgRoda.setEnabled(true);
                            btnProgRoda.setTextColor(Color.parseColor("#08264c"));
                        }else{
                            btnProgRoda.setEnabled(false);
                            btnProgRoda.setTextColor(Color.parseColor("#9E9E9E"));
                        }
                    }
                }
            }else{
                Toast.makeText(Fparametros.this, "Error en Consulta", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex) {
            Toast.makeText(Fparametros.this, "Error al comprobar las credenciales: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pads single-digit values with a leading zero: 5 gives 05 and 12 stays 12. The picker uses it
     * for both month and day.
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }
}
