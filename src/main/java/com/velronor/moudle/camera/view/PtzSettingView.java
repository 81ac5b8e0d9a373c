/*
 * Shows the gimbal's settings as rows in a RecyclerView and keeps those rows in step with the
 * gimbal. onGimbalStatusReceived parses each status frame that has 0x57 at byte 5. It writes every
 * field to a preference and updates the matching row, found through typeIndexMap.
 * loadSettingsFromPrefs later rebuilds the same rows from those preferences when no frame is at
 * hand. updateGimbalSettingsDate builds the row list on first use and chooses between the two
 * paths. The toggle handlers store the new direction or roll flag first and then post a packet on
 * the main-thread handler 50 ms later.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PtzSettingItemViewListener;
import adapter.PtzSettingsAdapter;
import app.ble2.BleServerHolder;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PtzSettingsBean;
import com.velronor.settings.type.PtzSettingType;
import com.calvetec.bean.BleConnectStatus;
import app.common2.CommonUtils;
import app.camera.GimbalCommandBuilder;
import app.device.CommonOrientationDialog;
import camera.ui.GimbalStatusListener;
import hex.HexUtils;
import codec.PacketCodec;
import app.camera4.SyncLock;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings panel for the gimbal. It shows values taken from the gimbal status frame or from the
 * "velronor_joy" preferences in the list rows, and sends joystick and roll packets. Every value it
 * shows is also stored, so it can be restored when no status frame is cached.
 */
public class PtzSettingView extends RelativeLayout implements PtzSettingItemViewListener, PtzSettingCallback {

    public static final int DEFAULT_VALUE = 0x00;
    /**
     * Fixed 24-byte buffer; setRollAutoRotation copies its bytes 10 to 12 into the first three
     * payload bytes of each roll packet.
     */
    public final byte[] bytes = new byte[24];
    public final Context context;
    public RecyclerView settingsRecyclerView;
    public PtzSettingsAdapter settingsAdapter;
    public PtzSettingItemView ptzSettingItemView;
    public RelativeLayout mainLayout;
    public RelativeLayout parentFrameLayout;
    public RelativeLayout gimbalLayout;
    public TextView bleStateText;
    /**
     * Starts at -1 and only the value 0 is tested. Together with a visible ptzSettingItemView, 0
     * makes incoming work-mode values move that view's selection.
     */
    public int selectedIndex = -1;
    /**
     * The adapter reads this same list object as its items, so it is changed in place (clear and
     * addAll) rather than reassigned, and each row change is followed by notifyItemChanged.
     */
    public final ArrayList<PtzSettingsBean> settingsList = new ArrayList<>();
    /**
     * Maps each setting type to its row position in settingsList and is rebuilt together with the
     * list. All four setSetting methods ignore a type that is absent from it.
     */
    public final ArrayMap<PtzSettingType, Integer> typeIndexMap = new ArrayMap<>();

    public long lastUpdateTime = 0;
    /**
     * Main-looper handler created near the end of initView. getCPByte, setRollAutoRotation and the
     * refresh branch of updateGimbalSettingsDate post through it, so they need initView to have
     * reached that point.
     */
    public Handler handler;
    public int mode;

    /**
     * Every constructor stores the context and runs initView, so the rows, adapter and handler
     * exist once construction returns.
     */
    public PtzSettingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PtzSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PtzSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setGimbalStatusListener(GimbalStatusListener gimbalStatusListener) {
    }

    /**
     * Builds command 121 with the payload {left-right direction, left-right speed, pitch
     * direction, pitch speed}, each read back as a byte with 0 when unset, and posts it 50 ms
     * later. The left-right direction comes through AppUtil.getIntPref, the helper the reverse
     * setters write with, so callers store the new flag before calling this.
     */
    private void getCPByte() {
        byte[] cpByte;
        byte uDirection = (byte) AppUtil.getIntPref(context, 0x00, "COURS_D");
        byte uSpeed = (byte) context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("COURS_S", 0x00);

        byte uPDirection = (byte) context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("PAITCH_D", 0x00);//当前俯仰方向

        byte uPSpeed = (byte) context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("PAITCH_S", 0x00);

        cpByte = PacketCodec.buildPacket(PacketCodec.nextSequence(), (byte) 121, new byte[]{uDirection, uSpeed, uPDirection, uPSpeed});
        handler.postDelayed(new ByteArrayRunnable(cpByte, 0), 50);
    }

    /**
     * 获取速度档位文本
     */
    public final String getSpeedLevelText(byte value) {
        // Maps a left-right speed byte to one of the first three level names: 0..2 gives
        // strings[0], 3..5 gives strings[1] and 6..7 gives strings[2]. Negatives and values above
        // 7 fall back to strings[1]; for example 6 gives strings[2], while 8 or (byte) 0x80, which
        // is -128, gives strings[1].
        String[] strings = context.getResources().getStringArray(R.array.level);
        String text;
        if (value >= 0 && value <= 2) {
            text = strings[0];
        } else if (value > 2 && value <= 5) {
            text = strings[1];
        } else if (value > 5 && value <= 7) {
            text = strings[2];
        } else {
            text = strings[1];
        }
        return text;
    }

    /**
     * 设置左右摇杆的方向
     */
    public final void setLeftRightReverse(boolean isReverse) {
        // Stores 1 in COURS_D when reversed and 0 otherwise. getCPByte then resends all four
        // joystick values, so the packet carries the stored speeds along with the new direction.
        if (bytes != null && bytes.length == 24) {

            if (isReverse) {
                AppUtil.setIntPref(context, 0x01, "COURS_D");
            } else {
                AppUtil.setIntPref(context, 0x00, "COURS_D");
            }
            getCPByte();

        }
    }

    /**
     * 设置上下摇杆的方向
     */
    public final void setUpDownReverse(boolean isReverse) {
        // Same flow as setLeftRightReverse, with PAITCH_D as the stored flag; the left-right
        // values are resent unchanged.
        if (bytes != null && bytes.length == 24) {
            if (isReverse) {
                AppUtil.setIntPref(context, 0x01, "PAITCH_D");
            } else {
                AppUtil.setIntPref(context, 0x00, "PAITCH_D");

            }
            getCPByte();

        }
    }

    /**
     * 设置横滚自动旋转
     */
    public final void setRollAutoRotation(boolean isOpen) {
        // The flag is inverted: turning rotation on sends 0x00 and stores 0 in STARAT_ROLL_S, and
        // turning it off sends and stores 1. onGimbalStatusReceived and loadSettingsFromPrefs read
        // it the same way and show the switch on only for 0.
        if (bytes != null && bytes.length == 24) {
            byte[] uByte;
            if (isOpen) {
                // The payload is bytes 10, 11 and 12 of the bytes field followed by the flag, sent
                // as command 0x7a and posted 50 ms later like the joystick packet.
                uByte = PacketCodec.buildPacket(PacketCodec.nextSequence(), (byte) 0x7a, new byte[]{bytes[10], bytes[11], bytes[12], 0x00});
                AppUtil.setIntPref(context, 0x00, "STARAT_ROLL_S");
                handler.postDelayed(new ByteArrayRunnable(uByte, 0), 50);
            } else {
                AppUtil.setIntPref(context, 0x01, "STARAT_ROLL_S");
                uByte = PacketCodec.buildPacket(PacketCodec.nextSequence(), (byte) 0x7a, new byte[]{bytes[10], bytes[11], bytes[12], 0x01});
                handler.postDelayed(new ByteArrayRunnable(uByte, 0), 50);
            }
        }
    }

    public final void updateBleStateText() {
        // Reads the status of the shared BLE server. Only BLE_CONNECTED clears the label; every
        // other status shows the unconnected text in parentheses.
        if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
            bleStateText.setText("");
        } else {
            bleStateText.setText("(" + context.getResources().getText(R.string.ble_state_unconnect) + ")");
        }
    }


    public final void showConfirmDialog(String title, String message) {
        // Passes the localized ok string and an empty string as labels, with a ScreenCallbacks
        // bound to this view; the dialog is shown at once.
        String ok = context.getResources().getString(R.string.ok);
        CommonOrientationDialog confirmDialog = new CommonOrientationDialog(context, title, message, "", ok, new ScreenCallbacks(this, 13));
        confirmDialog.show();
    }

    /**
     * Every frame goes to setFlagByte, but only frames with 0x57 at byte 5 are parsed further, and
     * those must hold at least 22 bytes because indices up to 21 are read. Each parsed field is
     * written under the key loadSettingsFromPrefs reads, so both paths show the same rows. The
     * method is synchronized on this view, so frames are handled one at a time.
     */
    public final synchronized void onGimbalStatusReceived(byte[] statusData) {
        ptzSettingItemView.setFlagByte(statusData);
        if (statusData[5] == 0x57) {
            SyncLock.sync();
            byte[] byteData = new byte[2];
            byteData[0] = statusData[18];
            byteData[1] = statusData[19];
            ptzSettingItemView.setMarkByte(byteData);
            // Bytes 18 to 21 hold the two marks, the work mode and the follow speed.
            // setSettingByteValue turns the raw mode and speed values into row titles.
            AppUtil.setIntPref(context, statusData[18], "COURS_MARK");
            AppUtil.setIntPref(context, statusData[19], "PITCH_MARK");
            AppUtil.setIntPref(context, statusData[20], "WORK_MODE");
            setSettingByteValue(PtzSettingType.WORKING_MODE, statusData[20]);
            AppUtil.setIntPref(context, statusData[21], "STEADY_STYLE");
            setSettingByteValue(PtzSettingType.FOLLOW_SPEED, statusData[21]);

            // hex dump of the status frame; the result is not used
            byte[] data = statusData;
            int l = data.length;
            char[] out = new char[l << 1];
            int i = 0;
            for (int l1 = 0; i < l; i++) {
                byte b = data[i];
                out[l1++] = HexUtils.HEX_DIGITS[(0xF0 & b) >>> 4];
                out[l1++] = HexUtils.HEX_DIGITS[0x0F & b];
            }
            String s = new String(out).toUpperCase(Locale.ENGLISH);


            // Motor response at byte 11 is clamped: any value other than 0, 1 or 2 is treated as 1
            // for both the label and the stored DIANJI_S, so 0x07 stores 1.
            byte isDianjiS = statusData[11];
            if (isDianjiS != 0x00 && isDianjiS != 0x01 && isDianjiS != 0x02) {
                isDianjiS = 0x01;
            }

            setSettingText(PtzSettingType.MOTOR_RESPONSE, getMotorResponseText(isDianjiS));
            AppUtil.setIntPref(context, isDianjiS, "DIANJI_S");

            // Byte 13 is stored as it is, and the roll switch shows on only when it is 0x00.
            AppUtil.setIntPref(context, statusData[13], "STARAT_ROLL_S");
            setSettingSwitch(PtzSettingType.ROLL_AUTO_ROTATION, statusData[13] == 0x00);

            setSettingSwitch(PtzSettingType.LEFT_RIGHT_JOYSTICK, false);
            // Because && binds tighter than ||, this reads as (byte 19 outside 0..2) or (byte 19
            // is 1). So 1, 3 or 0xFF give row type 3 and pressedControl 2, and only 0 and 2 give
            // type 2 and pressedControl 1.
            if (statusData[19] != (byte) 0x00 && statusData[19] != (byte) 0x01 && statusData[19] != (byte) 0x02
                    || statusData[19] == (byte) 0x01) {
                setSettingIndex(PtzSettingType.LEFT_RIGHT_JOYSTICK, 3);
                // The adapter is still null during the first load from initView, so the
                // pressedControl write is skipped then.
                if (settingsAdapter != null) {
                    settingsAdapter.pressedControl = 2;
                }
            } else {
                setSettingIndex(PtzSettingType.LEFT_RIGHT_JOYSTICK, 2);
                if (settingsAdapter != null) {
                    settingsAdapter.pressedControl = 1;
                }
            }

            // Bytes 6 and 7 are the left-right direction and speed, and bytes 8 and 9 the up-down
            // ones. Any non-zero direction shows the reverse switch on.
            setSettingSwitch(PtzSettingType.LR_JOYSTICK_REVERSE, statusData[6] != 0x00);
            AppUtil.setIntPref(context, statusData[6], "COURS_D");

            setSettingText(PtzSettingType.LR_JOYSTICK_SPEED, getSpeedLevelText(statusData[7]));
            AppUtil.setIntPref(context, statusData[7], "COURS_S");

            setSettingSwitch(PtzSettingType.UD_JOYSTICK_REVERSE, statusData[8] != 0x00);
            AppUtil.setIntPref(context, statusData[8], "PAITCH_D");


            byte speedValue = statusData[9];
            String speedText;
            String[] levels = context.getResources().getStringArray(R.array.level);
            // Up-down speed uses its own thresholds: 2 or less, negative bytes included, gives
            // levels[0]; 7 or more gives levels[2]; 3 to 6 give levels[1]. So 6 shows levels[1]
            // here but levels[2] through getSpeedLevelText.
            if (speedValue <= 2) {
                speedText = levels[0];
            } else if (speedValue >= 7) {
                speedText = levels[2];
            } else {
                speedText = levels[1];
            }
            setSettingText(PtzSettingType.UD_JOYSTICK_SPEED, speedText);
            AppUtil.setIntPref(context, statusData[9], "PAITCH_S");

            // The selection moves to the work mode only when the item view is visible and
            // selectedIndex is 0. Modes 0 to 3 select the same position, and any other value
            // selects 0.
            if (ptzSettingItemView.getVisibility() == VISIBLE && selectedIndex == 0) {
                int index = 0;
                switch (statusData[20]) {
                    case 0:
                    default:
                        index = 0;
                        break;
                    case 1:
                        index = 1;
                        break;
                    case 2:
                        index = 2;
                        break;
                    case 3:
                        index = 3;
                        break;
                }


                ptzSettingItemView.selectItem(index);
            }
        }
    }


    /**
     * Sets the open flag of the row registered for the type and refreshes only that row. An
     * unknown type does nothing, and a null adapter only skips the refresh.
     */
    public final void setSettingSwitch(PtzSettingType ptzSettingType, boolean isOpen) {
        Integer index = typeIndexMap.get(ptzSettingType);
        if (index != null) {
            PtzSettingsBean item = settingsList.get(index);
            item.setOpen(isOpen);
            if (settingsAdapter != null) {
                settingsAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * The title array is picked by row position, not by type. Row 0 uses works_moudle, with its
     * first two entries swapped when SharedHelpers.isV2S() is true. Row 1 uses the scene names. Any other row
     * uses works_moudle unchanged.
     */
    public final void setSettingByteValue(PtzSettingType ptzSettingType, byte value) {
        Integer index = typeIndexMap.get(ptzSettingType);
        Log.d("PtzSettingView", "setTitle: " + ptzSettingType + ", " + index + ", " + value);
        if (index != null) {
            PtzSettingsBean item = settingsList.get(index);
            String[] titles = context.getResources().getStringArray(R.array.works_moudle);
            if (index == 0) {
                titles = context.getResources().getStringArray(R.array.works_moudle);
                if (SharedHelpers.isV2S()) {
                    titles = new String[]{titles[1], titles[0], titles[2], titles[3]};
                }
            } else if (index == 1) {
                titles = CommonUtils.getSceneAdapterNames(context);
            }

            String title;
            // Values 1 to 3 pick the same position in the chosen array, so that array needs four
            // entries for value 3. Any other value, negatives included, takes titles[0].
            switch (value) {
                case 0x00:
                default:
                    title = titles[0];
                    break;
                case 0x01:
                    title = titles[1];
                    break;
                case 0x02:
                    title = titles[2];
                    break;
                case 0x03:
                    title = titles[3];
                    break;

            }
            item.setTitle(title);
            if (settingsAdapter != null) {
                settingsAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Replaces the row title with the given text, using the same lookup and single-row refresh as
     * setSettingSwitch.
     */
    public final void setSettingText(PtzSettingType ptzSettingType, String text) {
        Integer index = typeIndexMap.get(ptzSettingType);
        if (index != null) {
            PtzSettingsBean item = settingsList.get(index);
            item.setTitle(text);
            if (settingsAdapter != null) {
                settingsAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Stores the int as the row's type; this is how the left-right joystick row receives 2 or 3.
     */
    public final void setSettingIndex(PtzSettingType ptzSettingType, int type) {
        Integer index = typeIndexMap.get(ptzSettingType);
        if (index != null) {
            PtzSettingsBean item = settingsList.get(index);
            item.setType(type);
            if (settingsAdapter != null) {
                settingsAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * With no rows yet, builds the list and typeIndexMap and fills the rows from the cached status
     * frame if there is one. Without a frame it fills them from preferences and posts a
     * PtzRefreshTask. With rows present, a cached frame triggers a reload from preferences, and no
     * frame posts a PtzRefreshTask through handler after 20 ms. Any exception is printed and
     * swallowed, so the rows keep their previous state.
     */
    public final void updateGimbalSettingsDate() {
        final ArrayList<PtzSettingsBean> list = settingsList;
        final ArrayMap<PtzSettingType, Integer> typeMap = typeIndexMap;
        Log.d("PtzSettingView", "updateGimbalSettingsDate: ");
        try {
            if (list.size() == 0) {
                Log.d("PtzSettingView", "updateGimbalSettingsDate: new list");
                // Map positions are taken from the new list, so they match list positions exactly.
                // A type listed twice maps to its later position because put replaces the earlier
                // entry.
                final List<PtzSettingsBean> data = CommonUtils.getPtzSettingsList(context);
                List<PtzSettingsBean> newList = new ArrayList<>(data);
                typeMap.clear();
                for (int i = 0; i < newList.size(); i++) {
                    typeMap.put(newList.get(i).getPtzSettingType(), i);
                }
                Log.d("PtzSettingView", "updateGimbalSettingsDate: clear data");
                // Cleared and refilled in place because the adapter holds this same list object.
                list.clear();
                list.addAll(newList);
                byte[] statusData = GimbalCommandBuilder.instance.cachedBytes;
                if (statusData != null) {

                    onGimbalStatusReceived(statusData);

                } else {
                    //强制刷新一次
                    loadSettingsFromPrefs();
                    // Uses View.post rather than handler: the first call comes from initView
                    // before the handler is created, and it always takes this empty-list path.
                    post(new PtzRefreshTask(this, 0));
                }

            } else {
                if (GimbalCommandBuilder.instance.cachedBytes != null) {
                    //强制刷新一次
                    loadSettingsFromPrefs();
                } else {
                    handler.postDelayed(new PtzRefreshTask(this, 1), 20);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0, 1 and 2 select the matching level name, and any other value gives the middle one.
     * onGimbalStatusReceived applies the same fallback before storing.
     */
    public final String getMotorResponseText(byte value) {
        String[] strings = context.getResources().getStringArray(R.array.level);
        String text;
        switch (value) {
            case 0x00:
                text = strings[0];
                break;
            case 0x01:
                text = strings[1];
                break;
            case 0x02:
                text = strings[2];
                break;
            default:
                text = strings[1];
        }
        return text;
    }

    /**
     * Rebuilds the rows from the preferences written by onGimbalStatusReceived and the toggle
     * handlers, using 0 for any missing key. Values are cast back to byte, so a frame byte of 0xFF
     * stored as -1 reads back as -1 and takes the same branches the frame did.
     */
    public final void loadSettingsFromPrefs() {
        synchronized (SyncLock.class) {
        }
        // Marks default to 0, which gives the left-right joystick row type 2 below.
        byte[] byteData = new byte[2];
        byteData[0] = (byte) AppUtil.getIntPref(context, 0, "COURS_MARK");
        byteData[1] = (byte) AppUtil.getIntPref(context, 0, "PITCH_MARK");
        ptzSettingItemView.setMarkByte(byteData);

        byte WorkingMode = (byte) AppUtil.getIntPref(context, 0x00, "WORK_MODE");
        setSettingByteValue(PtzSettingType.WORKING_MODE, WorkingMode);
        // Same visibility and selectedIndex condition, and the same 0..3 mapping, as in
        // onGimbalStatusReceived.
        if (ptzSettingItemView.getVisibility() == VISIBLE && selectedIndex == 0) {
            int index = 0;
            switch (WorkingMode) {
                case 0:
                default:
                    index = 0;
                    break;
                case 1:
                    index = 1;
                    break;
                case 2:
                    index = 2;
                    break;
                case 3:
                    index = 3;
                    break;

            }
            ptzSettingItemView.selectItem(index);
        }
        byte FOLLOW_SPEED = (byte) AppUtil.getIntPref(context, 0x00, "STEADY_STYLE");
        setSettingByteValue(PtzSettingType.FOLLOW_SPEED, FOLLOW_SPEED);

        byte isDianjiS = (byte) AppUtil.getIntPref(context, 0x00, "DIANJI_S");

        setSettingText(PtzSettingType.MOTOR_RESPONSE, getMotorResponseText(isDianjiS));

        // 0 shows the roll switch on, matching the inverted flag that setRollAutoRotation writes.
        byte StartRoll = (byte) AppUtil.getIntPref(context, 0x00, "STARAT_ROLL_S");
        setSettingSwitch(PtzSettingType.ROLL_AUTO_ROTATION, StartRoll == 0x00);

        setSettingSwitch(PtzSettingType.LEFT_RIGHT_JOYSTICK, false);
        if (byteData[1] != (byte) 0x00 && byteData[1] != (byte) 0x01 && byteData[1] != (byte) 0x02
                || byteData[1] == (byte) 0x01) {
            setSettingIndex(PtzSettingType.LEFT_RIGHT_JOYSTICK, 3);
            if (settingsAdapter != null) {
                settingsAdapter.pressedControl = 2;
            }
        } else {
            setSettingIndex(PtzSettingType.LEFT_RIGHT_JOYSTICK, 2);
            if (settingsAdapter != null) {
                settingsAdapter.pressedControl = 1;
            }
        }

        byte COURS_D = (byte) AppUtil.getIntPref(context, 0x00, "COURS_D");
        setSettingSwitch(PtzSettingType.LR_JOYSTICK_REVERSE, COURS_D != 0x00);

        byte COURS_S = (byte) AppUtil.getIntPref(context, 0x00, "COURS_S");
        setSettingText(PtzSettingType.LR_JOYSTICK_SPEED, getSpeedLevelText(COURS_S));

        byte PAITCH_D = (byte) AppUtil.getIntPref(context, 0x00, "PAITCH_D");
        setSettingSwitch(PtzSettingType.UD_JOYSTICK_REVERSE, PAITCH_D != 0x00);

        byte PAITCH_S = (byte) AppUtil.getIntPref(context, 0x00, "PAITCH_S");
        String speedText;
        String[] levels = context.getResources().getStringArray(R.array.level);
        // Same up-down thresholds as onGimbalStatusReceived.
        if (PAITCH_S <= 2) {
            speedText = levels[0];
        } else if (PAITCH_S >= 7) {
            speedText = levels[2];
        } else {
            speedText = levels[1];
        }
        setSettingText(PtzSettingType.UD_JOYSTICK_SPEED, speedText);


        // The stored AB_DURATION is used directly as an index, so it must lie within the
        // ab_durations array; a negative or too large value makes the lookup throw.
        byte ab_durations = (byte) AppUtil.getIntPref(context, 0x00, "AB_DURATION");
        setSettingText(PtzSettingType.CTR_AB_DURATION, context.getResources().getStringArray(R.array.ab_durations)[ab_durations]);
    }

    /**
     * The rows are loaded before the adapter and handler exist. That is why the setSetting methods
     * and the joystick branch check settingsAdapter for null, and why that first load avoids
     * handler.
     */
    public final synchronized void initView() {
        View.inflate(getContext(), R.layout.layout_ptz_settings, this);
        gimbalLayout = findViewById(R.id.layout_gimbal);
        mainLayout = findViewById(R.id.rl_main);
        parentFrameLayout = findViewById(R.id.rl_parent_frame);
        TextView parameterSettingBtn = findViewById(R.id.tv_parameter_setting);
        bleStateText = findViewById(R.id.tv_ble_connect);

        settingsRecyclerView = findViewById(R.id.rv_settings_type);


        ptzSettingItemView = findViewById(R.id.ptzSettingItemView);
        ptzSettingItemView.setPtzSettingItemViewListener(this);
        updateGimbalSettingsDate();

        // The adapter receives settingsList itself, so later in-place changes followed by
        // notifyItemChanged reach it.
        PtzSettingsAdapter adapter = new PtzSettingsAdapter();
        adapter.pressedControl = 1;
        adapter.items = settingsList;
        adapter.view = this;
        settingsAdapter = adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        settingsRecyclerView.setLayoutManager(layoutManager);
        settingsRecyclerView.setAdapter(settingsAdapter);


        handler = new Handler(Looper.getMainLooper());
        updateBleStateText();

        // gimbalLayout and ptzSettingItemView are both made square, with the side returned by
        // CommonUtils.getMinScreenSide.
        ViewGroup.LayoutParams lp = gimbalLayout.getLayoutParams();
        int sideLength = CommonUtils.getMinScreenSide(getContext());
        lp.width = sideLength;
        lp.height = sideLength;
        gimbalLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams ptzSettingItemViewLp = ptzSettingItemView.getLayoutParams();
        ptzSettingItemViewLp.width = sideLength;
        ptzSettingItemViewLp.height = sideLength;
        ptzSettingItemView.setLayoutParams(ptzSettingItemViewLp);

    }
}
