/*
 * Turns integer message codes posted to this handler into UI changes on a BleConnectActivity: it
 * shows or hides the title, replaces the device list and refreshes its adapter, switches the
 * displayed view, or finishes the activity. Several branches post a further code through
 * activity.handler, so one message can lead to another. For example, a non-empty list under 4002
 * schedules 4011, which then shows the has-data view. All state lives on the activity, on the
 * PhoneStateManager singleton and on BleServerHolder.server.
 */
package com.calvetec.hohempro.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.calvetec.bean.ActConnectState;
import com.calvetec.bean.PhoneState;

import app.ble2.BleServerHolder;
import app.ble2.PhoneStateManager;
import debug.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Messages are handled on whatever Looper is passed in, so view updates here need the main looper.
 */
public final class BleConnectHandler extends Handler {
    public BleConnectHandler(BleConnectActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        int message_index = msg.what;
        BleConnectActivity activity = this.activity;

        // Only 4006 and 4012 return early. The other codes of the first chain fall through to the
        // 4004 and 4005 checks below, which cannot match them.
        if (message_index == 4006) {
            activity.titleText.setVisibility(View.VISIBLE);
            activity.handler.removeMessages(4006);
            return;
        }
        if (message_index == 4002) {
            // The sender must put a non-null List in msg.obj for 4002, or the cast or size() call
            // throws.
            List list = (List) msg.obj;
            if (list.size() > 0) {
                // Clearing before addAll replaces the contents, so repeated 4002 messages do not
                // duplicate devices.
                activity.devices.clear();
                activity.devices.addAll(list);
                activity.deviceAdapter.notifyDataSetChanged();
                // Removing before re-posting keeps at most one 4011 pending on that handler. A
                // delay of 0 still goes through the queue, so the view switch runs after this
                // message returns.
                activity.handler.removeMessages(4011);
                activity.handler.sendEmptyMessageDelayed(4011, 0L);
                // 8 is View.GONE.
                activity.titleText.setVisibility(8);
            } else {
                DebugLog.log();
                // The same de-duplication applies to 4007, which then chooses between the
                // phone-not-enabled view and the start-scan view.
                activity.handler.removeMessages(4007);
                activity.handler.sendEmptyMessage(4007);
                activity.titleText.setVisibility(View.VISIBLE);
            }

        } else if (message_index == 4001) {
            activity.handler.removeMessages(4012);
            activity.handler.sendEmptyMessage(4012);
        } else if (message_index == 4007) {
            // Phone state is read when 4007 is handled, not when it was posted.
            if (PhoneStateManager.getInstance().phoneState == PhoneState.OFF) {
                activity.showView(BleConnectActivity.ShowViewType.PHONE_NOT_ENABLE);
            } else {
                activity.showView(BleConnectActivity.ShowViewType.START_SCAN);
            }
        } else if (message_index == 4009) {
            activity.showView(BleConnectActivity.ShowViewType.PHONE_NOT_ENABLE);
        } else if (message_index == 4010) {
            activity.showView(BleConnectActivity.ShowViewType.DATA_SHOW_CONNING);
        } else if (message_index == 4011) {
            activity.showView(BleConnectActivity.ShowViewType.DATA_SHOW_HAS_DATA);
        } else if (message_index == 4012) {
            activity.showView(BleConnectActivity.ShowViewType.CONNECT_FAIL);
            return;
        }

        // The isActive flag makes sure ActConnectState(true) is posted on EventBus at most once,
        // even if 4004 arrives twice. finish() is called in both cases.
        if (message_index == 4004) {
            if (activity.isActive) {
                activity.isActive = false;
                ActConnectState stateEvent = new ActConnectState(true);
                EventBus.getDefault().post(stateEvent);
            }

            activity.finish();
            return;
        }

        if (message_index == 4005) {
            DebugLog.log();
            // Code 4005 reads the list from the shared server rather than from msg.obj. If that
            // list is empty, nothing changes.
            List list = BleServerHolder.server.getDeviceList();
            if (list.size() > 0) {
                activity.devices.clear();
                activity.devices.addAll(list);
                activity.deviceAdapter.notifyDataSetChanged();
                activity.showView(BleConnectActivity.ShowViewType.DATA_SHOW_HAS_DATA);
            }
        }
    }


    public final BleConnectActivity activity;


}
