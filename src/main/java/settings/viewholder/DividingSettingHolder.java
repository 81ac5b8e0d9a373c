/*
 * Binds a settings row built around a DividingView and turns each value change into a device
 * command. update lays out the row from a SettingBean and stores the adapter position.
 * onPositionChanged later uses that stored position to fetch the bean from the listener, which it
 * casts to VelronorSettingsView. Only at menu level 1 does it write the new value back into the
 * bean and send pan, roll, tilt or motor-response data through the shared BleServerHolder.server
 * manager and its settings device. The plus and minus buttons only step the DividingView.
 */
package settings.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronor.remote.R;
import com.velronor.settings.DividingView;
import com.velronor.settings.VelronorSettingsView;
import com.velronor.settings.type.MotorResponse;
import com.velronor.settings.type.PtzSettingType;

import java.util.Objects;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import app.settings.OnPositionChangedListener;
import app.settings.SettingBean;
import codec.PacketCodec;

public final class DividingSettingHolder extends SettingViewHolder implements OnPositionChangedListener {
    public final ImageView decreaseView;    // 减少按钮
    public final ImageView increaseView;
    public final TextView descriptionView;
    public final DividingView dividingView;

    /**
     * Cached adapter position, read by onPositionChanged to look up the bean. It is only as
     * current as the last update call.
     */
    public int position;


    public DividingSettingHolder(View view) {
        super(view);

        titleView = view.findViewById(R.id.item_settings_dividing_title);
        decreaseView = view.findViewById(R.id.item_settings_dividing_decrease);
        increaseView = view.findViewById(R.id.item_settings_dividing_increase);

        descriptionView = view.findViewById(R.id.item_settings_dividing_description);
        dividingView = view.findViewById(R.id.item_settings_dividing_dv);

        // Value changes from the DividingView arrive in onPositionChanged on this holder.
        dividingView.setDividingViewListener(this);

        decreaseView.setOnClickListener(this);
        increaseView.setOnClickListener(this);

        position = getAdapterPosition();
    }

    @Override
    public final void update(SettingBean option) {
        super.update(option);

        // Refreshed on every bind because a recycled holder can be rebound at a different
        // position.
        position = getAdapterPosition();


        // 更新 ImageView 的可见性
        if (option.type == 13) {
            // Type 13 rows show the step buttons and set the margin ratio to 2. The other branch
            // hides the buttons and leaves the view's margin ratio as it was.
            decreaseView.setVisibility(View.VISIBLE);
            increaseView.setVisibility(View.VISIBLE);

            dividingView.setDivideMarginRatio(2f);
        } else {
            decreaseView.setVisibility(View.GONE);
            increaseView.setVisibility(View.GONE);

        }

        descriptionView.setVisibility(View.GONE);

        // 更新进度条
        dividingView.setRange(option.min,option.max,option.step);
        // The bean's min, max and step are applied first, then its stored progress.
        dividingView.setValue(option.progress);

        // 更新 SeekBar 是否启用
        if (option.enabled) {
            dividingView.setEnabled(false);
        } else {
            dividingView.setEnabled(true);
        }

    }


    @Override
    public final void onPositionChanged(float value, int boundary) {
        Log.d("TAG", "onDividingValueChanged: ");

        // Nothing happens without a listener. When one is set, it must be a VelronorSettingsView
        // or the cast throws ClassCastException.
        if (listener != null) {
            int currentPosition = position;
            VelronorSettingsView settingsView = (VelronorSettingsView) listener;
            SettingBean bean = settingsView.getSettingBean(currentPosition);
            if (bean == null) {
                // A null bean from getSettingBean is only logged, and no command is sent.
                Log.w("VelronorSettingView", "onProgressChanged: null SettingBean, position = " + currentPosition);
            } else {
                Object settingType = bean.enumType;
                Objects.toString(settingType);
                // 仅在模式为 1 时下发调整
                if (settingsView.menuLevel == 1) {
                    // At any other menu level the bean is not updated either.
                    BleServerManager manager = BleServerHolder.server;
                    SteadyDevice device = manager.settings;
                    if (settingType == PtzSettingType.PAN_SMALL_ADJUSTMENT) {
                        bean.progress = value;
                        // Pan builds its own packet: a 12-byte payload with 4 in byte 0, the
                        // device's current rollSpeed and tiltSpeed in bytes 1 and 2, and the pan
                        // value in byte 3. The last eight bytes stay zero, and buildPacket frames
                        // the payload with a fresh sequence number and command byte -102.
                        byte pan = PacketCodec.floatToByte(value);
                        byte first = device.rollSpeed;
                        byte second = device.tiltSpeed;
                        byte sequence = PacketCodec.nextSequence();
                        byte[] payload = new byte[12];
                        payload[0] = 4;
                        payload[1] = first;
                        payload[2] = second;
                        payload[3] = pan;
                        manager.sendNormal(PacketCodec.buildPacket(sequence, (byte) -102, payload));
                    } else if (settingType == PtzSettingType.ROLL_SMALL_ADJUSTMENT) {
                        bean.progress = value;
                        // Roll and tilt are stored on the device first, then sent together by
                        // sendCorrections.
                        device.rollCorrection = PacketCodec.floatToByte(value);
                        device.sendCorrections();
                    } else if (settingType == PtzSettingType.TILT_SMALL_ADJUSTMENT) {
                        bean.progress = value;
                        // Only tiltCorrection changes here; rollCorrection keeps whatever was last
                        // stored.
                        device.tiltCorrection = PacketCodec.floatToByte(value);
                        device.sendCorrections();
                    } else if (settingType == MotorResponse.MOTOR_TILT) {
                        bean.progress = value;
                        // The value is lowered by one and truncated before merging. For example,
                        // 3.7f becomes 2.7f, then (int) 2. Tilt passes 0 as the last mergeBits
                        // argument, roll passes 2 and pan passes 4, each merged into the device's
                        // current motorResponse.
                        byte motorBits = SteadyDevice.mergeBits(device.motorResponse, (byte) (int) (value - 1.0F), 0);
                        Integer.toBinaryString(motorBits);
                        device.setMotorResponse(motorBits);
                    } else if (settingType == MotorResponse.MOTOR_ROLL) {
                        bean.progress = value;
                        byte motorBits = SteadyDevice.mergeBits(device.motorResponse, (byte) (int) (value - 1.0F), 2);
                        Integer.toBinaryString(motorBits);
                        device.setMotorResponse(motorBits);
                    } else if (settingType == MotorResponse.MOTOR_PAN) {
                        bean.progress = value;
                        byte motorBits = SteadyDevice.mergeBits(device.motorResponse, (byte) (int) (value - 1.0F), 4);
                        Integer.toBinaryString(motorBits);
                        device.setMotorResponse(motorBits);
                    }
                }
            }
        }
    }

    /**
     * This override does not call super, so clicks on the row itself are never forwarded to
     * onSettingItemClick.
     */
    @Override
    public final void onClick(View v) {
        if (v == increaseView) {
            dividingView.stepIncrease();
        } else if (v == decreaseView) {
            dividingView.stepDecrease();
        }

    }
}
