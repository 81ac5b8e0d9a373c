/*
 * Registers each page with the default EventBus in onCreate and removes it in onDestroy. A
 * subclass that overrides either method must call super to keep that pairing. Every subscriber
 * here runs on the main thread and only logs under TAG, so pages override the handlers they react
 * to. fitViewToScreenHeight sizes a status-bar placeholder inside a page's layout.
 */
package ble.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calvetec.bean.ActConnectState;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.ConnectHitInfo;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.bean.NeedConnectHit;
import com.calvetec.hohempro.baselib.bean.PermissionBean;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the home screen's pages. It keeps the context it is attached to, is on the EventBus
 * while it exists and receives the BLE events there; the pages override the handlers they need.
 */
public class PageLayoutFragment extends Fragment {
    /** Log tag: the page's own class name. */
    public String TAG = getClass().getSimpleName();
    /** The context the page is attached to; null before onAttach. */
    public Context context;
    /** The activity hosting the page, set by that activity when it builds its pages. */
    public Activity pageLayoutCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so the check
        // guards against a second register call on the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed page and go on delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ConnectHitInfo hitInfo) {
        Log.d(TAG, "connect hint " + hitInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PermissionBean permissionBean) {
        Log.d(TAG, "permission " + permissionBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(byte[] rawData) {
        Log.d(TAG, "data of " + rawData.length + " bytes");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DeviceInfo deviceInfo) {
        Log.d(TAG, "device info " + deviceInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(NeedConnectHit needConnectHit) {
        Log.d(TAG, "connect needed " + needConnectHit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ActConnectState actConnectState) {
        Log.d(TAG, "activation connect state " + actConnectState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PhoneState phoneState) {
        Log.d(TAG, "phone state " + phoneState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BleConnectStatus bleConnectStatus) {
        Log.d(TAG, "connect status " + bleConnectStatus);
    }

    public final void fitViewToScreenHeight(View view) {
        AudioDisplayUtils.getInstance();
        // The given view must contain R.id.status_bar_view, or findViewById returns null and the
        // next line throws. The placeholder gets the full parent width (-1 is MATCH_PARENT) and
        // exactly the status bar's height.
        int statusBarHeight = AudioDisplayUtils.getStatusBarHeight(getContext());
        View statusBarView = view.findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setVisibility(View.VISIBLE);
    }
}
