/*
 * Full-screen step that sends a bind request for the connected BLE device. onCreate sizes a top
 * spacer from the stored notch settings, shows the content panel and creates the presenter that
 * issues the bind. When isNeedReBind is set, pressing Next returns to HomeProActivity. Otherwise
 * it builds a code from the session's device info and sends it with the connected device's
 * address. If that code is still empty, operating is raised and onGetMessage retries on each later
 * DeviceInfo message until the code is non-empty.
 */
package com.calvetec.hohempro.activity.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.RequestPresenter;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.R;
import com.velronor.pro.activity.HomeProActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import debug.DebugLog;
import app.nav.GlideUtils;
import app.util.AppUtil;
import app.config.VoidCallback;

public class BindNewDeviceActivity extends BaseLibActivity implements VoidCallback, View.OnClickListener {
    /**
     * Self reference used as the Context for preferences and intents.
     */
    public final BindNewDeviceActivity activity = this;
    /**
     * When true, Next skips binding and navigates to HomeProActivity instead.
     */
    public boolean isNeedReBind = false;
    public RelativeLayout loadingLayout;
    public RelativeLayout contentLayout;
    public TextView nextButton;
    public RequestPresenter bindPresenter;
    public RelativeLayout notchSpacer;
    /**
     * Set when Next is pressed before the device info yields a code; onGetMessage sends the bind
     * and then clears it.
     */
    public boolean operating = false;

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFullScreen();
        this.setContentView(R.layout.activity_bind_amount_input);
        TextView statusImage = this.findViewById(R.id.ivStatus);
        this.loadingLayout = this.findViewById(R.id.rl_loading);
        RelativeLayout spaceView = this.findViewById(R.id.rl_space);
        TextView amountText = this.findViewById(R.id.tv_amount_currency);
        this.contentLayout = this.findViewById(R.id.rl_content);
        RelativeLayout keyboardLayout = this.findViewById(R.id.rl_keyboard);
        TextView orderInfo = this.findViewById(R.id.tv_order_info);
        this.notchSpacer = this.findViewById(R.id.view_notch);

        // Size the top spacer to the stored notch safe area, or wrap content without a notch
        AudioDisplayUtils.getInstance();
        RelativeLayout spacerView = this.notchSpacer;
        Context context = this.activity;
        boolean hasNotch = AppUtil.getBooleanPref(context, "IS_HAS_NOTCH", false);
        // The height defaults to 0, so a notch flag saved without a stored safe-top height gives a
        // zero-height spacer.
        int safeTopHeight = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
        ViewGroup.LayoutParams lp = spacerView.getLayoutParams();
        // -2 is WRAP_CONTENT and the -1 below is MATCH_PARENT. For example, with a notch and a
        // stored safe top of 96, the spacer becomes full width and 96 tall.
        int height = hasNotch ? safeTopHeight : -2;
        lp.width = -1;
        lp.height = height;
        spacerView.setLayoutParams(lp);

        this.loadingLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.nextButton = this.findViewById(R.id.tv_next);
        this.bindPresenter = new RequestPresenter(this,13);
        this.findViewById(R.id.ivClose).setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            Context context = this.activity;
            // When a rebind is needed, Next goes to HomeProActivity with FLAG_ACTIVITY_CLEAR_TOP, so
            // activities above an existing HomeProActivity are closed.
            if(this.isNeedReBind) {
                GlideUtils.getInstanceUnsafe();
                Intent intent = new Intent(context, HomeProActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }else {
                // The product code and the date part are joined with no separator, e.g. parts "AB"
                // and "12" give "AB12".
                String isxCode = BleSession.getInstance().deviceInfo.getISXProductCode() + BleSession.getInstance().deviceInfo.getISXMonthYearDay();
                String da = BleServerHolder.server.getCurrentDevice().getAddress();
                // Binding needs a non-empty code. An empty code means the device info has not
                // filled either part yet.
                if(isxCode.length() > 0) {
                    bindPresenter.bindDevice(LegacyApi.BIND_DEVICE_URL, isxCode, da);
                } else {
                    // Device info not available yet; bind once it arrives in onGetMessage
                    DebugLog.log();
                    operating = true;
                }
            }
        } else if (v.getId() == R.id.ivClose) {
            finish();
        }
    }

    @Override
    public final void onGetMessage(DeviceInfo message) {
        // Ignored unless a Next press is waiting. The message argument is not read; the code is
        // rebuilt from the session instead.
        if(this.operating) {
            String isxCode = BleSession.getInstance().deviceInfo.getISXProductCode() + BleSession.getInstance().deviceInfo.getISXMonthYearDay();
            String da = BleServerHolder.server.getCurrentDevice().getAddress();
            if(isxCode.length() > 0) {
                bindPresenter.bindDevice(LegacyApi.BIND_DEVICE_URL, isxCode, da);
                // The flag clears only after a bind is sent, so an empty code keeps waiting for
                // the next message, and each wait ends in at most one bind.
                operating = false;
            }
        }
    }
}
