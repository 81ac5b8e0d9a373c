/*
 * Builds a device activation screen. initViews fills the labels from string resources, using the
 * model name read from BleServerHolder.server. It also sets the status icon and the activate
 * button's enabled state from isReady, records a boolean preference, and queues an
 * ActivitionOneRunnable on TaskExecutorHolder.instance. onClick either closes the screen or opens
 * ActivatiSteadyXActivity and then finishes this one. isReady is false at construction and is read
 * only inside initViews, so its value when initViews runs decides the icon and button state.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;

import app.async.TaskExecutorHolder;
import app.async.TaskExecutor;
import app.nav.GlideUtils;
import app.util.AppUtil;
import app.utils.AppUtils;
import app.ble2.BleServerHolder;
import debug.DebugLog;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.TaskQueue;

public class ActivitionOneActivity extends BaseActivity implements View.OnClickListener {

    public TextView appNameText, titleText, modelText, nameText;
    public ImageView statusImage;
    public RelativeLayout panelLayout;
    public Button actionButton;
    /**
     * One Intent object is kept for the whole screen, and its target class is set again on each
     * activate click.
     */
    public final Intent intent = new Intent();
    public static final int INITIAL_STATE = 0;
    /**
     * Read only in initViews. It selects the status icon and whether the activate button starts
     * enabled.
     */
    public boolean isReady = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_inside_logo;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log();
    }

    @Override
    public final void initViews() {
        super.initViews();
        findViewById(R.id.ivback).setOnClickListener(this);
        findViewById(R.id.tvActivate).setOnClickListener(this);
        appNameText = findViewById(R.id.tvAppName);
        // Swaps one fixed label inside the resource text for another before it is shown.
        String currentName = currentActivity.getResources().getString(R.string.activition_read_p1).replace("Gimbal Lite", "Gimbal Plus");
        appNameText.setText(currentName);
        RelativeLayout backLayout = findViewById(R.id.ivback);
        titleText = findViewById(R.id.titleText);
        statusImage = findViewById(R.id.ivStatus);
        modelText = findViewById(R.id.tvModel);
        nameText = findViewById(R.id.tvName);
        panelLayout = findViewById(R.id.llBody);
        statusImage = (ImageView) findViewById(R.id.ivStatus);
        // A disabled view does not deliver clicks, so this panel's listener fires only after
        // something enables the panel.
        panelLayout.setEnabled(false);
        panelLayout.setOnClickListener(new SharedClickListener(this, 26));

        if (isReady) {
            statusImage.setImageResource(R.mipmap.ic_activition);
        } else {
            statusImage.setImageResource(R.mipmap.ic_activition_no);
        }
        actionButton = (Button) findViewById(R.id.tvActivate);
        actionButton.setEnabled(isReady);
        // A fixed button label replaces the layout's text only when AppUtils reports a Simplified
        // Chinese locale.
        if (AppUtils.isSimplifiedChinese()) {
            actionButton.setText("一键激活");
        }

        // deviceName is fetched once and shared by the three labels below.
        String deviceName = BleServerHolder.server.getDeviceModelName();
        // The fixed model label is removed from the text and the device name is appended at the
        // end.
        modelText.setText(currentActivity.getResources().getString(R.string.activition_read_p2).replace("iSteady X", "") + deviceName);
        // The fixed model label is first turned into the placeholder AABBCC, and the placeholder
        // is then replaced by deviceName. The result is the same as replacing the label with the
        // name directly.
        nameText.setText(currentActivity.getResources().getString(R.string.activition_read_p5).replace("iSteady X", "AABBCC").replace("AABBCC", deviceName));
        titleText.setText(currentActivity.getResources().getString(R.string.activition_read_p4).replace("iSteady X", "AABBCC").replace("AABBCC", deviceName));

        // The flag is written as true every time the views are built.
        AppUtil.setBooleanPref(currentActivity, "IS_GO_ACTIVITON_PAGE", true);

        AppUtil.getBooleanPref(currentActivity, "IS_GO_ACTIVITON_PAGE", false);
        DebugLog.log();
        // The shared queue is given the application context, not this activity.
        TaskQueue.getInstance().context = getApplicationContext();
        // Reading the field makes sure the executor class is loaded before the task is queued
        int threadCount = TaskExecutor.threadCount;
        // The runnable receives this activity and the value 0, and runs on the executor's other
        // threads rather than in initViews.
        TaskExecutorHolder.instance.executeOnOthers(new ActivitionOneRunnable(this, 0));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivback) {
            finish();
        } else if (v.getId() == R.id.tvActivate) {
            intent.setClass(currentActivity, ActivatiSteadyXActivity.class);
            // The same intent object is passed twice along with the flag value. This activity
            // finishes right after the launch call.
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, currentActivity, intent);
            this.finish();

        }
    }

}
