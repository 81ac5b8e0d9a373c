/*
 * Base for the home screen. On creation it sets up Bugly crash reporting and loads the cached
 * limited-functions config from disk, then refreshes it from the server when the network is up. It
 * also links the BLE upgrade manager, BLE manager, GATT scanner and OTA controller to each other
 * and to this activity. Bus events and BLE status messages from the base class then drive a single
 * device-connection dialog, which connectionDialogFragment, deviceDialog and canShowDialog guard.
 * They also start firmware checks once a paired device reports its info. startPeriodicCheck
 * restarts the BLE server and re-queues one delayed message on periodicHandler.
 */
package com.calvetec.hohempro.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.SharedBroadcastReceiver;
import androidx.fragment.app.FragmentManager;

import app.device.DialogUtils;
import app.core.AppController;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.ble3.BleCallbackHandler;
import app.ble3.BleManager;
import app.devicedialog.DeviceConnectionDialog;
import app.http.ApiClient;
import app.http.StartLoginEvent;
import app.http2.HttpParams;
import app.motion.CameraStartEvent;
import app.motion.RemoteStartEvent;
import app.nav.GlideUtils;
import app.di.NtpTimeBase;
import app.util.AppUtil;
import sytatia.SytaTiaDialog;
import firmware.upgrade.UpgradeProgressHandler;
import ota.OtaController;
import gatt.CallbackRegistry;
import gatt.GattConnectionManager;
import device.control.CrashCallback;
import events.ShowDialogEvent;
import org.greenrobot.eventbus.Subscribe;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.android.exoplayer2.StatelessCallbacks;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.gson.Gson;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleBondingState;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.ConnectHitInfo;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.bean.PhoneState;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LoginActivity;
import com.calvetec.hohempro.baselib.bean.LimitedFunctions;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.DeviceChecks;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.PermissionManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileReader;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHomeActivity extends BaseActivity {
    public static final int DEFAULT_DIALOG_TYPE = 0;
    /**
     * The connection dialog this activity opened. While it is non-null, showDeviceConnectionDialog
     * returns at once and onGetMessage(ConnectHitInfo) opens nothing new.
     */
    public DeviceConnectionDialog connectionDialogFragment;
    public SytaTiaDialog deviceDialog;
    public long lastResumeTime;
    public boolean firstStart = true;
    /**
     * Cleared once a connection dialog is shown. It is set again on BLE connect or disconnect and
     * on ShowDialogEvent. While it is false, connect hits open no dialog.
     */
    public boolean canShowDialog = true;
    /**
     * Main-looper handler. startPeriodicCheck keeps at most one pending message 10022 on it.
     */
    public final MessageHandler periodicHandler = new MessageHandler(this, Looper.getMainLooper(),
            8);
    /**
     * elapsedRealtime of the last no-phone-status prompt. Prompts are at least 120 s apart.
     */
    public long lastCheckTime = 0;
    /**
     * Whether the home screen takes input in the current phone orientation; HomeCallback sets it,
     * true at 0 or 270 degrees.
     */
    public boolean enabled = true;
    /**
     * Handed to the boot video as its isPortraitScreen extra.
     */
    public boolean isXuanPingConnected;

    @Override public final void onAttached() {
        isLoginRequired();
    }


    /**
     * True whenever the camera activity is not open, as the activity tracker reports it.
     */
    public boolean isLoginRequired() {
        return !GlideUtils.getInstanceUnsafe().isCameraActivityOpen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult: ---- " + requestCode + ", resultCode = " + resultCode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //腾讯bugly初始化sdk
        Context context = getApplicationContext();

        // The model goes out as manufacturer and model joined by a dash. For example, MANUFACTURER
        // "abc" and MODEL "x1" give "abc-x1".
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setDeviceModel(Build.MANUFACTURER + "-" + Build.MODEL);
        strategy.setAppVersion(AudioDisplayUtils.getInstance().getVersionNameAndCode(context));
        strategy.setAppPackageName(context.getApplicationInfo().packageName);
        strategy.setAppChannel("offical");
        strategy.setEnableCatchAnrTrace(true);

        //设置崩溃回调
        strategy.setCrashHandleCallback(new CrashCallback());

        //设置当前用户id
        CrashReport.setUserId(AppUtil.getStringPrefOrEmpty(context, "USER_ID"));

        //标记 开发设别 （默认情况下 false）
        CrashReport.setIsDevelopmentDevice(context, false);

        //初始化bugly  appid是bugly平台生成的
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);



        //初始化权限管理类
        PermissionManager.getInstance();

        NtpTimeBase.init(getApplicationContext());

        // 读取本地 config_lf.json 对象
        File configDir = FilePathUtils.getInstance().getAppFilesDir(this, ".config");
        // Created up front so that configFile has a parent directory before it is handed to the
        // request callback below.
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        File configFile = new File(configDir, "config_lf.json");
        Gson gson = new Gson();
        // A missing file leaves DeviceChecks.limitedFunctions unchanged. Gson returns null for
        // empty input, and that null is ignored too. Any read or JSON error is only printed.
        if (configFile.exists()) {
            try {
                FileReader reader = new FileReader(configFile);
                LimitedFunctions limitedFunctions = gson.fromJson(reader, LimitedFunctions.class);
                if (limitedFunctions != null) {
                    DeviceChecks.limitedFunctions = limitedFunctions;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 获取最新的 config_lf.json 对象
        if (DialogUtils.isNetworkAvailable(currentActivity)) {
            ApiClient.getInstance().request(RequestMethod.GET, LegacyApi.LIMITED_FUNCTIONS_URL, new HttpParams(),
                    new AppController(5, this, configFile));
        }

        // Umeng 推送未启用
        Log.w("PushHelper", "initUmengSdk: this app isn't support pushing.");

        // 初始化 Ble 升级参数
        BleUpgradeManager upgradeManager = BleUpgradeManager.getInstance();
        UpgradeProgressHandler progressHandler = new UpgradeProgressHandler();
        progressHandler.context = this;
        // The links run both ways: the upgrade manager reaches BLE through bleManager, and
        // bleManager reports back through the upgrade manager's handlerCallback.
        upgradeManager.upgradeDialog = progressHandler;
        upgradeManager.context = this;
        BleManager bleManager = BleManager.getInstance();
        upgradeManager.bleService = bleManager;
        bleManager.upgradeHelper = upgradeManager.handlerCallback;
        GattConnectionManager gattManager = bleManager.scanner;
        gattManager.context = this;
        // The receiver is registered only once per GattConnectionManager, so recreating the home
        // activity adds no second receiver. It is registered on this activity's context.
        if (gattManager.stateReceiver == null) {
            // 监听蓝牙开关及连接状态
            gattManager.stateReceiver = new SharedBroadcastReceiver(gattManager);
            IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
            filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            gattManager.context.registerReceiver(gattManager.stateReceiver, filter);
        }
        BleCallbackHandler callbackHandler = bleManager.callback;
        CallbackRegistry callbackRegistry = gattManager.callbackRegistry;
        // A null BLE callback is left out of the registry's list.
        if (callbackHandler != null) {
            callbackRegistry.callbacks.add(callbackHandler);
        }
        // The OTA controller and bleManager each hold a reference to the other.
        OtaController otaController = new OtaController(this, bleManager);
        bleManager.bleController = otaController;
        otaController.config = bleManager;
    }

    /**
     * Acts only when the session's readyFlag is set. A SUCCESS state with a connected, paired
     * device starts the firmware check using the session's DeviceInfo. Other states and unpaired
     * devices are only logged. The super call still shows the bond-timeout toast on FAILURE.
     */
    @Override public final void onDeviceBondingStateChanged(BleBondingState state) {
        super.onDeviceBondingStateChanged(state);
        if (BleSession.getInstance().readyFlag) {
            if (state == BleBondingState.SUCCESS) {
                BleBaseDevice boundDevice = BleServerHolder.server.connectedDevice;
                if (boundDevice != null && boundDevice.isPair()) {
                    requestFirmwareUpdate(BleSession.getInstance().deviceInfo);
                } else {
                    Log.w(tag, "onDeviceBondingStateChanged: skip firmware requesting, null device or unpair device");
                }
            } else {
                Log.w(tag, "onDeviceBondingStateChanged: skip firmware requesting, device info is not available");
            }
        }
    }

    /**
     * Puts RemoteActivity's static flags in camera mode. This handler and
     * onEventStartRemoteActivity always set the two flags opposite to each other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventStartCameraActivity(CameraStartEvent event) {
        // 置为相机模式
        RemoteActivity.cameraMode = true;
        RemoteActivity.remoteMode = false;
        isLoginRequired();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventStartRemoteActivity(RemoteStartEvent event) {
        // 置为遥控模式
        RemoteActivity.cameraMode = false;
        RemoteActivity.remoteMode = true;
    }


    /**
     * Offers to reconnect to the last device. It returns early if the activity is paused, already
     * connected, or canShowDialog is false. It shows nothing while a dialog is held, within 500 ms
     * of createTime, or when there is no last device. During a firmware upgrade it only logs a
     * warning. Otherwise it opens the dialog with connecting type 1.
     */
    @Override public final void onGetMessage(ConnectHitInfo hitInfo) {
        super.onGetMessage(hitInfo);

        if (paused) {
            return;
        }

        BleServerManager bleServerManager = BleServerHolder.server;
        if (bleServerManager.isConnected() || !canShowDialog) {
            return;
        }

        if (connectionDialogFragment == null) {
            // For example, a hit arriving 300 ms after onCreate is dropped, while one at 600 ms
            // goes on.
            if (System.currentTimeMillis() - createTime < 500) {
                return;
            }

            BleBaseDevice lastDevice = bleServerManager.getLastDevice();
            if (lastDevice != null) {
                if (BleUpgradeManager.getInstance().isUpgrading()) {
                    Log.w(tag, "showDeviceConnectionDialog: upgrading, do not show dialog.");
                } else {
                    showDeviceConnectionDialog(1, lastDevice);
                }
            }
        }
    }

    /**
     * Only IMT2 models react. Any open connection dialog is dismissed and forgotten, and
     * canShowDialog is reset, so a type-5 dialog for the current device can replace it. A non-null
     * deviceDialog still blocks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShowDeviceConnectionDialogEvent(ShowDialogEvent event) {
        BleServerManager bleServerManager = BleServerHolder.server;
        if (bleServerManager.settings.isModelIMT2()) {
            if (connectionDialogFragment != null) {
                connectionDialogFragment.dismissDialog();
                connectionDialogFragment = null;
            }
            canShowDialog = true;
            showDeviceConnectionDialog(5, bleServerManager.getCurrentDevice());
        }
    }

    /**
     * Once the super call returns, the login screen is started on top of a cleared task stack.
     */
    @Override public final void onReceiveStartLoginActivityEvent(StartLoginEvent event) {
        super.onReceiveStartLoginActivityEvent(event);
        Intent intent = new Intent(this, LoginActivity.class);
        int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flag); // 清空已打开的 Activity
        startActivity(intent);
    }

    @Override public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
    }

    /**
     * Does nothing while either dialog is held. The device goes into the arguments under
     * BLE_DEVICE, and connectingType becomes the dialog's state. The field is set before show() so
     * that re-entrant calls return early.
     */
    public final void showDeviceConnectionDialog(int connectingType, BleBaseDevice device) {
        if (connectionDialogFragment != null || deviceDialog != null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        DeviceConnectionDialog dialog = new DeviceConnectionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BLE_DEVICE", device);
        dialog.setArguments(bundle);
        connectionDialogFragment = dialog;
        dialog.homeHolder = new CallbackDispatcher(this, 21);
        dialog.player = new StatelessCallbacks(18);
        dialog.state = connectingType;
        try {
            dialog.show(fragmentManager, "dialog");
            // canShowDialog is cleared only when show() returns normally.
            canShowDialog = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-phone-status prompt needs an initialized NTP base, phone checks enabled, phone state
     * OFF and more than 120000 ms of elapsedRealtime since the last prompt. elapsedRealtime counts
     * from boot and lastCheckTime starts at 0, so no prompt appears in the first 120 s after boot.
     * A prompt at 200 s allows the next one only after 320 s.
     */
    public void startPeriodicCheck() {
        if (NtpTimeBase.initialized && NtpTimeBase.phoneCheckEnabled
                && PhoneStateManager.getInstance().phoneState == PhoneState.OFF
                && SystemClock.elapsedRealtime() - lastCheckTime > 120000L) {
            AudioDisplayUtils.getInstance().showConfirmDialog(currentActivity,
                    currentActivity.getResources().getString(R.string.HH_NoPhoneStatus));
            lastCheckTime = SystemClock.elapsedRealtime();
        }

        BleServerHolder.server.start(getApplicationContext());

        //sendEmptyMessageDelayed(int what, long delayMillis) 延时过去一段时间后再发消息
        //removeMessages(int what) 清除消息队列中该消息
        Handler handler = periodicHandler;
        // Removing before sending leaves a single message 10022 due in 80 ms, however often this
        // method runs.
        handler.removeMessages(10022);
        handler.sendEmptyMessageDelayed(10022, 80L);
    }

    @Override
    public void onGetMessage(BleConnectStatus status) {
        super.onGetMessage(status);
        // Both connect and disconnect re-arm canShowDialog. A disconnect also dismisses the open
        // connection dialog.
        if (status == BleConnectStatus.BLE_DISCONNECT) {
            canShowDialog = true;
            if (connectionDialogFragment != null) {
                connectionDialogFragment.dismissDialog();
            }
        } else if (status == BleConnectStatus.BLE_CONNECTED) {
            canShowDialog = true;
        }
    }


    /**
     * Starts the firmware check with each received DeviceInfo, but only when a connected device
     * exists and is paired.
     */
    @Override public final void onGetMessage(DeviceInfo deviceInfo) {
        super.onGetMessage(deviceInfo);

        BleBaseDevice boundDevice = BleServerHolder.server.connectedDevice;
        if (boundDevice != null && boundDevice.isPair()) {
            requestFirmwareUpdate(deviceInfo);
        } else {
            Log.w(tag, "onGetMessage: skip firmware requesting, null device or unpair device");
        }
    }
}
