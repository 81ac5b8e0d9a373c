/*
 * Dialog for setting up a time-lapse: three horizontal pickers offer angles, durations and a
 * single 15-second interval, plus and minus buttons step the angle and duration pickers, and two
 * buttons send a command to the gimbal over the shared BLE server. onCreate fills the lists from
 * resources, wires the adapters and starts an orientation listener, and show resets the pickers
 * and sends a heartbeat twice. applyRotation resizes and rotates the layout for the screen
 * orientation. context4 is read in onCreate, so it must be set before the dialog is created.
 */
package app.camera2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.device.BaseKeyDownDialog;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.camera.GimbalCommandBuilder;
import app.camera.GimbalSettingsHelper;
import debug.DebugLog;
import codec.PacketCodec;
import app.util.AppUtil;

import com.google.android.material.internal.ScreenCallbacks;
import com.google.firebase.messaging.SharedCallbacks;
import com.google.firebase.messaging.TargetRunnable;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.DurationTime;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.moudle.camera.view.LocateCenterHorizontalView;
import com.velronor.moudle.camera.view.MomentPlayView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import hex.HexUtils;
import math.StringUtils;

import java.util.ArrayList;

import adapter.DurationTimeAdapter;
import adapter.DurationTimeAdapter2;
import adapter.MakeTimeAdapter;

public final class TimeLapseDialog extends BaseKeyDownDialog implements View.OnClickListener {
    public RelativeLayout proMainLayout;
    public LocateCenterHorizontalView durationView;
    public int secondIndex;
    /**
     * Picker data: seconds, angles and durations hold DurationTime entries, and each adapter is
     * given the list itself, so adding to a list changes what its picker shows.
     */
    public ArrayList seconds;
    public ArrayList angles;
    public ArrayList durations;
    public LocateCenterHorizontalView secondView;
    public DurationTimeAdapter angleAdapter;
    public MakeTimeAdapter secondAdapter;
    public int durationIndex;
    public RelativeLayout itemMainLayout;
    public DurationTimeAdapter2 durationAdapter;
    public Handler handler;
    /**
     * Last orientation passed to applyRotation; it starts at 0, so the first call from onCreate
     * with 90 always runs.
     */
    public int currentOrientation;
    public Context context4;
    public int angleIndex;
    public LocateCenterHorizontalView angleView;
    public ScreenCallbacks playerHolder;
    /** Values picked in the angle, duration and interval pickers. */
    public int angle;
    public int duration;
    public int interval;

    public TimeLapseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void refreshAdapters() {
        // Puts angle and duration back on entry 2 and the interval on entry 0, the same start
        // positions onCreate gives through setInitPos.
        this.angleView.setSelectedPosition(2);
        this.angleAdapter.notifyDataSetChanged();
        this.durationView.setSelectedPosition(2);
        this.durationAdapter.notifyDataSetChanged();
        this.secondView.setSelectedPosition(0);
        this.secondAdapter.notifyDataSetChanged();
    }

    public final void applyRotation(int orientation) {
        // Repeated calls with an unchanged orientation leave the layout untouched.
        if (this.currentOrientation == orientation) {
            return;
        }
        this.currentOrientation = orientation;
        ViewGroup.LayoutParams mainLayoutParams = this.proMainLayout.getLayoutParams();
        ViewGroup.LayoutParams itemMainLayoutParams = this.itemMainLayout.getLayoutParams();
        
        AudioDisplayUtils.getInstance();
        AudioDisplayUtils.getDisplayWidthIncludingNotch(this.context4);
        AudioDisplayUtils.getInstance();
        int availableHeight = AudioDisplayUtils.getDisplayHeight(this.context4);

        // At 270 the outer layout becomes a square of 80% of the display height, rotated 270
        // degrees, and the item row spans the full height; with a height of 1000 px the square is
        // 800 by 800 and the row 1000 wide. The value -2 is WRAP_CONTENT.
        if (orientation == 270) {
            itemMainLayoutParams.width = availableHeight;
            itemMainLayoutParams.height = -2;
            this.itemMainLayout.setLayoutParams(itemMainLayoutParams);
            
            int size = (int) (availableHeight * 0.8);
            DebugLog.getInstance();
            mainLayoutParams.width = size;
            mainLayoutParams.height = size;
            this.proMainLayout.setLayoutParams(mainLayoutParams);
            this.proMainLayout.setRotation(270.0f);
        } else {
            // Any other orientation uses the same 800-by-800 square for a 1000 px height, but
            // narrows the row to 800 and clears the rotation.
            int size = (int) (0.8 * availableHeight);
            DebugLog.getInstance();
            mainLayoutParams.width = size;
            mainLayoutParams.height = size;
            this.proMainLayout.setLayoutParams(mainLayoutParams);
            
            itemMainLayoutParams.width = size;
            itemMainLayoutParams.height = -2;
            this.itemMainLayout.setLayoutParams(itemMainLayoutParams);
            this.proMainLayout.setRotation(0.0f);
        }
        
        DebugLog.getInstance();
        DebugLog.getInstance();
    }

    @Override
    public final void onClick(View v) {
        byte[] zeroPayload;
        byte[] activateCommand;
        int id = v.getId();
        if (id == R.id.rl_close) {
            // Pitch mark defaults to 1 when unset; only the value 2 triggers the initial gimbal
            // commands, posted through a handler on the main looper.
            int pitchMark = AppUtil.getIntPref(this.context4, 1, "CACHE_PITCH_MARK_DEFAULT");
            DebugLog.getInstance();
            if (pitchMark == 2) {
                DebugLog.getInstance();
                GimbalCommandBuilder.instance.sendInitialCommands(this.context4, new Handler(Looper.getMainLooper()));
                DebugLog.getInstance();
            }
            
            // Puts the host play view back into its starting device state and the MOMENT pattern
            // before the close command is sent.
            MomentPlayView playView = (MomentPlayView) this.playerHolder.target;
            playView.initDeviceState();
            playView.cleverModeViewListener.onPatternChanged(PatternType.MOMENT);
            
            // Five-byte command: parsing the hex string turns 102 back into 102, so the first byte
            // is 102, followed by intToByte(0) values and a literal 0.
            byte[] commandPayload = new byte[]{(byte) Integer.parseInt(Integer.toHexString(102), 16), HexUtils.intToByte(0), HexUtils.intToByte(0), 0, HexUtils.intToByte(0)};
            
            // The legacy-protocol flag picks the encoding: encodeFramed for legacy, encodeRaw
            // otherwise; the start command makes the same choice.
            if (StringUtils.isLegacyProtocol()) {
                activateCommand = PacketCodec.encodeFramed(commandPayload);
            } else {
                activateCommand = PacketCodec.encodeRaw(commandPayload);
            }
            
            BleServerHolder.server.sendNormal(activateCommand);
            DebugLog.getInstance();
            HexUtils.bytesToHex(activateCommand);
            // Resets the stored time-lapse setting only after the close command has been sent,
            // then dismisses.
            GimbalSettingsHelper.instance.resetTimelapseSetting(this.context4);
            dismiss();
        } else if (id == R.id.tv_start_record) {
            // Same five-byte layout as the close command, with 99 as its first byte.
            byte[] commandPayload = new byte[]{(byte) Integer.parseInt(Integer.toHexString(99), 16), HexUtils.intToByte(0), HexUtils.intToByte(0), 0, HexUtils.intToByte(0)};
            
            if (StringUtils.isLegacyProtocol()) {
                zeroPayload = PacketCodec.encodeFramed(commandPayload);
            } else {
                zeroPayload = PacketCodec.encodeRaw(commandPayload);
            }
            
            BleServerHolder.server.sendNormal(zeroPayload);
            DebugLog.getInstance();
            HexUtils.bytesToHex(zeroPayload);
            
            // The follow-up TargetRunnable with kind 11 runs 50 ms later on this.handler, after
            // dismiss has already returned.
            this.handler.postDelayed(new TargetRunnable(this, 11), 50L);
            dismiss();
        } else if (id == R.id.rl_add_angle || id == R.id.rl_subtraction_angle) {
            // Plus moves one entry right and minus one entry left; stepPicker keeps the position
            // in bounds.
            stepPicker(this.angleView, this.angles, id == R.id.rl_add_angle ? 1 : -1);
        } else if (id == R.id.rl_add_time || id == R.id.rl_subtraction_time) {
            stepPicker(this.durationView, this.durations, id == R.id.rl_add_time ? 1 : -1);
        }
    }

    /** Moves picker one entry along its list; at either end it stays. */
    private void stepPicker(LocateCenterHorizontalView picker, ArrayList items, int step) {
        // Example: with four items, position 3 plus 1 gives 4, which fails the size check, so the
        // picker stays on 3; 0 minus 1 gives -1 and also stays.
        int position = picker.selectedPosition + step;
        if (position >= 0 && position < items.size()) {
            picker.setSelectedPosition(position);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mobile_time_delay);
        
        // Each duration label is paired with a length in seconds by its index: 0 gives 60, 2 gives
        // 900, both 4 and 5 give 3600, and any index past 7 keeps the default 60.
        String[] secArray = this.context4.getResources().getStringArray(R.array.duration_times);
        for (int i = 0; i < secArray.length; i++) {
            String timeStr = secArray[i];
            int durationSeconds = 60;
            switch (i) {
                case 0: durationSeconds = 60; break;
                case 1: durationSeconds = 300; break;
                case 2: durationSeconds = 900; break;
                case 3: durationSeconds = 1800; break;
                case 4:
                case 5: durationSeconds = 3600; break;
                case 6: durationSeconds = 7200; break;
                case 7: durationSeconds = 10800; break;
            }
            this.durations.add(new DurationTime(timeStr, durationSeconds));
        }

        // Angle labels get a degree sign for display, while the value comes from parsing the raw
        // string, so each entry of the angles array must be a plain integer or Integer.valueOf
        // throws NumberFormatException.
        String[] degArray = this.context4.getResources().getStringArray(R.array.angles);
        for (int i = 0; i < degArray.length; i++) {
            String angleStr = StringUtils.concat(new StringBuilder(), degArray[i], "\u00b0");
            int angleInt = Integer.valueOf(degArray[i]);
            this.angles.add(new DurationTime(angleStr, angleInt));
        }

        // The interval picker offers only this one entry, so its start position 0 is the only one
        // it has.
        this.seconds.add(new DurationTime("15", 15));
        
        TextView tvAngle = (TextView) findViewById(R.id.tv_angle);
        TextView tvSeconds = (TextView) findViewById(R.id.tv_seconds);
        this.angleView = (LocateCenterHorizontalView) findViewById(R.id.hv_angle);
        this.durationView = (LocateCenterHorizontalView) findViewById(R.id.hv_duration_time);
        this.secondView = (LocateCenterHorizontalView) findViewById(R.id.hv_second_time);
        
        LinearLayoutManager durLayoutManager = new LinearLayoutManager(this.context4);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, used for all three pickers.
        durLayoutManager.setOrientation(0);
        
        CameraActionDispatcher dispatcher = new CameraActionDispatcher(this, 9);
        DurationTimeAdapter tempAngleAdapter = new DurationTimeAdapter();
        new ArrayList<>();
        // The adapter holds the same angles list instance, and its callbacks go to the dispatcher
        // built with kind 9.
        tempAngleAdapter.durations = this.angles;
        tempAngleAdapter.host = dispatcher;
        this.angleAdapter = tempAngleAdapter;
        
        SharedCallbacks factory14 = new SharedCallbacks(this, 14);
        DurationTimeAdapter2 tempDurationAdapter = new DurationTimeAdapter2();
        new ArrayList<>();
        tempDurationAdapter.items = this.durations;
        tempDurationAdapter.listener = factory14;
        this.durationAdapter = tempDurationAdapter;
        
        this.durationView.setLayoutManager(durLayoutManager);
        // The layout manager is set before the adapter, and notifyDataSetChanged follows so the
        // picker draws the list filled above.
        this.durationView.setInitPos(2);
        this.durationView.setAdapter(this.durationAdapter);
        this.durationAdapter.notifyDataSetChanged();
        
        LinearLayoutManager angleLayoutManager = new LinearLayoutManager(this.context4);
        angleLayoutManager.setOrientation(0);
        this.angleView.setLayoutManager(angleLayoutManager);
        this.angleView.setInitPos(2);
        this.angleView.setAdapter(this.angleAdapter);
        this.angleAdapter.notifyDataSetChanged();
        
        ScreenCallbacks factory16 = new ScreenCallbacks(this, 16);
        MakeTimeAdapter tempSecondAdapter = new MakeTimeAdapter();
        new ArrayList<>();
        tempSecondAdapter.items = this.seconds;
        tempSecondAdapter.host = factory16;
        this.secondAdapter = tempSecondAdapter;
        
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(this.context4);
        secondLayoutManager.setOrientation(0);
        this.secondView.setLayoutManager(secondLayoutManager);
        this.secondView.setInitPos(0);
        this.secondView.setAdapter(this.secondAdapter);
        this.secondAdapter.notifyDataSetChanged();
        
        findViewById(R.id.rl_add_angle).setOnClickListener(this);
        findViewById(R.id.rl_subtraction_angle).setOnClickListener(this);
        findViewById(R.id.rl_add_time).setOnClickListener(this);
        findViewById(R.id.rl_subtraction_time).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_start_record)).setOnClickListener(this);
        
        this.proMainLayout = (RelativeLayout) findViewById(R.id.rl_pro_main);
        this.itemMainLayout = (RelativeLayout) findViewById(R.id.rl_item_main);
        
        AudioDisplayUtils displayUtils = AudioDisplayUtils.getInstance();
        com.google.common.base.MultiListener holder14 = new com.google.common.base.MultiListener(this, 14);
        
        // Orientation changes reach the dialog through holder14; applyRotation(90) then sizes the
        // layout for the starting orientation.
        displayUtils.enableOrientationListener(this.context4, holder14);
        applyRotation(90);
        DebugLog.getInstance();
        AudioDisplayUtils.getInstance();
        AudioDisplayUtils.setupDialogWindow(this);
        
        // A final reselect puts all three pickers on their start entries after the window is set
        // up.
        refreshAdapters();
    }

    @Override
    public final void show() {
        super.show();
        DebugLog.getInstance();
        // Each showing restarts the pickers on their default entries, so choices from an earlier
        // showing are not kept on screen.
        refreshAdapters();
        AppUtil.getBooleanPref(this.context4, "TIME_LAPSE_BLE_PREPARE_STATE", false);
        AppUtil.getBooleanPref(this.context4, "TIME_LAPSE_BLE_CLOSE_STATE", true);
        byte[] heartbeat = PacketCodec.buildHeartbeat();
        BleServerManager server = BleServerHolder.server;
        // The heartbeat from buildHeartbeat is sent twice, back to back, through the shared
        // server.
        server.sendNormal(heartbeat);
        server.sendNormal(heartbeat);
    }
}
