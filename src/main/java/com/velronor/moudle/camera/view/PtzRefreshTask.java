/*
 * Runs one of two jobs for a PtzSettingView. Type 0 refreshes its settings adapter, and any other
 * type sends a 0x57 command built on the default session through the BLE server. When
 * AudioDisplayUtils reports isBitF, it then schedules a type-1 CommandRunnable on the view 50 ms
 * later.
 */
package com.velronor.moudle.camera.view;

import app.ble2.BleServerHolder;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import command.CommandRunnable;
import codec.PacketCodec;

public final class PtzRefreshTask implements Runnable {
    public final int taskType;

    public final PtzSettingView view;

    public PtzRefreshTask(PtzSettingView view, int taskType) {
            this.taskType = taskType;
            this.view = view;
    }

    @Override
    public final void run() {
        int type = taskType;

        switch (type) {
            case 0:
                lambda94(view);
                break;
            default:
                lambda91(view);
                break;
        }
    }

    private void lambda94(PtzSettingView view) {
        view.settingsAdapter.notifyDataSetChanged();
    }

    private void lambda91(PtzSettingView view ) {
        byte[] data = PacketCodec.buildCommand(PacketCodec.defaultSession(), (byte) 0x57);
        BleServerHolder.server.send(data);
        if (AudioDisplayUtils.getInstance().isBitF()) {
            view.postDelayed(new CommandRunnable(1), 50L);
        }
    }

}
