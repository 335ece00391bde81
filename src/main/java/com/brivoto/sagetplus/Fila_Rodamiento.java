/*
 * Activity that only inflates activity_fila__rodamiento as its content view in onCreate, with no
 * further logic.
 */
package com.brivoto.sagetplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Fila_Rodamiento extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fila__rodamiento);
    }

}
