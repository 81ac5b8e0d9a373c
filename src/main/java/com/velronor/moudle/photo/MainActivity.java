package com.velronor.moudle.photo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.generated.res.photo.PhotoLayoutIds;

/**
 * Photo module screen that only inflates activity_main.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PhotoLayoutIds.activity_main);
    }

}
