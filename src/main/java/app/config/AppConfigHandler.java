/*
 * Turns a successful configuration response into app state. The response is round-tripped through
 * Gson into AppConfigurationResult. Home banners then replace the home fragment's banner list, and
 * product firmware entries fill both the fragment's product items and the shared BleUpgradeManager
 * firmware address map. The Android version info is logged, and a first start banner whose URL
 * differs from the stored one starts an asynchronous image download. onError and onSuccess each
 * clear the helper's busy flag, and onSuccess ends by stopping BLE scanning on the shared server.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.RequestHelper;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.network.bean.AppConfigurationResult;
import com.velronor.network.bean.AppResultFirmwareInfo;
import com.velronor.network.bean.AppResultImgAndLink;
import com.velronor.network.bean.AppResultProductFirmware;
import com.velronor.network.bean.AppResultUpgradeVersion;
import com.velronor.network.bean.AppResultVideoGroup;
import com.velronor.network.bean.AppResultVideoInfo;
import com.velronor.pro.activity.entity.ServerProductInfo;
import com.calvetec.app.main.home.StartImageDownloadCallback;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.hohempro.entity.BannerInfo;
import com.calvetec.hohempro.entity.MomentVideo;
import com.calvetec.hohempro.entity.ServerSupportInfo;
import com.calvetec.hohempro.entity.VersionEntity;
import com.calvetec.hohempro.entity.pro2.StartImageInfo;

import app.ble2.BleServerHolder;
import app.home.HomeFragment;
import app.http.ResultCallback;
import app.util.AppUtil;
import bluetooth.dto.BluetoothDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppConfigHandler implements ResultCallback {
    /**
     * Used only to read the stored start image URL and local path preferences.
     */
    public final Context context;
    /**
     * Supplies the Gson instance, the busy flag and the owner, which is cast to ScreenCallbacks
     * without a check.
     */
    public final RequestHelper holder;

    public AppConfigHandler(RequestHelper contentHelper, Context context) {
        this.holder = contentHelper;
        this.context = context;
    }

    @Override
    public final void onError(String str) {
        // Clears busy before forwarding the message to the owner view, so the helper can start
        // another request.
        RequestHelper contentHelper = this.holder;
        contentHelper.busy = false;
        ScreenCallbacks view = (ScreenCallbacks) contentHelper.owner;
        view.handleError(str);
    }

    @Override
    public final void onSuccess(Object obj) {
        RequestHelper contentHelper = this.holder;
        com.google.gson.Gson gson = (com.google.gson.Gson) contentHelper.gson;
        // Serializing the untyped result back to JSON and parsing it again reads the payload as
        // the typed bean; contentHelper.gson must be a Gson.
        AppConfigurationResult appConfigurationResult = gson.fromJson(gson.toJson(obj), AppConfigurationResult.class);
        List startBanners = appConfigurationResult.getStartBanners();
        ArrayList arrayList2 = new ArrayList();
        Iterator it = startBanners.iterator();
        while (it.hasNext()) {
            AppResultImgAndLink appResultImgAndLink = (AppResultImgAndLink) it.next();
            String imgUrl = appResultImgAndLink.getImgUrl();
            String linkUrl = appResultImgAndLink.getLinkUrl();
            arrayList2.add(new BannerInfo(imgUrl, linkUrl));
        }
        ScreenCallbacks view = (ScreenCallbacks) contentHelper.owner;
        view.getClass();
        List homeBanners = appConfigurationResult.getHomeBanners();
        ArrayList arrayList3 = new ArrayList();
        Iterator it2 = homeBanners.iterator();
        while (it2.hasNext()) {
            AppResultImgAndLink appResultImgAndLink2 = (AppResultImgAndLink) it2.next();
            String imgUrl2 = appResultImgAndLink2.getImgUrl();
            String linkUrl2 = appResultImgAndLink2.getLinkUrl();
            arrayList3.add(new BannerInfo(imgUrl2, linkUrl2));
        }
        // The view's target must be a HomeFragment, or this cast throws ClassCastException.
        HomeFragment homeFragment = (HomeFragment) view.target;
        String str = homeFragment.tabAdapter.title;
        arrayList3.size();
        List items = homeFragment.bannerInfo.getBannerInfoList();
        // Empties the old banner list before installing the new one, then refreshes only adapter
        // position 0.
        items.clear();
        homeFragment.bannerInfo.setBannerInfoList(arrayList3);
        homeFragment.bannerAdapter.bannerInfo = homeFragment.bannerInfo;
        homeFragment.delegateAdapter.notifyItemChanged(0);
        BleUpgradeManager upgradeManager = BleUpgradeManager.getInstance();
        // The singleton's map is cleared on every success, even when the firmware list is empty,
        // so addresses from an earlier config never remain.
        HashMap map = upgradeManager.firmwarePaths;
        map.clear();
        if (!appConfigurationResult.getFirmwareList().isEmpty()) {
            List firmwareList = appConfigurationResult.getFirmwareList();
            ArrayList arrayList4 = new ArrayList();
            Iterator it3 = firmwareList.iterator();
            while (it3.hasNext()) {
                AppResultProductFirmware appResultProductFirmware = (AppResultProductFirmware) it3.next();
                ServerProductInfo serverProductInfo = new ServerProductInfo();
                serverProductInfo.setCodes(appResultProductFirmware.getCodes());
                serverProductInfo.setProductId(appResultProductFirmware.getProductId());
                serverProductInfo.setProductNumber(appResultProductFirmware.getProductNumber());
                serverProductInfo.setBluetooth(RequestHelper.toBluetoothDto(appResultProductFirmware.getBluetooth()));
                serverProductInfo.setGimbal(RequestHelper.toBluetoothDto(appResultProductFirmware.getGimbal()));
                // The product is added before its gimbal is inspected, so a failure in the try
                // block below still leaves it in the item list.
                arrayList4.add(serverProductInfo);
                // Errors are caught per product. For example, a null gimbal or a null series type
                // is printed, and the loop moves on to the next product.
                try {
                    // "master" firmware is keyed by product number, other series by their series type
                    AppResultFirmwareInfo gimbal = appResultProductFirmware.getGimbal();
                    // Both address and product number must be present; a non-master entry with an
                    // empty series type adds nothing.
                    if (!(gimbal.getAddress() == null || gimbal.getProductNumber() == null)) {
                        String seriesType = gimbal.getSeriesType();
                        if ("master".equals(seriesType)) {
                            AppResultFirmwareInfo appResultFirmwareInfo = gimbal;
                            map.put(appResultFirmwareInfo.getProductNumber(), appResultFirmwareInfo.getAddress());
                        } else if (seriesType.length() > 0) {
                            AppResultFirmwareInfo appResultFirmwareInfo2 = gimbal;
                            map.put(appResultFirmwareInfo2.getSeriesType(), appResultFirmwareInfo2.getAddress());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HomeFragment homeFragment2 = (HomeFragment) view.target;
            // Replaces the fragment's product items wholesale with this response's products.
            homeFragment2.items.clear();
            homeFragment2.items.addAll(arrayList4);
            // A second pass keys each product number to its converted gimbal address. For master
            // entries this overwrites the same key from the first pass. For a product P1 with
            // series S2, the map ends with both S2 and P1 pointing at the address.
            for (int i = 0; i < arrayList4.size(); i++) {
                ServerProductInfo serverProductInfo2 = (ServerProductInfo) arrayList4.get(i);
                String productNumber = serverProductInfo2.getProductNumber();
                BluetoothDto gimbal2 = serverProductInfo2.getGimbal();
                if (!(productNumber == null || gimbal2 == null || gimbal2.getAddress() == null)) {
                    map.put(productNumber, gimbal2.getAddress());
                }
            }
        }
        // Empty groups are skipped, and the break below stops at the first group with videos, so
        // at most one MomentVideo is built.
        if (!appConfigurationResult.getVideoGroups().isEmpty()) {
            List videoGroups = appConfigurationResult.getVideoGroups();
            ArrayList arrayList5 = new ArrayList();
            int i2 = 0;
            while (true) {
                if (i2 >= videoGroups.size()) {
                    break;
                }
                AppResultVideoGroup appResultVideoGroup = (AppResultVideoGroup) videoGroups.get(i2);
                if (!appResultVideoGroup.getLists().isEmpty()) {
                    MomentVideo momentVideo = new MomentVideo();
                    momentVideo.groupTitle = appResultVideoGroup.getGroupTitle();
                    List videoLists = new ArrayList();
                    momentVideo.lists = videoLists;
                    // Each video's cover, address, subtitle and title are copied field by field
                    // into a ListsBean.
                    for (AppResultVideoInfo appResultVideoInfo : appResultVideoGroup.getLists()) {
                        List list = momentVideo.lists;
                        String cover = appResultVideoInfo.getCover();
                        String address = appResultVideoInfo.getAddress();
                        String subTitle = appResultVideoInfo.getSubTitle();
                        String title = appResultVideoInfo.getTitle();
                        MomentVideo.ListsBean listsBean = new MomentVideo.ListsBean();
                        listsBean.cover = cover;
                        listsBean.address = address;
                        listsBean.subTitle = subTitle;
                        listsBean.title = title;
                        list.add(listsBean);
                    }
                    arrayList5.add(momentVideo);
                    break;
                }
                i2++;
            }
            view.getClass();
        }
        // getAndroid() must be non-null, since its fields are read without a check; the assembled
        // entity is logged under the AppConfigInfo tag.
        VersionEntity versionEntity = new VersionEntity();
        AppResultUpgradeVersion android2 = appConfigurationResult.getAndroid();
        versionEntity.setVersion(android2.getVersion());
        versionEntity.setAddress(android2.getAddress());
        versionEntity.setContent(android2.getContent());
        versionEntity.setMandatory(android2.getMandatory());
        versionEntity.setStatus(android2.getStatus());
        view.getClass();
        String sb = " VersionEntity:  " + versionEntity.toString();
        Log.i("AppConfigInfo", sb);
        // Clears busy only after banners, firmware, videos and version have been processed.
        contentHelper.busy = false;
        if (appConfigurationResult.getBootVideo() != null) {
            appConfigurationResult.getBootVideo().getCoverUrl();
            appConfigurationResult.getBootVideo().getUrl();
            view.getClass();
        }
        // Only the first start banner is used. It is compared case-insensitively with the stored
        // URL, and a download runs only when they differ. For example, a stored URL of a.png and a
        // new URL of A.PNG skip the download.
        if (!appConfigurationResult.getStartBanners().isEmpty()) {
            List startBanners2 = appConfigurationResult.getStartBanners();
            ArrayList arrayList6 = new ArrayList();
            Iterator it4 = startBanners2.iterator();
            while (it4.hasNext()) {
                AppResultImgAndLink appResultImgAndLink3 = (AppResultImgAndLink) it4.next();
                String imgUrl3 = appResultImgAndLink3.getImgUrl();
                String linkUrl3 = appResultImgAndLink3.getLinkUrl();
                arrayList6.add(new StartImageInfo(imgUrl3, linkUrl3));
            }
            if (arrayList6.size() > 0) {
                StartImageInfo startImageInfo = (StartImageInfo) arrayList6.get(0);
                String stringPref = AppUtil.getStringPref(this.context, "START_IMAGE_URL", "");
                AppUtil.getStringPref(this.context, "START_IMAGE_LOCAL_PATH", "");
                if (!stringPref.equalsIgnoreCase(startImageInfo.getImgUrl())) {
                    String imgUrl4 = startImageInfo.getImgUrl();
                    String linkUrl4 = startImageInfo.getLinkUrl();
                    // The callback receives the image URL, the constant 1, this handler and the
                    // link URL.
                    FileUtils.downloadAsync(imgUrl4, new StartImageDownloadCallback(imgUrl4, 1, this, linkUrl4));
                }
            } else {
                AppUtil.setStringPref(this.context, "START_IMAGE_URL", "");
                AppUtil.setStringPref(this.context, "START_IMAGE_LOCAL_PATH", "");
            }
        }
        // Support menu info is built only when both webMenu and its kfweb entry are present.
        if (!(appConfigurationResult.getWebMenu() == null || appConfigurationResult.getWebMenu().getKfweb() == null)) {
            String title2 = appConfigurationResult.getWebMenu().getKfweb().getTitle();
            String webUrl = appConfigurationResult.getWebMenu().getKfweb().getWebUrl();
            ServerSupportInfo serverSupportInfo = new ServerSupportInfo();
            serverSupportInfo.title = title2;
            serverSupportInfo.webUrl = webUrl;
            serverSupportInfo.toString();
        }
        view.getClass();
        // After all config handling, scanning on the static BLE server is stopped.
        BleServerHolder.server.stopScanning();
    }
}
