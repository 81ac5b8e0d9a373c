/*
 * Defines an activity whose final onCreate only runs the AppCompatActivity setup and sets no
 * content view.
 */
package com.velronor.dialogx;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
