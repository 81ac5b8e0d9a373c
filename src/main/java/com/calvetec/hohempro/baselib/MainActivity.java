package com.calvetec.hohempro.baselib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import baselib.res.generated.ids.LayoutIds;

/**
 * Shows only the activity_main layout; no other setup happens here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
    }

}
