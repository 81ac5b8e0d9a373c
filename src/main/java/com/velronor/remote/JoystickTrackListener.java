package com.velronor.remote;

import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.JoystickView;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

import app.ble2.BleServerHolder;
import app.motion.RemoteTimerTask;

import java.util.Timer;

/**
 * Drives the gimbal from the remote screen's joystick. While the knob is held, a timer sends the
 * joystick command every 100 ms from the latest horizontal, vertical and heading; on release the
 * timer stops and a zero speed is sent five times, as the pitch seek bar does.
 */
public final class JoystickTrackListener implements JoystickView.TrackEventListener {

    public final RemoteActivity activity;

    public JoystickTrackListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackStart() {
        RemoteActivity a = this.activity;
        if (a.sendTimer != null) {
            a.sendTimer.cancel();
        }
        a.isJoystickActive = true;
        a.sendTimer = new Timer();
        a.sendTask = new RemoteTimerTask(a, 1);
        a.sendTimer.schedule(a.sendTask, 0L, 100L);
    }

    @Override
    public void onTrack(float horizontal, float vertical, float heading) {
        RemoteActivity a = this.activity;
        a.horizontal = horizontal;
        a.vertical = vertical;
        a.heading = heading;
    }

    @Override
    public void onTrackStop() {
        RemoteActivity a = this.activity;
        a.isJoystickActive = false;
        if (a.sendTimer != null) {
            a.sendTimer.cancel();
            a.sendTimer = null;
        }
        a.horizontal = 0f;
        a.vertical = 0f;
        byte[] command = DeviceIdUtils.buildCommand103(0, 0);
        for (int i = 0; i < 5; i++) {
            BleServerHolder.server.sendNormal(command);
        }
    }
}
