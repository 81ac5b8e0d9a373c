/*
 * Base activity. It tracks paused, createTime and currentActivity, and adds each instance to the
 * EventBus and the GlideUtils activity stack in onCreate, removing it again in finish and
 * onDestroy. Transition animations go through numeric codes, because the public
 * overridePendingTransition always throws. startAnimType chooses the enter animation, and the
 * child's finish reads it back as an intent extra to play the matching exit. The empty @Subscribe
 * handlers are hooks for subclasses. requestFirmwareUpdate uses the device model and PTZ version
 * to choose which firmware series to ask the server about, or shows a gimbal upgrade prompt when
 * the device is not running.
 */
package com.calvetec.hohempro.baselib.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.device.VersionUpgradeDialog;

import com.google.android.exoplayer2.StatelessCallbacks;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.firebase.messaging.SharedCallbacks;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleBondingState;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.ConnectHitInfo;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.bean.NeedConnectHit;
import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.ToastUtils;
import com.calvetec.hohempro.http.bean.RequestMethod;

import app.http.StartLoginEvent;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.ble2.BleSession;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.PhoneStateManager;
import app.ble2.SteadyDevice;
import app.session.SessionState;
import app.nav.GlideUtils;
import app.core.AppController;

import debug.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLibActivity extends AppCompatActivity {
    public static final int DEFAULT_ANIM_TYPE = 0;
    /**
     * Set to this in onCreate. It serves as the context for the upgrade prompt.
     */
    public BaseLibActivity currentActivity;
    /**
     * Enter animation code for the next startActivityForResult: 0 is from the bottom, 1 from the
     * left and 2 from the right. It is passed to the child as startActivityAnimType and reset to 0
     * after each start.
     */
    public int startAnimType = 0;
    /**
     * Replaced with the subclass's simple name in onCreate.
     */
    public String tag = "BaseLibActivity";
    /**
     * True from onPause, finish or onDestroy until the next onResume or onCreate. Subclasses use
     * it to ignore messages while in the background.
     */
    public boolean paused = false;
    /**
     * Reset in onCreate. Subclasses compare it against the current time to ignore messages that
     * arrive right after creation.
     */
    public long createTime = System.currentTimeMillis();

    public void onAttached() {
    }

    /**
     * 添加新的 Activity overridePendingTransition
     */
    public final void overrideTransitionAnim(int transitionStyle) {
        // Codes: 10 leaves to the top, 11 to the right, 12 to the left, and 13 fades. Any other
        // value throws IllegalArgumentException. super is called directly because this class's own
        // overridePendingTransition always throws.
        if (transitionStyle == 10) {
            super.overridePendingTransition(R.anim.out_not_move, R.anim.out_from_top);
        } else if (transitionStyle == 11) {
            super.overridePendingTransition(R.anim.out_not_move, R.anim.out_from_right);
        } else if (transitionStyle == 12) {
            super.overridePendingTransition(R.anim.out_not_move, R.anim.out_from_left);
        } else if (transitionStyle == 13) {
            super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            if (transitionStyle != 13) {
                throw new IllegalArgumentException();
            }
            super.overridePendingTransition(0, 0);
        }
    }

    @Override public void finish() {
        paused = true;
        // The pop and unregister run here and again in onDestroy.
        GlideUtils.getInstanceUnsafe().popActivity(this);
        EventBus.getDefault()
                .unregister(this); //防止内存泄漏的优化方法需要在onDestroy()方法中反注册当前对象
        super.finish();
        // Mirrors the open animation. Type 0 (entered from the bottom) leaves with code 10, type 1
        // (entered from the left) with 12, and type 2 (entered from the right) with 11. Any other
        // type plays no override.
        int animType = getIntent().getIntExtra("startActivityAnimType", 0);
        if (animType == 0) {
            overrideTransitionAnim(10);
        } else if (animType == 1) {
            overrideTransitionAnim(12);
        } else if (animType == 2) {
            overrideTransitionAnim(11);
        }
    }

    // 检查设备固件, 必要时请求云端固件版本或提示升级
    public final void requestFirmwareUpdate(DeviceInfo deviceInfo) {
        BleServerManager bleServerManager = BleServerHolder.server;
        boolean isModelISX = bleServerManager.settings.isModelISX();
        SteadyDevice steadyDevice = bleServerManager.settings;
        String isxVersion = "";
        // ISX与SX2的硬件版本如果小于等于100的代表41系列的版本, 否则按区间区分 403 / 415 系列
        if (isModelISX || steadyDevice.isModelSX2()) {
            String curVersion = deviceInfo.getPtzVersion();
            int strCode = Integer.parseInt(curVersion.replace(".", ""));

            if (strCode <= 100) {
                // 41系列
            } else if (strCode > 100 && strCode < 200000) {
                // 403
                isxVersion = "403";
            } else if (strCode >= 200000 && strCode < 300000) {
                // 415
                isxVersion = "415";
            }
        }

        // Boot type and name are written to the session's DeviceInfo, which may not be the object
        // passed in. An empty isxVersion gives a name ending in a dash.
        BleSession.getInstance().deviceInfo.setBootType(isxVersion);
        BleSession.getInstance().deviceInfo.setBootName("Acme-" + isxVersion);
        String serverProductName = steadyDevice.model;
        // Only the 415 series asks for a model-specific series, the model name followed by -415.
        // Every other case, other models included, asks for "master".
        String productType = isxVersion.equals("415") ? serverProductName + "-415" : "master";

        if (deviceInfo.isRuning()) {

            // Models other than ISX, SX2 and SV2 are marked activated here. For those three,
            // deviceInfo must already carry the flag.
            if (!(steadyDevice.isModelISX()
                    || steadyDevice.isModelSX2()
                    || steadyDevice.isModelSV2()))
            {
                deviceInfo.setActivite(true);
            }

            // 设备已激活, 则尝试在云端获取版本更新信息
            if (deviceInfo.isActivite()) {
                AppController origin = new AppController(6, this, deviceInfo);
                SessionState sessionState = new SessionState();
                sessionState.loading = false;
                // The same SessionState goes to the response handler. loading flips to true when
                // the request is sent.
                sessionState.checker = origin;

                BleBaseDevice boundDevice = bleServerManager.connectedDevice;
                String productName;
                // Without a connected device the product name becomes a single space. It is only
                // logged.
                if (boundDevice != null) {
                    productName = boundDevice.getProductName();
                } else {
                    productName = " ";
                }

                // The serial number is the product code followed directly by the date code.
                String serialNumber = deviceInfo.getISXProductCode() + deviceInfo.getISXMonthYearDay();

                // Sent only when the product name is non-null and the model name is non-empty. The
                // server's reply goes through the SessionState to the callback built with this
                // activity and deviceInfo.
                if (productName != null && serverProductName.length() != 0) {
                    Log.d(tag, "getNewFirmwareVersion: productName = " + productName
                            + ", serialNumber = " + serialNumber
                            + ", serverProductName = " + serverProductName);
                    String VERSION_URL = LegacyApi.FIRMWARE_VERSION_URL;
                    if (!sessionState.loading) {
                        sessionState.loading = true;
                        HttpParams httpParams = new HttpParams();
                        httpParams.addStringParam("productNumber", serverProductName);
                        httpParams.addStringParam("serialNumber", serialNumber);
                        httpParams.addStringParam("seriesType", productType);
                        ApiClient.getInstance()
                                .request(RequestMethod.POST, VERSION_URL, httpParams, new SharedCallbacks(sessionState, 18));
                    }
                }

            } else {
                // Checks the session's DeviceInfo for the running state, not the one passed in.
                // When it passes, subclasses are told through onNoFirmwareUpdate.
                if (deviceInfo.isActivite() == false && BleSession.getInstance().deviceInfo.isRuning()) {
                    onNoFirmwareUpdate();
                }
            }
        } else {
            // 检查云固件列表
            if (BleUpgradeManager.getInstance().firmwarePaths.isEmpty()) {
                Log.w(tag, "requestCloudFirmwares: empty firmware map");
                return;
            }
            BleSession.getInstance().autoConnect = true;
            BleSession.getInstance().setBleUpdate(false);
            BleSession.getInstance().pairedFlag = false;

            // 弹出云台固件升级提示框
            BaseLibActivity activity = currentActivity;
            StatelessCallbacks onConfirm = new StatelessCallbacks(19);
            String title = activity.getResources().getString(R.string.check_new_firmware);
            String message = activity.getResources().getString(R.string.base_update_gimbal_prompt);
            activity.getResources().getString(R.string.cancel);
            activity.getResources().getString(R.string.ok);
            VersionUpgradeDialog upgradeDialog = new VersionUpgradeDialog(activity, onConfirm);
            // Each text is stored on the dialog. It is written to its view only when that view
            // already exists.
            String deviceName = upgradeDialog.produceName = bleServerManager.getDeviceModelName();
            TextView deviceNameView = upgradeDialog.produceNameView;
            if (deviceNameView != null) {
                deviceNameView.setText(deviceName);
            }
            upgradeDialog.title = title;
            TextView titleView = upgradeDialog.upgradeTitleView;
            if (titleView != null) {
                titleView.setText(title);
            }
            upgradeDialog.content = message;
            TextView messageView = upgradeDialog.upgradeContentView;
            if (messageView != null) {
                messageView.setText(message);
            }
            upgradeDialog.show();
        }
    }

    public final void setStatusBarColor(int color) {
        Window window = getWindow();
        // The light-status-bar flag is OR-ed into the existing flags and gives dark status icons.
        // Clearing translucency lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //设置状态栏颜色
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(color);
    }

    public final void setFullScreen() {
        Window window = getWindow();
        // Content is laid out behind the status bar, which setStatusBarColor then makes
        // transparent.
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Hook called when the device is not activated but the session's device is running. Empty
     * here.
     */
    public void onNoFirmwareUpdate() {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paused = false;
        // Reset on each creation so the early-message guard in subclasses counts from here.
        createTime = System.currentTimeMillis();
        currentActivity = this;

        //防止内存泄漏的优化方法 需要在onDestroy()方法中反注册当前对象
        EventBus eventBus = EventBus.getDefault();
        // Checked so the same subscriber is never registered twice, for example when onCreate runs
        // again after finish.
        if (!eventBus.isRegistered(this)) {
            //注册事件
            EventBus.getDefault().register(this);
        }
        // Matched by popActivity in finish and onDestroy.
        GlideUtils.getInstanceUnsafe().pushActivity(this);
        // 使用子类的类名作为日志 tag
        tag = getClass().getSimpleName();
        DebugLog.init();
    }

    @Override public void onDestroy() {
        // Also runs after finish, so on that path the pop and unregister happen a second time.
        super.onDestroy();

        //防止内存泄漏的优化方法需要在onDestroy()方法中反注册当前对象
        paused = true;
        GlideUtils.getInstanceUnsafe().popActivity(this);
        EventBus.getDefault().unregister(this);  //反注册当前对象
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBondingStateChanged(BleBondingState state) {
        // Only FAILURE shows a long toast. Subclasses handle the other states.
        if (state == BleBondingState.FAILURE) {
            ToastUtils.showToastResource(this, R.string.HH_Bluetooth_BondDeviceTimeOut,
                    Toast.LENGTH_LONG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onGetMessage(ConnectHitInfo hitInfo) {
        // 在子类中跟进需求进行处理
    }

    @Override public void onPause() {
        super.onPause();
        // Set after super so subclass checks see true for the rest of the pause.
        paused = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStartLoginActivityEvent(StartLoginEvent event) {
    }

    @Override public void onResume() {
        super.onResume();
        // Cleared after super returns so subclasses resume message handling.
        paused = false;
    }

    /**
     * 子类不允许调用该方法, 而应使用 overrideTransitionAnim 方法来进行屏蔽
     */

    @Override public final void overridePendingTransition(int enterAnim, int exitAnim) {
        throw new IllegalArgumentException("不允许直接调用 overridePendingTransition 直接设置动画");
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        //传递个性化的动画标识
        intent.putExtra("startActivityAnimType", startAnimType);
        super.startActivityForResult(intent, requestCode);
        // A startAnimType outside 0 to 2 throws after the activity has already been started.
        switch (startAnimType) {
            case 0:
                super.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_not_move);
                break;
            case 1:
                super.overridePendingTransition(R.anim.in_from_left, R.anim.out_not_move);
                break;
            case 2:
                super.overridePendingTransition(R.anim.in_from_right, R.anim.out_not_move);
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Reset so a custom animation applies to one start only.
        startAnimType = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onGetMessage(DeviceInfo deviceInfo) {
    }

    /*****
     * 此方法用于接收服务器端发送过来的需要连接的通知
     */

    @Subscribe(threadMode = ThreadMode.MAIN) public void onGetMessage(NeedConnectHit connectHit) {
        // 在子类中进行处理
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<BleBaseDevice> bluetoothDevices) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(byte[] bytes) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BleConnectStatus message_status_boolean) {
    }

    /**
     * 告诉大端显示哪个相册
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onGetMessage(UpdateAlbumType type) {
        DebugLog.init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onGetMessage(PhoneState phoneState) {
        DebugLog.init();
        // Stores the phone state in PhoneStateManager. The periodic check reads it from there to
        // decide on the no-phone-status prompt.
        PhoneStateManager.getInstance().setPhoneState(phoneState);
    }

}
