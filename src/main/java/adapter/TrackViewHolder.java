/*
 * Handles taps on a track row's icons. Tapping delete sends one fixed command packet over the BLE
 * server when it is connected, encoded by PacketCodec in one of two ways depending on
 * StringUtils.useEncryption. Otherwise it shows a not-connected toast on the dialog's activity.
 * The packet does not carry the row's position, which is only checked to be non-negative.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import codec.PacketCodec;
import com.velronor.moudle.camera.R;
import com.calvetec.bean.BleConnectStatus;
import hex.HexUtils;
import debug.DebugLog;
import math.StringUtils;
import app.camera2.TimeLapseDelayDialog;

public final class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TrackAdapter adapter;

    public final ImageView deleteIcon;
    public final ImageView detailsIcon;

    public TrackViewHolder(TrackAdapter obj, View view) {
        super(view);
        adapter = obj;
        detailsIcon = (ImageView) view.findViewById(R.id.iv_details);
        deleteIcon = (ImageView) view.findViewById(R.id.iv_del);
        detailsIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        int trackPos = getAdapterPosition();
        if (viewId == R.id.iv_details) {
            // the details icon has no action of its own
        } else if (viewId == R.id.iv_del) {
            if (trackPos >= 0) {
                // The adapter's listener must be a TimeLapseDelayDialog, whose activity is used
                // only for the toast.
                TimeLapseDelayDialog controller = (TimeLapseDelayDialog) adapter.listener;
                BleServerManager manager = BleServerHolder.server;
                if (manager.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                    DebugLog.getInstance();
                    // command 100 followed by zeroed arguments
                    byte[] command = {(byte) Integer.parseInt(Integer.toHexString(100), 16), HexUtils.toByte(0),
                            HexUtils.toByte(0), (byte) 0, HexUtils.toByte(0)};
                    byte[] packet;
                    // Both encoders take the same 5-byte command; the flag only picks the
                    // encoding.
                    if (StringUtils.useEncryption()) {
                        packet = PacketCodec.encodeAlt(command);
                    } else {
                        packet = PacketCodec.encode(command);
                    }
                    manager.send(packet);
                    DebugLog.getInstance();
                    HexUtils.toHexString(packet);
                } else {
                    // Reached when the BLE link is in any state other than connected.
                    Toast.makeText(controller.activity, R.string.current_ble_un_connect, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
