/*
 * Shows the devices bound on the server together with the current BLE connection state. initViews
 * finds the views, hands this activity's devices list to a DeviceListAdapter and paints the
 * connection panels. It then starts a GET on the bound-devices URL through a ListCallbackHolder
 * that wraps this activity, so results come back via onListLoaded or onError. onGetMessage
 * repaints the panels whenever a new BleConnectStatus arrives. Tapping the hint text opens the
 * bind-new-device screen when connected and the BLE connect screen otherwise.
 */
package com.calvetec.hohempro.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.DeviceListAdapter;
import app.ble2.BleServerHolder;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.http.bean.RequestMethod;
import app.nav.GlideUtils;
import app.http.ApiClient;
import app.config.ListCallback;
import app.config.ListCallbackHolder;
import app.config.ResponseHandler;
import app.http2.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceListActivity extends BaseActivity implements View.OnClickListener, ListCallback {
    public PubToolBar toolBar;
    public RecyclerView recyclerView;
    public TextView statusText;
    public RelativeLayout connectedLayout;
    public RelativeLayout disconnectedLayout;
    public DeviceListAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned,
     * or the adapter would keep its old list.
     */
    public final ArrayList devices = new ArrayList<>();
    /**
     * A single Intent reused by every tap. setClass switches its target each time, and no extras
     * are added in this class.
     */
    public final Intent intent = new Intent();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_bind_device_list;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.toolBar = this.findViewById(R.id.pubToolBar);
        TextView btnMore = this.findViewById(R.id.btn_more);
        this.recyclerView = this.findViewById(R.id.recyclerView);
        TextView title = this.findViewById(R.id.tv_title);
        RelativeLayout topLayout = this.findViewById(R.id.activity_top_layout);
        TextView fixService = this.findViewById(R.id.bt_fix_service);
        RelativeLayout btnLayout = this.findViewById(R.id.around_view);
        this.statusText = this.findViewById(R.id.tv_hint);
        this.connectedLayout = this.findViewById(R.id.rl_connected);
        this.disconnectedLayout = this.findViewById(R.id.rl_disconnected);
        ArrayList list = this.devices;
        DeviceListAdapter deviceListAdapter = new DeviceListAdapter();
        new ArrayList<>();
        // The adapter receives this list object itself, so the clear and addAll calls in
        // onListLoaded change what the adapter shows.
        deviceListAdapter.devices = list;
        this.adapter = deviceListAdapter;
        // This must run after statusText and both layouts are found above, because
        // updateConnectionView touches all three. It reads the current status from the global BLE
        // server.
        this.updateConnectionView(BleServerHolder.server.connectStatus);
        this.statusText.setOnClickListener(this);
        // The holder wraps this activity, which implements ListCallback, so the response is
        // expected back in onListLoaded or onError.
        ListCallbackHolder callbackHolder = new ListCallbackHolder(this);
        String url = LegacyApi.BOUND_DEVICES_URL;
        HttpParams params = new HttpParams();
        ApiClient.getInstance().request(RequestMethod.GET, url, params, new ResponseHandler(callbackHolder, 0));
        this.setupToolBar(this.toolBar, R.string.str_devices_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * After each call exactly one of the two layouts is visible. Any status other than
     * BLE_CONNECTED, including null, takes the disconnected branch.
     */
    public final void updateConnectionView(BleConnectStatus bleConnectStatus) {
        if (bleConnectStatus == BleConnectStatus.BLE_CONNECTED) {
            this.connectedLayout.setVisibility(View.VISIBLE);
            this.disconnectedLayout.setVisibility(View.GONE);
            this.statusText.setText(R.string.str_scanning_tips);
        } else {
            this.connectedLayout.setVisibility(View.GONE);
            this.disconnectedLayout.setVisibility(View.VISIBLE);
            this.statusText.setText(R.string.str_not_connected_state);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hint) {
            // The status is read at tap time rather than from the last painted state, so the
            // target matches the link even if no status message has arrived.
            if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                this.intent.setClass(this.currentActivity, BindNewDeviceActivity.class);
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), this.intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, this.currentActivity, this.intent);
            } else {
                this.intent.setClass(this.currentActivity, BleConnectActivity.class);
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), this.intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, this.currentActivity, this.intent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarColor(currentActivity.getResources().getColor(R.color.color_f5f5f5_bg));
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onListLoaded(List list) {
        // Clearing before refilling means repeated loads replace the list instead of appending to
        // it. notifyDataSetChanged is called only when the new list has at least one item.
        this.devices.clear();
        if (list.size() > 0) {
            this.devices.addAll(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onGetMessage(BleConnectStatus bleConnectStatus) {
        // The base class handles the status first, then the panels are repainted for the new
        // status.
        super.onGetMessage(bleConnectStatus);
        this.updateConnectionView(bleConnectStatus);
    }
}
