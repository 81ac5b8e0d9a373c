/*
 * Shows a BLE device connection dialog that moves between idle, connecting, success, fail and
 * remote-control layouts through showState. A connect tap starts the connection through the shared
 * BLE server and schedules a 15 s timeout message, while opening the dialog schedules a 30 s
 * auto-close message, both on a main-looper handler. Connection results arrive as BleConnectStatus
 * events and select the success, fail or remote layout. The other buttons open the reset tutorial,
 * the camera permission dialog or the remote page, then dismiss. On dismissal all pending messages
 * are dropped, and the home activity, if linked, is told it may show a dialog again.
 */
package app.devicedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.DelayedMessageHandler;

import app.device.DialogUtils;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;

import app.nav.GlideUtils;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.android.exoplayer2.StatelessCallbacks;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.activity.BtResetTutorialActivity;
import com.calvetec.hohempro.base.BaseHomeActivity;
import com.calvetec.hohempro.view.PermissionManager;

/**
 * 设备连接对话框
 */
public class DeviceConnectionDialog extends BleBaseDialog implements View.OnClickListener {

    private static final String TAG = "DeviceConnectionDialog";

    /**
     * Built on the main looper, so the delayed TIMEOUT_MSG and AUTO_CLOSE messages are delivered
     * on the UI thread; onDismiss clears every message on it.
     */
    public final DelayedMessageHandler handler = new DelayedMessageHandler(this, Looper.getMainLooper(), 27);

    private static final int STATE_IDLE = 1;              // 初始: 连接按钮
    private static final int STATE_CONNECTING = 2;        // 连接中
    private static final int STATE_SUCCESS = 3;           // 连接成功
    private static final int STATE_FAIL = 4;             // 连接失败
    private static final int STATE_REMOTE = 5;            // 遥控器模式

    private static final int TIMEOUT_MSG = 85;
    private static final int AUTO_CLOSE = 86;

    /**
     * The current layout state, kept so onCreateView can show it again when the view is rebuilt.
     */
    public int state = STATE_IDLE;
    public ImageView spinnerIcon;
    public TextView connectButton;
    public TextView cancelButton;
    public TextView tutorialButton;
    public TextView statusText;

    public LinearLayout idleLayout;
    public LinearLayout statusLayout;
    public ImageView closeButton;
    public TextView remapButton;
    public ImageView deviceImage;
    /**
     * Read and written under the dialog's own lock in onCreateView, connectDevice,
     * updateDeviceInfo and the tutorial branch.
     */
    public BleBaseDevice device;
    public TextView deviceNameText;
    public View hintView;
    /**
     * Set from outside; when present, its target is treated as the home activity and notified in
     * onDismiss.
     */
    public CallbackDispatcher homeHolder;
    public TextView antiControlButton;
    public RotateAnimation spinAnimation;
    /**
     * Only tested for null: when set, the remap and remote buttons also write RemoteActivity's
     * static mode flags.
     */
    public StatelessCallbacks player;
    public LinearLayout remoteLayout;

    @Override
    public final void onClick(View v) {
        if (v == connectButton) {
            // Both delayed messages are cleared before the timeout is scheduled. Repeated taps
            // therefore leave just one pending 15 s timeout, and the 30 s auto-close no longer
            // applies once a connection is attempted.
            showState(STATE_CONNECTING);
            handler.removeMessages(AUTO_CLOSE);
            handler.removeMessages(TIMEOUT_MSG);
            handler.sendEmptyMessageDelayed(TIMEOUT_MSG, 15000L);
            connectDevice();
        } else if (v == cancelButton) {
            // 点击取消按钮 -> 直接关闭
            dismissDialog();
        } else if (v == tutorialButton) {
            // 查看重置按钮步骤 -> 启动教程页面, 并关闭对话框
            synchronized (this) {
                // The product name is read under the lock and stays null when no device was
                // passed; it is sent as the extra as is.
                String productName = null;
                if (device != null) {
                    productName = device.getProductName();
                }
                Intent intent = new Intent(getContext(), BtResetTutorialActivity.class);
                intent.putExtra("KEY_PRODUCT_NAME", productName);
                // 使用 FLAG_ACTIVITY_CLEAR_TOP 启动
                Context context = getActivity();
                // Prefers the host activity and falls back to the fragment context. If both are
                // null nothing starts, but the dialog is still dismissed.
                if (context == null) {
                    context = getContext();
                }
                if (context != null) {
                    GlideUtils.getInstanceUnsafe();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
            dismissDialog();
        } else if (v == closeButton) {
            // 点击关闭按钮 (右上角 X)
            dismissDialog();
        } else if (v == remapButton) {
            // Camera mode is set before the permission dialog opens. Without a player, the static
            // flags keep their previous values.
            if (player != null) {
                RemoteActivity.cameraMode = true;
                RemoteActivity.remoteMode = false;
            }
            PermissionManager.getInstance().showCameraPermissionDialog(getContext());
            dismissDialog();
        } else if (v == antiControlButton) {
            // The reverse flags select remote mode before RemoteActivity starts.
            if (player != null) {
                RemoteActivity.cameraMode = false;
                RemoteActivity.remoteMode = true;
            }
            // 跳转到遥控器页面
            Context context = getActivity();
            if (context == null) {
                context = getContext();
            }
            if (context != null) {
                GlideUtils.getInstanceUnsafe();
                Intent intent = new Intent(context, RemoteActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            dismissDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a no-title style with the given theme resource in onCreate, so it is in place
        // before the dialog is built.
        setStyle(STYLE_NO_TITLE, 2132018353);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558529, container, false);
        // applyWindowStyle makes no changes if getDialog() still returns null at this point.
        applyWindowStyle();

        idleLayout = (LinearLayout) rootView.findViewById(2131362313);      // 初始布局
        statusLayout = (LinearLayout) rootView.findViewById(2131362312);    // 状态提示 + 操作按钮
        remoteLayout = (LinearLayout) rootView.findViewById(2131362314);    // 遥控器模式布局
        connectButton = (TextView) rootView.findViewById(2131362316);       // "连接" 按钮
        cancelButton = (TextView) rootView.findViewById(2131362315);        // "取消"
        tutorialButton = (TextView) rootView.findViewById(2131362320);      // "查看重置按钮步骤"
        remapButton = (TextView) rootView.findViewById(2131362318);
        antiControlButton = (TextView) rootView.findViewById(2131362319);   // 打开遥控器页面
        deviceNameText = (TextView) rootView.findViewById(2131362321);      // 设备名
        statusText = (TextView) rootView.findViewById(2131362317);          // 状态文字
        closeButton = (ImageView) rootView.findViewById(2131362308);        // 关闭按钮 X
        spinnerIcon = (ImageView) rootView.findViewById(2131362309);        // 旋转图标
        deviceImage = (ImageView) rootView.findViewById(2131362310);        // 设备图片
        hintView = rootView.findViewById(2131362322);

        // All six clickable views share onClick, which tells them apart by identity.
        connectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tutorialButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        remapButton.setOnClickListener(this);
        antiControlButton.setOnClickListener(this);

        // 从 Bundle 获取设备信息
        Bundle args = getArguments();
        // The views must be bound before updateDeviceInfo runs, since it skips any view that is
        // still null.
        if (args != null) {
            BleBaseDevice device = (BleBaseDevice) args.getParcelable("BLE_DEVICE");
            if (device != null) {
                synchronized (this) {
                    this.device = device;
                }
                updateDeviceInfo();
            }
        } else {
            Log.w(TAG, "loadArguments: null args!");
        }

        // Redraws the saved state. showState uses the layouts without null checks, so it must run
        // only after the views above are bound.
        showState(state);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 对话框打开后发送 30 秒的延时消息
        handler.removeMessages(AUTO_CLOSE);
        // Replaces any earlier auto-close message, so each newly created view restarts the 30 s
        // count.
        handler.sendEmptyMessageDelayed(AUTO_CLOSE, 30000L);
    }

    /**
     * 连接设备
     */
    public final void connectDevice() {
        // Holding the lock keeps device from changing between the null check and the connect call.
        synchronized (this) {
            if (device != null) {
                BleServerHolder.server.connect(device);
            } else {
                Log.w(TAG, "connectDevice: unknown device");
            }
        }
    }

    /**
     * 关闭对话框
     */
    public final void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新设备名和图片
     */
    public final void updateDeviceInfo() {
        synchronized (this) {
            if (device != null) {
                // The name is set only when both the text view and the product name exist;
                // otherwise the layout text stays.
                if (deviceNameText != null && device.getProductName() != null) {
                    deviceNameText.setText(device.getProductName());
                }
                if (deviceImage != null) {
                    String deviceName = device.getDeviceName();
                    DialogUtils utils = DialogUtils.getInstance();
                    Context context = getContext();
                    String imageDeviceName = device.getDeviceName();
                    // The image resource comes from DialogUtils, keyed by the device name.
                    int resourceId = DialogUtils.getErrorMessageRes(context, imageDeviceName);
                    deviceImage.setImageResource(resourceId);
                }
            }
        }
    }

    /**
     * 显示不同状态的布局
     */
    public final void showState(int state) {
        // Stored before the switch, so even a value outside the five states is recorded, though no
        // layout changes.
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                // 初始状态: 显示连接按钮
                idleLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                remoteLayout.setVisibility(View.GONE);
                break;
            case STATE_CONNECTING:
            case STATE_SUCCESS:
            case STATE_FAIL:
                // 显示状态提示
                if (state == STATE_CONNECTING) {
                    statusText.setText(2131951998);
                    spinnerIcon.setImageResource(2131755145);
                    spinnerIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    tutorialButton.setVisibility(View.GONE);
                    // 启动旋转动画
                    if (spinnerIcon != null) {
                        // The animation is created once and reused: a full turn about the icon's
                        // center every 2 s, repeating without end.
                        if (spinAnimation == null) {
                            spinAnimation = new RotateAnimation(0f, 360f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            spinAnimation.setRepeatCount(-1);
                            spinAnimation.setDuration(2000L);
                        }
                        spinnerIcon.startAnimation(spinAnimation);
                    }
                } else if (state == STATE_SUCCESS) {
                    statusText.setText(2131951996);
                    spinnerIcon.setImageResource(2131755146);
                    spinnerIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    tutorialButton.setVisibility(View.GONE);
                    if (spinnerIcon != null) {
                        // Clearing the animation and resetting the rotation stops the icon upright
                        // instead of mid-turn.
                        spinnerIcon.clearAnimation();
                        spinnerIcon.setRotation(0f);
                    }
                } else {
                    statusText.setText(2131951992);
                    spinnerIcon.setImageResource(2131755147);
                    spinnerIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    // Only the fail state hides the hint and offers the reset tutorial.
                    hintView.setVisibility(View.GONE);
                    tutorialButton.setVisibility(View.VISIBLE);
                    if (spinnerIcon != null) {
                        spinnerIcon.clearAnimation();
                        spinnerIcon.setRotation(0f);
                    }
                }
                // The three status states share the status layout; only its text, icon and extra
                // views differ.
                idleLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                remoteLayout.setVisibility(View.GONE);
                break;
            case STATE_REMOTE:
                idleLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                remoteLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 连接状态变化
     */
    @Override
    public final void onGetMessage(BleConnectStatus status) {
        super.onGetMessage(status);
        Log.d(TAG, "onGetMessage: " + status);

        // Both delayed messages are removed before the layout changes, so no timeout or auto-close
        // fires after a successful connection. The server is then asked again. If it reports no
        // connection, only a warning is logged and the success layout stays. One specific product
        // name switches to the remote-control layout; every other product closes the dialog right
        // after success.
        if (status == BleConnectStatus.BLE_CONNECTED) {
            // 连接成功: 移除延时消息, 显示成功状态
            handler.removeMessages(TIMEOUT_MSG);
            handler.removeMessages(AUTO_CLOSE);
            showState(STATE_SUCCESS);

            BleServerManager server = BleServerHolder.server;
            BleBaseDevice currentDevice = server.getCurrentDevice();
            boolean connected = server.isConnected();
            if (connected) {
                String productName = currentDevice.getProductName();
                if ("iSteady MT2".equals(productName)) {
                    // iSteady MT2 -> 显示遥控器模式
                    Log.d(TAG, "onGetMessage: link mt2 and show remote");
                    showState(STATE_REMOTE);
                } else {
                    dismissDialog();
                }
            } else {
                Log.w(TAG, "onGetMessage: connected error!!!");
            }
        } else if (status == BleConnectStatus.CONNECT_FAIL) {
            // A failure shows the fail layout but leaves any pending timeout in place; other
            // statuses are only logged.
            showState(STATE_FAIL);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passing null drops every pending message and callback, so neither delayed message
        // reaches a dismissed dialog.
        handler.removeCallbacksAndMessages(null);
        if (spinnerIcon != null) {
            spinnerIcon.clearAnimation();
            spinnerIcon.setRotation(0f);
        }
        // 通知 home holder 已关闭
        if (homeHolder != null) {
            BaseHomeActivity homeActivity = (BaseHomeActivity) homeHolder.target;
            // The home activity's stored dialog reference is dismissed and cleared, and
            // canShowDialog is set true so it can open another.
            DeviceConnectionDialog dialogFragment = homeActivity.connectionDialogFragment;
            if (dialogFragment != null) {
                dialogFragment.dismissDialog();
                homeActivity.connectionDialogFragment = null;
            }
            homeActivity.canShowDialog = true;
        }
    }

    @Override
    public final void onPause() {
        // Declared final so subclasses cannot drop the EventBus registration done in the base
        // class.
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
