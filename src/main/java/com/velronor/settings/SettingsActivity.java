/*
 * Runs a settings screen on BaseBleBatActivity. onCreate configures the VelronorSettingsView from
 * the layout, incoming raw byte messages go to the base class first and then to the view, and the
 * back key is routed through the view's back button. OrientationManager is started in onResume,
 * and its listener is disabled and cleared in onPause, so orientation tracking runs only while the
 * screen is in the foreground.
 */
package com.velronor.settings;

import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velronor.moudle.camera.activity.CameraDialogCallback;
import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.BaseBleBatActivity;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.baselib.Imp.OrientationType;

import device.control.OrientationManager;

/**
 * Standalone settings screen that hosts VelronorSettingsView and feeds it device messages.
 */
public class SettingsActivity extends BaseBleBatActivity {
    public VelronorSettingsView settingsView;

    public SettingsActivity() {
        System.currentTimeMillis();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and it must contain a VelronorSettingsView
        // with the id activity_settings_hsv.
        setContentView(R.layout.activity_settings);
        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settingsView = findViewById(R.id.activity_settings_hsv);
        // The view's own list is hidden and its back button shown, since the back key is routed to
        // that button too.
        settingsView.recyclerView.setVisibility(View.GONE);
        ImageView back = settingsView.backView;
        if (back != null) {
            back.setVisibility(View.VISIBLE);
        }
        settingsView.setAreaLimited(false);
        settingsView.setSettingsViewListener(new CameraDialogCallback(this, 1));
        settingsView.replaceSettingFragment(0);
        settingsView.setSelectedType(1);
    }

    /**
     * The base class calls these; this screen does nothing on them, and the battery value passed
     * to onBatteryChanged is ignored.
     */
    @Override
    public final void onBluetoothDisconnected() {

    }

    @Override
    public final void onBatteryChanged(float battery) {

    }
    @Override
    public final void onBluetoothConnected() {

    }
    @Override
    public final void onGetMessage(BleConnectStatus bleStatus) {
        super.onGetMessage(bleStatus);
    }

    @Override
    public final void onGetMessage(DeviceInfo velronorDevice) {
        super.onGetMessage(velronorDevice);
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so leaving the screen depends on whatever click listener backView
        // has.
        settingsView.backView.performClick();
    }

    @Override
    public final void onPause() {
        super.onPause();
        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationEventListener orientationListener = orientationManager.listener;
        // A null listener means tracking is not running, so nothing is reset. Otherwise the
        // orientation is reset to NORMAL and the listener cleared before onResume calls start
        // again.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationManager.orientation = OrientationType.NORMAL;
            orientationManager.listener = null;
        }
    }

    @Override
    public final void onGetMessage(byte[] bytes) {
        super.onGetMessage(bytes);
        settingsView.onDataReceived(bytes);
    }

    @Override
    public final void onResume() {
        super.onResume();
        OrientationManager.getInstance().start(this);
    }
}
