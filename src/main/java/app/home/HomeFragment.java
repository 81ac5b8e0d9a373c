/*
 * Builds the home screen as one vertical list: a banner, a header, up to four product sections and
 * a tab section, each with its own adapter inside one DelegateAdapter. On the first view creation
 * it asks the server for the product type list. showTypes caches the result in productList, and
 * bindProducts reorders it so the product matching the connected or last recorded device comes
 * first. It then assigns the first four entries to the sections and requests their image files,
 * plus video files for the first entry. The BLE icon follows the shared server's connection
 * status, and tapping it starts a BLE connection when location services are on.
 */
package app.home;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.google.android.exoplayer2.RequestHelper;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.common.base.MultiListener;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.entity.pro2.BannerInfo2;
import com.calvetec.hohempro.view.PermissionManager;

import ble.ui.BleConnectWatcher;
import ble.ui.ProductTypeHolder;

import app.http.ApiClient;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import com.velronor.moudle.camera.view.IndexedCallback;
import app.config.ProductListRequester;
import app.config.ProductTypeCallback;
import app.config.ProductTypeRequester;
import app.http2.HttpParams;
import app.config.ProductListCallback;
import app.util.AppUtil;

import home.adapter.BannerAdapter2;
import home.adapter.ProductSectionAdapter;
import home.adapter.ProductTypeAdapter;
import home.adapter.ProductTypeSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BleConnectWatcher implements ProductTypeCallback, View.OnClickListener {
    /**
     * Set only in onCreateView when setup runs with an attached activity; updateBleIcon reads it
     * without a null check.
     */
    public ImageView bleIcon;
    public RequestHelper player;
    public ProductTypeRequester deviceIdRequester;
    public DelegateAdapter delegateAdapter;
    public BannerAdapter2 bannerAdapter;
    public ProductSectionAdapter firstProductAdapter;
    public ProductSectionAdapter secondProductAdapter;
    public ProductSectionAdapter thirdProductAdapter;
    public ProductSectionAdapter fourthProductAdapter;
    public ProductTypeAdapter headerAdapter;
    public ProductTypeSectionAdapter tabAdapter;
    public RecyclerView recyclerView;
    public View rootView;
    public final ArrayList items = new ArrayList();
    public final BannerInfo2 bannerInfo = new BannerInfo2();
    /**
     * Each of these four final lists is handed both to a section adapter and to loadProductImages,
     * so the adapter and the request callback share one list instance.
     */
    public final ArrayList firstProducts = new ArrayList();
    public final ArrayList secondProducts = new ArrayList();
    public final ArrayList thirdProducts = new ArrayList();
    public final ArrayList fourthProducts = new ArrayList();
    public final ArrayList tabTitles = new ArrayList();
    /**
     * Holds the latest ordering from orderProductsByDevice, including entries beyond the fourth
     * that get no section.
     */
    public final ArrayList sortedProducts = new ArrayList();
    /**
     * Cached copy of the last product type response, reused by onCreateView and refreshBleState to
     * rebind without a new request.
     */
    public final ArrayList productList = new ArrayList();
    /**
     * Set while the home page waits for the camera: once the storage and camera permissions come
     * back granted, the home screen asks for camera permission and opens it.
     */
    public boolean pendingCameraRequest;

    @Override
    public final void showMessage(String str) {
        // Only logs the message; nothing is shown to the user.
        Log.i(TAG, " message : " + str);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only clicks on the BLE icon are handled (the same id that onCreateView uses to find
        // bleIcon); clicks on any other view are ignored.
        if (view.getId() == 2131362858) {
            LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
            boolean isProviderEnabled = locationManager.isProviderEnabled("gps");
            boolean isProviderEnabled2 = locationManager.isProviderEnabled("network");
            // Either the GPS or the network location provider is enough; with both off the GPS
            // dialog is shown and no connection starts.
            if (isProviderEnabled || isProviderEnabled2) {
                PermissionManager permissionManager = PermissionManager.getInstance();
                Context context = this.context;
                permissionManager.getClass();
                PermissionManager.startBleConnect(context);
                return;
            }
            AudioDisplayUtils.getInstance().showGpsPermissionDialog(this.context);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is inflated once and kept across view recreations, so the setup below runs
        // only on the first call.
        View view = this.rootView;
        if (view != null) {
            // A kept view still attached to its old parent must be detached first, because Android
            // throws when a view that already has a parent is added to another one.
            if (((ViewGroup) view.getParent()) != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
        } else {
            View inflate = layoutInflater.inflate(2131558591, (ViewGroup) null);
            this.rootView = inflate;
            // Written before the activity check, so the flag is set even when the rest of the
            // setup is skipped.
            AppUtil.setBooleanPref(this.context, "HOME_GUIDE_ICON_FLAG", true);
            // Without an attached activity, the inflated view is returned with no adapters, icon
            // or request; since rootView is already kept, later calls do not retry this setup.
            if (getActivity() != null && isAdded()) {
                this.recyclerView = (RecyclerView) inflate.findViewById(2131363333);
                ImageView imageView = (ImageView) inflate.findViewById(2131362858);
                this.bleIcon = imageView;
                imageView.setOnClickListener(this);
                // The sections stack one below another (each product section scrolls sideways
                // inside itself); 0 would lay them out in one row, off screen after the banner.
                VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext(), VirtualLayoutManager.VERTICAL);
                this.recyclerView.setLayoutManager(virtualLayoutManager);
                RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
                this.recyclerView.setRecycledViewPool(viewPool);
                // keep at most 5 recycled views of type 0; setMaxRecycledViews also removes the
                // extras already pooled, from the end.
                viewPool.setMaxRecycledViews(0, 5);
                // Adapters are appended in screen order from top to bottom: banner, header, the
                // four product sections, then the tab section.
                this.delegateAdapter = new DelegateAdapter(virtualLayoutManager);
                BannerAdapter2 bannerAdapter2 = new BannerAdapter2();
                bannerAdapter2.bannerInfo = this.bannerInfo;
                this.bannerAdapter = bannerAdapter2;
                this.delegateAdapter.addAdapter(bannerAdapter2);
                this.headerAdapter = new ProductTypeAdapter();
                // Each section wraps the same final list that bindProducts later passes to
                // loadProductImages for that section, so whatever fills that list is what the
                // section shows.
                this.firstProductAdapter = new ProductSectionAdapter(this.firstProducts);
                this.secondProductAdapter = new ProductSectionAdapter(this.secondProducts);
                this.thirdProductAdapter = new ProductSectionAdapter(this.thirdProducts);
                this.fourthProductAdapter = new ProductSectionAdapter(this.fourthProducts);
                this.headerAdapter.support = new MultiListener(this, 18);
                String[] stringArray = this.context.getResources().getStringArray(2130903046);
                ArrayList arrayList2 = this.tabTitles;
                ProductTypeSectionAdapter productTypeSectionAdapter = new ProductTypeSectionAdapter();
                new ArrayList();
                // The tab adapter holds tabTitles by reference, so later changes to that list are
                // visible to it.
                productTypeSectionAdapter.items = arrayList2;
                this.tabAdapter = productTypeSectionAdapter;
                // Takes the second entry of the string array resource; the array needs at least
                // two entries or this throws ArrayIndexOutOfBoundsException.
                productTypeSectionAdapter.title = stringArray[1];
                this.delegateAdapter.addAdapter(this.headerAdapter);
                this.delegateAdapter.addAdapter(this.firstProductAdapter);
                this.delegateAdapter.addAdapter(this.secondProductAdapter);
                this.delegateAdapter.addAdapter(this.thirdProductAdapter);
                this.delegateAdapter.addAdapter(this.fourthProductAdapter);
                this.delegateAdapter.addAdapter(this.tabAdapter);
                this.recyclerView.setAdapter(this.delegateAdapter);
                // Posted to the main handler to run 100 ms later, after the adapters are attached
                // to the list.
                this.mainHandler.postDelayed(new CameraTaskRunnable(this, 8), 100L);
                fitViewToScreenHeight(inflate.findViewById(2131364291));
                // If showTypes has already filled productList, the sections are bound from that
                // cache straight away.
                if (this.productList.size() > 0) {
                    bindProducts(this.productList);
                }
                boolean isNetworkAvailable = AudioDisplayUtils.getInstance().isNetworkAvailable(this.context);
                Log.i(TAG, "onResume.........." + isNetworkAvailable);
                if (isNetworkAvailable) {
                    // The requester is created only here, so the product type request goes out at
                    // most once per fragment instance.
                    if (this.deviceIdRequester == null) {
                        this.deviceIdRequester = new ProductTypeRequester(this);
                        // A missing pref yields an empty string, so DeviceIdUtils is consulted
                        // when nothing or an empty string was stored.
                        String stringPref = AppUtil.getStringPref(this.context, "PHONE_DEVICES_ID", "");
                        Log.i("tagalOg", "phoneDevicesId : " + stringPref);
                        if (stringPref.length() == 0) {
                            stringPref = DeviceIdUtils.getInstance().getDeviceId(this.context);
                        }
                        HttpParams httpParams = new HttpParams();
                        // deviceNumber is the stored id, or the id from DeviceIdUtils when the
                        // stored one was empty.
                        httpParams.addStringParam("deviceNumber", stringPref);
                        // The fragment is passed as the requester's ProductTypeCallback, and its
                        // showTypes override receives the list.
                        this.deviceIdRequester.request(httpParams, LegacyApi.PRODUCT_TYPE_LIST_URL);
                    }
                } else {
                    ApiClient.getInstance().showNetworkDialog(this.context);
                }
                // Reset on every first setup, whether or not the network was available.
                AppUtil.setBooleanPref(getContext(), "IS_BLE_CONNECT", false);
            }
        }
        return this.rootView;
    }

    @Override // ble.ui.BleConnectWatcher
    public final void onGetMessage(BleConnectStatus bleConnectStatus) {
        // The base watcher handles the status first, and then the icon is updated to match.
        super.onGetMessage(bleConnectStatus);
        updateBleIcon(bleConnectStatus);
    }

    @Override // ble.ui.BleConnectWatcher, androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        Log.i("VelronorTextLog", " onResume......");
        // Reads the status directly from the shared server, so the icon is correct on each return
        // to the screen even when no new status event arrives.
        updateBleIcon(BleServerHolder.server.connectStatus);
    }

    /**
     * Any status other than BLE_CONNECTED, null included, selects the second image.
     */
    public final void updateBleIcon(BleConnectStatus bleConnectStatus) {
        BleConnectStatus bleConnectStatus2 = BleConnectStatus.BLE_CONNECTED;
        ImageView imageView = this.bleIcon;
        if (bleConnectStatus == bleConnectStatus2) {
            imageView.setImageResource(2131755312);
        } else {
            imageView.setImageResource(2131755313);
        }
    }

    /**
     * Requests the product's file list with fileType "3" and records the product as the current
     * type in both the tab adapter and the ProductTypeHolder singleton. The index i goes to the
     * IndexedCallback together with 9 and this fragment.
     */
    public final void loadProductVideos(ProductTypeEntity productTypeEntity, int i) {
        this.tabAdapter.productType = productTypeEntity;
        ProductTypeHolder.getInstance().productType = productTypeEntity;
        ProductListRequester productListRequester = new ProductListRequester(new IndexedCallback(i, 9, this));
        HttpParams httpParams = new HttpParams();
        // An empty id sends the request with no productId at all rather than with an empty value.
        if (productTypeEntity.getId().length() != 0) {
            httpParams.addStringParam("productId", productTypeEntity.getId());
        }
        httpParams.addStringParam("fileType", "3");
        httpParams.addStringParam("startIndex", String.valueOf(0));
        Log.i(TAG, " httpParamsText:  " + httpParams.toString());
        productListRequester.request(httpParams, LegacyApi.PRODUCT_FILE_LIST_URL);
    }

    /**
     * Builds the same request as loadProductVideos but with fileType "1", and leaves the current
     * product type unchanged. The target list and section index go to ProductSectionCallback.
     */
    public final void loadProductImages(ProductTypeEntity productTypeEntity, int i, ArrayList arrayList) {
        ProductListRequester productListRequester = new ProductListRequester(new ProductSectionCallback(this, arrayList, i));
        HttpParams httpParams = new HttpParams();
        if (productTypeEntity.getId().length() != 0) {
            httpParams.addStringParam("productId", productTypeEntity.getId());
        }
        httpParams.addStringParam("fileType", "1");
        httpParams.addStringParam("startIndex", String.valueOf(0));
        Log.i(TAG, httpParams.toString());
        productListRequester.request(httpParams, LegacyApi.PRODUCT_FILE_LIST_URL);
    }

    @Override // app.config.ProductTypeCallback
    public final void showTypes(List list) {
        ArrayList arrayList = this.productList;
        // Cleared first so that a repeated response replaces the cache instead of appending to it.
        arrayList.clear();
        arrayList.addAll(list);
        bindProducts(list);
    }

    /**
     * Returns a new list and leaves the input untouched. The product code comes from the connected
     * device's name via SteadyDevice.resolveProductCode, or from the RECORD_DEVICES_NUMBER pref
     * when no Bluetooth device is returned.
     */
    public final ArrayList orderProductsByDevice(List list) {
        ArrayList arrayList = new ArrayList();
        BluetoothDevice connectedDevice = BleServerHolder.server.getCurrentDevice().getBluetoothDevice();
        String recordDeviceNumber = connectedDevice != null ? SteadyDevice.resolveProductCode(connectedDevice.getName()) : AppUtil.getStringPref(this.context, "RECORD_DEVICES_NUMBER", "");
        Log.i("changeTextLog", " 当前的产品编号 " + recordDeviceNumber);
        // With an empty code the input is copied unchanged. With a code that matches nothing, the
        // second loop also yields the input in its original order.
        if (recordDeviceNumber.length() != 0) {
            ProductTypeEntity productTypeEntity = null;
            for (int i = 0; i < list.size(); i++) {
                ProductTypeEntity productTypeEntity2 = (ProductTypeEntity) list.get(i);
                // Serial numbers are compared case-insensitively; when several entries match, the
                // last one wins.
                if (recordDeviceNumber.equalsIgnoreCase(productTypeEntity2.getSerialNumber())) {
                    productTypeEntity = productTypeEntity2;
                }
            }
            if (productTypeEntity != null) {
                arrayList.add(productTypeEntity);
                Log.i("changeTextLog", " 排序后的产品 " + productTypeEntity.getName());
            }
            Log.i("changeTextLog", " 产品列表size  " + list.size());
            // The second pass appends every non-matching entry in its original order, so matching
            // entries other than the chosen one are dropped. For example, serials x1, X2, x3 with
            // code "x2" give [X2, x1, x3], and serials a, b, a with code "A" give [second a, b].
            for (int i2 = 0; i2 < list.size(); i2++) {
                ProductTypeEntity productTypeEntity3 = (ProductTypeEntity) list.get(i2);
                Log.i("changeTextLog", " 依次添加的产品名称  " + productTypeEntity3.getName());
                if (!productTypeEntity3.getSerialNumber().equalsIgnoreCase(recordDeviceNumber)) {
                    arrayList.add(productTypeEntity3);
                }
            }
            return arrayList;
        }
        arrayList.addAll(list);
        return arrayList;
    }

    public final void bindProducts(List list) {
        // Any exception is caught and only logged; adapters assigned before the failure keep their
        // new product type.
        try {
            ArrayList orderProductsByDevice = orderProductsByDevice(list);
            this.sortedProducts.clear();
            this.sortedProducts.addAll(orderProductsByDevice);
            // Only the first four entries get a section; any further products stay only in
            // sortedProducts.
            for (int i = 0; i < orderProductsByDevice.size(); i++) {
                if (i == 0) {
                    this.firstProductAdapter.productType = (ProductTypeEntity) orderProductsByDevice.get(i);
                    this.headerAdapter.productType = (ProductTypeEntity) orderProductsByDevice.get(i);
                    ProductTypeSectionAdapter productTypeSectionAdapter = this.tabAdapter;
                    ProductTypeEntity productTypeEntity = (ProductTypeEntity) orderProductsByDevice.get(i);
                    productTypeSectionAdapter.productType = productTypeEntity;
                    // The first entry becomes the current type for the header, the tab and
                    // ProductTypeHolder; loadProductVideos then sets the tab and holder again to
                    // the same value.
                    ProductTypeHolder.getInstance().productType = productTypeEntity;
                    // The index passed on is i + 2, so the four image requests use 2, 3, 4 and 5.
                    // The video request uses size + 2, for example 8 for six products.
                    loadProductImages((ProductTypeEntity) orderProductsByDevice.get(i), i + 2, this.firstProducts);
                    loadProductVideos((ProductTypeEntity) orderProductsByDevice.get(i), orderProductsByDevice.size() + 2);
                } else if (i == 1) {
                    this.secondProductAdapter.productType = (ProductTypeEntity) orderProductsByDevice.get(i);
                    loadProductImages((ProductTypeEntity) orderProductsByDevice.get(i), i + 2, this.secondProducts);
                } else if (i == 2) {
                    this.thirdProductAdapter.productType = (ProductTypeEntity) orderProductsByDevice.get(i);
                    loadProductImages((ProductTypeEntity) orderProductsByDevice.get(i), i + 2, this.thirdProducts);
                } else if (i == 3) {
                    this.fourthProductAdapter.productType = (ProductTypeEntity) orderProductsByDevice.get(i);
                    loadProductImages((ProductTypeEntity) orderProductsByDevice.get(i), i + 2, this.fourthProducts);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "e  : " + e.toString());
        }
    }

    /**
     * Rebinding only while connected lets the connected device's product move into the first
     * section; the icon is updated in every case.
     */
    public final void refreshBleState() {
        BleConnectStatus bleConnectStatus = BleConnectStatus.BLE_CONNECTED;
        BleServerManager bleServerManager = BleServerHolder.server;
        if (bleServerManager.connectStatus == bleConnectStatus) {
            bindProducts(this.productList);
            Log.i(TAG, "refreshBleImageState :   ===>  " + this.productList.size());
        }
        updateBleIcon(bleServerManager.connectStatus);
    }
}
