/*
 * Shows a full-screen popup for one Bluetooth device passed in the launching intent and lets the
 * user connect to it, open the help page or dismiss it. State changes are posted as delayed
 * messages to a handler built on the constructing thread's looper, and BLE status events arrive
 * through EventBus on the main thread. A connect tap arms a 30-second timeout message, and only a
 * BLE_CONNECTED event removes it. When a device is present, onCreate registers with EventBus and
 * pushes the activity onto GlideUtils's stack; onDestroy unregisters and finish pops it.
 */
package com.calvetec.hohempro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.common2.CommonUtils;
import app.device.DialogUtils;
import logging.LogUtils;
import app.nav.GlideUtils;
import app.utils.AppUtils;

import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.bean.ActStateInfo;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoConPopActivity extends BaseLibActivity implements View.OnClickListener {
    public ImageView deviceIcon;
    public TextView deviceNameText;
    public Button cancelButton;
    public Button helpButton;
    public Button connectButton;
    public LinearLayout connectedLayout;
    public RelativeLayout deviceIconContainer;
    public RelativeLayout successLayout;
    public RelativeLayout connectingLayout;
    public LinearLayout failLayout;
    public ImageView connectingImage;
    public AnimationDrawable connectingAnimation;
    /**
     * Set in onCreate only when a device was passed; used as the Context for the help intent and
     * the icon lookup.
     */
    public BoConPopActivity self;
    /**
     * True only after a connect tap, and cleared by the help button; it decides whether
     * BLE_CONNECTED shows success or just closes the popup.
     */
    public boolean connectRequested = false;
    /**
     * Message codes are offsets from 5000, so state is 5001, fail 5003, timeout 5004 and success
     * 5008.
     */
    public final int msgWhatBase = 5000;
    public final int msgWhatState = msgWhatBase + 1;
    public final int msgWhatRetry = msgWhatBase + 2;
    public final int msgWhatConnectFail = msgWhatBase + 3;
    public final int msgWhatConnectTimeout = msgWhatBase + 4;
    public final int msgWhatFinish = msgWhatBase + 5;
    public final int msgWhatConnectSuccess = msgWhatBase + 8;

    /**
     * Null until onCreate reads the "deviceInfo" extra; a connect tap may replace it with the
     * result of findStrongestSignalDevice, which can be null.
     */
    public BleBaseDevice device = null;
    /**
     * Bound to Looper.myLooper() at field initialization, so messages run on the thread that
     * constructs the activity.
     */
    public final ConnectStateHandler handler = new ConnectStateHandler(this, Looper.myLooper());

    /**
     * updateStateViews has no branch for NORMAL, so that value leaves all four state layouts
     * hidden.
     */
    public enum ConnectState {
        NORMAL,
        CONNECT,
        CONNECTING,
        CONNECT_FAIL,
        CONNECT_SUCCESS
    }

    /**
     * Removing the pending state message first means only the last state posted within the 200 ms
     * window is delivered; for example, CONNECTING followed 100 ms later by CONNECT_FAIL leaves
     * only CONNECT_FAIL queued.
     */
    public void sendStateMessage(final ConnectState connectState) {
        handler.removeMessages(msgWhatState);
        Message message = handler.obtainMessage();
        message.what = msgWhatState;
        message.obj = connectState;
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * Hides every state layout and stops the animation before showing at most one, so two states
     * never show together; it needs the views from onCreate, because connectingAnimation is null
     * before that.
     */
    public void updateStateViews(ConnectState connectState) {
        connectingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        connectedLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

        if (connectingAnimation.isRunning()) {
            connectingAnimation.stop();
        }

        if (connectState == ConnectState.CONNECT) {
            connectedLayout.setVisibility(View.VISIBLE);
        } else if (connectState == ConnectState.CONNECTING) {
            connectingLayout.setVisibility(View.VISIBLE);
            connectingAnimation.start();
        } else if (connectState == ConnectState.CONNECT_FAIL) {
            failLayout.setVisibility(View.VISIBLE);
        } else if (connectState == ConnectState.CONNECT_SUCCESS) {
            successLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bo_connect_cancel: {
                finish();
                break;
            }
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing help activity in the task and clears the
            // activities above it; the popup then closes itself.
            case R.id.bo_help_button: {
                GlideUtils.getInstanceUnsafe();
                Context context = this.self;
                Intent intent = new Intent(this.self, ConnectHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                connectRequested = false;
                finish();
                break;
            }
            // The CONNECTING view appears after the 200 ms state delay, and the timeout fires
            // after 30000 ms unless BLE_CONNECTED removes it first.
            case R.id.bo_connect_ok: {
                connectRequested = true;
                sendStateMessage(ConnectState.CONNECTING);
                Message message = handler.obtainMessage();
                message.what = msgWhatConnectTimeout;
                handler.sendMessageDelayed(message, 30000);
                if (device != null) {
                    final BleServerManager server = BleServerHolder.server;
                    // The passed device is exchanged for the matching device with the strongest
                    // signal, or null when none is found.
                    device = server.findStrongestSignalDevice(device);
                    if (device != null) {
                        LogUtils.log();
                        device.toString();
                        server.onScanTimeout(0);
                        device.getBluetoothDevice().getAddress();
                        final BleSession session = BleSession.getInstance();
                        // The session is marked as having found a device before the connect call
                        // starts.
                        session.foundDevice = true;
                        server.connect(device);
                    } else {
                        // Any pending fail message is replaced, so repeated failures yield one
                        // CONNECT_FAIL message 1500 ms later, with obj false.
                        handler.removeMessages(msgWhatConnectFail);
                        Message message1 = handler.obtainMessage();
                        message1.what = msgWhatConnectFail;
                        message1.obj = false;
                        handler.sendMessageDelayed(message1, 1500);
                        LogUtils.log();
                    }

                } else {
                    // With no device at all, the same delayed failure is posted without any scan
                    // lookup.
                    handler.removeMessages(msgWhatConnectFail);
                    Message message1 = handler.obtainMessage();
                    message1.what = msgWhatConnectFail;
                    message1.obj = false;
                    handler.sendMessageDelayed(message1, 1500);
                    LogUtils.log();
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The activity is popped from GlideUtils's stack right after the platform finish, pairing
        // with the push in onCreate.
        GlideUtils.getInstanceUnsafe().popActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_bo_connect_pop);
        // Without the "deviceInfo" extra the popup closes at once and none of the views or
        // listeners below are set.
        device = getIntent().hasExtra("deviceInfo") ? getIntent().getParcelableExtra("deviceInfo") : null;
        if (device != null) {
            self = this;
            // The guard avoids a second register call, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            GlideUtils.getInstanceUnsafe().pushActivity(this);
            deviceNameText = findViewById(R.id.bo_device_name_text);
            deviceIcon = findViewById(R.id.bo_device_image);
            successLayout = findViewById(R.id.bo_connect_state_success);
            ImageView successImage = findViewById(R.id.bo_connect_success_image);
            TextView connectSuccessText = findViewById(R.id.bo_connect_success_text);
            failLayout = findViewById(R.id.bo_connect_state_fail);
            helpButton = findViewById(R.id.bo_help_button);
            connectingLayout = findViewById(R.id.bo_connect_state_connecting);
            TextView connectingText = findViewById(R.id.bo_connect_connecting_text);
            connectingImage = findViewById(R.id.bo_connect_connecting_image);
            connectedLayout = findViewById(R.id.bo_connect_state_connect);
            cancelButton = findViewById(R.id.bo_connect_cancel);
            connectButton = findViewById(R.id.bo_connect_ok);
            deviceIconContainer = findViewById(R.id.bo_icon_container);
            // icon animation init
            connectingImage.setBackgroundResource(R.drawable.connecting_animation);
            connectingAnimation = (AnimationDrawable) connectingImage.getBackground();
            ViewGroup.LayoutParams params = deviceIconContainer.getLayoutParams();
            // calculate icon width and height.
            Size screenSize = CommonUtils.getScreenSize(this);
            // The icon container is a square sized to the shorter screen side; for example,
            // 1080×2340 gives 1080×1080.
            int width = Math.min(screenSize.getWidth(), screenSize.getHeight());
            params.width = width;
            params.height = width;
            deviceIconContainer.setLayoutParams(params);
            // connect
            cancelButton.setOnClickListener(this);
            connectButton.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            BoConPopActivity activity = this;
            // A tap on the surrounding screen area closes the popup.
            findViewById(R.id.bo_connect_pop_screen).setOnClickListener(view -> {
                // click other area to finish page.
                activity.finish();
            });
            // icon
            Objects.toString(device);
            DialogUtils dialogUtils = DialogUtils.getInstance();
            // A result of 0 means no icon matched the device name, so the layout's default image
            // stays.
            int iconId = dialogUtils.getErrorMessageRes(self, device.getDeviceName());
            // Not found
            if (iconId != 0) {
                deviceIcon.setImageResource(iconId);
            }

            // name
            String deviceName = device.getProductName();
            // Under a simplified Chinese locale, one specific product name is replaced with a
            // localized label.
            if (deviceName.equalsIgnoreCase("iSteady Q") && AppUtils.isSimplifiedChinese()) {
                deviceName = "小Q稳拍杆";
            }
            deviceNameText.setText(deviceName);
            // The first state is set directly rather than through the delayed message, so the
            // connect prompt shows at once.
            updateStateViews(ConnectState.CONNECT);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ActStateInfo actStateInfo) {
        // finish current activity on action.
        finish();
        LogUtils.log();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BleConnectStatus connectStatus) {
        if (connectStatus == BleConnectStatus.BLE_CONNECTED) {
            // A connection in any case cancels the pending 30-second timeout.
            handler.removeMessages(msgWhatConnectTimeout);
            if (connectRequested) {
                // 已连接
                sendStateMessage(ConnectState.CONNECT_SUCCESS);
                handler.removeMessages(msgWhatConnectSuccess);
                Message message = handler.obtainMessage();
                message.what = msgWhatConnectSuccess;
                handler.sendMessageDelayed(message, 500);
            } else {
                // A connection that was not started from this popup just closes it.
                finish();
            }
        } else {
            // Every status other than BLE_CONNECTED shows the failure state, including when no
            // connect was requested.
            sendStateMessage(ConnectState.CONNECT_FAIL);
        }

        LogUtils.log();
        Objects.toString(connectStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a launch without a device, where the animation was never created.
        if (connectingAnimation != null && connectingAnimation.isRunning()) {
            connectingAnimation.stop();
        }
        EventBus.getDefault().unregister(this);
    }
}
