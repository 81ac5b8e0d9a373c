/*
 * Shows the activity_test layout on a plain Activity and does nothing else.
 */
package com.velronor.moudle.photo;

import android.app.Activity;
import android.os.Bundle;


public class TestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
