/*
 * Runs the home screen: a ViewPager with two pages, home and user center, under five bottom tabs.
 * selectTab (on taps) and onPageSelected (on page changes) keep the tabs' checked state matched to
 * the page. Bluetooth state messages open or close a confirm dialog. A popup ad event builds a
 * dimmed overlay over the content. The device search popup is guarded by shared dialog fields, so
 * only one device dialog is up at a time. Both permission callbacks can start the periodic check,
 * store the device id and queue the boot video message on periodicHandler.
 */
package com.velronor.pro.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.device.CommonDialog;

import app.gallery.GalleryFragment;
import app.gallery.VideoListFragment;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.ActivitionOneActivity;
import com.calvetec.hohempro.activity.UnLogoActivity;
import com.calvetec.hohempro.base.BaseHomeActivity;
import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.NotchHelper;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.entity.PermissionsBeanItem;
import com.calvetec.hohempro.fragment.UserCenterFragment;
import com.calvetec.hohempro.view.BottomTitleBarItem;
import com.calvetec.hohempro.view.PermissionManager;

import app.ble.DismissHandler;

import com.bumptech.glide.Glide;
import com.calvetec.hohempro.activity.BannerClickListener;
import com.calvetec.hohempro.activity.HomeImageTarget;
import com.velronor.moment.takesame.TakeSameClickDispatcher;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import popupevent.ShowPopupAdEvent;

import com.calvetec.hohempro.activity.HomeDialogShowListener;
import com.velronor.moudle.camera.activity.CameraDialogCallback;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import sytatia.SytaTiaDialog;

import java.util.ArrayList;
import java.util.List;

import app.ble2.BleServerHolder;
import app.ble2.PhoneStateManager;

import app.ui.list.FragmentListPagerAdapter;

import app.nav.GlideUtils;

import app.camera.CameraTopListener;

import app.home.HomeFragment;

import device.control.OrientationManager;
import device.control.GuideOverlay;
import device.control.MicController;

import org.greenrobot.eventbus.EventBus;

import app.util.AppUtil;

import app.di.NtpTimeBase;

import holder.InstanceHolder;

import ble.ui.PageLayoutFragment;

import pager.PageChangeListener;


import com.velronor.moudle.camera.view.CameraActionDispatcher;

public class HomeProActivity extends BaseHomeActivity implements View.OnClickListener {

    /**
     * 默认Tab页面下标
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Page the content pager opens on: the home page.
     */
    public static final int INITIAL_PAGE_INDEX = DEFAULT_TAB_INDEX;

    /**
     * Layer of the popup ad over the whole screen. It stays hidden until the ad picture has loaded
     * (HomeImageTarget) and is hidden again when the ad is closed.
     */
    public FrameLayout rootLayout;

    /**
     * The popup ad's picture inside rootLayout.
     */
    public ImageView adImage;

    /**
     * The device search popup opened by startDeviceScanning, null while none is up.
     */
    public SytaTiaDialog popupDialog;

    /**
     * When the device search popup was last closed, in System.currentTimeMillis() time.
     */
    public long lastPopupTime;

    /**
     * 内容区域
     */
    public ViewPager contentPager;

    /**
     * 首页底部的Tab
     */
    public BottomTitleBarItem homeTab, profileTab, devicesTab, shopTab, centerTab;

    /**
     * Message code for the boot video step. Each place that queues it first removes any pending
     * copy, so at most one waits on periodicHandler.
     */
    public final int bootVideoMessageWhat = 10021;
    /**
     * tab页面集合，为了方便ViewPager处理左右切换时使用
     */
    public final ArrayList<Fragment> pageFragments = new ArrayList<>();

    /**
     * Kept apart from pageFragments so onActivityResult can reach its context and
     * pendingCameraRequest; it stays null until initViews runs.
     */
    public HomeFragment homeFragment = null;  // 主界面fragment


    @Override
    public int getLayoutId() {
        return R.layout.activity_home_pro_layout;
    }


    @Override
    public void initViews() {
        // The base setup runs before the views are looked up.
        super.initViews();
        homeTab = findViewById(R.id.id_tab_home_entrance);
        devicesTab = findViewById(R.id.id_tab_device_entrance);
        centerTab = findViewById(R.id.id_tab_search_entrance);
        shopTab = findViewById(R.id.id_tab_shop_entrance);
        profileTab = findViewById(R.id.id_tab_settings_entrance);
        contentPager = findViewById(R.id.vp_main_content_pager);

        // All five tabs send taps to onClick, which decides per view id what a tap does.
        findViewById(R.id.id_tab_shop_entrance).setOnClickListener(this);
        findViewById(R.id.id_tab_device_entrance).setOnClickListener(this);

        findViewById(R.id.id_tab_home_entrance).setOnClickListener(this);
        findViewById(R.id.id_tab_search_entrance).setOnClickListener(this);
        findViewById(R.id.id_tab_settings_entrance).setOnClickListener(this);

        //判断当前蓝牙是否开启，未开启则提示，检查一下蓝牙是否开启
        if (PhoneStateManager.getInstance().phoneState == PhoneState.OFF) {
            // Covers Bluetooth that is already off at startup; onGetMessage(PhoneState) handles
            // later changes.
            AudioDisplayUtils.getInstance().showConfirmDialog(currentActivity, currentActivity.getResources().getString(R.string.public_text_7));
        }



        // The order of this list sets the page indices: home is 0 and user center is 1.
        // selectTab's cases and the pager adapter both rely on it.
        homeFragment = new HomeFragment();
        pageFragments.add(homeFragment);
        pageFragments.add(new UserCenterFragment());

        // Each page that is a PageLayoutFragment gets this activity as its pageLayoutCallback;
        // other pages are left as they are.
        for (Fragment fragment : pageFragments) {
            if (fragment instanceof PageLayoutFragment) {
                PageLayoutFragment pageFragment = (PageLayoutFragment) fragment;
                pageFragment.pageLayoutCallback = this;
            }
        }
        // 默认选中首页
        selectTab(DEFAULT_TAB_INDEX);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter serves pageFragments in list order.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fragmentManager, pageFragments);
        contentPager.setAdapter(adapter);
        contentPager.setOnPageChangeListener(new PageChangeListener(this, 4));
        AudioDisplayUtils.getInstance().enableOrientationListener(currentActivity, new CameraActionDispatcher(this, 13));

        NtpTimeBase.attach(this);
        // The periodic check starts here only when every permission is already granted. Otherwise
        // it waits for a permission result, which can call startPeriodicCheck.
        if (PermissionManager.getInstance().isAllPermissionsGranted()) {
            startPeriodicCheck();
        }

    }

    @Override
    public void onClick(View v) {
        // Home shows page 0. Device asks for gallery permissions and stays on the current page.
        // Search does nothing. Shop and settings go through the login check.
        final int viewId = v.getId();
        if (viewId == R.id.id_tab_home_entrance) {
            selectTab(0);
        } else if (viewId == R.id.id_tab_device_entrance) {
            //检测相册权限设置
            PermissionManager.getInstance().requestGalleryPermissions(this);
        } else if (viewId == R.id.id_tab_search_entrance) {
        } else if (viewId == R.id.id_tab_shop_entrance || viewId == R.id.id_tab_settings_entrance) {
            // The shop tab has no page of its own and shows the user center, so it takes the
            // profile tab's login check. When not logged in, both prefs are cleared before
            // UnLogoActivity opens with FLAG_ACTIVITY_CLEAR_TOP.
            if (isLoggedIn()) {
                selectTab(1);
            } else {
                AppUtil.setBooleanPref(currentActivity, "IS_GO_ACTIVITON_PAGE", false);
                AppUtil.setBooleanPref(currentActivity, "IS_GO_SUPPORT_PAGE", false);
                GlideUtils navigator = GlideUtils.getInstance();
                Intent intent = new Intent(currentActivity, UnLogoActivity.class);
                SharedHelpers.startActivity(navigator, intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any failure here is only printed, so the activity is still created.
        try {
            MicController.INSTANCE.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set before super.onCreate, so the screen stays on for the activity's whole
        // life.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        /* 横竖屏的监听 */
        OrientationManager.getInstance().start(getApplicationContext());
        setFullScreen();

        // Both notch prefs are reset to false and 0 before detection, so values stored earlier are
        // cleared first.
        AppUtil.setBooleanPref(this, "IS_HAS_NOTCH", false);
        AppUtil.setIntPref(this, 0, "IS_HAS_NOTCH_SAFE_TOP");
        NotchHelper.getInstance().detectNotch(this);

    }


    @Override
    public void onGetMessage(byte[] data) {
        // Raw bytes go to the base class unchanged.
        super.onGetMessage(data);
    }

    @Override
    public void onGetMessage(PhoneState status) {
        // OFF shows the confirm dialog and ON closes the exit dialog; any other state is ignored.
        if (status == PhoneState.OFF) {
            AudioDisplayUtils.getInstance().showConfirmDialog(currentActivity, currentActivity.getResources().getString(R.string.public_text_7));
        } else if (status == PhoneState.ON) {
            AudioDisplayUtils.getInstance().dismissExitDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The guide appears on every focus gain while HOME_GUIDE_ICON_FLAG is false, which is also
        // its default. Nothing here sets the flag.
        if (!AppUtil.getBooleanPref(currentActivity, "HOME_GUIDE_ICON_FLAG", false)) {
            if (hasWindowFocus) {
                GuideOverlay.getInstance().show(currentActivity);
                Log.i(tag, "show ..... ");
            }
        }
    }

    /**
     * Shows the popup ad the home page posts (only when its picture differs from the one last
     * closed), once its picture has loaded (HomeImageTarget). The close button removes the ad and
     * opens the device search; a tap on the picture opens its link, or without one hides the ad
     * and shows the home guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPopupAd(ShowPopupAdEvent event) {
        ViewGroup content = findViewById(android.R.id.content);
        // Converts 40 dp to pixels (120 px at density 3.0). The value is used as the picture's
        // margin on every side and as the close button's width and height.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        rootLayout = new FrameLayout(currentActivity);
        // The overlay is translucent black, about 60% opaque, and clickable so that touches do not
        // reach the views below.
        rootLayout.setBackgroundColor(0x99000000);
        rootLayout.setClickable(true);
        rootLayout.setVisibility(View.GONE);
        adImage = new ImageView(currentActivity);
        adImage.setAdjustViewBounds(true);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imageParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(adImage, imageParams);
        ImageView close = new ImageView(currentActivity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        rootLayout.addView(close, new FrameLayout.LayoutParams(margin, margin, Gravity.TOP | Gravity.END));
        // The overlay fills android.R.id.content. Each event adds a new layer, and rootLayout and
        // adImage then point to the newest one.
        content.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        close.setOnClickListener(new BannerClickListener(this, rootLayout, content, 0));
        adImage.setOnClickListener(new BannerClickListener(this, event, new TakeSameClickDispatcher(3, this, event), 1));
        Glide.with(this).load(event.getImgAndLink().getImgUrl()).into(new HomeImageTarget(this));
    }

    /**
     * Shows the home guide once the popup ad is gone, unless it was already seen.
     */
    public void showCameraTip() {
        // Uses the same flag check as onWindowFocusChanged, so the guide appears only until that
        // flag is set.
        if (!AppUtil.getBooleanPref(currentActivity, "HOME_GUIDE_ICON_FLAG", false)) {
            GuideOverlay.getInstance().show(currentActivity);
        }
    }

    /**
     * Opens the device search popup, which scans while it is up (HomeDialogShowListener asks for
     * the Bluetooth permissions first when they are missing). After 10 s without a device it
     * shows "not found". Nothing opens while a gimbal is connected or another device dialog is up.
     */
    public void startDeviceScanning() {
        // Nothing opens while the gimbal is connected or while any of the three dialog fields
        // holds a dialog. deviceDialog and connectionDialogFragment come from the base class.
        if (BleServerHolder.server.isConnected() || popupDialog != null || deviceDialog != null
                || connectionDialogFragment != null) {
            return;
        }
        SytaTiaDialog dialog = new SytaTiaDialog(currentActivity, 0);
        // The dialog's help buttons open the connection help through this host.
        dialog.setBleScanner(new CameraDialogCallback(this, 1));
        dialog.setOnShowListener(new HomeDialogShowListener(this));
        DismissHandler popupDismiss = new DismissHandler(this, 2);
        // Only deviceDialog is cleared in this lambda; the DismissHandler runs after that.
        dialog.setOnDismissListener(d -> {
            deviceDialog = null;
            popupDismiss.onDismiss(d);
        });
        // Both fields point to the same dialog, so the guard above blocks a second open from
        // either path.
        popupDialog = dialog;
        deviceDialog = dialog;
        dialog.show();
        // The scan task runs on its own thread, off the main thread.
        new Thread(new CameraTaskRunnable(this, 15)).start();
    }


    /**
     * 选中目标tab
     *
     * @param position 被选中tab的下标
     */
    public void selectTab(int position) {
        // centerTab is unchecked on every call, and devicesTab and shopTab are never checked here.
        // Any position other than 0 or 1 only moves the pager.
        centerTab.setChecked(false);
        contentPager.setCurrentItem(position);
        switch (position) {
            case 0:
                homeTab.setChecked(true);
                devicesTab.setChecked(false);
                shopTab.setChecked(false);
                profileTab.setChecked(false);
                break;
            case 1:
                homeTab.setChecked(false);
                devicesTab.setChecked(false);
                shopTab.setChecked(false);
                profileTab.setChecked(true);
                break;
        }

    }

    /**
     * Gives the same tab states as selectTab, matched by the page's fragment type, so a swipe and
     * a tap look alike. Any other fragment type leaves the tabs unchanged.
     */
    public static void onPageSelected(HomeProActivity activity, final Fragment fragment) {
        if (fragment instanceof HomeFragment) {
            activity.homeTab.setChecked(true);
            activity.devicesTab.setChecked(false);
            activity.shopTab.setChecked(false);
            activity.profileTab.setChecked(false);
        } else if (fragment instanceof UserCenterFragment) {
            activity.homeTab.setChecked(false);
            activity.devicesTab.setChecked(false);
            activity.shopTab.setChecked(false);
            activity.profileTab.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including a queued boot video
        // message, so none of them fire after destroy.
        periodicHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("resultTextLog", " homeActivity  requestCode " + requestCode + " resultCode" + resultCode + "data " + data);
        if (pageFragments.size() > 2) {
            Fragment fragment = pageFragments.get(1);
            if (fragment instanceof GalleryFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // 10002 posts the image album refresh and 10003 posts the video refresh on EventBus. Other
        // codes post nothing.
        if (requestCode == 10002) {
            //拍完照，发消息刷新列表
            EventBus.getDefault().post(UpdateAlbumType.IMAGE_ACT_REQUEST);
        } else {
            int videoRequestCode = VideoListFragment.VIDEO_ACT_REQUEST;
            if (requestCode == 10003) {
                EventBus.getDefault().post(UpdateAlbumType.VIDEO_ACT_REQUEST);
            }
        }

        //尝试获取一下有啥返回数据结果
        if (requestCode == 1025) {
            // On return with request 1025, the home page's permission list is checked first. Only
            // if both FN_FILE_WR and FN_CAMERA are granted and home has pendingCameraRequest, the
            // BLE value is reset to 0 and camera permission is requested.
            if (homeFragment != null) {
                if (requestCode == 1025) {

                    boolean isStartCamera = false;
                    boolean isWritesCards = false;

                    // Entries are matched by substring of functionName, so any name containing the
                    // key counts.
                    List<PermissionsBeanItem> permissionsBean = app.permission.PermissionManager.getPagePermissions(homeFragment.context, "HomeActivity").getItems();
                    for (int i = 0; i < permissionsBean.size(); i++) {
                        if (permissionsBean.get(i).isGranted()) {
                            Log.i("PermissionTextLog ", "我们拥有 onActivityResult  functionName : " + permissionsBean.get(i).getFunctionName());
                            if (permissionsBean.get(i).getFunctionName().contains("FN_FILE_WR")) {
                                isWritesCards = true;
                            }
                            if (permissionsBean.get(i).getFunctionName().contains("FN_CAMERA")) {
                                isStartCamera = true;
                            }
                        }
                    }
                    if (isWritesCards && isStartCamera) {
                        if (homeFragment.pendingCameraRequest) {
                            BleServerHolder.bleWrapper.setValue(0L);
                            PermissionManager.getInstance().requestCameraPermission(homeFragment.context);
                        }
                    }

                }
            }
            // A second pass runs over the activity's list. isStartCamera tracks FN_BLE_LOCATION
            // and isWritesCards tracks FN_BLE_SCAN, whatever the names say.
            boolean isStartCamera = false;
            boolean isWritesCards = false;
            List<PermissionsBeanItem> permissionsBean = app.permission.PermissionManager.getPagePermissions(currentActivity, "HomeActivity").getItems();
            for (int i = 0; i < permissionsBean.size(); i++) {
                if (permissionsBean.get(i).isGranted()) {
                    Log.i("PermissionTextLog ", "我们拥有 onActivityResult  functionName : " + permissionsBean.get(i).getFunctionName());

                    if (permissionsBean.get(i).getFunctionName().contains("FN_FILE_WR")) {
                        String phoneId = DeviceIdUtils.getInstance().getDeviceId(this);
                        // An empty device id is not stored.
                        if (phoneId.length() > 0) {
                            AppUtil.setStringPref(this, "PHONE_DEVICES_ID", phoneId);
                        }

                        if (!AppUtil.getBooleanPref(this, "IS_BOOT_VIDEO", false)) {
                            // The pending message is removed before sending, so repeated grants
                            // leave one message, 500 ms out.
                            periodicHandler.removeMessages(bootVideoMessageWhat);
                            periodicHandler.sendEmptyMessageDelayed(bootVideoMessageWhat, 500);
                        }
                    }

                    if (permissionsBean.get(i).getFunctionName().contains("FN_BLE_LOCATION")) {
                        isStartCamera = true;
                    }
                    if (permissionsBean.get(i).getFunctionName().contains("FN_BLE_SCAN")) {
                        isWritesCards = true;
                    }
                    // This test sits inside the loop, so once both BLE entries have been seen,
                    // each later granted entry calls startPeriodicCheck again. For [LOCATION,
                    // SCAN, X] the call happens at SCAN and again at X.
                    if (isWritesCards && isStartCamera) {
                        startPeriodicCheck();
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getApplicationContext();
        Log.d(tag, "uploadCrash: ");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(tag, "Exception : onRestart");
        try {
            // Any exception, including one from a null homeFragment, is only logged, so restarting
            // carries on.
            homeFragment.refreshBleState();
        } catch (Exception e) {
            Log.i(tag, "Exception :" + e);
        }
        Log.i(tag, "Exception : onRestartonRestartonRestartonRestartonRestart");
    }


    /**
     * onNoFirmwareUpdate builds a dialog only while this is null; otherwise it only logs a
     * warning.
     */
    public CommonDialog activationDialog = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        //尝试获取一下有啥返回数据结果
        if (requestCode == 1025) {
            //处理权限
            Log.i(tag, "检测到你刚刚从权限设置界面返回回来 ");
        }
        boolean isStartCamera = false;
        // Any result other than DENIED sets the flag: [DENIED, GRANTED] gives true, and an empty
        // array gives false. Request codes are not filtered, so every request reaches this.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                Log.d(tag, "onRequestPermissionsResult: ");

            } else {
                isStartCamera = true;
            }
        }
        if (isStartCamera) {
            // Does the same as the FN_FILE_WR and BLE branches in onActivityResult: starts the
            // check, stores a non-empty device id, and queues the boot video message when
            // IS_BOOT_VIDEO is false.
            startPeriodicCheck();
            String phoneId = DeviceIdUtils.getInstance().getDeviceId(currentActivity);
            if (phoneId.length() > 0) {
                AppUtil.setStringPref(currentActivity, "PHONE_DEVICES_ID", phoneId);
            }
            if (!AppUtil.getBooleanPref(currentActivity, "IS_BOOT_VIDEO", false)) {
                periodicHandler.removeMessages(bootVideoMessageWhat);
                periodicHandler.sendEmptyMessageDelayed(bootVideoMessageWhat, 500);
            }
        }

    }



    @Override
    public void onNoFirmwareUpdate() {
        // The message joins the activation text and the services text with a line break.
        if (activationDialog == null) {
            activationDialog = new CommonDialog(currentActivity,
                    currentActivity.getResources().getString(com.calvetec.hohempro.baselib.R.string.dialog_title),
                    currentActivity.getResources().getString(com.calvetec.hohempro.baselib.R.string.activation_gimbal) + "\n" + currentActivity.getResources().getString(com.calvetec.hohempro.baselib.R.string.activation_information_services),
                    currentActivity.getResources().getString(com.calvetec.hohempro.baselib.R.string.cancel),
                    currentActivity.getResources().getString(com.calvetec.hohempro.baselib.R.string.ok),
                    new CameraTopListener(InstanceHolder.INSTANCE, currentActivity, ActivitionOneActivity.class, 0));
            activationDialog.setOnDismissListener(new DismissHandler(this, 1));
            activationDialog.show();
        } else {
            Log.w(tag, "showActivationTipsDialog: activate dialog is showing!");
        }
    }
}
