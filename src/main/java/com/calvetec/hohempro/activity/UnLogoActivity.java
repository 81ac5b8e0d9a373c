package com.calvetec.hohempro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.CommonUtils;
import app.nav.GlideUtils;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class UnLogoActivity extends BaseActivity implements View.OnClickListener {
    public TextView loginText, registerText;
    public ImageView closeButton, deviceInfoButton;
    public final Intent launchIntent = new Intent();
    public TextView helpText;
    public TextView versionText;
    public TextView copyrightText;
    public static final int DEFAULT_FLAGS = 0;


    @Override
    public final int getLayoutId() {
        return 2131558830;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();

    }

    @Override
    public final void initViews() {
        super.initViews();
        View statusBar = findViewById(R.id.status_bar_padding);
        // The spacer is resized and shown only when a positive height is reported; otherwise it
        // keeps the size and visibility set by its layout.
        int statusBarHeight = CommonUtils.getStatusBarHeight(this.getWindow());

        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBar.setLayoutParams(layoutParams);
            statusBar.setVisibility(View.VISIBLE);
        }

        loginText = (TextView) findViewById(R.id.tv_login);
        registerText = (TextView) findViewById(R.id.tv_register);
        helpText = (TextView) findViewById(R.id.help_tv);
        closeButton = (ImageView) findViewById(R.id.finish_iv);
        deviceInfoButton = (ImageView) findViewById(R.id.device_info_iv);
        versionText = findViewById(R.id.version_tv);
        copyrightText = findViewById(R.id.copyright_tv);
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deviceInfoButton.setOnClickListener(this);
        // A version name of "2.1" is shown as "APP V2.1".
        String versionName = AudioDisplayUtils.getInstance().getVersionName(currentActivity);
        versionText.setText("APP V" + versionName);

        AudioDisplayUtils.getInstance();
        Context context = currentActivity;
        PackageManager packageManager = context.getPackageManager();
        String versionCode;
        // The version code is read from the package info; if the package lookup fails, "1" is used
        // so the listener still gets a value.
        try {
            versionCode = "" + packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "1";
        }

        copyrightText.setText(2131951831);

        versionText.setOnClickListener(new DoubleTapCopyListener(this, versionCode));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Login and registration finish this screen after starting the next one, so back does not
        // return here; device info leaves it open, and the close icon only finishes it.
        switch (v.getId()) {
            case R.id.tv_login:
                launchIntent.setClass(currentActivity, LoginActivity.class);
                // launchIntent is shared by all buttons, so setClass must run before each start to
                // replace the previous target.
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), launchIntent, 67108864, currentActivity, launchIntent);
                finish();
                break;
            case R.id.tv_register:
                launchIntent.setClass(currentActivity, RegisterActivity.class);
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), launchIntent, 67108864, currentActivity, launchIntent);
                finish();
                break;
            case R.id.finish_iv:
                finish();
                break;

            case R.id.device_info_iv:
                launchIntent.setClass(currentActivity, DeviceInfoActivity.class);
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), launchIntent, 67108864, currentActivity, launchIntent);

                break;
            default:
                break;
        }
    }

}
