/*
 * Permission screen: four buttons are looked up from activity_permission, and each gets its own
 * PermissionClickListener built from this activity and a distinct index from 0 to 3. Permission
 * results arrive in onRequestPermissionsResult, where only request code 1025 is acted on, and only
 * by logging.
 */
package com.calvetec.hohempro;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import app.permission.PermissionClickListener;

public class PermissionsActivity extends Activity {

    public Button grantButton;
    public Button settingsButton;
    public Button checkButton;
    public PermissionsActivity activity;
    public Button requestButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Kept in a field so the listeners below receive this activity instance.
        activity = this;

        grantButton = findViewById(R.id.grant);
        requestButton = findViewById(R.id.request);
        settingsButton = findViewById(R.id.settings);
        checkButton = findViewById(R.id.check);

        grantButton.setOnClickListener(new PermissionClickListener(activity,0));
        requestButton.setOnClickListener(new PermissionClickListener(activity,1));
        settingsButton.setOnClickListener(new PermissionClickListener(activity,2));
        checkButton.setOnClickListener(new PermissionClickListener(activity,3));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code passes through without effect.
        if (requestCode == 1025) {
            //检测到你刚刚从权限设置界面返回回来
            Log.i("PermissionTextLog","检测到你刚刚从权限设置界面返回回来 " + permissions);
        }
    }

}
