/*
 * Runs the remote-control screen for a Bluetooth device. onCreate binds the layout's panels and
 * controls, and the view state then follows connection, battery and work-mode updates that arrive
 * as messages and raw byte frames. Joystick, pitch seek bar and volume-key input becomes command
 * packets sent through the shared BleServerHolder.server, or music stream volume changes.
 * mSteadyDevice is taken from that server's settings at creation and again on each DeviceInfo
 * message, and most view refreshes read it. resetPanels returns the screen to mode selection, and
 * every pending handler message is dropped on pause and on destroy.
 */
package com.velronor.remote.remoteactivity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.DelayedMessageHandler;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.ScreenCallbacks;
import com.google.android.material.search.TouchDispatcher;
import com.velronor.remote.JoystickTrackListener;
import com.velronor.remote.R;
import com.velronor.remote.widget.JoystickView;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BleMessage;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

import app.gallery4.TabPagerAdapter;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import app.ble4.BleDeviceDialog;
import app.utils.AppUtils;
import app.gesture.GestureListener;
import androidx.core.math.MathUtils;
import codec.PacketCodec;
import pager.PageChangeListener;
import app.common2.CommonUtils;
import app.motion.DisableMotionEvent;
import app.motion.MotionParams;
import app.motion.RemoteCallback;
import app.motion.RemoteClickListener;
import app.motion.RemoteDelayedTask;
import app.motion.RemoteTimerTask;
import app.motion.SensorSpeedFragment;
import app.camera2.ProgressSeekListener;
import motionlapse.ActivityBridge;
import app.timelapse.TimelapseTipDialog;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteActivity extends BaseBleBatActivity implements ActivityBridge {
    public static boolean sVisible;
    public static boolean sActive;
    /** Set by the home screen when the camera screen starts, cleared when the remote starts. */
    public static boolean cameraMode;
    /** Set by the home screen when the remote starts, cleared when the camera screen starts. */
    public static boolean remoteMode;

    /**
     * Its cachedFragments is cast to SensorSpeedFragment on disconnect. When it is non-null,
     * resetPanels also posts a DisableMotionEvent.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * onCreate replaces this with the intent's CURRENT_ACTIVITY extra. The value "CAMERA" clears
     * isShowCameraButton and hides the open-camera button.
     */
    public String admin = "OTHERS";

    public TimelapseTemplateView mTimelapseView;

    public ConstraintLayout firstAlertPanel;
    public ConstraintLayout deviceInfoPanel;
    public ConstraintLayout selectModePanel;
    public ConstraintLayout joystickPanel;

    public ConstraintLayout menuPanel;
    public ConstraintLayout bottomPanel;
    public ConstraintLayout motionPanel;

    public ViewPager mViewPager;

    public ImageView ivDeviceConnectionTb;
    public ImageView mIvDeviceBatteryTb;

    public View mAnchorView;
    /** Dims the screen while the work-mode popup is open. */
    public View maskView;

    public TextView alertText;
    public TextView deviceNameText;
    public TextView speedTab;
    public TextView sensitiveTab;
    public ImageView openCameraButton;
    public ImageView deviceImage;
    public ImageView deviceConnectionIcon;
    public ImageView btConnectionIcon;
    public ImageView btPowerIcon;
    public ImageView mIvDeviceKeyPoint;
    public ImageView mIvDevicePhonePower;
    public ImageView modeButton;
    public ImageView gotoCenterButton;
    public ImageView switchLensButton;
    public ImageView backButton;

    public ImageView mIvSetting;
    public ImageView mIvTheForceXY;

    public AppCompatTextView mIvForceMeter;
    public AppCompatTextView pitchDirectionImg;
    public AppCompatTextView pitchDirectionText;

    public JoystickView mJoystick;
    public SeekBar mSbPitchDirectionControl;

    public SteadyDevice mSteadyDevice;
    /**
     * Set true by a BLE_DISCONNECT status and false by BLE_CONNECTED. While it is true,
     * setBatteryIcon(int) does not make btPowerIcon visible.
     */
    public boolean disconnectEvent = false;
    /**
     * While true, pollDevice sends the TRACK-typed request before the motion request.
     */
    public boolean trackFlag = true;
    /**
     * Cleared when the screen was opened from the camera screen. resetPanels reads it when
     * restoring the camera button.
     */
    public boolean isShowCameraButton = true;

    public AudioManager audioManager;
    /**
     * Read once in onCreate. After that only onKeyDown changes it, stepping it within 0..maxVolume
     * and writing it back to the stream.
     */
    public int currentVolume;
    public int maxVolume;
    /**
     * Set by certain incoming frames in onGetMessage(byte[]). The next volume key then writes the
     * current volume unchanged and clears the flag.
     */
    public boolean mIgnoreNextVolumeAdjust;

    /**
     * Message what 0 is the one refreshBattery reschedules and 1 the one pollDevice reschedules.
     * onPause and onDestroy clear all of them.
     */
    public final DelayedMessageHandler handler = new DelayedMessageHandler(this, 26);

    /**
     * Counts pollDevice calls and is never reset here. Polling reschedules itself only while the
     * count is below 2.
     */
    public int picCount = 0;
    public List<BleBaseDevice> deviceList = new ArrayList<>();
    public BleDeviceDialog deviceDialog;
    public PhoneState phoneState = PhoneState.ON;
    /**
     * Rebuilt from every frame whose byte 5 is -61, then posted on the EventBus.
     */
    public MotionParams mParams;

    public Timer sendTimer;
    public RemoteTimerTask sendTask;
    public Timer timer;
    public RemoteTimerTask timerTask;
    public boolean isJoystickActive = false;

    /**
     * Inputs to sendJoystickCommand, which may overwrite horizontal or vertical with 0 in place.
     */
    public float horizontal;
    public float vertical;
    public float heading;

    /**
     * Last voltage drawn. The starting 8.0 falls in the 7.6 to 8.0 band of the bit-H table.
     */
    public float mBatteryVoltage = 8.0F;
    public boolean mIsCalibrating = false;
    /**
     * Lets refreshBattery replace a zero reading with 8.8 only once per activity instance.
     */
    public boolean mIsFirstBatteryRefresh = true;
    /**
     * Last icon resource applied by setBatteryIcon(int). It starts at 0 so the first real resource
     * id is always applied.
     */
    public int routeInt = 0;

    /**
     * Copies voltage and calibrating state from mSteadyDevice when there is one, redraws the icon,
     * then reschedules message 0 after 100 ms when fast is true and after 5000 ms otherwise. With
     * no device, the previous mBatteryVoltage is redrawn unchanged.
     */
    public static void refreshBattery(RemoteActivity activity, boolean fast) {
        SteadyDevice device = activity.mSteadyDevice;
        if (device != null) {
            activity.mBatteryVoltage = device.battery;
            activity.mIsCalibrating = device.calibrating;
        }

        // A zero voltage on the first refresh is shown as 8.8, which under bit H is above 8.0 and
        // picks ic_battery_m5_4. Later zero readings are drawn as zero.
        if (activity.mBatteryVoltage == 0.0F && activity.mIsFirstBatteryRefresh) {
            activity.mIsFirstBatteryRefresh = false;
            activity.mBatteryVoltage = 8.8F;
        }

        activity.setBatteryIcon(activity.mBatteryVoltage);
        // Removing pending message 0 before posting keeps at most one refresh queued, however
        // often this is called.
        activity.handler.removeMessages(0);
        activity.handler.sendEmptyMessageDelayed(0, fast ? 100 : 5 * 1000);
    }

    /**
     * Each call increments picCount and sends a request with command byte -61 and a 12-byte
     * payload. When trackFlag is set, a -124 request goes first. onGetMessage(byte[]) handles
     * frames whose byte 5 equals these same values.
     */
    public static void pollDevice(RemoteActivity activity) {
        ++activity.picCount;

        if (activity.trackFlag) {
            byte[] trackRequest = PacketCodec.encode(PacketCodec.buildHeader(), (byte) -124);
            BleServerHolder.server.sendMessage(trackRequest, BleMessage.Type.TRACK);
        }

        byte[] motionRequest = PacketCodec.encodeWithPayload(PacketCodec.buildHeader(), (byte) -61,
                new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        BleServerHolder.server.sendNormal(motionRequest);
        activity.handler.removeMessages(1);
        // The first call leaves picCount at 1 and schedules message 1 a second later. The second
        // call leaves it at 2 and schedules nothing more.
        if (activity.picCount < 2)
            activity.handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public final void onDeviceConnected() {
        // Dereferences mSteadyDevice, so it must be set before this runs, as onCreate does.
        deviceImage.setImageResource(AppUtils.getDeviceIconRes(mSteadyDevice.bluetoothName));
        deviceNameText.setText(mSteadyDevice.bluetoothName);
        btPowerIcon.setVisibility(View.VISIBLE);

        deviceConnectionIcon.setImageResource(R.mipmap.ic_ble_status_connected);
        ivDeviceConnectionTb.setImageResource(R.drawable.ic_bluetooth_connected);
        btConnectionIcon.setVisibility(View.GONE);
    }

    @Override
    public final void onDeviceDisconnected() {
        deviceImage.setImageResource(R.drawable.ic_device_not_connect);
        deviceNameText.setText(getString(R.string.remote_control_no_dev));
        btPowerIcon.setVisibility(View.GONE);

        deviceConnectionIcon.setImageResource(R.mipmap.ic_ble_status_unconnect);
        ivDeviceConnectionTb.setImageResource(R.drawable.ic_bluetooth_not_connected);
        btConnectionIcon.setVisibility(View.VISIBLE);

        // The cast expects cachedFragments to be a SensorSpeedFragment. When it is null, no
        // switches are touched.
        SensorSpeedFragment sensorFragment = (SensorSpeedFragment) pagerAdapter.cachedFragments;
        if (sensorFragment != null) {
            sensorFragment.pitchingSwitch.setChecked(false);
            sensorFragment.rollSwitch.setChecked(false);
            sensorFragment.directionSwitch.setChecked(false);
            sensorFragment.enableSwitch.setChecked(false);
        }
    }

    @Override
    public final void onBatteryChanged(float level) {
        // Six icons in 20-point steps with inclusive upper bounds. 10 gives battery_0, 10.5 gives
        // battery_20 and 95 gives battery_100. Values below 0, above 100 or NaN leave the icon as
        // it is.
        if (level >= 0.0F && level <= 10.0F) {
            setPhoneBatteryIcon(R.mipmap.ic_camera_phone_battery_0);
        } else if (level > 10.0F && level <= 30.0F) {
            setPhoneBatteryIcon(R.mipmap.ic_camera_phone_battery_20);
        } else if (level > 30.0F && level <= 50.0F) {
            setPhoneBatteryIcon(R.mipmap.ic_camera_phone_battery_40);
        } else if (level > 50.0F && level <= 70.0F) {
            setPhoneBatteryIcon(R.mipmap.ic_camera_phone_battery_60);
        } else if (level > 70.0F && level <= 90.0F) {
            setPhoneBatteryIcon(R.mipmap.ic_camera_phone_battery_80);
        } else if (level > 90.0F && level <= 100.0F) {
            setPhoneBatteryIcon(R.mipmap.ic_camera_phone_battery_100);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_remote);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        firstAlertPanel = this.findViewById(R.id.ar_panel_first_alert);
        deviceInfoPanel = this.findViewById(R.id.ar_panel_device_info);
        selectModePanel = this.findViewById(R.id.ar_panel_select_mode);
        joystickPanel = this.findViewById(R.id.ar_panel_joystick);
        menuPanel = this.findViewById(R.id.ar_panel_menu);
        bottomPanel = this.findViewById(R.id.ar_panel_bottom);
        motionPanel = this.findViewById(R.id.ar_panel_motion);

        mViewPager = this.findViewById(R.id.ar_vp_viewpager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // One listener class serves the three selectable modes, told apart only by the code passed
        // in. The light panel is hidden.
        ConstraintLayout selectPanel = this.findViewById(R.id.ar_panel_select_motion);
        selectPanel.setOnClickListener(new RemoteClickListener(this, 4));
        selectPanel = this.findViewById(R.id.ar_panel_select_joystick);
        selectPanel.setOnClickListener(new RemoteClickListener(this, 5));
        selectPanel = this.findViewById(R.id.ar_panel_select_timelapse);
        selectPanel.setOnClickListener(new RemoteClickListener(this, 6));
        selectPanel = this.findViewById(R.id.ar_panel_select_light);
        selectPanel.setVisibility(View.GONE);

        ivDeviceConnectionTb = this.findViewById(R.id.ar_iv_device_connection_tb);
        mIvDeviceBatteryTb = this.findViewById(R.id.ar_iv_device_battery_tb);
        alertText = this.findViewById(R.id.ar_tv_alert);
        deviceNameText = this.findViewById(R.id.ar_tv_device_name);
        deviceImage = this.findViewById(R.id.ar_iv_device_img);
        deviceConnectionIcon = this.findViewById(R.id.ar_iv_device_connection);
        btConnectionIcon = this.findViewById(R.id.ar_iv_device_bt_connection);
        // Both connection icons share one listener instance, so tapping either one acts the same.
        View.OnClickListener connectionClickListener = new RemoteClickListener(this, 3);
        deviceConnectionIcon.setOnClickListener(connectionClickListener);
        btConnectionIcon.setOnClickListener(connectionClickListener);
        mIvDeviceKeyPoint = this.findViewById(R.id.ar_iv_timelapse_kp);
        btPowerIcon = this.findViewById(R.id.ar_iv_device_bt_power);
        mIvDevicePhonePower = this.findViewById(R.id.ar_iv_device_phone_power);
        mAnchorView = this.findViewById(R.id.ar_popup_window_anchor);
        maskView = this.findViewById(R.id.ar_v_mask);
        openCameraButton = this.findViewById(R.id.ar_iv_open_camera);
        modeButton = this.findViewById(R.id.ar_iv_mode);
        gotoCenterButton = this.findViewById(R.id.ar_iv_goto_center);
        switchLensButton = this.findViewById(R.id.ar_iv_switch_lens);
        mJoystick = this.findViewById(R.id.ar_jv_joystick);
        mSbPitchDirectionControl = this.findViewById(R.id.ar_sb_pitching_control);
        mIvTheForceXY = this.findViewById(R.id.ar_iv_circle);
        mIvSetting = this.findViewById(R.id.ar_iv_setting);
        speedTab = this.findViewById(R.id.ar_tv_speed);
        sensitiveTab = this.findViewById(R.id.ar_tv_sensitive);
        mIvForceMeter = this.findViewById(R.id.ar_tv_direction);
        pitchDirectionImg = this.findViewById(R.id.ar_tv_pitching);
        pitchDirectionText = this.findViewById(R.id.ar_tv_roll);
        backButton = this.findViewById(R.id.ar_tv_actionbar_iv_back);
        mTimelapseView = this.findViewById(R.id.ar_motion_lapse);
        mTimelapseView.setActivityBridge(this);
        mTimelapseView.setListener(new ScreenCallbacks(this, 19));

        openCameraButton.setOnClickListener(new RemoteClickListener(this, 7));
        // When the extra is missing, admin takes whatever getStringExtra returns and the camera
        // button stays as set by the layout.
        Intent intent = this.getIntent();
        if (intent != null) {
            admin = intent.getStringExtra("CURRENT_ACTIVITY");
            if ("CAMERA".equals(admin)) {
                openCameraButton.setVisibility(View.INVISIBLE);
                isShowCameraButton = false;
            }
        }
        // A single listener handles the six top-bar and control buttons.
        View.OnClickListener controlClickListener = new RemoteClickListener(this, 8);
        gotoCenterButton.setOnClickListener(controlClickListener);
        switchLensButton.setOnClickListener(controlClickListener);
        modeButton.setOnClickListener(controlClickListener);
        mIvSetting.setOnClickListener(controlClickListener);
        backButton.setOnClickListener(controlClickListener);
        mIvDeviceKeyPoint.setOnClickListener(controlClickListener);
        // The force circle's touches go through a GestureDetector, so GestureListener receives
        // gestures rather than raw events.
        GestureDetector detector = new GestureDetector(this, new GestureListener(this, 4));
        mIvTheForceXY.setOnTouchListener(new TouchDispatcher(detector, 4));
        mJoystick.setTrackEventListener(new JoystickTrackListener(this));
        mSbPitchDirectionControl.setOnSeekBarChangeListener(new ProgressSeekListener(this, 1));
        BleServerManager bleServer = BleServerHolder.server;
        // An empty bluetoothName is treated as no device, and the disconnected views are shown.
        mSteadyDevice = bleServer.settings;
        if (mSteadyDevice.bluetoothName.isEmpty()) {
            onDeviceDisconnected();
        } else {
            onDeviceConnected();
            refreshModeUI2();
        }
        // Runs for both branches. resetPanels then puts the screen into mode selection whatever
        // the connection state.
        refreshModeUI2();
        resetPanels();

        // The hint shows only once, because the preference is cleared right after showing it.
        // Later creations take the else branch.
        if (AppUtil.getBooleanPref(currentActivity, "FIRST_HOME_HINT_PERMISSION", true)) {
            firstAlertPanel.setVisibility(View.VISIBLE);
            firstAlertPanel.setOnClickListener(new RemoteClickListener(this, 2));
            alertText.setVisibility(View.VISIBLE);
            alertText.post(new RemoteDelayedTask(this, 2));

            AppUtil.setBooleanPref(currentActivity, "FIRST_HOME_HINT_PERMISSION", false);
        } else {
            firstAlertPanel.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
        }
        mViewPager.setOnPageChangeListener(new PageChangeListener(this, 5));
        speedTab.setOnClickListener(new RemoteClickListener(this, 0));
        sensitiveTab.setOnClickListener(new RemoteClickListener(this, 1));
        // Starts with the speed tab highlighted.
        changeMenuButton(0);

        if (bleServer.isConnected()) {
            deviceImage.setImageResource(AppUtils.getDeviceIconRes(mSteadyDevice.bluetoothName));
        }
        // Volume range and level are read once here. onKeyDown then works only from these cached
        // values.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops queued battery and poll messages from running after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // If the timelapse view is still showing, a power command is sent before the screen goes
        // away.
        if (mTimelapseView.getVisibility() == View.VISIBLE) {
            SteadyDevice settings = BleServerHolder.server.settings;
            settings.sendPowerCommand(false, true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PhoneState state) {
        phoneState = state;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed by returning true, so the default volume handling does not
        // run. The music stream is set directly with FLAG_REMOVE_SOUND_AND_VIBRATE. At maxVolume
        // 15 and currentVolume 15, volume up writes 15 again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mIgnoreNextVolumeAdjust) {
                mIgnoreNextVolumeAdjust = false;
            } else if (currentVolume < maxVolume) {
                ++currentVolume;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mIgnoreNextVolumeAdjust) {
                mIgnoreNextVolumeAdjust = false;
            } else if (currentVolume > 0) {
                --currentVolume;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes pending messages 0 and 1 along with any other queued work. onResume then posts
        // fresh delayed tasks.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each new Handler binds to the calling thread's looper, the main thread here. A delay of
        // 0 still runs only after onResume returns. Code 1 is posted three times, at 0, 500 and
        // 1000 ms.
        new Handler().postDelayed(new RemoteDelayedTask(this, 0), 0L);
        new Handler().postDelayed(new RemoteDelayedTask(this, 1), 0);
        new Handler().postDelayed(new RemoteDelayedTask(this, 1), 500);
        new Handler().postDelayed(new RemoteDelayedTask(this, 1), 1000);
    }

    /**
     * horizontal and vertical are scaled by 500, clamped to ±500 and truncated toward zero. So
     * horizontal = 0.4 gives 200, 1.2 gives 500, and -0.003 gives -1. The zeroing below writes the
     * fields themselves, so a dropped axis stays 0 until horizontal or vertical is set again.
     */
    public final void sendJoystickCommand() {
        // The bands have exclusive bounds. Heading 175 or -5 drops vertical, 95 or -85 drops
        // horizontal, and 45 or exactly 10 keeps both.
        float heading = this.heading;
        // Near an axis the speed across that axis is dropped
        if (heading > 170.0F || heading < -170.0F) {
            vertical = 0.0F;
        } else if (heading > 80.0F && heading < 100.0F) {
            horizontal = 0.0F;
        } else if (heading > -10.0F && heading < 10.0F) {
            vertical = 0.0F;
        } else if (heading > -100.0F && heading < -80.0F) {
            horizontal = 0.0F;
        }

        int qmVx = (int) MathUtils.clamp(horizontal * 500f, -500f, 500f);
        int qmVy = (int) MathUtils.clamp(vertical * 500f, -500f, 500f);
        byte[] pkX = DeviceIdUtils.buildCommand103(qmVx, qmVy);
        BleServerHolder.server.sendNormal(pkX);
    }

    /**
     * Maps the seek bar's distance from its midpoint onto ±300: positive below the middle,
     * negative above. It sends that as one pitch command, and sends nothing at the middle. With
     * max 100 and progress 25, the midpoint is 50 and the value is (50-25)/50*300 = 150. Progress
     * 100 gives -300.
     */
    public final void resetPitching() {
        int pitchMax = mSbPitchDirectionControl.getMax();
        int pitchCurrent = mSbPitchDirectionControl.getProgress();
        int pitchReset = pitchMax / 2;
        if (pitchCurrent == pitchReset) return;

        float pitchPwn; // 前倾后仰
        float maxPwn = 300f;
        if (pitchCurrent < pitchReset) {
            pitchPwn = (pitchReset - pitchCurrent) * 1f / pitchReset * maxPwn;
            if (pitchPwn > maxPwn) pitchPwn = maxPwn;
            if (pitchPwn < 0) pitchPwn *= -1;
        } else if (pitchCurrent > pitchReset) {
            // When max is 1 the midpoint is 0. Progress 1 then divides by zero in float, giving
            // negative infinity, which the clamp turns into -300.
            pitchPwn = (pitchCurrent - pitchReset) * 1f / pitchReset * -maxPwn;
            if (pitchPwn < -maxPwn) pitchPwn = -maxPwn;
            if (pitchPwn > 0) pitchPwn *= -1;
        } else return;

        short pitch = (short) (int) pitchPwn;

        byte[] pk;
        BleServerManager bleServer = BleServerHolder.server;
        // isModelISQ devices take the two-value command with pitch divided by 4 in integer
        // arithmetic as the first value and 0 as the second, so 150 becomes 37.
        if (bleServer.settings.isModelISQ()) {
            int vY1 = (short) (pitch / 4);
            if (vY1 > 500) vY1 = 500;
            if (vY1 < -500) vY1 = -500;
            pk = DeviceIdUtils.getSharedInstance().buildCommand103((short) vY1, 0);
        } else {
            SteadyDevice device = bleServer.settings;
            // isNewGimbal devices of type 68 or 66, and isModelV2S devices, get pitch scaled by
            // 2.2 below. Other models send the unscaled value and return here.
            boolean mode = device.isNewGimbal() && (device.deviceType == 68 || device.deviceType == 66);
            if (!mode) {
                boolean deviceFIX = device.isModelV2S();
                if (!deviceFIX) {
                    if (pitch > 500) pitch = 500;
                    if (pitch < -500) pitch = -500;
                    pk = DeviceIdUtils.getSharedInstance().buildCommand103Single(pitch);
                    bleServer.sendNormal(pk);
                    return;
                }
            }

            // The value is scaled by 2.2 and clamped, so 150 becomes 330 and 300 becomes 660,
            // which is clamped to 500.
            int result = (short) (int) (pitch * 2.2);
            if (result > 500) result = 500;
            if (result < -500) result = -500;

            pk = DeviceIdUtils.getSharedInstance().buildCommand103Single((short) result);
        }

        bleServer.sendNormal(pk);
    }

    /**
     * Compares height/width with 16/9 (about 1.778), using a width that includes the notch. Height
     * 1920 with width 1080 gives a deviation of 0 and returns true. Height 2340 with width 1080
     * gives 2.167, a deviation of 0.39, and returns false. Only ratios strictly between about
     * 1.578 and 1.978 pass.
     */
    public final boolean isWideScreen() {
        AudioDisplayUtils instance = AudioDisplayUtils.getInstance();
        int height = instance.getDisplayHeight(this.currentActivity);
        instance = AudioDisplayUtils.getInstance();
        int width = instance.getDisplayWidthIncludingNotch(this.currentActivity);
        float deviation = (float) (16. / 9) - height * 1.0F / width;
        return Math.abs(deviation) < 0.2;
    }

    /**
     * Modes 0 and 1 swap the pf and ptf icons depending on isAnyGimbal: mode 0 shows pf on a
     * gimbal and ptf otherwise. Work modes other than 0 to 3 leave the icon unchanged.
     */
    public final void refreshModeUI2() {
        if (mSteadyDevice == null) return;
        switch (mSteadyDevice.workMode) {
            case 0:
                if (mSteadyDevice.isAnyGimbal()) {
                    modeButton.setImageResource(R.drawable.ic_work_mode_pf);
                } else {
                    modeButton.setImageResource(R.drawable.ic_work_mode_ptf);
                }
                break;
            case 1:
                if (mSteadyDevice.isAnyGimbal()) {
                    modeButton.setImageResource(R.drawable.ic_work_mode_ptf);
                } else {
                    modeButton.setImageResource(R.drawable.ic_work_mode_pf);
                }
                break;
            case 2:
                modeButton.setImageResource(R.drawable.ic_work_mode_l);
                break;
            case 3:
                modeButton.setImageResource(R.drawable.ic_remote_gb_mode_pov_44);
                break;
        }
    }

    public final void setBatteryIcon(float batteryLevel) {
        this.mBatteryVoltage = batteryLevel;
        AudioDisplayUtils ins = AudioDisplayUtils.getInstance();
        if (ins.isBitH()) {
            if (this.mIsCalibrating) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_0);
            } else if (batteryLevel < 6.0F) {
                this.setBatteryIcon(R.mipmap.ic_camera_gimbal_battery_0);
            } else if (batteryLevel >= 6.0F && batteryLevel <= 7.2F) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_1);
            } else if (batteryLevel > 7.2F && batteryLevel <= 7.6F) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_2);
            } else if (batteryLevel > 7.6F && batteryLevel <= 8.0F) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_3);
            } else if (batteryLevel > 8.0F) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_4);
            }
        } else {
            AudioDisplayUtils ins2 = AudioDisplayUtils.getInstance();
            if (!ins2.isBitF() && !AudioDisplayUtils.getInstance().isBitI()) {
                if (this.mIsCalibrating) {
                    this.setBatteryIcon(R.mipmap.ic_battery_m5_0);
                } else {
                    // Negative or NaN levels match no band in this table, so the icon stays
                    // unchanged.
                    if (batteryLevel >= 0.0F && batteryLevel < 3.4F) {
                        this.setBatteryIcon(R.mipmap.ic_camera_gimbal_battery_0);
                    } else if (batteryLevel >= 3.4F && batteryLevel <= 3.65F) {
                        this.setBatteryIcon(R.mipmap.ic_camera_gimbal_battery_l);
                    } else if (batteryLevel > 3.65F && batteryLevel <= 3.9F) {
                        this.setBatteryIcon(R.mipmap.ic_camera_gimbal_battery_m);
                    } else if (batteryLevel > 3.9F) {
                        this.setBatteryIcon(R.mipmap.ic_camera_gimbal_battery_h);
                    }
                }
            } else if (this.mIsCalibrating) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_0);
            } else if (batteryLevel < 6.685D) {
                this.setBatteryIcon(R.mipmap.ic_camera_gimbal_battery_0);
            } else if (batteryLevel >= 6.685D && batteryLevel < 7.1D) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_1);
            } else if (batteryLevel >= 7.1D && batteryLevel < 7.6D) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_2);
            } else if (batteryLevel >= 7.6D && batteryLevel < 8.0F) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_3);
            } else if (batteryLevel >= 8.0F) {
                this.setBatteryIcon(R.mipmap.ic_battery_m5_4);
            }
        }

    }

    /**
     * Writes the icon to both the panel and toolbar battery views. The image calls are skipped
     * when the resource equals routeInt. btPowerIcon is made visible only with a named device and
     * no recorded disconnect, and is never hidden here.
     */
    public final void setBatteryIcon(int batteryIndex) {
        if (this.mSteadyDevice != null && !this.disconnectEvent && !this.mSteadyDevice.bluetoothName.isEmpty()) {
            this.btPowerIcon.setVisibility(View.VISIBLE);
        }

        if (batteryIndex != this.routeInt) {
            this.btPowerIcon.setImageResource(batteryIndex);
            this.mIvDeviceBatteryTb.setImageResource(batteryIndex);
            this.routeInt = batteryIndex;
        }
    }

    public final void changeMenuButton(int index) {
        // Index 0 highlights the speed tab, and any other index highlights the sensitivity tab.
        if (index == 0) {
            this.speedTab.setTextColor(this.getColor(R.color.color_settings_menu_highlight));
            this.sensitiveTab.setTextColor(this.getColor(R.color.white));
        } else {
            this.speedTab.setTextColor(this.getColor(R.color.white));
            this.sensitiveTab.setTextColor(this.getColor(R.color.color_settings_menu_highlight));
        }

    }

    public final void setPhoneBatteryIcon(int resId) {
        this.mIvDevicePhonePower.setImageResource(resId);
    }

    /**
     * Disabled controls are also dimmed to half alpha. The back button and the key-point icon are
     * left active either way.
     */
    public final void setControlsEnabled(boolean enabled) {
        modeButton.setEnabled(enabled);
        mIvSetting.setEnabled(enabled);
        gotoCenterButton.setEnabled(enabled);
        switchLensButton.setEnabled(enabled);
        mSbPitchDirectionControl.setEnabled(enabled);
        mJoystick.setEnabled(enabled);
        if (enabled) {
            modeButton.setAlpha(1F);
            mIvSetting.setAlpha(1F);
            gotoCenterButton.setAlpha(1F);
            switchLensButton.setAlpha(1F);
            mSbPitchDirectionControl.setAlpha(1F);
            mJoystick.setAlpha(1F);
        } else {
            modeButton.setAlpha(0.5F);
            mIvSetting.setAlpha(0.5F);
            gotoCenterButton.setAlpha(0.5F);
            switchLensButton.setAlpha(0.5F);
            mSbPitchDirectionControl.setAlpha(0.5F);
            mJoystick.setAlpha(0.5F);
        }
    }

    public final void setMotionLapseVisible(boolean isVisible) {
        // Hiding the timelapse view also re-enables the controls. Showing it leaves their enabled
        // state to the caller.
        if (isVisible) {
            mTimelapseView.setVisibility(View.VISIBLE);
        } else {
            mTimelapseView.setVisibility(View.INVISIBLE);
            setControlsEnabled(true);
        }
    }

    /**
     * Confirmed in the exit-timelapse tip: leaves the running timelapse and returns to mode selection.
     */
    public final void onDialogConfirm() {
        resetPanels();
    }

    /**
     * Returns the screen to mode selection: device info and selection panels shown; joystick,
     * motion and bottom panels hidden; toolbar connection and battery icons gone; the timelapse
     * view hidden and reset.
     */
    public final void resetPanels() {
        // The margin is 92 dp when isWideScreen accepts the display, 102 dp otherwise. The cast
        // requires deviceInfoPanel's layout params to be ConstraintLayout.LayoutParams.
        int topMarginDp = isWideScreen() ? 92 : 102;
        ConstraintLayout.LayoutParams deviceInfoParam = (ConstraintLayout.LayoutParams) deviceInfoPanel.getLayoutParams();
        deviceInfoParam.topMargin = AudioDisplayUtils.getInstance().dipToPx(this, topMarginDp);
        deviceInfoPanel.setLayoutParams(deviceInfoParam);

        deviceInfoPanel.setVisibility(View.VISIBLE);
        selectModePanel.setVisibility(View.VISIBLE);
        joystickPanel.setVisibility(View.INVISIBLE);
        motionPanel.setVisibility(View.INVISIBLE);

        bottomPanel.setVisibility(View.INVISIBLE);

        openCameraButton.setVisibility(View.VISIBLE);
        setMotionLapseVisible(false);
        ivDeviceConnectionTb.setVisibility(View.GONE);
        mIvDeviceBatteryTb.setVisibility(View.GONE);

        mTimelapseView.reset();

        if (isShowCameraButton) {
            openCameraButton.setVisibility(View.VISIBLE);
        }
        // A DisableMotionEvent is posted only once the pager holds a cached fragment.
        if (pagerAdapter.cachedFragments != null) {
            EventBus.getDefault().post(new DisableMotionEvent());
        }
    }

    @Override
    public final void onBackPressed() {
        // On the selection panel, back falls through to the default handling. From any other panel
        // it returns to selection, unless the timelapse view is showing and previewing or
        // recording, in which case a confirmation dialog is shown instead.
        if (this.selectModePanel.getVisibility() != View.VISIBLE) {
            if (this.mTimelapseView.getVisibility() == View.VISIBLE && (this.mTimelapseView.previewing || this.mTimelapseView.recording)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                TimelapseTipDialog timelapseTipDialog = new TimelapseTipDialog();
                timelapseTipDialog.listener = new RemoteCallback(this, 0);
                // The text id is kept on the dialog, and contentView is set directly only when the
                // dialog already has one.
                int tipRes = timelapseTipDialog.contentResId = R.string.tip_of_exit_timelapse_recording;
                TextView messageView = timelapseTipDialog.contentView;
                if (messageView != null) {
                    messageView.setText(tipRes);
                }
                timelapseTipDialog.show(fragmentManager, "MotionLapseTip");
            } else {
                this.resetPanels();
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<BleBaseDevice> devices) {
        // Keeps the latest device list and pushes it into the device dialog when one exists.
        this.deviceList = devices;
        if (this.deviceDialog != null) {
            this.deviceDialog.updateDeviceList(devices);
        }

    }

    @Override
    public final void onGetMessage(BleConnectStatus status) {
        super.onGetMessage(status);
        // Statuses other than connect and disconnect reach only the base handler.
        switch (status) {
            case BLE_DISCONNECT:
                disconnectEvent = true;
                this.onDeviceDisconnected();
                break;
            case BLE_CONNECTED:
                disconnectEvent = false;
                this.onDeviceConnected();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onGetMessage(DeviceInfo info) {
        super.onGetMessage(info);
        // Rereads the device from the server on every info message, so later reads of
        // mSteadyDevice see what the server now holds.
        mSteadyDevice = BleServerHolder.server.settings;
        deviceNameText.setText(mSteadyDevice.bluetoothName);
        deviceImage.setImageResource(AppUtils.getDeviceIconRes(mSteadyDevice.bluetoothName));

        deviceConnectionIcon.setImageResource(R.mipmap.ic_ble_status_connected);
        ivDeviceConnectionTb.setImageResource(R.drawable.ic_bluetooth_connected);
        refreshModeUI2();
    }

    @Override
    public final void onGetMessage(byte[] data) {
        super.onGetMessage(data);
        // Frames that make the next volume key event be ignored
        if (!AudioDisplayUtils.getInstance().isBitF() && !AudioDisplayUtils.getInstance().isBitI()) {
            // Returning here skips the battery, parameter and timelapse handling for this frame.
            if (CommonUtils.isValidFrame(data) && data[5] == -91 && data[6] == 1) {
                mIgnoreNextVolumeAdjust = true;
                return;
            }
        } else {
            // Under bit F or I, any frame that yields a model code ends handling here. Only code
            // 33 sets the flag, while code 12, for example, returns with no effect.
            int modelCode = CommonUtils.parseModelCode(data);
            if (modelCode != Integer.MIN_VALUE) {
                if (modelCode == 33) {
                    mIgnoreNextVolumeAdjust = true;
                }
                return;
            }
        }

        // Voltage comes from the shared settings, not from this frame. Readings of 0 or below are
        // ignored, and the icon is redrawn only when the voltage or calibrating state changed.
        SteadyDevice device = BleServerHolder.server.settings;
        float battery = device.battery;
        if (battery > 0.0f) {
            boolean isCalibrating = device.calibrating;
            if (battery != this.mBatteryVoltage || isCalibrating != this.mIsCalibrating) {
                this.mIsCalibrating = isCalibrating;
                this.setBatteryIcon(battery);
            }
        }
        // Reads bytes 7 to 12, so such a frame must hold at least 13 bytes.
        if (data[5] == -61) {
            byte b7 = data[7],
                    b8 = data[8],
                    b9 = data[9],
                    b10 = data[0x0a],
                    b11 = data[0x0b],
                    b12 = data[0x0c];
            // Bytes 7, 10, 11 and 12 each pack two 4-bit fields, with the low nibble first. For
            // example, b10 = 0x35 gives openPitching 5 and speedPitching 3. Masking before
            // shifting keeps the high nibble in 0..15 even for negative bytes. Bytes 8 and 9 are
            // stored signed, so 0xFF becomes -1.
            mParams = new MotionParams();
            mParams.sensorPitching = b7 & 0x0F;
            mParams.orientation = (b7 & 0xF0) >> 4;
            mParams.sensorRoll = b8;
            mParams.sensorDirection = b9;
            mParams.openPitching = b10 & 0x0F;
            mParams.speedPitching = (b10 & 0xF0) >> 4;
            mParams.openRoll = b11 & 0x0F;
            mParams.speedRoll = (b11 & 0xF0) >> 4;
            mParams.openDirection = b12 & 0x0F;
            mParams.speedDirection = (b12 & 0xF0) >> 4;
            EventBus.getDefault().post(mParams);
        } else if (data[5] == -124) {
            byte steadyInfo = data[0x16];
            refreshModeUI2();
        }
        // Every frame that gets this far, of any type, is also handed to the timelapse view.
        mTimelapseView.onDeviceMessage(data);
    }

}
