/*
 * Runs a reporting screen against a MySQL database. onCreate first calls Seguridad, which enables
 * or disables the query button from the current user's row in sepermis, and then wires that button
 * to open the dialog built by ConsultaTasa and a second button to close the activity. In the
 * dialog, the load button builds a filter from the date range, the vehicle text and an optional
 * agency. It queries tadespac and taruta with ticket sums and fills the table with one row per
 * result, followed by a black totals row. Every query passes connection settings from mGlobales to
 * DbConsulta and, once execute(...).get() yields true, reads rows from the shared
 * mGlobales.resultSet; the table field is set by ConsultaTasa and read by its load handler at
 * click time.
 */
package com.brivoto.sagetplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Flistados extends AppCompatActivity {
    /**
     * Activity reference used inside the anonymous listeners for the date pickers and row
     * inflation, where this would mean the listener.
     */
    Context context = this;
    Button  btnConsuDesp, btnCerrar;
    /**
     * Results table of the most recently built dialog; child 0 is the header row that each load
     * keeps.
     */
    TableLayout table;
    String sCriterioVerTar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flistados);

        btnConsuDesp = findViewById(R.id.btnConsuDesp);
        btnCerrar = findViewById(R.id.btnCerrar);

        // Seguridad waits on the permission query before the listeners are set; when no sepermis
        // row comes back, the button keeps the state given by the layout.
        Seguridad();
        btnConsuDesp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog, so earlier filters and results are not carried
                // over, and table is repointed at the new dialog's table.
                ConsultaTasa().show();
            }
        });
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flistados.this.finish();
            }
        });

    }

    /**
     * Builds the query dialog without showing it, so the caller calls show(). Both date fields
     * start at today's date in yyyy-MM-dd form, the agency box starts checked, and the agency
     * spinner is filled before the dialog is returned.
     */
    public AlertDialog ConsultaTasa() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Flistados.this);

        View v = getLayoutInflater().inflate(R.layout.activity_f_consulta_despa, null);
        Button btnCancel = v.findViewById(R.id.btn_cancel);
        Button btn_cargar = v.findViewById(R.id.btn_cargar);
        RadioGroup group = v.findViewById(R.id.opciones_conexion);
        RadioButton radio_Interno = v.findViewById(R.id.radio_Interno);
        RadioButton radio_Tasa = v.findViewById(R.id.radio_Tasa);
        EditText tPlaca = v.findViewById(R.id.tBuscaPlaca);
        EditText tFecini = v.findViewById(R.id.tFecini);
        EditText tFecFin = v.findViewById(R.id.tFecFin);
        Spinner sAgencia = v.findViewById(R.id.sAgencia);
        CheckBox cAgencia = v.findViewById(R.id.cAgencia);
        // Starting checked means a first load filters by the spinner's selected agency, which is
        // the first by name once the spinner is filled.
        cAgencia.setChecked(true);

        final String Sql = "select agnomage,agcodage from taagenci  order by agnomage";
        // CargaCombo pairs each agcodage with its agnomage; the selected item's id is later
        // matched against dpcodage.
        mGlobales.db.CargaCombo(builder.getContext(), sAgencia, Sql, "agnomage", "agcodage");

        // Kept in the field rather than a local because the load handler reads table when it is
        // clicked.
        table = (TableLayout) v.findViewById(R.id.tableLayout);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String fecha = dateFormat.format(date);
        tFecini.setText(fecha);
        // TYPE_NULL keeps the keyboard from opening, so the date is changed through the picker
        // that a click opens.
        tFecini.setInputType(InputType.TYPE_NULL);
        tFecini.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current date, not at the date already shown in the
                // field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);
                DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added and the month padded,
                        // while the day is not padded: month index 2 with day 5 ends as -03-5.
                        tFecini.setText(year + "-" + twoDigits(monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
                picker.show();
            }
        });
        tFecFin.setText(fecha);
        tFecFin.setInputType(InputType.TYPE_NULL);
        tFecFin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);
                DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same format as the start date; the query compares this bound with <=, so
                        // both ends of the range are included.
                        tFecFin.setText(year + "-" + twoDigits(monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
                picker.show();
            }
        });
        builder.setView(v);
        AlertDialog alertDialog = builder.create();

        tPlaca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        btn_cargar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connection settings come from mGlobales, and the port is fixed at 3306.
                String user = mGlobales.login;
                String password = mGlobales.password;
                String puerto = "3306";
                String ip = mGlobales.Ip;
                String baseDatos = mGlobales.bd;

                // Running sums for the totals row: the passenger count and the unformatted value.
                Double numPasaj = 0.0;
                Double Total = 0.0;
                // Conserva la fila de encabezado y borra los resultados anteriores
                int childCount = table.getChildCount();
                // With only the header present, childCount - 1 is 0 and nothing is removed.
                if (childCount > 0)
                    table.removeViews(1, childCount - 1);
                // Field text goes through literalSql before it is placed between quotes, and
                // dpfecdep is compared against the text of both bounds.
                String sCriterio = " and dpfecdep >='" + literalSql(tFecini.getText().toString()) + "' and dpfecdep <='" + literalSql(tFecFin.getText().toString()) + "' ";
                // The Interno option matches any dpcodveh containing the text, so an empty field
                // matches every non-null code. Otherwise dpplaveh must equal the text exactly; for
                // example, ABC'1 is sent as ABC''1.
                if (radio_Interno.isChecked()) {
                    sCriterio = sCriterio + " and dpcodveh  like'%" + literalSql(tPlaca.getText().toString()) + "%' ";
                } else {
                    sCriterio = sCriterio + " and dpplaveh  ='" + literalSql(tPlaca.getText().toString()) + "' ";
                }
                if (cAgencia.isChecked()) {
                    // This runs before the try below: if the spinner has no items, getSelectedItem
                    // gives null and the getId call throws outside this method's catch.
                    Dict itemselc = ((Dict) sAgencia.getSelectedItem());
                    sCriterio = sCriterio + " and dpcodage  ='" + itemselc.getId() + "' ";
                }
                // despacho casts the code to a number, and hora uses %k, so hours have no leading
                // zero. pasajeros, Valor and vrsimple each sum tickets with tiesttiq 'A', linked
                // through tadestiq by dispatch code, date, agency and operator; ifnull turns a
                // dispatch with no such ticket into 0. Valor carries thousands separators for
                // display, vrsimple stays plain for the totals, and ruta keeps the first 18
                // characters of the route name. Newest rows come first.
                String Sql = "select CAST(dpcoddep AS UNSIGNED)  as despacho,DATE_FORMAT(dpfecdep,'%d-%m-%y') AS fecha,DATE_FORMAT(dphordep,'%k:%i') AS hora," +
                        "ifnull(CAST((select sum(tinumpue)  from tatiquet,tadestiq where dpcoddep = dtcoddep and dpfecdep = dtfecdep and dtcodage = dpcodage and dtcodope = dpcodope and ticodtiq = dtcodtiq and ticodage = dttiqage and tiesttiq='A') AS UNSIGNED),0)  as pasajeros," +
                        " ifnull((select format(sum(titottiq),0) from tatiquet,tadestiq where dpcoddep = dtcoddep and dpfecdep = dtfecdep and dtcodage = dpcodage and dtcodope = dpcodope and ticodtiq = dtcodtiq and ticodage = dttiqage and tiesttiq='A'),0)  as Valor,"+
                        " ifnull((select sum(titottiq) from tatiquet,tadestiq where dpcoddep = dtcoddep and dpfecdep = dtfecdep and dtcodage = dpcodage and dtcodope = dpcodope and ticodtiq = dtcodtiq and ticodage = dttiqage and tiesttiq='A'),0)  as vrsimple,"+
                        " dpplaveh as placa,dpcodveh, mid(runomrut,1,18) as ruta from tadespac,taruta where  dpcodrut = rucodrut  " + sCriterio + " order by dpfecdep desc ,dphordep desc ";
                System.out.println(Sql);
                try {
                    String[] datos = new String[]{
                            ip, puerto, baseDatos, user, password, Sql
                    };
                    DbConsulta dbo = new DbConsulta();
                    // get() waits for the query to finish; only a true result means
                    // mGlobales.resultSet holds this query's rows.
                    Boolean Respuesta = dbo.execute(datos).get();
                    if (Respuesta) {
                        while (mGlobales.resultSet.next()) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            TableRow row = (TableRow) layoutInflater.inflate(R.layout.activity_filas_despac, null);
                            TextView tDespacho = (TextView) row.findViewById(R.id.tDespacho);
                            tDespacho.setText(mGlobales.resultSet.getObject("despacho").toString());
                            // This local tPlaca shadows the search field inside the loop, and it
                            // shows dpcodveh rather than the placa column.
                            TextView tPlaca = (TextView) row.findViewById(R.id.tPlaca);
                            tPlaca.setText(mGlobales.resultSet.getObject("dpcodveh").toString());
                            TextView tFecha = (TextView) row.findViewById(R.id.tFecha);
                            tFecha.setText(mGlobales.resultSet.getObject("fecha").toString());
                            TextView tHora = (TextView) row.findViewById(R.id.tHora);
                            tHora.setText(mGlobales.resultSet.getObject("hora").toString());
                            TextView tRuta = (TextView) row.findViewById(R.id.tRuta);
                            tRuta.setText(mGlobales.resultSet.getObject("ruta").toString());
                            TextView tPasajeros = (TextView) row.findViewById(R.id.tPasajeros);
                            tPasajeros.setText(mGlobales.resultSet.getObject("pasajeros").toString());
                            TextView tValor = (TextView) row.findViewById(R.id.tValor);
                            tValor.setText(mGlobales.resultSet.getObject("Valor").toString());
                            tValor.setGravity(Gravity.RIGHT);
                            // Totals parse pasajeros and vrsimple because Valor holds separators:
                            // a Valor of 1,500 would make parseDouble throw, while a vrsimple of
                            // 1500 parses.
                            numPasaj = numPasaj + Double.parseDouble(mGlobales.resultSet.getObject("pasajeros").toString());
                            Total = Total + Double.parseDouble(mGlobales.resultSet.getObject("vrsimple").toString());
                            table.addView(row);
                        }
                        // The # pattern prints the passenger total with no decimals; #,### groups
                        // the value total by thousands, so 1500.0 becomes 1,500 using the default
                        // locale's separator.
                        DecimalFormat df = new DecimalFormat("#");
                        String formatted = df.format(numPasaj);
                        System.out.println(formatted);
                        DecimalFormat dfT = new DecimalFormat("#,###");
                        String formattedT = dfT.format(Total);
                        // The totals row is added after the loop even when no row matched, in
                        // which case both sums are zero. It reuses the data row layout, with empty
                        // cells and TOTALES in the route column.
                        TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.activity_filas_despac, null);
                        TextView tDespacho = (TextView) row.findViewById(R.id.tDespacho);
                        tDespacho.setText("");
                        TextView tPlaca = (TextView) row.findViewById(R.id.tPlaca);
                        tPlaca.setText("");
                        TextView tFecha = (TextView) row.findViewById(R.id.tFecha);
                        tFecha.setText("");
                        TextView tHora = (TextView) row.findViewById(R.id.tHora);
                        tHora.setText("");
                        TextView tRuta = (TextView) row.findViewById(R.id.tRuta);
                        tRuta.setText("TOTALES");
                        TextView tPasajeros = (TextView) row.findViewById(R.id.tPasajeros);
                        tPasajeros.setText(formatted);
                        TextView tValor = (TextView) row.findViewById(R.id.tValor);
                        tValor.setText(formattedT);
                        // Smaller text and white-on-black cells set the totals row apart from the
                        // data rows.
                        tDespacho.setTextSize(11);
                        tFecha.setTextSize(11);
                        tHora.setTextSize(11);
                        tRuta.setTextSize(11);
                        tPasajeros.setTextSize(11);
                        tValor.setTextSize(11);
                        tDespacho.setBackgroundColor(Color.BLACK);
                        tPlaca.setBackgroundColor(Color.BLACK);
                        tFecha.setBackgroundColor(Color.BLACK);
                        tHora.setBackgroundColor(Color.BLACK);
                        tRuta.setBackgroundColor(Color.BLACK);
                        tPasajeros.setBackgroundColor(Color.BLACK);
                        tValor.setBackgroundColor(Color.BLACK);
                        tDespacho.setTextColor(Color.WHITE);
                        tPlaca.setTextColor(Color.WHITE);
                        tFecha.setTextColor(Color.WHITE);
                        tHora.setTextColor(Color.WHITE);
                        tRuta.setTextColor(Color.WHITE);
                        tPasajeros.setTextColor(Color.WHITE);
                        tValor.setTextColor(Color.WHITE);
                        table.addView(row);
                    } else {
                        // A false result shows a generic toast and leaves the table with only its
                        // header.
                        Toast.makeText(Flistados.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Exceptions from running the query, reading rows or parsing totals land here;
                    // rows added before the failure stay in the table with no totals row.
                    Toast.makeText(Flistados.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Looks up the current user's pevizper flag for the FlisDiario panel in sepermis. A value of 1
     * enables the query button, and any other value disables it, each with its own text color.
     * With several matching rows the last one decides; with none, the button is left unchanged. A
     * null sUsuarioSys becomes the text null through String.valueOf.
     */
    public void Seguridad() {
        String user = mGlobales.login;
        String password = mGlobales.password;
        String puerto = "3306";
        String ip = mGlobales.Ip;
        String baseDatos = mGlobales.bd;

        String Sql = "select pevizper,pecodpan from sepermis where pecodusu ='" + literalSql(String.valueOf(mGlobales.sUsuarioSys)) + "' AND pecodpan in('FlisDiario')";

        try {
            String[] datos = new String[]{
                    ip, puerto, baseDatos, user, password, Sql
            };
            DbConsulta dbo = new DbConsulta();
            Boolean Respuesta = dbo.execute(datos).get();
            if (Respuesta) {
                while (mGlobales.resultSet.next()) {
                    if (mGlobales.resultSet.getObject("pecodpan").toString().equals("FlisDiario")) {
                        if (mGlobales.resultSet.getObject("pevizper").toString().equals("1")) {
                            btnConsuDesp.setEnabled(true);
                            btnConsuDesp.setTextColor(Color.parseColor("#08264c"));
                        } else {
                            btnConsuDesp.setEnabled(false);
                            btnConsuDesp.setTextColor(Color.parseColor("#9E9E9E"));
                        }
                    }
                }
            } else {
                Toast.makeText(Flistados.this, "Error en Consulta", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(Flistados.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pads a single-digit number with a leading zero: 3 becomes 03, while 12 stays 12. Callers
     * pass months from 1 to 12.
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    /**
     * Doubles backslashes and then single quotes for use inside a quoted SQL literal: a\'b becomes
     * a\\''b. A null argument throws.
     */
    private static String literalSql(String s) {
        return s.replace("\\", "\\\\").replace("'", "''");
    }
}
