/*
 * Reacts to BLE and phone events for a home-screen page and schedules reconnect messages on a
 * main-looper handler. A shown connect hint queues a retry message and restarts a 30-second
 * timeout. If the link is already connected or connecting, or an upgrade is running, retryEnabled
 * is cleared instead and later hints are ignored. A phone state other than ON also clears it, ON
 * sets it again, and destroying the page clears every queued message.
 */
package ble.ui;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.calvetec.bean.ActConnectState;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.ConnectHitInfo;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.bean.PhoneState;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.baselib.bean.ActStateInfo;
import com.calvetec.hohempro.baselib.bean.NeedConnectHit;
import com.calvetec.hohempro.baselib.bean.PermissionBean;
import com.calvetec.hohempro.baselib.utils.GlideUtils;

import java.util.Objects;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;

import debug.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class BleConnectWatcher extends PageLayoutFragment {
    public final int retryMessageId;
    public final int timeoutMessageId;
    public boolean retryEnabled;
    public final boolean reconnectEnabled;
    public final MessageHandler mainHandler;

    public BleConnectWatcher() {
        // These are the handler's message ids. onGetMessage removes each one before sending it
        // again, so at most one of each is queued.
        this.retryMessageId = 5002;
        this.timeoutMessageId = 5006;
        this.retryEnabled = true;
        this.reconnectEnabled = true;
        this.mainHandler = new MessageHandler(this, Looper.getMainLooper(), 9);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlideUtils.getInstance();
        Context context = getContext();
        if (context != null) {
            try {
                Glide.with(context.getApplicationContext()).pauseAllRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drops every pending retry and timeout message so none is handled after the page is gone.
        // super.onDestroy has already taken the page off the EventBus.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onGetMessage(ConnectHitInfo hitInfo) {
        super.onGetMessage(hitInfo);
        // Once cleared, retryEnabled is set again only by a PhoneState.ON event. The hidden-hint
        // branch below is reached only while it is still true.
        if (!this.retryEnabled) {
            return;
        }
        if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
            this.retryEnabled = false;
            return;
        }
        if (BleServerHolder.server.connectStatus == BleConnectStatus.CONNECTING || PhoneStateManager.getInstance().upgrading) {
            this.retryEnabled = false;
        } else if (hitInfo.isShow()) {
            // Removing before sending keeps one message of each kind queued. The retry fires after
            // 20 ms, and each new shown hint pushes the timeout back to a full 30 s.
            this.mainHandler.removeMessages(this.retryMessageId);
            this.mainHandler.sendEmptyMessageDelayed(this.retryMessageId, 20L);
            this.mainHandler.removeMessages(this.timeoutMessageId);
            this.mainHandler.sendEmptyMessageDelayed(this.timeoutMessageId, 30000L);
        } else {
            this.retryEnabled = true;
        }
    }

    @Override
    public final void onGetMessage(PermissionBean permissionBean) {
        // Does not call super, so the base log is skipped. Scanning starts for any status except
        // BLE_CONNECTED, including CONNECTING.
        if (BleServerHolder.server.connectStatus != BleConnectStatus.BLE_CONNECTED) {
            BleServerHolder.server.startScanning();
        }
    }

    @Override
    public final void onGetMessage(byte[] rawData) {
        Objects.toString(BleServerHolder.server.acceptState);
    }

    @Override
    public final void onGetMessage(DeviceInfo deviceInfo) {
        deviceInfo.toString();
    }

    @Override
    public final void onGetMessage(NeedConnectHit needConnectHit) {
        super.onGetMessage(needConnectHit);
    }

    @Override
    public final void onGetMessage(ActConnectState actConnectState) {
        BleSession.getInstance().firstRun = true;
        if (BleSession.getInstance().firstRun) {
            if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                if (BleServerHolder.server.getCurrentDevice().getConnection() != null) {
                    BleServerHolder.server.getCurrentDevice();
                }
            }
        }
    }

    @Override
    public final void onGetMessage(PhoneState phoneState) {
        super.onGetMessage(phoneState);
        DebugLog.getInstance();
        Objects.toString(phoneState);
        // Any value except ON stops retries, cancels the timeout and message 5008, and posts
        // ActStateInfo(false) to the bus.
        if (phoneState != PhoneState.ON) {
            this.retryEnabled = false;
            this.mainHandler.removeMessages(this.timeoutMessageId);
            this.mainHandler.removeMessages(5008);
            EventBus.getDefault().post(new ActStateInfo(false));
        } else {
            this.retryEnabled = true;
        }
    }

    @Override
    public void onGetMessage(BleConnectStatus bleStatus) {
        DebugLog.getInstance();
        Objects.toString(bleStatus);
        boolean booleanValue = BleSession.getInstance().firstRun;
        if (bleStatus == BleConnectStatus.BLE_CONNECTED) {
            BleServerHolder.server.getCurrentDevice();
        }
    }
}
