/*
 * Activity that only shows the layout that Flistados also inflates into its query dialog.
 */
package com.brivoto.sagetplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class fConsultaDespa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_consulta_despa);
    }
}
