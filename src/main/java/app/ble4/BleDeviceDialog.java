/*
 * Lists nearby BLE devices in a vertical RecyclerView inside a square dialog whose size comes from
 * the screen height. The dialog and DeviceAdapter share one ArrayList. updateDeviceList rewrites
 * that list and switches between the tip, empty and pull texts. A tap on a row reaches
 * DeviceClickListener, which reads lastClickTime and owner from this dialog. A background
 * HandlerThread is started when the dialog is created or shown again and is stopped on dismiss.
 * Views are bound in onCreate, so applyOrientation and updateDeviceList must run after it.
 */
package app.ble4;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.MultiListener;
import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.remote.R;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import debug.DebugLog;
import org.greenrobot.eventbus.Subscribe;
import app.ui.list.LoadMoreScrollListener;

public final class BleDeviceDialog extends Dialog implements DialogListener {

    public static final int DEFAULT_VALUE;

    /**
     * Read by DeviceClickListener; when it is non-null, its target must be a RemoteActivity, whose
     * device dialog is dismissed after a connect.
     */
    public MultiListener owner;
    /**
     * Must be an Activity, since onCreate casts it; it also supplies the resources for the tip
     * texts.
     */
    public Context context;
    /**
     * The last orientation applied by applyOrientation; it starts at 0, so the call with 90 in
     * onCreate still lays the views out.
     */
    public int orientation;
    public HandlerThread refreshThread;
    public Handler refreshHandler;
    public RelativeLayout closeLayout;
    public RecyclerView deviceList;
    public RelativeLayout mainLayout;
    public RelativeLayout itemMainLayout;
    public RelativeLayout connectTipLayout;
    public TextView tipText;
    public TextView emptyText;
    public TextView pullDataText;
    public DeviceAdapter adapter;
    /**
     * Same instance as DeviceAdapter.devices, so clearing or filling it changes the rows directly;
     * the adapter must be notified afterwards.
     */
    public ArrayList devices;
    /**
     * While true, applyOrientation ignores every call.
     */
    public boolean busy;
    /**
     * Time of the last accepted row tap in epoch milliseconds; it starts at 0, so the first tap
     * passes the seven-second gate.
     */
    public long lastClickTime;

    /**
     * Makes the dialog square from the screen height and rotates it by 270 degrees only for 270;
     * every other value gives rotation 0. Example: a 1080-pixel height gives an 864-pixel dialog
     * and an inner item area of 648 by 691 (864 × 0.75 and 864 × 0.8, truncated). A call with the
     * current orientation returns early.
     */
    public void applyOrientation(int orientation) {
        if (this.busy) {
            return;
        }
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        ViewGroup.LayoutParams layoutParams = this.mainLayout.getLayoutParams();
        ViewGroup.LayoutParams itemLayoutParams = itemMainLayout.getLayoutParams();
        AudioDisplayUtils audioDisplayUtils = AudioDisplayUtils.getInstance();
        audioDisplayUtils.getDisplayWidthIncludingNotch(this.context);
        int deviceHeight = AudioDisplayUtils.getInstance().getDisplayHeight(this.context);

        if (orientation == 270) {
            int dialogWidth = (int) ((double) deviceHeight * 0.8);
            itemLayoutParams.width = (int) ((double) dialogWidth * 0.75d);
            itemLayoutParams.height = (int) ((double) dialogWidth * 0.8d);
            itemMainLayout.setLayoutParams(itemLayoutParams);
            DebugLog.trace();
            layoutParams.width = dialogWidth;
            layoutParams.height = dialogWidth;
            mainLayout.setLayoutParams(layoutParams);
            mainLayout.setRotation(270);
        } else {
            int dialogWidth = (int) ((double) deviceHeight * 0.8);

            itemLayoutParams.width = (int) ((double) dialogWidth * 0.75d);
            itemLayoutParams.height = (int) ((double) dialogWidth * 0.8d);
            itemMainLayout.setLayoutParams(itemLayoutParams);
            DebugLog.trace();
            layoutParams.width = dialogWidth;
            layoutParams.height = dialogWidth;
            mainLayout.setLayoutParams(layoutParams);
            mainLayout.setRotation(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_pro_bluetooth);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.closeLayout = (RelativeLayout) this.findViewById(R.id.rl_close);
        this.findViewById(R.id.view);
        this.deviceList = (RecyclerView) this.findViewById(R.id.rv_devices);
        this.pullDataText = (TextView) this.findViewById(R.id.tv_pull_data);
        DeviceAdapter deviceAdapter = new DeviceAdapter();
        // The list is created here and handed to the adapter before setAdapter, since getItemCount
        // reads it.
        devices = new ArrayList();
        deviceAdapter.devices = devices;
        deviceAdapter.dialog = this;
        adapter = deviceAdapter;
        deviceList.setOnScrollListener(
                new LoadMoreScrollListener(new SharedCallbacks(this, 20))
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(linearLayoutManager);
        deviceList.setAdapter(adapter);

        closeLayout.setOnClickListener(new androidx.appcompat.app.SharedClickListener(this, 25));
        emptyText = (TextView) this.findViewById(R.id.tv_not_data_tip);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        tipText = (TextView) this.findViewById(R.id.tv_tip);
        connectTipLayout = (RelativeLayout) this.findViewById(R.id.rl_connect_ble_tip);
        mainLayout = (RelativeLayout) this.findViewById(R.id.rl_pro_main);
        itemMainLayout = (RelativeLayout) this.findViewById(R.id.rl_item_main);

        Activity lastActivity = (Activity) context;
        AudioDisplayUtils.getInstance().enableOrientationListener(context, new com.google.android.material.internal.ScreenCallbacks(this, 20));
        // Runs only after mainLayout and itemMainLayout are bound above, because applyOrientation
        // reads their layout params.
        applyOrientation(90);

        // Dialog.show calls onCreate on first display, so this thread exists before show checks
        // for null; show recreates it only after dismiss has cleared it.
        this.refreshThread = new HandlerThread("bluetoothRefreshThread");
        this.refreshThread.start();
        Looper looper = this.refreshThread.getLooper();
        this.refreshHandler = new Handler(looper);
    }

    /**
     * EventBus delivers posted device lists here on the main thread; the body only logs a trace.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<BleBaseDevice> list) {
        DebugLog.trace();
        list.size();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // A null token removes every pending callback and message before the thread quits; the
        // field is then nulled so the next show starts a fresh thread.
        refreshHandler.removeCallbacksAndMessages(null);
        if (refreshThread != null) {
            refreshThread.quitSafely();
            refreshThread = null;
        }
    }

    @Override
    public final void show() {
        super.show();
        if (refreshThread == null) {
            refreshThread = new HandlerThread("bluetoothRefreshThread");
            refreshThread.start();
            refreshHandler = new Handler(refreshThread.getLooper());
        }
    }

    /**
     * Keeps the first of each group of equal devices (by BleBaseDevice.equals) in input order and
     * prints each one. Example: [A, B, A] gives [A, B], shows the tip and the list, and notifies
     * the adapter.
     */
    public final void updateDeviceList(List list) {
        // Drop duplicate devices before showing them
        ArrayList pairList = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            BleBaseDevice bleDevice = (BleBaseDevice) iterator.next();
            if (!pairList.contains(bleDevice)) {
                pairList.add(bleDevice);
            }
        }

        iterator = pairList.iterator();

        while (iterator.hasNext()) {
            BleBaseDevice bleDevice = (BleBaseDevice) iterator.next();
            System.out.println(bleDevice.toString());
        }

        // Cleared in both branches, so an empty input leaves the adapter with no rows while the
        // list view is hidden.
        devices.clear();
        if (pairList.size() > 0) {
            tipText.setText(this.context.getResources().getString(R.string.click_devices_list_tip));
            tipText.setTextColor(this.context.getResources().getColor(R.color.color_FFFFFF));
            tipText.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            connectTipLayout.setVisibility(View.GONE);
            devices.addAll(pairList);
            adapter.notifyDataSetChanged();
            pullDataText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            connectTipLayout.setVisibility(View.GONE);
            deviceList.setVisibility(View.GONE);
            emptyText.setText(this.context.getResources().getString(R.string.not_available_devices));
            emptyText.setVisibility(View.VISIBLE);
            pullDataText.setVisibility(View.GONE);
        }
    }

    public BleDeviceDialog(Context context) {
        super(context);
        this.context = context;
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
