/*
 * Shows the activity_demo_test layout from the photo module's resources on an AppCompatActivity,
 * with no further setup.
 */
package com.velronor.moudle.photo.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velronor.moudle.photo.R;

public class DemoTestActviity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_test);
    }
}
