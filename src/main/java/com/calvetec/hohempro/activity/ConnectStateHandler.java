package com.calvetec.hohempro.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Messages of the BoConPopActivity popup: a state change (obj is the ConnectState to show), a
 * failure or timeout (shows the failure state), and the end of a successful connect or a finish
 * request (closes the popup).
 */
public final class ConnectStateHandler extends Handler {
    public final BoConPopActivity activity;

    public ConnectStateHandler(BoConPopActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BoConPopActivity popup = activity;
        int what = msg.what;
        if (what == popup.msgWhatState) {
            popup.updateStateViews((BoConPopActivity.ConnectState) msg.obj);
        } else if (what == popup.msgWhatConnectFail || what == popup.msgWhatConnectTimeout) {
            popup.connectRequested = false;
            popup.updateStateViews(BoConPopActivity.ConnectState.CONNECT_FAIL);
        } else if (what == popup.msgWhatConnectSuccess || what == popup.msgWhatFinish) {
            popup.finish();
        }
    }
}
