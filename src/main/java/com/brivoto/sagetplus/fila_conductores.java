/*
 * Activity that only shows the activity_fila_conductores layout, with nothing added to the
 * standard AppCompatActivity creation.
 */
package com.brivoto.sagetplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class fila_conductores extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fila_conductores);
    }
}
