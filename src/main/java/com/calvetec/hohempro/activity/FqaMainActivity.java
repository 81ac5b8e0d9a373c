/*
 * Shows FAQ material grouped by product type, one pager page per type. initViews first checks the
 * network. If it is available, it requests the type list with a device number taken from a
 * preference or, when that is empty, from DeviceIdUtils; otherwise it shows a network dialog.
 * showTypes then builds, for each type, a ProductFilesFragment with its productId and a matching
 * tab item. It binds the tabs and the pager and records the selected type through listeners given
 * the same types list.
 */
package com.calvetec.hohempro.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.config.ProductTypeCallback;
import app.config.ProductTypeRequester;
import app.device.AniSelectItem;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.ui.list.FragmentListPagerAdapter;
import app.util.AppUtil;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.android.material.internal.ScreenCallbacks;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.baselib.view.AniSelectView;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.fragment.ProductFilesFragment;
import debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FqaMainActivity extends BaseActivity implements ProductTypeCallback {
    public ViewPager viewPager = null;
    public final ArrayList fragments = new ArrayList<>();
    public final ArrayList tabTitles = new ArrayList<>();
    public ProductTypeRequester productTypeRequest;
    public PubToolBar toolBar;
    /**
     * Set to the first type when showTypes receives a non-empty list; it stays null when the list
     * is empty.
     */
    public ProductTypeEntity selectedType = null;//当前选择
    public AniSelectView tabSelector;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_faq_main;
    }

    @Override
    public final void initViews() {
        super.initViews();

        viewPager = (ViewPager)findViewById(R.id.faq_viewpager);
        tabSelector = (AniSelectView)findViewById(R.id.faq_main_type_select);
        toolBar = (PubToolBar)findViewById(R.id.faq_main_toolbar);
        toolBar.setTextTitle(currentActivity.getResources().getString(R.string.faq_title));


        // Without network no request is made, so showTypes is never reached and the pager keeps no
        // adapter.
        boolean networkAvailable = AudioDisplayUtils.getInstance().isNetworkAvailable((BaseLibActivity)currentActivity);
        DebugLog.getInstance();
        if(networkAvailable){
            productTypeRequest = new ProductTypeRequester(this);
            String deviceId = AppUtil.getStringPrefOrEmpty(currentActivity, "PHONE_DEVICES_ID");
            DebugLog.getInstance();
            // An empty stored id falls back to DeviceIdUtils for the device number sent with the
            // request.
            if (deviceId.length()==0) {
                deviceId = DeviceIdUtils.getInstance().getDeviceId((BaseLibActivity)currentActivity);
            }
            HttpParams params = new HttpParams();
            params.addStringParam("deviceNumber", deviceId);
            productTypeRequest.request(params, LegacyApi.PRODUCT_TYPE_LIST_URL);
        } else {
            ApiClient.getInstance().showNetworkDialog(currentActivity);
        }

        toolBar.setPubToolBarLister(new ScreenCallbacks(this, 24));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarColor(currentActivity.getResources().getColor(R.color.white));
    }

    /**
     * Errors are ignored, so a failed type request leaves the screen without pages or tabs.
     */
    @Override
    public final void onError(String message) {
    }

    @Override
    public final void showTypes(List types) {
        tabTitles.clear();
        // Each type adds one fragment and one tab item in list order, so tab i and page i refer to
        // the same type.
        for(int ii=0;ii<types.size();ii++){
            ProductTypeEntity type = (ProductTypeEntity) types.get(ii);
            String productId = type.getId();
            ProductFilesFragment fragment = new ProductFilesFragment();
            Bundle bundle = new Bundle();
            // Each fragment learns its product only through the productId argument set here.
            bundle.putString("productId", productId);
            DebugLog.getInstance();
            fragment.setArguments(bundle);
            fragments.add(fragment);

            AniSelectItem sel = new AniSelectItem(type.getName());
            tabTitles.add(sel);
        }
        tabSelector.setItems(tabTitles);
        // The tab listener receives the same types list as the pager listener, so both can map a
        // position back to a type.
        tabSelector.setOnAniSelectListener(new com.google.gson.internal.DualTargetCallbacks(6, this, types));


        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // The pager opens on page 0, which matches the first type chosen for selectedType just
        // below.
        viewPager.setCurrentItem(0);
        if(types.size()>0){
            selectedType = (ProductTypeEntity) types.get(0);
        }
        // The page listener gets the types list and a starting index of 0, matching the initial
        // page.
        viewPager.addOnPageChangeListener(new ProductTypePageListener(this, types, 0));
    }

}
