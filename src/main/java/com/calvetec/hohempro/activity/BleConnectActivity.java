/*
 * Runs the Bluetooth scan-and-connect screen for the device server in BleServerHolder.server.
 * initViews builds the device list and shows START_SCAN. If permissions are held, it checks
 * PhoneStateManager's phone state and either starts a refresh through sendDeviceMessage or posts
 * numbered messages to BleConnectHandler; it then starts scanning or asks for permissions. Device
 * lists arrive through onGetMessage(List) and sendDeviceMessage, are copied into devices, and are
 * forwarded to the handler as message 4002 by sendMessage. Status and phone-state callbacks post
 * other codes, while 4001 and 4006 are posted as delayed timeouts. showView switches panels and
 * resets shouldScan, which gates sendMessage; isConnecting, set by connectDevice and cleared by
 * showView on CONNECT_FAIL, makes list updates be ignored during a connection.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.ble2.PhoneStateManager;
import debug.DebugLog;
import app.nav.GlideUtils;
import app.permission.PermissionManager;
import app.ui.list.BleDeviceAdapter;
import app.ui.list.BleActivityHost;
import app.ui.list.LoadMoreScrollListener;
import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.common.base.MultiListener;
import com.google.firebase.messaging.TargetRunnable;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import app.nav.ToastHelper;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.entity.PermissionsBeanItem;
import com.calvetec.hohempro.view.RippleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

public class BleConnectActivity extends BaseActivity implements View.OnClickListener, BleActivityHost {

    public static final int INITIAL_STATE = 0;
    public boolean isActive = true;

    public RecyclerView deviceList;
    public TextView titleText, statusText;
    public RelativeLayout loadingLayout, failLayout, bottomLayout, bottomLayoutTmp, connectingLayout, successLayout, scanLayout;
    public PubToolBar toolBar;
    public AnimationDrawable loadingAnimation;
    public ImageView loadingImage;
    public TextView deviceNameText, actionText, tutorialText, permissionText;

    /**
     * The adapter holds this same list. Clearing it and refilling it, then calling
     * notifyDataSetChanged, changes what the list shows.
     */
    public final ArrayList<BleBaseDevice> devices = new ArrayList<>();
    public BleDeviceAdapter deviceAdapter;
    /**
     * Written under this activity's lock in connectDevice. The retry and tutorial actions reuse
     * it.
     */
    public BleBaseDevice selectedDevice;
    public View overlayView;

    /**
     * While true, sendMessage posts nothing and status callbacks take the connecting branch.
     */
    public boolean isConnecting = false;
    /**
     * Gates sendMessage. showView resets it to false, and only DATA_SHOW_HAS_DATA and START_SCAN
     * set it back to true.
     */
    public boolean shouldScan = true;
    /**
     * Bound to the main looper, so every posted code and runnable runs on the UI thread.
     */
    public final BleConnectHandler handler = new BleConnectHandler(this, Looper.getMainLooper());

    /**
     * Starts as NULL. onGetMessage(List) treats NULL like the scanning states.
     */
    public ShowViewType viewType = ShowViewType.NULL;
    public RippleImageView rippleView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_connect_device;
    }

    @Override
    public final void initViews() {
        super.initViews();
        overlayView = findViewById(R.id.overlayView);
        toolBar = findViewById(R.id.mToolBar);
        failLayout = findViewById(R.id.failLayout);

        ImageView ivScan = (ImageView) findViewById(R.id.ivScan);
        TextView tvScan = (TextView) findViewById(R.id.tvScan);

        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        successLayout = findViewById(R.id.successLayout);
        ImageView ivSwitch = (ImageView) findViewById(R.id.ivSwitch);
        TextView tvCurrentName = (TextView) findViewById(R.id.tvCurrentName);

        scanLayout = findViewById(R.id.scanLayout);
        rippleView = (RippleImageView) findViewById(R.id.rippleView);

        ImageView ivImg = (ImageView) findViewById(R.id.ivImg);
        connectingLayout = findViewById(R.id.connectingLayout);

        statusText = (TextView) findViewById(R.id.statusText);
        deviceList = findViewById(R.id.rvDevices);

        loadingLayout = findViewById(R.id.loadingLayout);
        RelativeLayout loadingLayout2 = findViewById(R.id.loadingLayout2);
        deviceNameText = (TextView) findViewById(R.id.deviceNameText);
        ImageView loadingImage2 = (ImageView) findViewById(R.id.loadingImage2);
        loadingImage = findViewById(R.id.loadingImage);
        bottomLayoutTmp = findViewById(R.id.llBottom);
        TextView tvStatus = (TextView) findViewById(R.id.tvState);
        actionText = (TextView) findViewById(R.id.actionText);
        tutorialText = findViewById(R.id.tutorialText);
        permissionText = findViewById(R.id.permissionText);

        bottomLayout = findViewById(R.id.bottomLayout);
        // This must come after loadingImage is found, because setScanAnim dereferences it.
        setScanAnim();
        setupToolBar(toolBar, R.string.page_title_scan_page);
        titleText = (TextView) findViewById(R.id.tvProductTitle);
        String appname = titleText.getText().toString().replace("iSteady X", currentActivity.getResources().getString(R.string.current_activition_title));
        titleText.setText(appname);
        // initDeviceList needs deviceList, which is looked up earlier in this method.
        initDeviceList();

        tutorialText.setOnClickListener(this);
        actionText.setOnClickListener(this);
        permissionText.setOnClickListener(this);

        // Showing START_SCAN first starts the ripple, and schedules the 6 s 4006 timeout if none
        // is pending, before any permission or state branch runs.
        showView(ShowViewType.START_SCAN);
        com.calvetec.hohempro.view.PermissionManager.getInstance().checkBleReady(this);
        Objects.toString(PhoneStateManager.getInstance().phoneState);
        com.calvetec.hohempro.view.PermissionManager.getInstance();
        // With permissions held, an ON state starts a refresh, OFF posts 4009, and any other state
        // posts 4007. Each branch hides the overlay.
        if (com.calvetec.hohempro.view.PermissionManager.hasPermissions()) {
            if (PhoneStateManager.getInstance().phoneState == PhoneState.ON) {
                sendDeviceMessage();
                overlayView.setVisibility(View.GONE);
            } else if (PhoneStateManager.getInstance().phoneState == PhoneState.OFF) {
                handler.removeMessages(4009);
                handler.sendEmptyMessage(4009);
                overlayView.setVisibility(View.GONE);
            } else {
                handler.removeMessages(4007);
                handler.sendEmptyMessage(4007);
                overlayView.setVisibility(View.GONE);
            }
        }

        //蓝牙权限是否打开
        com.calvetec.hohempro.view.PermissionManager.getInstance();
        // A second permission check either starts scanning at once or asks for Bluetooth
        // permissions with a tip.
        if (com.calvetec.hohempro.view.PermissionManager.hasPermissions()) {
            BleServerHolder.server.startScanning();
        } else {
            com.calvetec.hohempro.view.PermissionManager.getInstance().requestBluetoothPermissionsWithTip(this, new CallbackDispatcher(this, 14));
        }
    }


    private void setScanAnim() {
        // The cast succeeds only if the resource inflates to an AnimationDrawable. showView later
        // starts and stops loadingAnimation.
        loadingImage.setBackgroundResource(R.drawable.connect_scan_loading_animation);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    private void initDeviceList() {
        BleDeviceAdapter adapter = new BleDeviceAdapter();
        new ArrayList<>();
        // The adapter gets the devices field itself, not a copy.
        adapter.items = devices;
        adapter.host = this;
        deviceAdapter = adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(layoutManager);
        deviceList.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
        // Devices the server already knows are shown before any new scan result arrives.
        List<BleBaseDevice> list = BleServerHolder.server.getDeviceList();
        if (list.size() > 0) {
            devices.addAll(list);
            list.toString();
            deviceAdapter.notifyDataSetChanged();
        }
        deviceList.setOnScrollListener(new LoadMoreScrollListener(new MultiListener(this, 23)));

        findViewById(R.id.ivRefresh).setVisibility(View.GONE);
        // Counts taps on this icon. On the fifth tap it resets the count to 0, sets shouldScan and
        // reruns sendDeviceMessage, so taps 1 to 4 do nothing.
        findViewById(R.id.ivRefresh).setOnClickListener(new View.OnClickListener() {
            int clickNumber = 0;

            @Override
            public void onClick(View v) {
                clickNumber += 1;
                if (clickNumber >= 5) {
                    clickNumber = 0;
                    shouldScan = true;
                    sendDeviceMessage();
                }
            }
        });

        // Every fifth tap on this icon forces the CONNECT_FAIL panel. The count is kept separately
        // from the other icon's count.
        findViewById(R.id.ivRefresh2).setOnClickListener(new View.OnClickListener() {
            int clickNumber = 0;

            @Override
            public void onClick(View v) {
                clickNumber += 1;
                if (clickNumber >= 5) {
                    clickNumber = 0;
                    showView(ShowViewType.CONNECT_FAIL);
                }
            }
        });
    }

    /**
     * This removes every pending callback and message on the handler, including the 4001 and 4006
     * timeouts, then runs TargetRunnable after 500 ms.
     */
    public final void setRefreshList() {
        Handler handler = this.handler;
        handler.removeCallbacksAndMessages(null);
        TargetRunnable task = new TargetRunnable(this, 16);
        // All pending work is dropped first, so repeated calls within 500 ms leave only the last
        // TargetRunnable pending.
        handler.postDelayed(task, 500L);
    }

    public final void sendDeviceMessage() {
        // Set on every call. onDestroy sets it back to false.
        BleServerHolder.server.upgrading = true;
        if (!isConnecting) {
            // Only OFF blocks scanning here. Any other phone state goes on to scan.
            if (PhoneStateManager.getInstance().phoneState == PhoneState.OFF) {
                ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(R.string.tips_not_open_location));
            } else {
                BleServerHolder.server.startScanning();
                handler.removeMessages(4007);
                // 4007 is posted immediately, and any earlier 4007 still pending is dropped.
                handler.sendEmptyMessage(4007);
                List<BleBaseDevice> list = BleServerHolder.server.getDeviceList();
                // The server list replaces the current one, as in onGetMessage(List).
                devices.clear();
                devices.addAll(list);
                DebugLog.log();
                devices.size();
                // isReset is false, so a 4002 message is posted without delay, provided shouldScan
                // is set and the state is ON. Its obj is the devices field itself.
                sendMessage(devices, false);
                // An empty list schedules 4006 for 15 s from now and replaces any earlier pending
                // one.
                if (devices.size() == 0) {
                    handler.removeMessages(4006);
                    handler.sendEmptyMessageDelayed(4006, 15000L);
                }
            }
        } else {
            // While connecting, a refresh happens only if the server already reports a connection.
            if (BleServerHolder.server.isConnected()) {
                setRefreshList();
            }
        }
        // Pending 4005 is dropped on every path, connecting or not.
        handler.removeMessages(4005);
        if (!isConnecting) {
            DebugLog.log();
        }
    }

    /**
     * Order matters: the device is stored, isConnecting is set, and the connection starts. Then
     * the pending list message 4002 is dropped, 4010 is posted now, and 4001 follows after 15 s.
     * showView removes 4001 on CONNECT_FAIL or CONNECT_SUCCESS.
     */
    public final void connectDevice(BleBaseDevice device) {
        Objects.toString(device);
        synchronized (this) {
            selectedDevice = device;
        }
        isConnecting = true;
        BleServerHolder.server.connect(device);
        handler.removeMessages(4002);
        handler.removeMessages(4010);
        handler.sendEmptyMessage(4010);
        // Stops sendMessage from posting list updates while the connection attempt runs.
        shouldScan = false;
        handler.sendEmptyMessageDelayed(4001, 15000L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionText) {
            DebugLog.log();
            Objects.toString(viewType);
            // The action button opens Bluetooth settings in PHONE_NOT_ENABLE and retries the
            // device whose connect failed in CONNECT_FAIL. It does nothing in other states.
            if (viewType == ShowViewType.PHONE_NOT_ENABLE) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            } else if (viewType == ShowViewType.CONNECT_FAIL) {
                connectDevice(selectedDevice);
            }
        } else if (v.getId() == R.id.tutorialText) {
            // The product name is null when no device has been chosen yet, and it is passed on as
            // the extra in that case too.
            synchronized (this) {
                BleBaseDevice device = selectedDevice;
                String deviceProductName = device != null ? device.getProductName() : null;
                Intent intent = new Intent(this, BtResetTutorialActivity.class);
                intent.putExtra("KEY_PRODUCT_NAME", deviceProductName);
                GlideUtils.getInstanceUnsafe();
                intent.setFlags(67108864);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.permissionText) {
            // Asks again for Bluetooth permissions, using the same callback as initViews.
            com.calvetec.hohempro.view.PermissionManager.getInstance().requestBluetoothPermissionsWithTip(this, new CallbackDispatcher(this, 14));
        }
    }

    @Override
    public final void onGetMessage(List<BleBaseDevice> arrayList) {
        Objects.toString(arrayList);

        // devices is replaced in every view state, even when the branch below posts nothing.
        devices.clear();
        devices.addAll(arrayList);

        ShowViewType viewType = this.viewType;
        // Only the scanning states and the initial NULL state forward the list. Each forces
        // shouldScan to true and uses the reset delay.
        if (viewType == ShowViewType.DATA_SHOW_HAS_DATA || viewType == ShowViewType.START_SCAN || viewType == ShowViewType.NULL) {
            shouldScan = true;
            sendMessage(arrayList, true);
        }
    }

    public final void sendMessage(final List<BleBaseDevice> arrayList, final boolean isReset) {
        // Both codes are dropped before any check runs, so a call while connecting, or with
        // shouldScan false, still cancels pending list updates.
        handler.removeMessages(4002);
        handler.removeMessages(4005);
        if (!isConnecting) {
            Objects.toString(viewType);
            arrayList.size();
            if (shouldScan) {
                if (PhoneStateManager.getInstance().phoneState == PhoneState.ON) {
                    final Message obtainMessage = handler.obtainMessage();
                    obtainMessage.obj = arrayList;
                    obtainMessage.what = 4002;
                    // The delay is 0 ms when isReset is false. When it is true, an empty list
                    // waits 30 ms and a non-empty one 50 ms; for example, three devices from
                    // onGetMessage are posted after 50 ms.
                    handler.sendMessageDelayed(obtainMessage, (isReset ? (arrayList.size() == 0 ? 30L : 50L) : 0L));
                }
            }
        }
    }

    @Override
    public final void onGetMessage(BleConnectStatus status) {
        super.onGetMessage(status);
        Objects.toString(status);
        // While connecting, pending list messages are dropped. BLE_CONNECTED posts 4004,
        // CONNECT_FAIL posts 4012, and any other status posts nothing. The return skips the branch
        // below.
        if (isConnecting) {
            handler.removeMessages(4002);
            handler.removeMessages(4005);
            if (status == BleConnectStatus.BLE_CONNECTED) {
                handler.removeMessages(4004);
                handler.sendEmptyMessage(4004);
            } else if (status == BleConnectStatus.CONNECT_FAIL) {
                handler.removeMessages(4012);
                handler.sendEmptyMessage(4012);
            }
            return;
        }
        // When not connecting, a reported connection triggers setRefreshList, which also clears
        // every pending timeout.
        if (status == BleConnectStatus.BLE_CONNECTED) {
            setRefreshList();
        }
    }

    @Override
    public final void onGetMessage(PhoneState state) {
        DebugLog.log();
        Objects.toString(state);
        // OFF posts 4009 and any other state posts 4007. Each removes its own pending code first,
        // so at most one of each is queued.
        if (state == PhoneState.OFF) {
            handler.removeMessages(4009);
            handler.sendEmptyMessage(4009);
        } else {
            handler.removeMessages(4007);
            handler.sendEmptyMessage(4007);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is handled here.
        if (requestCode == 1025) {
            // Permission results are read from the cache stored under this activity's name.
            List<PermissionsBeanItem> permissions = PermissionManager.getInstance().getCachedPermissions(currentActivity, "BleConnectActivity").getItems();
            boolean scanGranted = false;
            boolean locationGranted = false;
            for (int i = 0; i < permissions.size(); i++) {
                PermissionsBeanItem permission = permissions.get(i);
                if (permission.isGranted()) {
                    Log.i("BleConnectActivity", "granted " + permissions.get(i).getFunctionName());
                    // The match uses contains, not equality. Both a scan item and a location item
                    // must be granted before anything continues.
                    if (permission.getFunctionName().contains("FN_BLE_SCAN")) {
                        scanGranted = true;
                    }
                    if (permission.getFunctionName().contains("FN_BLE_LOCATION")) {
                        locationGranted = true;
                    }
                }
            }
            if (scanGranted && locationGranted) {
                // Unlike initViews, any state other than ON posts 4009 here.
                if (PhoneStateManager.getInstance().phoneState == PhoneState.ON) {
                    sendDeviceMessage();
                    overlayView.setVisibility(View.GONE);
                } else {
                    handler.removeMessages(4009);
                    handler.sendEmptyMessage(4009);
                    overlayView.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * loadingLayout, deviceList, titleText and the individual texts are not reset here. They keep
     * whatever visibility the previous state gave them unless the new branch sets them.
     */
    private void panelLayoutHide() {
        connectingLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);
        bottomLayoutTmp.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public final void showView(ShowViewType showViewType) {
        DebugLog.log();
        Objects.toString(showViewType);
        // The ripple stops on every switch, and only START_SCAN starts it again.
        rippleView.stopRipple();
        viewType = showViewType;
        panelLayoutHide();
        actionText.setText(currentActivity.getResources().getString(R.string.re_scan));
        // Defaults to false for every state. The DATA_SHOW_HAS_DATA and START_SCAN branches turn
        // it back on.
        shouldScan = false;
        if (showViewType == ShowViewType.CONNECT_FAIL) {
            handler.removeMessages(4006);
            titleText.setVisibility(View.GONE);
            actionText.setText(currentActivity.getResources().getString(R.string.re_scan));
            actionText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            permissionText.setVisibility(View.GONE);
            tutorialText.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.VISIBLE);
            // Clearing isConnecting and the 4001 timeout lets list updates through again and lets
            // the action button retry selectedDevice.
            isConnecting = false;
            handler.removeMessages(4001);
        } else if (showViewType == ShowViewType.CONNECT_SUCCESS) {
            handler.removeMessages(4006);
            titleText.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            // isConnecting is left unchanged on success.
            handler.removeMessages(4001);
        } else if (showViewType == ShowViewType.DATA_SHOW_CONNING) {
            handler.removeMessages(4006);
            titleText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            connectingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
            BleBaseDevice connectedDevice = BleServerHolder.server.connectedDevice;
            // The name comes from the server's connected device and is set only when that device
            // is non-null.
            if (connectedDevice != null) {
                deviceNameText.setText(connectedDevice.getBleName());
            }
            statusText.setText(currentActivity.getResources().getString(R.string.connecting));
            loadingAnimation.start();
        } else if (showViewType == ShowViewType.DATA_SHOW_HAS_DATA) {
            handler.removeMessages(4006);
            titleText.setVisibility(View.GONE);
            shouldScan = true;
            bottomLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
            connectingLayout.setVisibility(View.VISIBLE);
            permissionText.setVisibility(View.GONE);
            tutorialText.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
            statusText.setText(currentActivity.getResources().getString(R.string.scaning));
            statusText.setVisibility(View.VISIBLE);
            try {
                loadingAnimation.stop();
            } catch (Exception e) {
                DebugLog.log();
                e.toString();
            }
        } else if (showViewType == ShowViewType.PHONE_NOT_ENABLE) {
            handler.removeMessages(4006);
            titleText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            actionText.setText(currentActivity.getResources().getString(R.string.open_location));
            actionText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            permissionText.setVisibility(View.GONE);
            tutorialText.setVisibility(View.GONE);
            bottomLayoutTmp.setVisibility(View.VISIBLE);
            try {
                loadingAnimation.stop();
            } catch (Exception e) {
            }
        } else if (showViewType == ShowViewType.START_SCAN) {
            shouldScan = true;
            scanLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
            permissionText.setVisibility(View.VISIBLE);
            tutorialText.setVisibility(View.VISIBLE);
            RippleImageView view = rippleView;
            // Start the first ripple and schedule the following two
            if (!view.isRunning) {
                view.rippleViews[0].startAnimation(view.animations[0]);
                long delay = view.delay;
                Handler rippleHandler = view.handler;
                rippleHandler.sendEmptyMessageDelayed(1, delay);
                // The next two ripples are posted at one and two times the view's delay. For
                // example, a delay of 400 ms gives messages 1 and 2 at 400 ms and 800 ms.
                rippleHandler.sendEmptyMessageDelayed(2, view.delay * 2);
                view.isRunning = true;
            }
            // Scheduled only when no 4006 is pending, so an earlier 15 s timeout from
            // sendDeviceMessage is kept, not replaced. The other branches remove 4006 instead.
            if (!handler.hasMessages(4006)) {
                handler.sendEmptyMessageDelayed(4006, 6000L);
            }
        }
    }

    public enum ShowViewType {
        /**
         * NULL is the value before the first showView call.
         */
        CONNECT_FAIL, CONNECT_SUCCESS, DATA_SHOW_CONNING, DATA_SHOW_HAS_DATA, PHONE_NOT_ENABLE, START_SCAN, NULL
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A task is created only when the timer exists and none is scheduled. It first runs after
        // 500 ms and then every 1000 ms.
        if (this.timer != null && scanTask == null) {
            this.scanTask = new DeviceRefreshTask(this);
            this.timer.schedule(scanTask, 500L, 1000L);
        }
    }

    public DeviceRefreshTask scanTask;
    public Timer timer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The timer is created before the base class's setup runs. onResume needs it to be
        // non-null.
        timer = new Timer();
        super.onCreate(savedInstanceState);
        setStatusBarColor(currentActivity.getResources().getColor(R.color.white));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling the task and clearing it lets the next onResume schedule a fresh task.
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // With the timer gone, a later onResume schedules nothing.
            timer.cancel();
            timer = null;
        }
        BleServerHolder.server.onScanTimeout(5000L);
        // Clears the flag that sendDeviceMessage set.
        BleServerHolder.server.upgrading = false;
        // All pending codes and runnables are dropped, so no timeout or refresh runs after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
