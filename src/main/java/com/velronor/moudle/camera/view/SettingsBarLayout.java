/*
 * Shows a settings bar with four tab buttons (camera settings, PTZ settings, device info,
 * microphone) above one panel area, and selectTab decides which button shows its pressed icon and
 * which panel is visible. The view registers itself on the default EventBus while it is being
 * built. It answers microphone connection, DeviceInfo and BleConnectStatus events on the main
 * thread by updating the buttons and panels, and may switch tabs as the BLE connection changes.
 * The first time the microphone tab opens, it builds the mic rows from the "velronor_joy"
 * preferences and sends the saved values to the mic device if one is connected. setCmd reads
 * incoming command byte arrays and sends the results to the PTZ panel or to preferences.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.bean.LevelType;
import com.velronor.moudle.camera.bean.MicInfo;
import com.velronor.moudle.camera.bean.MicItemLevel;
import com.velronor.moudle.camera.bean.MicType;
import com.velronor.settings.type.CameraSettingType;
import com.velronor.settings.type.PtzSettingType;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.bean.MicStateConnect;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.SimpleToastHelper;
import com.solvifen.swiss.provide.enums.State;

import java.util.ArrayList;
import java.util.Objects;

import adapter.MicAdapter;
import audio.MicDeviceController;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.common2.CommonUtils;
import device.control.MicController;
import device.control.OrientationManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import camera.ui.CameraSettingsChooseListener;
import camera.ui.GimbalStatusListener;
import listener.MicSettingsChooseListener;
import debug.DebugLog;
import app.util.AppUtil;
import codec.PacketCodec;
import app.camera.GimbalCommandBuilder;
import app.camera4.SyncLock;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述 相机与云台设置
 */
public class SettingsBarLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used to read the "velronor_joy" preferences in initView.
     */
    public final Context context;
    private static final String TAG = "SettingsBarLayout";
    public ImageView cameraSettingsIcon;
    public RelativeLayout devicesSettingsLayout;
    public ImageView devicesSettingsIcon;
    public ImageView devicesInfoIcon;
    public RelativeLayout addLayout;

    public CameraSettingView cameraSettingView;
    public PtzSettingView ptzSettingView;
    public DeviceInfoView deviceInfoView;

    public RelativeLayout deviceInfoLayout, ptzSettingLayout, cameraSettingLayout;

    public ImageView micIcon;
    public RelativeLayout micLayout;
    public RelativeLayout micItemLayout;
    public MicView micView;
    public RelativeLayout headerLayout;


    public SettingsBarLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SettingsBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SettingsBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this. The layout must be inflated before any findViewById.
     * refreshBleState has to run after the child panels are found, because the selectTab call
     * inside it uses ptzSettingView and the other panels.
     */
    public final void initView() {
        inflate(getContext(), R.layout.layout_bar_settings, this);
        // Registration happens while the view is built, before it is attached. This is why
        // onAttachedToWindow checks isRegistered before it registers, since EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
        LinearLayout linearLayout = findViewById(R.id.ly_operation);
        RelativeLayout cameraSettingsLayout = findViewById(R.id.rl_camera_settings);
        cameraSettingsIcon = findViewById(R.id.iv_camera_settings);
        devicesSettingsLayout = findViewById(R.id.rl_devices_settings);
        devicesSettingsIcon = findViewById(R.id.iv_devices_settings);
        RelativeLayout devicesInfoLayout = findViewById(R.id.rl_devices_info);
        devicesInfoIcon = findViewById(R.id.iv_devices_info);
        addLayout = findViewById(R.id.rl_add_layout);
        deviceInfoLayout = findViewById(R.id.relayout_deviceInfoView);
        ptzSettingLayout = findViewById(R.id.relayout_ptzSettingView);
        cameraSettingLayout = findViewById(R.id.relayout_cameraSettingView);
        micView = findViewById(R.id.micView);
        micLayout = findViewById(R.id.rl_mic);
        micItemLayout = findViewById(R.id.relayout_micItemView);
        micIcon = findViewById(R.id.iv_mic);

        cameraSettingsLayout.setOnClickListener(this);
        devicesSettingsLayout.setOnClickListener(this);
        devicesInfoLayout.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        headerLayout = findViewById(R.id.rl_header);
        AudioDisplayUtils.getInstance();
        // header width follows the saved notch safe area
        boolean hasNotch = AppUtil.getBooleanPref(context, "IS_HAS_NOTCH", false);
        // Defaults to 0 when no safe-top value was saved.
        int notchSafeTop = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
        DebugLog.getLogger();
        ViewGroup.LayoutParams headerParams = headerLayout.getLayoutParams();
        // Header width is 0 when no notch is flagged, and otherwise equals the saved safe-top
        // value. For example, with hasNotch true and a saved 80, the header is 80 wide and fills
        // the parent's height.
        headerParams.width = !hasNotch ? 0 : notchSafeTop;
        headerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        headerLayout.setLayoutParams(headerParams);
        deviceInfoView = findViewById(R.id.deviceInfoView);
        ptzSettingView = findViewById(R.id.ptzSettingView);
        cameraSettingView = findViewById(R.id.cameraSettingView);
        // Follows the same rule as setMicImageState: the mic button shows only for CONNECT.
        if (MicController.INSTANCE.connectState == MicStateConnect.CONNECT) {
            micLayout.setVisibility(VISIBLE);
        } else {
            micLayout.setVisibility(GONE);
        }
        // Sets whether the device-settings button is visible and, for now, selects tab 1 or tab 0.
        // The selectTab(0) at the end of this method overrides that choice.
        refreshBleState();
        ViewGroup.LayoutParams layoutParams = addLayout.getLayoutParams();
        if (layoutParams != null) {
            // Makes addLayout a square whose side is the shorter screen side. If the layout has no
            // params yet, it is skipped.
            int minScreenSide = CommonUtils.getMinScreenSide(getContext());
            layoutParams.width = minScreenSide;
            layoutParams.height = minScreenSide;
            addLayout.setLayoutParams(layoutParams);
        }
        devicesInfoIcon.setRotation(0);
        cameraSettingsIcon.setRotation(0);
        devicesSettingsIcon.setRotation(0);
        micIcon.setRotation(0);
        if (cameraSettingView.mainLayout.getRotation() != 0) {
            cameraSettingView.mainLayout.setRotation(0);
        }
        // The PTZ BLE status text is refreshed only when its main layout had to be rotated back to
        // 0.
        if (ptzSettingView.mainLayout.getRotation() != 0) {
            ptzSettingView.mainLayout.setRotation(0);
            ptzSettingView.updateBleStateText();
        }
        deviceInfoView.updateRotation(0);
        // Building always ends on the camera tab. Only the device-settings button visibility
        // chosen by refreshBleState stays.
        selectTab(0);
    }

    /**
     * When connected, shows the device-settings button and jumps to the PTZ tab. When not, hides
     * it and falls back to the camera tab. Both initView and the BleConnectStatus handler call
     * this, so a new connection switches the visible panel.
     */
    public final void refreshBleState() {
        //连接上设备状态
        if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
            devicesSettingsLayout.setVisibility(VISIBLE);
            selectTab(1);
        } else {
            devicesSettingsLayout.setVisibility(GONE);
            selectTab(0);
        }
    }

    /**
     * Maps the four button layouts to tab indexes 0 to 3. Clicks from any other id do nothing.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.rl_camera_settings) {
            selectTab(0);

        } else if (v.getId() == R.id.rl_devices_settings) {
            selectTab(1);

        } else if (v.getId() == R.id.rl_devices_info) {
            selectTab(2);

        } else if (v.getId() == R.id.rl_mic) {
            selectTab(3);
        }
    }

    /**
     * 选择某一项
     *
     * @param selectIndex
     */
    public final void selectTab(int selectIndex) {
        kotlin.collections.unsigned.CallSiteHelpers.logDebug("selectIndex: ", selectIndex, TAG);
        if (selectIndex == 0) {
            cameraSettingsIcon.setImageResource(R.mipmap.ic_camera_settings_pressed);
        } else {
            cameraSettingsIcon.setImageResource(R.mipmap.ic_camera_settings);
        }

        if (selectIndex == 1) {
            devicesSettingsIcon.setImageResource(R.mipmap.ic_devices_settings_pressed);
        } else {
            devicesSettingsIcon.setImageResource(R.mipmap.ic_devices_settings);
        }

        if (selectIndex == 2) {
            devicesInfoIcon.setImageResource(R.mipmap.ic_devices_info_pressed);
        } else {
            devicesInfoIcon.setImageResource(R.mipmap.ic_devices_info_normal);
        }

        if (selectIndex == 3) {
            micIcon.setImageResource(R.mipmap.ic_mic_prssed);
        } else {
            micIcon.setImageResource(R.mipmap.ic_mic_normal);
        }

        if (selectIndex == 0) {
            cameraSettingLayout.setVisibility(VISIBLE);
            ptzSettingLayout.setVisibility(GONE);
            deviceInfoLayout.setVisibility(GONE);
            micItemLayout.setVisibility(GONE);
            // The four items are removed only when needRemoveItems is set. Clearing the flag
            // afterwards means they are removed just once each time it is set.
            if (cameraSettingView.needRemoveItems) {
                cameraSettingView.removeCameraSettingsItem(CameraSettingType.PHOTO_TIMER);
                cameraSettingView.removeCameraSettingsItem(CameraSettingType.GRID_TYPE);
                cameraSettingView.removeCameraSettingsItem(CameraSettingType.SPEED_ZOOM);
                cameraSettingView.removeCameraSettingsItem(CameraSettingType.PHOTO_SIZE);
                cameraSettingView.needRemoveItems = false;
            }
        } else if (selectIndex == 1) {
            micItemLayout.setVisibility(GONE);
            cameraSettingLayout.setVisibility(GONE);
            ptzSettingLayout.setVisibility(VISIBLE);
            deviceInfoLayout.setVisibility(GONE);
            // PTZ settings are refreshed every time this tab is shown.
            ptzSettingView.updateGimbalSettingsDate();
        } else if (selectIndex == 2) {
            micItemLayout.setVisibility(GONE);
            cameraSettingLayout.setVisibility(GONE);
            ptzSettingLayout.setVisibility(GONE);
            deviceInfoLayout.setVisibility(VISIBLE);
            // Name, info and status are loaded only on the first show. After that, the DeviceInfo
            // and BleConnectStatus handlers keep this panel current.
            if (!deviceInfoView.visibilityFlag) {
                deviceInfoView.updateDeviceName();
                deviceInfoView.updateDeviceInfo(BleSession.getInstance().deviceInfo);
                deviceInfoView.updateConnectStatus(BleServerHolder.server.connectStatus);
                deviceInfoView.visibilityFlag = true;
            }
            OrientationManager orientationManager = OrientationManager.getInstance();
            // The device info panel is rotated 270 in portrait and 0 in every other orientation.
            if (orientationManager.orientation == OrientationType.PORTRAIT) {
                deviceInfoView.updateRotation(270);
            } else {
                deviceInfoView.updateRotation(0);
            }
        } else if (selectIndex == 3) {
            micItemLayout.setVisibility(VISIBLE);
            cameraSettingLayout.setVisibility(GONE);
            ptzSettingLayout.setVisibility(GONE);
            deviceInfoLayout.setVisibility(GONE);
            // fill the mic items and noise reduction levels once, applying the saved values
            ArrayList<MicInfo> micInfoList = micView.micInfoList;
            // Runs only while micView's list is empty and its adapter exists. Once the rows are
            // added, opening the tab again neither rebuilds them nor resends the values. If the
            // adapter is still null, nothing is built and the next selection tries again.
            if (micInfoList.size() == 0 && micView.micAdapter != null) {
                ArrayList<MicInfo> list = new ArrayList<>();
                Context micContext = micView.context;
                // Builds five rows in a fixed order: gain, monitor, mixer, noise reduction and
                // music.
                for (int index = 0; index < 5; index++) {
                    MicInfo info = new MicInfo();
                    // Starts at 100 for each row. A saved progress above 100 therefore leaves 100
                    // to be sent.
                    int value = 100;
                    if (index == 0) {
                        info.setMicType(MicType.MIKE_ADD);
                        info.setTitle(micContext.getResources().getString(R.string.microphone_gain));
                        info.setSubTitle(micContext.getResources().getString(R.string.automatic_gain_control));
                        // With nothing saved, the gain row starts at progress 44 and state "2".
                        int progress = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("MIKE_ADD_PROGRESS", 44);
                        String state = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getString("MIKE_ADD_STATE", "2");
                        info.setState(state);
                        info.setProgress(progress);
                        MicController micManager = MicController.INSTANCE;
                        // The progress is stored on the controller even when no mic is connected.
                        micManager.micAddProgress = progress;
                        if (micManager.isConnected()) {
                            // Clamps the value to 0..100: for example -5 sends 0, 44 sends 44 and
                            // 130 sends 100, all as parameter 5.
                            if (progress < 0) {
                                value = 0;
                            } else if (progress <= 100) {
                                value = progress;
                            }
                            MicDeviceController.INSTANCE.sendParam(5, value);
                        }
                        // State "1" closes auto gain. Any other state, including the default "2",
                        // opens it. Nothing is sent while the mic is disconnected.
                        if (state.equals("1")) {
                            if (micManager.isConnected()) {
                                MicDeviceController.INSTANCE.setAutoGainState(State.CLOSE);
                            }
                        } else {
                            if (micManager.isConnected()) {
                                MicDeviceController.INSTANCE.setAutoGainState(State.OPEN);
                            }
                        }
                    } else {
                        // Stays empty unless the noise reduction row finds its level name.
                        String levelText = "";
                        if (index == 1) {
                            info.setMicType(MicType.CHECK_LISTENER);
                            info.setTitle(micContext.getResources().getString(R.string.monitor));
                            info.setSubTitle("");
                            // Defaults to 66. After the same clamping, one value is sent as both
                            // parameter 8 and parameter 11.
                            int progress = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("CHECK_LISTENER_PROGRESS", 66);
                            info.setState("0");
                            info.setProgress(progress);
                            if (MicController.INSTANCE.isConnected()) {
                                if (progress < 0) {
                                    value = 0;
                                } else if (progress <= 100) {
                                    value = progress;
                                }
                                MicDeviceController.INSTANCE.sendParam(8, value);
                                MicDeviceController.INSTANCE.sendParam(11, value);
                            }
                        } else if (index == 2) {
                            info.setMicType(MicType.SOUND_MIX);
                            info.setTitle(micContext.getResources().getString(R.string.microphone_mixer));
                            info.setSubTitle("");
                            // Defaults to 50. After clamping it is sent as parameter 16.
                            int progress = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("SOUND_MIX_PROGRESS", 50);
                            info.setState("0");
                            info.setProgress(progress);
                            if (MicController.INSTANCE.isConnected()) {
                                if (progress < 0) {
                                    value = 0;
                                } else if (progress <= 100) {
                                    value = progress;
                                }
                                MicDeviceController.INSTANCE.sendParam(16, value);
                            }
                        } else if (index == 3) {
                            info.setMicType(MicType.NOISE_REDUCTION);
                            info.setTitle(micContext.getResources().getString(R.string.noise_cancellation));
                            int levelIndex = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("NOISE_REDUCTION_INDEX", 0);
                            String[] levels = micContext.getResources().getStringArray(R.array.level);
                            String closed = micContext.getResources().getString(R.string.closed);
                            // The "closed" label goes first, so saved index 0 means closed and
                            // index k means levels[k-1].
                            ArrayList<String> levelNames = new ArrayList<>();
                            levelNames.add(closed);
                            for (int k = 0; k < levels.length; k++) {
                                levelNames.add(levels[k]);
                            }
                            // The subtitle is set only when there are at most four names. With
                            // more, it stays empty. The saved index must be smaller than the list
                            // size, or get throws.
                            if (levelNames.size() <= 4) {
                                levelText = levelNames.get(levelIndex);
                            }
                            info.setSubTitle(levelText);
                            info.setState("3");
                            info.setProgress(0);
                            // Applied whether or not a mic is connected.
                            MicController.INSTANCE.setAnsLevel(levelIndex);
                        } else if (index == 4) {
                            info.setMicType(MicType.MUSIC);
                            info.setTitle(micContext.getResources().getString(R.string.music));
                            info.setSubTitle(micContext.getResources().getString(R.string.mix));
                            // Defaults to "1". State "1" applies CLOSE and any other value applies
                            // OPEN.
                            String state = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                                    .getString("MUSIC_PROGRESS_STATE", "1");
                            info.setState(state);
                            if (state.equals("1")) {
                                MicController.INSTANCE.applyState(State.CLOSE);
                            } else {
                                MicController.INSTANCE.applyState(State.OPEN);
                            }
                            AudioManager audioManager = (AudioManager) micContext.getSystemService(Context.AUDIO_SERVICE);
                            // Shows music volume as a whole percentage. Integer division happens
                            // first, then the scale by 0.01 and truncation: volume 7 of 15 gives
                            // 70000/15 = 4666, then 46.66, stored as 46.
                            info.setProgress((int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10000
                                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.01));
                        }
                    }
                    list.add(info);
                    DebugLog.getLogger();
                    info.toString();
                }
                // Once filled, the list is no longer empty, which stops this block from running
                // again on later selections.
                micInfoList.addAll(list);
                // The level rows are rebuilt from the same resources as the noise reduction row,
                // with the same "closed"-first order.
                ArrayList<MicItemLevel> levelList = new ArrayList<>();
                String[] levels = micContext.getResources().getStringArray(R.array.level);
                String closed = micContext.getResources().getString(R.string.closed);
                ArrayList<String> levelNames = new ArrayList<>();
                levelNames.add(closed);
                for (int k = 0; k < levels.length; k++) {
                    levelNames.add(levels[k]);
                }
                // Names map to LOW, MIDDLE and HIGH for the first three entries and to LOW after
                // that. Only the saved entry starts selected.
                int savedLevel = micContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("NOISE_REDUCTION_INDEX", 0);
                for (int k = 0; k < levelNames.size(); k++) {
                    LevelType type;
                    if (k == 0) {
                        type = LevelType.LOW;
                    } else if (k == 1) {
                        type = LevelType.MIDDLE;
                    } else if (k == 2) {
                        type = LevelType.HIGH;
                    } else {
                        type = LevelType.LOW;
                    }
                    MicItemLevel level;
                    if (k == savedLevel) {
                        // This call repeats the saved index that row 3 already applied.
                        MicController.INSTANCE.setAnsLevel(k);
                        level = new MicItemLevel(type, true, levelNames.get(k));
                    } else {
                        level = new MicItemLevel(type, false, levelNames.get(k));
                    }
                    levelList.add(level);
                }
                MicAdapter micAdapter = micView.micAdapter;
                // Replaces the adapter's level rows as a whole and redraws the list.
                micAdapter.levelItems = levelList;
                micAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so changing view visibility here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MicStateConnect event) {
        setMicImageState(event);
    }

    /**
     * Shows the mic button only for CONNECT. Any other state hides it.
     */
    public void setMicImageState(MicStateConnect mic) {
        if (mic == MicStateConnect.CONNECT) {
            micLayout.setVisibility(VISIBLE);
        } else {
            micLayout.setVisibility(GONE);
        }
    }

    /**
     * Sends one listener to both the camera settings panel and the device info panel, skipping
     * whichever view was not found.
     */
    public void setCameraSettingsChooseListener(CameraSettingsChooseListener cameraSettingsChooseListener) {
        if (cameraSettingView != null) {
            cameraSettingView.setCameraSettingsChooseListener(cameraSettingsChooseListener);
        }

        if (deviceInfoView != null) {
            deviceInfoView.setCameraSettingsChooseListener(cameraSettingsChooseListener);
        }
    }

    /**
     * Unlike the camera listener setter, this does no null check, so ptzSettingView must have been
     * found in initView.
     */
    public void setGimbalStatusListener(GimbalStatusListener gimbalStatusListener) {
        ptzSettingView.setGimbalStatusListener(gimbalStatusListener);
    }

    /**
     * Each DeviceInfo event updates the device info panel and then refreshes the PTZ settings from
     * the new data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DeviceInfo msg) {
        Objects.toString(msg);
        synchronized (SyncLock.class) {

        }
        deviceInfoView.updateDeviceInfo(msg);
        DebugLog.getLogger();
        msg.toString();
        ptzSettingView.updateGimbalSettingsDate();
    }


    /**
     * The status text is taken from the server's current status. Clearing or filling the fields
     * depends on the status carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BleConnectStatus connectStatus) {
        DebugLog.getLogger();
        Objects.toString(connectStatus);
        //刷新设置状态文本
        deviceInfoView.updateConnectStatus(BleServerHolder.server.connectStatus);
        if (connectStatus != BleConnectStatus.BLE_CONNECTED) {
            //清空数据
            deviceInfoView.snText.setText("");
            // While disconnected, the serial and name are emptied and both version fields reset to
            // "0.00".
            deviceInfoView.bleFirmVersionText.setText("0.00");
            deviceInfoView.gimbalVersionText.setText("0.00");
            deviceInfoView.deviceNameText.setText("");
        } else {
            if (BleSession.getInstance().deviceInfo != null) {
                DeviceInfo deviceInfo = BleSession.getInstance().deviceInfo;
                deviceInfoView.updateDeviceInfo(deviceInfo);
                DebugLog.getLogger();
                deviceInfo.toString();
            }
        }
        // If refreshBleState throws, the error is printed and the rest of this handler still runs.
        // Note that refreshBleState may also switch the visible tab.
        try {
            refreshBleState();
        } catch (Exception e) {
            e.printStackTrace();

        }
        ptzSettingView.updateBleStateText();
        PtzSettingItemView ptzSettingItemView = ptzSettingView.ptzSettingItemView;
        // PTZ icons are reloaded only on a connect event, and only when the item view exists.
        if (ptzSettingItemView != null && connectStatus == BleConnectStatus.BLE_CONNECTED) {
            ptzSettingItemView.loadIcons();
        }

        // This step reads the server's status again instead of the event. When connected it
        // requests a type-87 packet, which setCmd caches and forwards once a 24-byte reply
        // arrives. When disconnected it drops the cached packet and empties the PTZ list. Any
        // other status does nothing.
        BleServerManager server = BleServerHolder.server;
        BleConnectStatus serverStatus = server.connectStatus;
        if (serverStatus == BleConnectStatus.BLE_CONNECTED) {
            server.sendNormal(PacketCodec.buildCommand(PacketCodec.createHeader(), (byte) 87));
        } else if (serverStatus == BleConnectStatus.BLE_DISCONNECT) {
            GimbalCommandBuilder.instance.cachedBytes = null;
            ptzSettingView.settingsList.clear();
            ptzSettingView.settingsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-registers after a detach. The isRegistered check avoids a second registration on the
     * first attach, since initView has already registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters when leaving the window, so a detached bar gets no events until it is attached
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setUserMicSwitch(boolean z) {
    }

    /**
     * Sets the supported flag of the SW_COMPATIBILITY item and redraws only that row. Nothing
     * changes when isValidIndex rejects the index.
     */
    public void setSupportSlowMotion(boolean z) {
        int index = cameraSettingView.indexOfType(CameraSettingType.SW_COMPATIBILITY);
        if (CameraSettingView.isValidIndex(index, cameraSettingView.settingsInfos)) {
            ((CameraSettingsInfo) cameraSettingView.settingsInfos.get(index)).setSupported(z);
            cameraSettingView.settingAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Requires at least 6 bytes, and 8 for the reply branch. A 12-byte array with bytes 6 and 7
     * equal to 2 and 3 shows the calibration toast. Otherwise byte 5 chooses between a full
     * 24-byte type-87 status packet and a type -46 reply.
     */
    public void setCmd(byte[] cmd) {
        Context ptzContext = ptzSettingView.context;
        // Keeps 3 when the reply reports 30 seconds.
        int duration = 3;
        if (cmd.length == 12 && cmd[6] == 2 && cmd[7] == 3) {
            SimpleToastHelper.getInstance().showResId(R.string.calibration_success, ptzContext);
        } else {
            byte cmdType = cmd[5];
            if (cmdType == 87 && cmd.length == 24) {
                // full gimbal status packet
                GimbalCommandBuilder.instance.cachedBytes = cmd;
                byte[] gimbalStatus = ptzSettingView.bytes;
                // Copies as many bytes as ptzSettingView.bytes holds, so that array must not be
                // longer than the 24-byte packet.
                System.arraycopy(cmd, 0, gimbalStatus, 0, gimbalStatus.length);
                ptzSettingView.onGimbalStatusReceived(cmd);
            } else if (cmdType == -46 && cmd[6] == 1) {
                // A-B duration reply, seconds mapped to the saved option index
                byte seconds = cmd[7];
                // Maps 5, 10, 30 and 60 seconds to indexes 1, 2, 3 and 4, and any other value to
                // 0. For example, 60 saves 4 and shows ab_durations[4].
                if (seconds == 5) {
                    duration = 1;
                } else if (seconds == 10) {
                    duration = 2;
                } else if (seconds != 30) {
                    duration = seconds == 60 ? 4 : 0;
                }
                // The index is stored under "AB_DURATION" before the PTZ row text is updated.
                AppUtil.setIntPref(ptzContext, duration, "AB_DURATION");
                ptzSettingView.setSettingText(PtzSettingType.CTR_AB_DURATION,
                        ptzSettingView.context.getResources().getStringArray(R.array.ab_durations)[duration]);
            }
        }
    }

    /**
     * Passes the listener straight to the mic panel.
     */
    public void setMicSettingsChooseListener(MicSettingsChooseListener micSettingsChooseListener) {
        micView.setMicSettingsChooseListener(micSettingsChooseListener);
    }

    /**
     * Passes the volume to the mic panel without changing it.
     */
    public void setSystemVolume(int volume) {
        micView.setSystemVolume(volume);
    }

}
