/*
 * Shows a menu of three buttons, each enabled or disabled by the user's permission rows, and each
 * opening a dialog. Every dialog runs SQL through DbConsulta or DbIntertar, using connection
 * values taken from mGlobales. One dialog lists records whose status column is 'P' from one of two
 * sources and lets a row be set to 'A' or 'I'. Two dialogs search vehicles by plate or internal
 * code; one of them also decodes a stored photo for each row. Query rows are read from the shared
 * mGlobales.resultSet after each call. Tapping a vehicle row stores its plate and internal number
 * in mGlobales before OptAutomotor reads them for its title.
 */
package com.brivoto.sagetplus;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class fMaestros extends AppCompatActivity {
    /**
     * Lets the inner listeners inflate rows with the activity as context; it refers to the same
     * object as fMaestros.this.
     */
    Context context = this;
    /**
     * Menu buttons that Seguridad enables or disables, so they must be assigned before it runs.
     */
    Button btnCEpendiente; Button btnConductores;Button btnAutomotor;Button btnCerrar;
    /**
     * table is reassigned by each of the three list dialogs when it is built, and their load
     * handlers read the field at click time, so it refers to the table of the most recently built
     * list dialog.
     */
    TableLayout table;String sCriterioVerTar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_f_maestros);

        btnCEpendiente=(Button)findViewById(R.id.btnCEpendiente);
        btnConductores= (Button)findViewById(R.id.btnConductores);
        btnAutomotor=(Button)findViewById(R.id.btnAutomotor);
        btnCerrar=(Button)findViewById(R.id.btnCerrar);
        // Runs after all four buttons are looked up because it changes three of them, and it waits
        // for the permission query before any listener is attached.
        Seguridad();
        btnAutomotor.setOnClickListener(
                new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new dialog, so an earlier dialog's state carries
                        // over only through the table field and mGlobales.
                        CreaVehiculos().show();
                    }
                });
        btnCEpendiente.setOnClickListener(
                new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        RegistrarCEpendiente().show();
                    }
                });
        btnConductores.setOnClickListener(
                new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        CreaConductor().show();
                    }
                });
        btnCerrar.setOnClickListener(
                new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
    /**
     * Builds a dialog without showing it; the caller calls show(). The load button lists records
     * with status 'P' from the source picked by the radio buttons. Each row gets a SI button that
     * writes status 'A' and a NO button that writes 'I'.
     */
    public AlertDialog RegistrarCEpendiente(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because setView on the builder makes the dialog the container of
        // these views.
        View v = inflater.inflate(R.layout.activity_fautori_ce_pen, null);
        Button btnCancel = (Button)v.findViewById(R.id.btn_cancel);
        Button btn_cargar= (Button)v.findViewById(R.id.btn_cargar);
        table = (TableLayout)v.findViewById(R.id.tableLayout);
        RadioGroup  group= (RadioGroup) v.findViewById(R.id.opciones_conexion);
        RadioButton    radio_Ceafi = (RadioButton) v.findViewById(R.id.radio_Ceafi);
        RadioButton    radio_Cetercero = (RadioButton) v.findViewById(R.id.radio_Cetercero);

        builder.setView(v);
        // The dialog is created before the listeners are set so that they can capture it and
        // dismiss it later.
        AlertDialog alertDialog= builder.create();
        btn_cargar.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Connection values are read from mGlobales on every click, so changes made to
                // those globals elsewhere apply from the next load on.
                String user= mGlobales.login;
                String password= mGlobales.password;
                String puerto="3306";
                String ip=mGlobales.Ip;
                String baseDatos=mGlobales.bd;

                // Clearing the table first makes each load replace the list instead of appending
                // to it; when the table has no rows the removal is skipped.
                int childCount = table.getChildCount();
                System.out.println(childCount);
                // Remove all rows
                if (childCount > 0)
                    table.removeViews(0, childCount);
                String Sql="";
                // If neither radio button is checked, bCeafi is false and the second query runs.
                final boolean bCeafi = radio_Ceafi.isChecked();

                // The first query sums each movement's detail lines. The second groups on number
                // and agency together, so one number can appear once per agency. Both alias the
                // same ten columns, so the row code below reads one set of names. format(...,0)
                // rounds to no decimals with grouping commas, e.g. 1234567.6 becomes 1,234,568,
                // and mid(...,1,15) keeps the first 15 characters.
                if (bCeafi)
                    Sql="select macodmov as numero,manumdoc as documento,mafecmov as fecha,mid(agnomage,1,15) as agencia,macodveh as cliente, mid(cpnomcpt,1,15) as concepto,format(SUM(dmvaldmo),0) AS total,mausureg as usuario,mid(madesmov,1,55) as detalle,macodage as codage from tamovimi,tadetamo,taagenci,taconcep where macodmov = dmcodmov and macodage = agcodage and dmcodcpt = cpcodcpt and maestmov='P' group by macodmov ";
                    else
                    Sql="SELECT cecodceg as numero,cecodceg as documento,cefecceg as fecha,mid(agnomage,1,15) as agencia,mid(cenomter,1,15) as cliente, mid(cpnomcpt,1,15) as concepto,format(sum(dcveldce),0) as total,cecodope as usuario,mid(cedesceg,1,55) as detalle,cecodage as codage FROM tacomegrt,tadetegrt,taagenci,taconcep WHERE cecodceg = dccodceg AND cecodage = dccodage AND ceestceg ='P'  AND dccodcpt = cpcodcpt AND cecodage = agcodage   group by cecodceg,cecodage ";

                System.out.println(Sql);

                try {
                    // Every call in this class passes the array in the same order: ip, port,
                    // database, user, password, SQL. get() makes the handler wait for the boolean
                    // outcome before reading mGlobales.resultSet.
                    String[] datos= {ip,puerto,baseDatos,user,password,Sql};
                    boolean Respuesta =new DbConsulta().execute(datos).get();
                    if(Respuesta)
                    {
                        // Each result row becomes one inflated TableRow. A SQL NULL in any aliased
                        // column makes getObject return null, so toString throws and control moves
                        // to the catch below; the rows added up to that point stay in the table.
                        while (mGlobales.resultSet.next() )  {

                            // The labels below are looked up inside this row only, so each row
                            // keeps its own values.
                            TableRow tablerow = (TableRow)  LayoutInflater.from(context).inflate(R.layout.activity_fila_c_ependi, null);
                            Button btnGuardar = (Button)tablerow.findViewById(R.id.btn_aceptar);

                            btnGuardar.setText("SI");

                            Button btnCancelar = (Button)tablerow.findViewById(R.id.btn_cancel);
                            btnCancelar.setText("NO");

                            TextView lFecha = (TextView)tablerow.findViewById(R.id.lFecha);
                            lFecha.setText(mGlobales.resultSet.getObject("fecha").toString());

                            TextView lTercero = (TextView)tablerow.findViewById(R.id.lTercero);
                            lTercero.setText(mGlobales.resultSet.getObject("cliente").toString());

                            TextView lObserva = (TextView)tablerow.findViewById(R.id.lObserva);
                            lObserva.setText(mGlobales.resultSet.getObject("detalle").toString());

                            TextView lValor = (TextView)tablerow.findViewById(R.id.lValor);
                            lValor.setText(mGlobales.resultSet.getObject("total").toString());

                            TextView lAgencia = (TextView)tablerow.findViewById(R.id.lAgencia);
                            lAgencia.setText(mGlobales.resultSet.getObject("agencia").toString());

                            TextView lConcepto = (TextView)tablerow.findViewById(R.id.lConcepto);
                            lConcepto.setText(mGlobales.resultSet.getObject("concepto").toString());


                            TextView lNumero = (TextView)tablerow.findViewById(R.id.lNumero);
                            // The number and agency labels are read back by the SI and NO handlers
                            // to build their WHERE clause, so these labels must hold the raw key
                            // values.
                            lNumero.setText(mGlobales.resultSet.getObject("numero").toString());
                            TextView lCodAge = (TextView)tablerow.findViewById(R.id.lCodAge);
                            lCodAge.setText(mGlobales.resultSet.getObject("codage").toString());


                            // Writes status 'A' for this row's record. On success the whole dialog
                            // closes instead of the row being removed, so changing another record
                            // means reopening the dialog and loading again.
                            btnGuardar.setOnClickListener(
                                    new View.OnClickListener()  {
                                        @Override
                                        public void onClick(View v) {

                                            String user= mGlobales.login;
                                            String password= mGlobales.password;
                                            String puerto="3306";
                                            String ip=mGlobales.Ip;
                                            String baseDatos=mGlobales.bd;
                                            // For the second source both number and agency code
                                            // are matched, because that list groups on both; e.g.
                                            // number 15 under agencies 01 and 02 are separate
                                            // rows, and only the tapped one is updated.
                                            String StrSql="";
                                            // The source chosen when the list was loaded decides
                                            // which table the UPDATE targets.
                                            if(bCeafi)
                                                StrSql="UPDATE tamovimi set maestmov ='A' where macodmov ='"+escapeSql(((TextView) tablerow.findViewById(R.id.lNumero)).getText().toString())+"' ";
                                                else
                                                    StrSql="UPDATE tacomegrt set ceestceg='A' where cecodceg  ='"+escapeSql(((TextView) tablerow.findViewById(R.id.lNumero)).getText().toString())+"'   AND cecodage= '"+escapeSql(((TextView) tablerow.findViewById(R.id.lCodAge)).getText().toString())+"' ";

                                            System.out.println(StrSql);
                                            try {

                                                String[] datos = { ip, puerto, baseDatos, user,  password , StrSql };
                                                // A false result keeps the dialog open and shows a
                                                // toast, so the same row can be tried again.
                                                boolean Respuesta = new DbIntertar().execute(datos).get();

                                                if (Respuesta) {

                                                    alertDialog.dismiss();
                                                } else {
                                                    Toast.makeText(fMaestros.this, "Error en Consulta", Toast.LENGTH_LONG).show();

                                                }

                                            } catch (Exception ex) {
                                                // Any exception, including a failed wait on the
                                                // task, is reported in a toast with its message, and
                                                // the dialog stays open.
                                                Toast.makeText(fMaestros.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    });
                            // Works like the SI handler but writes status 'I'; keep both
                            // statements matching when changing either one.
                            btnCancelar.setOnClickListener(
                                    new View.OnClickListener()  {
                                        @Override
                                        public void onClick(View v) {
                                            {

                                                String user= mGlobales.login;
                                                String password= mGlobales.password;
                                                String puerto="3306";
                                                String ip=mGlobales.Ip;
                                                String baseDatos=mGlobales.bd;
                                                String StrSql="";
                                                if(bCeafi)
                                                    StrSql="UPDATE tamovimi set maestmov ='I' where macodmov ='"+escapeSql(((TextView) tablerow.findViewById(R.id.lNumero)).getText().toString())+"' ";
                                                    else
                                                        StrSql="UPDATE tacomegrt set ceestceg='I' where cecodceg  ='"+escapeSql(((TextView) tablerow.findViewById(R.id.lNumero)).getText().toString())+"'   AND cecodage= '"+escapeSql(((TextView) tablerow.findViewById(R.id.lCodAge)).getText().toString())+"' ";

                                                System.out.println(StrSql);
                                                try {

                                                    String[] datos = { ip, puerto, baseDatos, user,  password , StrSql };
                                                    boolean Respuesta = new DbIntertar().execute(datos).get();

                                                    if (Respuesta) {

                                                        alertDialog.dismiss();
                                                    } else {
                                                        Toast.makeText(fMaestros.this, "Error en Consulta", Toast.LENGTH_LONG).show();

                                                    }

                                                } catch (Exception ex) {
                                                    Toast.makeText(fMaestros.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();

                                                }
                                            }

                                        }
                                    });
                            // Each row is added after its listeners are set; each listener holds
                            // its own tablerow, so a tap acts on that row's labels.
                            table.addView(tablerow);

                        }
                    }
                    else
                    {
                        // With a false result the table stays empty, because it was cleared before
                        // the query.
                        Toast.makeText(fMaestros.this, "Error en Consulta", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(fMaestros.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Closes without writing anything; the record keeps its current status.
                alertDialog.dismiss();
            }
        });
        return  alertDialog;
    }

    /**
     * Builds a vehicle search dialog without showing it. The load button lists vehicles whose
     * plate or internal code contains the typed text, and tapping a row opens OptAutomotor for
     * that vehicle.
     */
    public AlertDialog CreaVehiculos(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_fautomotor, null);
        Button btn_fire = (Button)v.findViewById(R.id.btn_fire);
        Button btnCancel = (Button)v.findViewById(R.id.btn_cancel);
        Button btn_cargar= (Button)v.findViewById(R.id.btn_cargar);
        RadioGroup  group= (RadioGroup) v.findViewById(R.id.opciones_conexion);
        RadioButton    radio_Placa = (RadioButton) v.findViewById(R.id.radio_Placa);
        RadioButton    radio_Interno = (RadioButton) v.findViewById(R.id.radio_Interno);
        EditText  tBuscaPlaca = (EditText)v.findViewById(R.id.tBuscaPlaca);
        table = (TableLayout)v.findViewById(R.id.tableLayout);
        builder.setView(v);
        AlertDialog alertDialog= builder.create();

        btn_cargar.setOnClickListener(new View.OnClickListener()  {
            private Bitmap photo=null;
            @Override
            public void onClick(View v) {

                String user= mGlobales.login;
                String password= mGlobales.password;
                String puerto="3306";
                String ip=mGlobales.Ip;
                String baseDatos=mGlobales.bd;

                int childCount = table.getChildCount();
                // Remove all rows
                if (childCount > 0)
                    table.removeViews(0, childCount);
                // An empty search box gives the pattern '%%', which matches every non-NULL value,
                // so every joined vehicle is listed.
                String sCriterio="";
                // Escape the search text before placing it inside the SQL literal
                String sBusca= tBuscaPlaca.getText().toString().replace("\\", "\\\\").replace("'", "''");
                // Searches the plate when radio_Placa is checked; otherwise, also when neither
                // button is checked, it searches the internal code.
                if (radio_Placa.isChecked())
                    sCriterio= " and veplaveh like'%"+ sBusca+"%' ";
                    else
                    sCriterio= " and vecodveh like'%"+ sBusca+"%' ";



                // Inner joins on type, line, state and company codes, so a vehicle without a
                // matching row in any of those tables is left out; results are ordered by internal
                // code.
                String Sql="SELECT veplaveh,vecodveh, veprefijo,esnomest,emnomemp,linomlin,tvnomtve,CAST(vecapveh AS UNSIGNED)  as vecapveh" +
                         " FROM tavehicu,tatipveh,talinea,adestado,taempresa" +
                         " WHERE vecodtve = tvcodtve AND vecodlin = licodlin AND vecodest = escodest AND vecodemp = emcodemp "+sCriterio +
                        " order by vecodveh";
                try {
                    String[] datos= {ip,puerto,baseDatos,user,password,Sql};
                    boolean Respuesta =new DbConsulta().execute(datos).get();
                    if(Respuesta)
                    {
                        // One TableRow is added per vehicle. A NULL in any read column throws, the
                        // catch below shows the toast, and the rows already added remain.
                        while (mGlobales.resultSet.next() )  {

                            TableRow tablerow = (TableRow)  LayoutInflater.from(context).inflate(R.layout.activity_fila_automotor, null);
                            TextView lPlaca = (TextView)tablerow.findViewById(R.id.lPlaca);
                            lPlaca.setText(mGlobales.resultSet.getObject("veplaveh").toString());
                            TextView lInterno= (TextView) tablerow.findViewById(R.id.lInterno);
                            // The internal number shown is prefix followed by code, e.g. prefix
                            // 'B' and code '102' give 'B102'; OptAutomotor's title uses this
                            // combined text.
                            lInterno.setText(mGlobales.resultSet.getObject("veprefijo").toString()+ mGlobales.resultSet.getObject("vecodveh").toString());

                            TextView lEstado = (TextView)tablerow.findViewById(R.id.lEstado);
                            lEstado.setText(mGlobales.resultSet.getObject("esnomest").toString());

                            TextView lServicio = (TextView)tablerow.findViewById(R.id.lServicio);
                            lServicio.setText(mGlobales.resultSet.getObject("linomlin").toString());

                            TextView lModalidad = (TextView)tablerow.findViewById(R.id.lModalidad);
                            lModalidad.setText(mGlobales.resultSet.getObject("tvnomtve").toString());


                            TextView lEmpresa = (TextView)tablerow.findViewById(R.id.lEmpresa);
                            // Company name followed by capacity, e.g. capacity 40 gives 'Name (40)
                            // Psj'; the CAST in the query turns the capacity into a whole number
                            // before it is shown.
                            lEmpresa.setText(mGlobales.resultSet.getObject("emnomemp").toString() + " ("+mGlobales.resultSet.getObject("vecapveh").toString() +") Psj");


                            tablerow.setOnClickListener(new View.OnClickListener()  {
                                @Override
                                public void onClick(View v) {
                                    // Both values are stored before OptAutomotor is built, because
                                    // it reads them from mGlobales to set its title when it is
                                    // created.
                                    mGlobales.SplacaEditar=((TextView) tablerow.findViewById(R.id.lPlaca)).getText().toString();
                                    mGlobales.SinternoEditar=((TextView) tablerow.findViewById(R.id.lInterno)).getText().toString();
                                    OptAutomotor().show();

                                }
                            });
                            table.addView(tablerow);

                        }
                    }
                    else
                    {
                        // The table was already cleared, so a failed query leaves it empty.
                        Toast.makeText(fMaestros.this, "Error en Consulta o Conexión", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(fMaestros.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_fire.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
            }
        });
        return  alertDialog;
    }
    /**
     * Builds the same vehicle search dialog as CreaVehiculos from the same layout, and adds the
     * first stored photo of each vehicle to its row.
     */
    public AlertDialog CreaConductor(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_fautomotor, null);
        Button btn_fire = (Button)v.findViewById(R.id.btn_fire);
        Button btnCancel = (Button)v.findViewById(R.id.btn_cancel);
        Button btn_cargar= (Button)v.findViewById(R.id.btn_cargar);
        RadioGroup  group= (RadioGroup) v.findViewById(R.id.opciones_conexion);
        RadioButton radio_Placa = (RadioButton) v.findViewById(R.id.radio_Placa);
        RadioButton    radio_Interno = (RadioButton) v.findViewById(R.id.radio_Interno);
        EditText  tBuscaPlaca = (EditText)v.findViewById(R.id.tBuscaPlaca);
        table = (TableLayout)v.findViewById(R.id.tableLayout);
        builder.setView(v);
        AlertDialog alertDialog= builder.create();

        btn_cargar.setOnClickListener(new View.OnClickListener()  {
            // photo is shared by every row this listener builds; each row hands its bitmap to its
            // own ImageView, so reassigning photo for the next row leaves earlier rows unchanged.
            private Bitmap photo=null;
            @Override
            public void onClick(View v) {

                String user= mGlobales.login;
                String password= mGlobales.password;
                String puerto="3306";
                String ip=mGlobales.Ip;
                String baseDatos=mGlobales.bd;

                int childCount = table.getChildCount();
                // Remove all rows
                if (childCount > 0)
                    table.removeViews(0, childCount);
                String sCriterio="";
                // Escape the search text before placing it inside the SQL literal
                String sBusca= tBuscaPlaca.getText().toString().replace("\\", "\\\\").replace("'", "''");
                if (radio_Placa.isChecked())
                    sCriterio= " and veplaveh like'%"+ sBusca+"%' ";
                else
                    sCriterio= " and vecodveh like'%"+ sBusca+"%' ";



                // The subquery returns at most one photo per plate, encoded with TO_BASE64, or
                // NULL when none exists. vecapveh is not cast here, so its shown text follows the
                // column's type.
                String Sql="SELECT veplaveh,vecodveh, veprefijo,esnomest,emnomemp,linomlin,tvnomtve," +
                        "vecapveh, (SELECT TO_BASE64(fvfotveh) FROM tafotoveh WHERE fvplaveh = veplaveh limit 1) as foto" +
                        " FROM tavehicu,tatipveh,talinea,adestado,taempresa" +
                        " WHERE vecodtve = tvcodtve AND vecodlin = licodlin AND vecodest = escodest AND vecodemp = emcodemp "+sCriterio +
                        " order by vecodveh";
                try {
                    String[] datos= {ip,puerto,baseDatos,user,password,Sql};
                    boolean Respuesta =new DbConsulta().execute(datos).get();
                    if(Respuesta)
                    {
                        // Same row loop as the plain vehicle dialog, with an image step added per
                        // row.
                        while (mGlobales.resultSet.next() )  {

                            TableRow tablerow = (TableRow)  LayoutInflater.from(context).inflate(R.layout.activity_fila_automotor, null);
                            TextView lPlaca = (TextView)tablerow.findViewById(R.id.lPlaca);
                            lPlaca.setText(mGlobales.resultSet.getObject("veplaveh").toString());
                            TextView lInterno= (TextView) tablerow.findViewById(R.id.lInterno);
                            lInterno.setText( mGlobales.resultSet.getObject("veprefijo").toString() + mGlobales.resultSet.getObject("vecodveh").toString());

                            TextView lEstado = (TextView)tablerow.findViewById(R.id.lEstado);
                            lEstado.setText(mGlobales.resultSet.getObject("esnomest").toString());

                            TextView lServicio = (TextView)tablerow.findViewById(R.id.lServicio);
                            lServicio.setText(mGlobales.resultSet.getObject("linomlin").toString());

                            TextView lModalidad = (TextView)tablerow.findViewById(R.id.lModalidad);
                            lModalidad.setText(mGlobales.resultSet.getObject("tvnomtve").toString());


                            TextView lEmpresa = (TextView)tablerow.findViewById(R.id.lEmpresa);
                            lEmpresa.setText(mGlobales.resultSet.getObject("emnomemp").toString() + " ("+mGlobales.resultSet.getObject("vecapveh").toString() +") Psj");


                           try {
                               // A NULL photo makes getObject return null, so toString throws and
                               // the catch sets the busno drawable; an empty string takes the else
                               // branch to the same drawable.
                               if (mGlobales.resultSet.getObject("foto").toString().length() > 0) {
                                   byte[] byteData = Base64.decode(mGlobales.resultSet.getObject("foto").toString(), Base64.DEFAULT);
                                   System.out.println(byteData);
                                   // decodeByteArray returns null for bytes it cannot decode; the
                                   // ImageView then receives no bitmap.
                                   photo = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
                                   ((ImageView) tablerow.findViewById(R.id.ImgLogo)).setImageBitmap(photo);

                               } else {
                                   ((ImageView) tablerow.findViewById(R.id.ImgLogo)).setBackgroundResource(R.drawable.busno);
                               }
                           }
                           catch(Exception e)
                           {
                               ((ImageView) tablerow.findViewById(R.id.ImgLogo)).setBackgroundResource(R.drawable.busno);
                           // The photo failure stays inside this row: the loop goes on to the next
                           // vehicle.
                           e.printStackTrace();
                           }

                            tablerow.setOnClickListener(new View.OnClickListener()  {
                                @Override
                                public void onClick(View v) {
                                    mGlobales.SplacaEditar=((TextView) tablerow.findViewById(R.id.lPlaca)).getText().toString();
                                    mGlobales.SinternoEditar=((TextView) tablerow.findViewById(R.id.lInterno)).getText().toString();
                                    OptAutomotor().show();
                                }
                            });
                            table.addView(tablerow);

                        }
                    }
                    else
                    {
                        // As in the plain vehicle dialog, a failed query leaves the cleared table
                        // empty.
                        Toast.makeText(fMaestros.this, "Error en Consulta o Conexión", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(fMaestros.this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_fire.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
            }
        });
        return  alertDialog;
    }
    /**
     * Builds an options dialog without showing it. Its title is the internal number and the plate
     * stored by the last row tap, e.g. 'B102 - ABC123'.
     */
    public AlertDialog OptAutomotor(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_fopt_automotor, null);
        Button btnEditar = (Button)v.findViewById(R.id.btnEditar);
        Button btnDctos= (Button)v.findViewById(R.id.btnDctos);
        Button btnConductores= (Button)v.findViewById(R.id.btnConductores);
        Button btnCerrar= (Button)v.findViewById(R.id.btnCerrar);
        TextView    tTitulo = (TextView)v.findViewById(R.id.tTitulo);
        tTitulo.setText(mGlobales.SinternoEditar+ " - "+mGlobales.SplacaEditar);
        builder.setView(v);
        // Created before the listeners so that the close handler can capture it.
        AlertDialog alertDialog= builder.create();
        btnEditar.setOnClickListener(
                new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {

                    }
                });
        btnCerrar.setOnClickListener(
                new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                });
        btnDctos.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {

            }
        });
        return  alertDialog;
    }
    // Enables or disables the menu buttons according to the user's screen permissions
    public void Seguridad ()
    {

        String user= mGlobales.login;
        String password= mGlobales.password;
        String puerto="3306";
        String ip=mGlobales.Ip;
        String baseDatos=mGlobales.bd;

        // A single query fetches the visibility flag of the three screen codes for the current
        // user; sUsuarioSys is turned into text with String.valueOf and escaped before it is
        // quoted.
        String Sql="select pevizper,pecodpan from sepermis where pecodusu ='"
                +escapeSql(String.valueOf(mGlobales.sUsuarioSys))+"' AND pecodpan in('FautorizaCE','Fautomotor','Fconductor')";
        try {
            String[] datos = { ip, puerto, baseDatos, user,  password , Sql };
            boolean Respuesta = new DbConsulta().execute(datos).get();
            if (Respuesta) {

                // Each row changes only the button that matches its screen code: flag '1' enables
                // it with the first colour, and any other value disables it in grey. A code with
                // no row leaves its button as the layout defines it, and if a code has duplicate
                // rows, the last row read decides.
                while (mGlobales.resultSet.next()) {
                    if (mGlobales.resultSet.getObject("pecodpan").toString().equals("FautorizaCE") ) {
                        if (mGlobales.resultSet.getObject("pevizper").toString().equals("1") ) {
                            btnCEpendiente.setEnabled(true);
                            btnCEpendiente.setTextColor(Color.parseColor("#08264c"));

                        }
                        else
                        {
                            btnCEpendiente.setEnabled(false);
                            btnCEpendiente.setTextColor(Color.parseColor("#9E9E9E"));

                        }
                    }
                    if (mGlobales.resultSet.getObject("pecodpan").toString().equals("Fautomotor") ) {
                        if (mGlobales.resultSet.getObject("pevizper").toString().equals("1") ) {
                            btnAutomotor.setEnabled(true);
                            btnAutomotor.setTextColor(Color.parseColor("#08264c"));

                        }
                        else
                        {
                            btnAutomotor.setEnabled(false);
                            btnAutomotor.setTextColor(Color.parseColor("#9E9E9E"));


                        }
                    }
                    if (mGlobales.resultSet.getObject("pecodpan").toString().equals("Fconductor") ) {
                        if (mGlobales.resultSet.getObject("pevizper").toString().equals("1") ) {
                            btnConductores.setEnabled(true);
                            btnConductores.setTextColor(Color.parseColor("#08264c"));

                        }
                        else
                        {
                            btnConductores.setEnabled(false);
                            btnConductores.setTextColor(Color.parseColor("#9E9E9E"));

                        }
                    }

                }
            } else {
                // On a failed query no button is changed, so all three keep their layout state.
                Toast.makeText(this, "Error en Consulta", Toast.LENGTH_LONG).show();

            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error al comprobar las credenciales: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds a leading zero to values up to 9, e.g. 7 gives '07' and 0 gives '00', while 12 stays
     * '12'.
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }
    /**
     * Doubles backslashes and single quotes, e.g. a'b\c becomes a''b\\c, so a quote in the value
     * does not end the quoted SQL literal it is placed in.
     */
    private static String escapeSql(String s) {
        return s.replace("\\", "\\\\").replace("'", "''");
    }

}
