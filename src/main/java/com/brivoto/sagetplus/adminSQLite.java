/*
 * Creates the local SQLite store for the device's connection parameters, table separame with one
 * row per pacodpar code. The helper builds the table the first time the database opens, and its
 * upgrade step does nothing.
 */
package com.brivoto.sagetplus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Base local con los parámetros de conexión del equipo: una fila por pacodpar.
public class adminSQLite extends SQLiteOpenHelper {

    public adminSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pacodpar is the primary key, so a second row with the same code is rejected.
        db.execSQL("create table separame(pacodpar text primary key, panompar text, pavalpar text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
