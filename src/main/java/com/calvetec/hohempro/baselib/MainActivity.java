/*
 * Minimal activity that only inflates R.layout.activity_main when created and adds no behavior of
 * its own.
 */
package com.calvetec.hohempro.baselib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;


public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}
