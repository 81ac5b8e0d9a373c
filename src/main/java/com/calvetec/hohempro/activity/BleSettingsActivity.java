/*
 * Shows Bluetooth settings. initViews loads the stored send speed into an edit field and the
 * AUTO_HID flag into a switch. It then hands the switch, the save button and pull-to-refresh to
 * listener objects built from this activity and a fixed number. The refresh spinner starts off and
 * uses one color.
 */
package com.calvetec.hohempro.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtil;
import com.velronor.moudle.camera.view.CheckChangeListener;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;

public class BleSettingsActivity extends BaseActivity {

    public Switch autoHidSwitch;
    public SwipeRefreshLayout refreshLayout;
    public EditText speedEdit;
    public Button saveButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_bluetooth_settings;
    }

    @Override
    public final void initViews() {
        super.initViews();

        RelativeLayout autoHidLayout = (RelativeLayout) findViewById(R.id.llBleAutoHid);
        autoHidSwitch = (Switch) findViewById(R.id.ivStatus);

        RelativeLayout speedLayout = (RelativeLayout) findViewById(R.id.llBleSendSpeed);

        TextView speedTips = (TextView) findViewById(R.id.tvBleSendSpeedTips);

        speedEdit = (EditText) findViewById(R.id.edtBleSendSpeed);

        // i holds 50 before the read and is passed to getIntPref together with the key.
        int i = 50;
        saveButton = (Button) findViewById(R.id.btnSave);
        i = AppUtil.getIntPref(currentActivity, i, "BLE_SEND_SPEED");
        // Concatenating with an empty string passes text to setText. An int argument would be
        // taken as a resource id.
        speedEdit.setText("" + i);
        // The switch shows false when no AUTO_HID value has been stored.
        boolean isTrue = AppUtil.getBooleanPref(currentActivity, "AUTO_HID", false);
        autoHidSwitch.setChecked(isTrue);

        autoHidSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 2));

        saveButton.setOnClickListener(new SharedClickListener(this, 28));

        PubToolBar toolBar = (PubToolBar) findViewById(R.id.mToolBar);
        this.setupToolBar(toolBar, R.string.ble_settings);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The spinner starts hidden until the user pulls to refresh.
        refreshLayout.setRefreshing(false);
        // All five colors are the same resource, so the spinner shows a single color.
        refreshLayout.setColorSchemeColors(currentActivity.getColor(R.color.sh_blue_main), currentActivity.getColor(R.color.sh_blue_main),
                currentActivity.getColor(R.color.sh_blue_main), currentActivity.getColor(R.color.sh_blue_main), currentActivity.getColor(R.color.sh_blue_main));
        refreshLayout.setOnRefreshListener(new CameraActionDispatcher(this, 18));
    }
}
