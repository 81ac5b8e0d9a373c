/*
 * Activation confirmation screen: it shows the stored PHONE_NUMBER preference and offers three
 * click targets handled in onClick. Back just finishes; the login text and the activation button
 * launch LoginActivity and ActivatiSteadyXActivity respectively through
 * SharedHelpers.startActivity with the shared intent, and then finish this screen.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;

import app.nav.GlideUtils;
import app.util.AppUtil;

/**
 * 设备激活确认界面
 **/
public class ActivitinSureActivity extends BaseActivity implements View.OnClickListener {
    public TextView phoneText;
    /**
     * Reused for both launches; only its target class changes.
     */
    public final Intent intent = new Intent();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_activitin_sure;
    }

    @Override
    public final void initView() {
        super.initView();
        RelativeLayout backLayout = findViewById(R.id.back_layout);
        phoneText = findViewById(R.id.phone);
        TextView loginText = findViewById(R.id.loginText);
        Button btnActiviation = findViewById(R.id.btn_activiation);
        loginText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        btnActiviation.setOnClickListener(this);
        // An absent preference yields the empty default, which leaves the phone text blank.
        String account = AppUtil.getStringPref(currentActivity, "PHONE_NUMBER","");
        phoneText.setText(account);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.loginText) {
            intent.setClass(currentActivity, LoginActivity.class);
            // finish() follows the launch, so this screen leaves the back stack and pressing back
            // on the next screen does not return here.
            SharedHelpers.startActivity(GlideUtils.getInstance(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
            finish();
        } else if (v.getId() == R.id.btn_activiation) {
            intent.setClass(currentActivity, ActivatiSteadyXActivity.class);
            SharedHelpers.startActivity(GlideUtils.getInstance(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
            finish();
        }

    }

}
