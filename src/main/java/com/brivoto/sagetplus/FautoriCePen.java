/*
 * Screen activity whose only work is setting activity_fautori_ce_pen as its content when it is
 * created.
 */
package com.brivoto.sagetplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FautoriCePen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fautori_ce_pen);
    }
}
