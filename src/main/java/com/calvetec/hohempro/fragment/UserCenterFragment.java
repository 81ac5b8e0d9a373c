/*
 * Shows the user profile page: avatar, header background, name, introduction and app version, plus
 * sections for device management, account management, a website link and clearing cached data.
 * onCreateView caches and reattaches the root view, wires the click listeners and starts a
 * cache-size query. onResume checks the saved token and either requests user info and the
 * bound-device list or resets the header to placeholders. Responses arrive through onUserInfo and
 * onListLoaded, which fill the views and the shared bindDeviceDataList. onClick later reads that
 * list to choose between binding a new device and listing bound ones. All view fields are looked
 * up in onCreateView, so the callbacks depend on it having run.
 */
package com.calvetec.hohempro.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.RequestPresenter;

import ble.ui.PageLayoutFragment;

import app.video.render.CallbackAdapter;
import app.ble2.BleServerHolder;
import app.config.ListCallback;
import app.config.ListCallbackHolder;
import app.config.ResponseHandler;
import app.config.UserInfoCallback;
import app.device.CommonDialog;
import debug.DebugLog;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import app.http2.HttpParams;
import app.http.ApiClient;
import app.util.AppUtil;
import app.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.AccountManagerActivity;
import com.calvetec.hohempro.activity.LoginActivity;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.bind.BindDeviceListActivity;
import com.calvetec.hohempro.activity.bind.BindNewDeviceActivity;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.hohempro.baselib.utils.ImageLoader;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.RoundedBitmapTarget;
import com.calvetec.hohempro.entity.UserInfoEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.baselib.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends PageLayoutFragment implements View.OnClickListener, UserInfoCallback, ListCallback {

    public View rootView;
    public TextView infoText;

    public RoundImageView ivIcon;
    /**
     * One Intent instance is shared by all navigation branches in onClick, and each branch sets
     * its target class again before starting it.
     */
    public final Intent intent = new Intent();

    public ImageView ivHeaderBackground;
    public View headerBackground;
    public TextView userName;
    public TextView signature;
    public TextView tvVersionName;

    /**
     * The list is raw, yet it is passed as a parcelable array-list extra, so its elements must be
     * Parcelable at runtime.
     */
    public final ArrayList bindDeviceDataList = new ArrayList<>();

    @Override
    public void showMessage(String msg) {
        // Toasts go through the shared ToastHelper using the context field inherited from the base
        // class.
        ToastHelper.getInstance().showToast(context,msg);
    }

    @Override
    public void onListLoaded(List data) {
        // Each loaded response (one per resume) replaces the list.
        bindDeviceDataList.clear();
        bindDeviceDataList.addAll(data);
    }

    @Override
    public void onUserInfo(UserInfoEntity userInfo) {
        // Avatar URLs containing both https and /default/ skip network loading. Local default
        // drawables are shown instead, and the header strip is cut to 10 dp.
        if (userInfo.getAvatar().contains("https") && userInfo.getAvatar().contains("/default/") ) {
            ivIcon.setImageResource(R.drawable.icon_user_default_bg);
            ivHeaderBackground.setImageResource(R.drawable.header_bg_error_mipmap);
            ivHeaderBackground.setVisibility(View.VISIBLE);

            // 设置 headerBackground 的宽度和高度
            ViewGroup.LayoutParams layoutParams = headerBackground.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = AudioDisplayUtils.getInstance().dpToPx(10,context);
            headerBackground.setLayoutParams(layoutParams);

            headerBackground.setBackgroundResource(R.drawable.header_bg_error_bg);
            headerBackground.setVisibility(View.VISIBLE);
        } else {

            // getHeight returns 0 until the image view has been laid out, so the strip matches the
            // image's height only once layout has happened.
            int headerHeight = ivHeaderBackground.getHeight();

            // 设置 headerBackground 的宽度和高度
            ViewGroup.LayoutParams layoutParams = headerBackground.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = headerHeight;
            headerBackground.setLayoutParams(layoutParams);
            headerBackground.setVisibility(View.VISIBLE);

            headerBackground.setBackgroundResource(R.drawable.header_bg_bg);

            try {

                // The outer catch only prints the error; in both cases the name and introduction
                // below are still set.
                GlideUtils.getInstance().displayRoundImageAlt(ivIcon,userInfo.getAvatar());

                ImageLoader.getInstance();
                // 背景图加载失败时忽略
                try {
                    Glide.with(context).asBitmap().load(userInfo.getAvatar())
                            .into(new RoundedBitmapTarget(context, ivHeaderBackground));
                } catch (Exception ignored) {
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }


        }



        userName.setText(userInfo.getName());
        // Concatenating onto an empty string turns a null introduction into the text "null"
        // instead of throwing.
        String introductionInfo = "";
        introductionInfo += userInfo.getIntroduction();
        signature.setText("" + introductionInfo);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sectionDeviceManager) {
            // An empty stored token means no login; the login screen opens, and the method returns
            // before any device screen is chosen.
            if (AppUtil.getStringPref(context,"USER_TOKEN", "").length() == 0) {
                intent.setClass(context, LoginActivity.class);
                GlideUtils.getInstanceUnsafe();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return;
            }
            //点击绑定设备，判断是否连接设备
            if(bindDeviceDataList.size() == 0){
                //没有绑定设备
                if(BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED){
                    //设备未绑定,绑定
                    intent.setClass(context, BindNewDeviceActivity.class);
                }else{
                    //查看没有绑定设备
                    intent.setClass(context, BindDeviceListActivity.class);
                    intent.putParcelableArrayListExtra("bindDeviceDataList",bindDeviceDataList);
                }
            }else {
                //绑定设备列表
                intent.setClass(context, BindDeviceListActivity.class);
                intent.putParcelableArrayListExtra("bindDeviceDataList",bindDeviceDataList);
            }
           
            // Reached only when logged in. An empty device list plus a connected BLE server leads
            // to the binding screen; every other case opens the list screen with
            // bindDeviceDataList attached.
            GlideUtils.getInstanceUnsafe().startActivityClearTop(context,intent);
        } else if (view.getId() == R.id.sectionProfileImage) {
            // The website opened depends on whether the device language is Simplified Chinese.
            if(AppUtils.isSimplifiedChinese())
            {
                Uri uri = Uri.parse("https://cn.vendor.example/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }else{
                Uri uri = Uri.parse("https://www.vendor.example/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        } else if (view.getId() == R.id.sectionAccountManager) {

            intent.setClass(context, AccountManagerActivity.class);
            GlideUtils.getInstanceUnsafe();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (view.getId() == R.id.sectionRemoveData) {
            // Strings come from resources so the clear-cache dialog follows the app language, and
            // the confirm or cancel outcome goes to a CallbackAdapter holding this fragment.
            Context context = this.context;
            String cancel = context.getResources().getString(R.string.cancel);
            String content = context.getResources().getString(R.string.user_center_clean_cache_dialog_title);
            String confirm = context.getResources().getString(R.string.confirm);
            String title = context.getResources().getString(R.string.clear);

            CommonDialog dialog = new CommonDialog(context,title,content,cancel,confirm,new CallbackAdapter(this,5));
            dialog.show();

        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_page_user_center, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        fitViewToScreenHeight(rootView.findViewById(R.id.headerRoot));
        ivHeaderBackground = rootView.findViewById(R.id.ivHeaderBackground);
        headerBackground = rootView.findViewById(R.id.header_layout);
        ivIcon = rootView.findViewById(R.id.ivProfileImage);
        userName = rootView.findViewById(R.id.userNameText);
        signature = rootView.findViewById(R.id.signText);
        tvVersionName = rootView.findViewById(R.id.tvVersionName);
        RelativeLayout profileImage = rootView.findViewById(R.id.sectionProfileImage);

        ivIcon.setOnClickListener(this);
        String versionName = AudioDisplayUtils.getInstance().getVersionName(context);
        tvVersionName.setText(versionName);

        rootView.findViewById(R.id.ivProfileImage).setOnClickListener(this);
        rootView.findViewById(R.id.sectionProfileImage).setOnClickListener(this);
        rootView.findViewById(R.id.sectionAccountManager).setOnClickListener(this);
        rootView.findViewById(R.id.sectionDeviceManager).setOnClickListener(this);
        rootView.findViewById(R.id.sectionRemoveData).setOnClickListener(this);

        // The cache size is queried asynchronously, and its result returns through a
        // ServiceCallbackAdapter that holds this fragment.
        infoText = rootView.findViewById(R.id.txtInfo);

        // 获取缓存大小
        FileUtils.getCacheSize(context, new ServiceCallbackAdapter(this,8));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log();

        //已登录时刷新用户信息和设备列表
        if (AppUtil.getStringPref(context,"USER_TOKEN", "").length() != 0) {

            // New request objects are built on every resume, so returning to the page re-requests
            // both the profile and the device list.
            RequestPresenter userInfoRequest = new RequestPresenter(this, 15);
            String userInfoUrl = LegacyApi.USER_INFO_URL;
            HttpParams userInfoParams = new HttpParams();
            // 避免重复请求用户信息
            if (!userInfoRequest.inFlight) {
                userInfoRequest.inFlight = true;
                ApiClient.getInstance().request(RequestMethod.GET, userInfoUrl, userInfoParams, new ResponseHandler(userInfoRequest, 16));
            }
            // The holder keeps this fragment as the ListCallback for the device-list response.
            ListCallbackHolder deviceListCallback = new ListCallbackHolder(this);
            String deviceListUrl = LegacyApi.BOUND_DEVICES_URL;
            HttpParams deviceListParams = new HttpParams();
            ApiClient.getInstance().request(RequestMethod.GET, deviceListUrl, deviceListParams, new ResponseHandler(deviceListCallback, 0));

        } else {
            // In the logged-out state, placeholder texts and default drawables are put back, so a
            // previous user's details are not left on screen.
            userName.setText("用户名");
            signature.setText("个人简介");
            ivIcon.setImageResource(R.drawable.icon_user_default_bg);
            ivHeaderBackground.setImageResource(R.drawable.header_bg_mipmap);
            ivHeaderBackground.setVisibility(View.VISIBLE);
            headerBackground.setVisibility(View.VISIBLE);
        }
    }
}
