/*
 * Handles a tap on a row's add icon in the time-lapse list. It sends a numbered five-byte BLE
 * packet and counts it on the time-lapse dialog. The adapter's listener is cast to
 * TimeLapseDelayDialog, so the adapter must have been given that dialog. A click that passes the
 * checks marks the time-lapse as started, raises remainingShots by one and builds a packet from
 * the new count. The packet is wrapped by encryptPacket or encodePacket, as
 * StringUtils.useEncryption() decides, and the dialog's handler sends it 80 ms later as a
 * ByteSendTask. When BLE is not connected nothing is sent, the count stays as it was and a toast
 * is shown.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import camera.ui.TrackListener;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.camera2.ByteSendTask;
import app.camera2.TimeLapseDelayDialog;
import app.util.AppUtil;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.R;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import hex.HexUtils;
import debug.DebugLog;
import math.StringUtils;
import codec.PacketCodec;

public final class AddButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TrackAdapter adapter;

    public final ImageView addIcon;
    public AddButtonHolder(TrackAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // The icon gets its listener once, here; onClick then dispatches on the view id.
        addIcon = itemView.findViewById(R.id.iv_add);
        addIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the id check and isNotFastClick must pass; a rejected quick second tap changes no
        // state and sends nothing.
        if (v.getId() == R.id.iv_add && AudioDisplayUtils.getInstance().isNotFastClick()) {
            TrackListener listener = adapter.listener;

            TimeLapseDelayDialog dialog = (TimeLapseDelayDialog) listener;
            dialog.timelapseStarted = true;
            DebugLog.log();
            final BleServerManager bleManager = BleServerHolder.server;

            // The count is read before it is incremented, so the zero test below sees the value as
            // it was before this click.
            int step = dialog.remainingShots;
            if (bleManager.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                // Only when the count is 0 and SharedHelpers.isV2S() is false does an extra five-byte packet go
                // out immediately, ahead of the delayed one.
                if (step == 0) {
                    if (!SharedHelpers.isV2S()) {
                        AppUtil.getBooleanPref(dialog.activity, "TIME_LAPSE_BLE_PREPARE_STATE", false);
                        AppUtil.getBooleanPref(dialog.activity, "TIME_LAPSE_BLE_CLOSE_STATE", true);
                        // The hex round trip leaves the first byte at 0x63; the other four bytes
                        // are zero.
                        byte[] bytes = new byte[]{(byte) Integer.parseInt(Integer.toHexString(0x63), 16), HexUtils.intToByte(0), HexUtils.intToByte(0), (byte) 0, HexUtils.intToByte(0)};

                        byte[] msg;
                        if (StringUtils.useEncryption()) {
                            msg = PacketCodec.encryptPacket(bytes);
                        } else {
                            msg = PacketCodec.encodePacket(bytes);
                        }

                        bleManager.sendNormal(msg);

                        DebugLog.log();
                        HexUtils.bytesToHex(msg);
                    }
                }

                // Pre-increment, so the stored count and the packet hold the same new value. For
                // example, remainingShots 2 becomes 3 and the bytes are {3,0,0,3,0}; counts above
                // 127 wrap to negative byte values.
                dialog.remainingShots = ++step;
                DebugLog.log();
                byte[] bytes = new byte[] {
                        (byte) step,
                        HexUtils.intToByte(0),
                        HexUtils.intToByte(0x00),
                        (byte) step,
                        HexUtils.intToByte(0)
                };

                byte[] msg;
                if (StringUtils.useEncryption()) {
                    msg = PacketCodec.encryptPacket(bytes);
                } else {
                    msg = PacketCodec.encodePacket(bytes);
                }

                // The 80 ms delay lets the immediate packet sent in the zero case go out before
                // this one.
                dialog.handler.postDelayed(new ByteSendTask(msg, 1), 80);

                // Runs on every connected click and copies panAngle into durationMs.
                dialog.durationMs = dialog.panAngle;
            }  else {
                Toast.makeText(dialog.activity, R.string.current_ble_un_connect, Toast.LENGTH_SHORT).show();
            }
            DebugLog.log();
        }
    }
}
