/*
 * Runs a full-screen camera test screen. It styles the window, checks the required runtime
 * permissions, then either requests them, shows a prompt or only logs. After that it wires the
 * buttons, checks the phone state, starts the Bluetooth server where that applies, and posts work
 * for the guide view. On the first entry the permission request runs without any dialog. A delayed
 * message is queued on the main-thread uiHandler, which onDestroy clears.
 */
package com.velronor.moudle.camera.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.PhoneStateManager;
import compat.PermissionCompat;
import logging.Logger;
import prompt.PermissionPrompt;
import app.util.AppUtil;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.view.CameraBottomView;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.velronor.moudle.camera.view.GuideHitchcockView;
import com.velronor.moudle.camera.view.SmartHitchcockScalingView;
import com.velronor.moudle.camera.view.SmartHitchcockView;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.NotchHelper;

/**
 * 测试用相机页面。
 *
 */
public class TestCameraActivity extends BaseLibActivity {

    public boolean firstRun = true;

    public Button stateButton;

    public int retryCount = 0;

    public GuideHitchcockView guideView;

    public SmartHitchcockView hitchcockView;

    public SmartHitchcockScalingView scalingView;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread; onDestroy removes
     * everything still queued on it.
     */
    public final androidx.core.view.DelayedMessageHandler uiHandler = new androidx.core.view.DelayedMessageHandler(this, Looper.getMainLooper(), 15);

    /**
     * Builds a new array on each call. From Android 12 the list drops storage and location and
     * adds the three Bluetooth permissions. Below that, both branches give the same six: storage
     * read and write, camera, audio, and coarse and fine location.
     */
    public static String[] getRequiredPermissions() {
        // Android 12+ 新增了蓝牙扫描、广播权限
        final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
        } : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        } : new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        };
        return permissions;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the window styling is swallowed, so the layout is still set
        // afterwards. This block precedes setContentView because requestWindowFeature only works
        // before content is added.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏的颜色为透明色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // 去掉标题栏并隐藏状态栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 隐藏导航栏与状态栏，进入沉浸模式
            View decorView = getWindow().getDecorView();
            // setSystemUiVisibility replaces the flags given earlier rather than adding to them,
            // so from here on the decor view carries only hide-navigation, fullscreen and
            // immersive.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

            //导航栏颜色
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // API level 28 is the first with display cutout modes, and the changed attributes only
            // reach the window once they are passed back through setAttributes.
            if (Build.VERSION.SDK_INT >= 28) {
                //延伸显示区域到刘海区
                CompatHelper.enableShortEdgeCutout(lp);
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_video_test);
        NotchHelper.getInstance().detectNotch(this);

        // 是否已授予全部权限
        Context context = currentActivity;
        String[] requiredPermissions = getRequiredPermissions();
        PackageManager packageManager = context.getPackageManager();
        boolean isPermission = false;
        // isPermission ends true only if every permission is granted, and the loop stops at the
        // first one that is not. For example, on Android 12 with camera granted and audio not, it
        // stops at index 1 with false.
        for (int i = 0; i < requiredPermissions.length; i++) {
            isPermission = packageManager.checkPermission(requiredPermissions[i], context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
            if (!isPermission) {
                break;
            }
        }
        // 是否有权限被拒绝
        BaseLibActivity activity = currentActivity;
        String[] checkedPermissions = getRequiredPermissions();
        activity.getPackageManager();
        boolean isRefusePermission = false;
        // Turns true at the first permission that PermissionCompat reports as refused and stops
        // there; if none is refused, it stays false.
        for (int i = 0; i < checkedPermissions.length; i++) {
            isRefusePermission = PermissionCompat.isRefused(activity, checkedPermissions[i]);
            if (isRefusePermission) {
                Logger.get();
                String refusedPermission = checkedPermissions[i];
                break;
            }
        }
        Log.i("PermissionLog", "isPermission is " + isPermission + "  isRefusePermission :" +
                isRefusePermission);
        // A missing preference yields true, so an install that never stored this key is treated as
        // a first entry.
        boolean isFirstIn = AppUtil.getBooleanPref(currentActivity, "FIRST_HOME_HINT_PERMISSION",
                true);
        // 首次进入时直接申请权限
        if (isFirstIn) {
            // The full list goes into one request. The dialog's OK button below makes the same
            // request.
            com.google.firebase.messaging.FourSlotHolder m = com.google.firebase.messaging.FourSlotHolder.newPermissionRequest(TestCameraActivity.this);
            m.addPermissions(java.util.Arrays.asList(getRequiredPermissions()));
            m.request(new DeviceStore(TestCameraActivity.this));
        } else {
            // A refused permission takes precedence and shows the prompt even if others are also
            // missing. The explanatory dialog appears only when nothing is refused but something
            // is missing. When all are granted, only a log line is written.
            PermissionPrompt prompt = PermissionPrompt.INSTANCE;
            /*
             * 权限被拒绝，弹窗提示前去开启；或弹窗提示同意权限配置。
             */
            if (isRefusePermission) {
                // 弹窗提示前去开启
                prompt.show(currentActivity, null);
            } else if (!isPermission) {
                // 弹窗提示同意权限配置: OK asks for the permissions, as on the first start.
                AppCompatActivity dialogActivity = currentActivity;
                new android.app.AlertDialog.Builder(dialogActivity)
                        .setTitle(com.calvetec.hohempro.baselib.R.string.permission_title)
                        .setMessage(com.calvetec.hohempro.baselib.R.string.permission_content)
                        .setPositiveButton(com.calvetec.hohempro.baselib.R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            com.google.firebase.messaging.FourSlotHolder m = com.google.firebase.messaging.FourSlotHolder.newPermissionRequest(TestCameraActivity.this);
                            m.addPermissions(java.util.Arrays.asList(getRequiredPermissions()));
                            m.request(new DeviceStore(TestCameraActivity.this));
                        })
                        .show();
            } else {
                /*
                 * 权限已允许，可直接继续操作。
                 */
                Log.i("PermissionLog", "isPermission is " + isPermission);
            }
        }

        // Both buttons use ToggleClickListener, told apart by the second argument: 0 for the state
        // button and 1 for the go-camera button.
        stateButton = findViewById(R.id.btn_state);
        CameraBottomView cameraBottomView = findViewById(R.id.cameraBottomView);
        scalingView = findViewById(R.id.smartHitchcockScalingView);
        hitchcockView = findViewById(R.id.smartHitchcockView);
        stateButton.setOnClickListener(new ToggleClickListener(this, 0));
        findViewById(R.id.btn_go_camera).setOnClickListener(new ToggleClickListener(this, 1));
        // When the phone state is OFF, only a confirm dialog with the tip is shown. Otherwise the
        // Bluetooth server is started on Android 12 and newer, and nothing is started on older
        // versions.
        if (PhoneStateManager.getInstance().phoneState == PhoneState.OFF) {
            BaseLibActivity mActivity = currentActivity;
            final String phoneCtrlTip = mActivity.getResources().getString(R.string.pls_open_phone_ble);
            AudioDisplayUtils.getInstance().showConfirmDialog(mActivity, phoneCtrlTip);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BleServerManager holder = BleServerHolder.server;
                holder.start(currentActivity);
            }
        }

        Handler handler = uiHandler;
        // Removing message 100002 before sending keeps at most one copy queued, and it is handled
        // 80 ms later on the main thread.
        handler.removeMessages(100002);
        handler.sendEmptyMessageDelayed(100002, 80L);

        guideView = findViewById(R.id.guideHitchcockView);
        guideView.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_up);
        // The cast requires guideImage's background to be an AnimationDrawable, or onCreate throws
        // ClassCastException. This reads guideImage's background, not the resource just set on
        // guideView itself.
        guideView.animationDrawable = (AnimationDrawable) guideView.guideImage.getBackground();
        CameraTaskRunnable runnable = new CameraTaskRunnable(guideView, 0);
        // The CameraTaskRunnable runs later on the guide view's handler, not inside onCreate.
        guideView.handler.post(runnable);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks and messages, including a still pending 100002, keeps them from
        // running after the activity is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }
}
