/*
 * Shows product types both as a horizontal RecyclerView row and as animated tabs over a ViewPager,
 * with one ProductListFragment per type. onCreateView sets up the views. When the network is
 * available, it requests the type list with a device number; otherwise it shows the network
 * dialog. showTypes, the ProductTypeCallback entry point, receives the list and rebuilds the tabs,
 * pages and row from it. It then selects the first type in all three. The help icon opens
 * SupportActivity2022 with the selected type and the full type list.
 */
package com.calvetec.hohempro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ProductTypeAdapter;
import app.config.ProductTypeCallback;
import app.config.ProductTypeRequester;
import app.device.AniSelectItem;
import app.http.ApiClient;
import app.core.AppController;
import app.nav.GlideUtils;
import app.ui.list.FragmentListPagerAdapter;
import app.http2.HttpParams;
import ble.ui.PageLayoutFragment;
import app.util.AppUtil;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.ProductTypePageListener;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.SupportActivity2022;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.baselib.view.AniSelectView;
import com.calvetec.hohempro.entity.ProductTypeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductTabsFragment extends PageLayoutFragment implements View.OnClickListener, ProductTypeCallback {
    /**
     * fragments, tabTitles and productTypes are refilled in place by bindProductTypes and stay
     * parallel: index i in each refers to the same type.
     */
    public final ArrayList fragments = new ArrayList<>();
    public View rootView;
    public AniSelectView tabSelector;
    public final ArrayList tabTitles = new ArrayList();
    public final ArrayList productTypes = new ArrayList();
    public ViewPager pager = null;
    public ProductTypeAdapter typeAdapter = null;
    public RecyclerView typeRecycler;
    public ProductTypeRequester requestor;
    public ProductTypeEntity selectedType = null;
    private ViewPager.OnPageChangeListener pageListener = null;

    /**
     * Must run after onCreateView, because it uses tabSelector, pager and typeAdapter created
     * there. For a list of three types, it makes three ProductListFragments, each given its type
     * as the productTypeEntity Parcelable argument, and three tab items labelled by getName.
     */
    public final void bindProductTypes(List list) {
        Objects.toString(list);
        this.productTypes.clear();
        this.productTypes.addAll(list);
        // All three lists are cleared before refilling, so a second call replaces the previous
        // types rather than appending to them.
        this.tabTitles.clear();
        this.fragments.clear();
        int i = 0;
        while (i < list.size()) {
            ProductTypeEntity productTypeEntity = (ProductTypeEntity) list.get(i);
            Fragment productListFragment = new ProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("productTypeEntity", productTypeEntity);
            productTypeEntity.toString();
            productListFragment.setArguments(bundle);
            this.fragments.add(productListFragment);
            this.tabTitles.add(new AniSelectItem(productTypeEntity.getName()));
            i++;
        }
        this.tabSelector.setItems(this.tabTitles);
        // The tab listener is built with this call's list, so it works on the latest types.
        this.tabSelector.setOnAniSelectListener(new AppController(8, this, list));
        // A new pager adapter is built each call with the freshly made fragments, using the child
        // fragment manager because the pages live inside this fragment.
        this.pager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), this.fragments));
        this.pager.setCurrentItem(0);
        // With an empty list, selectedType keeps its previous value, which is null on the first
        // call, yet the pager and row are still set to index 0.
        if (list.size() > 0) {
            this.selectedType = (ProductTypeEntity) list.get(0);
        }
        ProductTypeAdapter productTypeAdapter = this.typeAdapter;
        productTypeAdapter.items.clear();
        productTypeAdapter.items.addAll(list);
        productTypeAdapter.notifyDataSetChanged();
        this.typeAdapter.selectItem(0);
        // The old page listener is removed before the new one is added, so only one listener,
        // bound to the current list, reacts to page changes.
        if (this.pageListener != null) {
            this.pager.removeOnPageChangeListener(this.pageListener);
        }
        this.pageListener = new ProductTypePageListener(this, list, 1);
        this.pager.addOnPageChangeListener(this.pageListener);
    }

    @Override
    public final void onClick(View view) {
        // Only the help icon is handled. selectedType is null if no types have been bound yet, and
        // productTypes is passed as a Parcelable list.
        if (view.getId() == R.id.img_to_help) {
            Intent intent = new Intent(this.context, SupportActivity2022.class);
            intent.putExtra("productTypeInfo", this.selectedType);
            intent.putParcelableArrayListExtra("productTypeEntityList", this.productTypes);
            GlideUtils.getInstanceUnsafe();
            intent.setFlags(67108864);
            this.context.startActivity(intent);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is reused across view recreation and detached from any old parent first,
        // since a view can have only one parent.
        View view = this.rootView;
        if (view == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_product_tab, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        fitViewToScreenHeight(this.rootView);
        ImageView helpIcon = (ImageView) this.rootView.findViewById(2131362912);
        this.typeRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_product_type);
        this.pager = (ViewPager) this.rootView.findViewById(R.id.pager_fpt_body);
        this.tabSelector = (AniSelectView) this.rootView.findViewById(R.id.avs_fpt_tabs);
        getContext();
        LinearLayoutManager linearLayoutManagert = new LinearLayoutManager(getContext());
        linearLayoutManagert.setOrientation(0);
        this.typeRecycler.setLayoutManager(linearLayoutManagert);
        this.rootView.findViewById(R.id.img_to_help).setOnClickListener(this);
        this.typeAdapter = new ProductTypeAdapter();
        this.typeAdapter.items = new ArrayList<>();
        this.typeRecycler.setAdapter(this.typeAdapter);
        // The type row's adapter gets a ServiceCallbackAdapter bound to this fragment with code 7.
        this.typeAdapter.activity = new ServiceCallbackAdapter(this, 7);
        if (AudioDisplayUtils.getInstance().isNetworkAvailable(this.context)) {
            this.requestor = new ProductTypeRequester(this);
            // Uses the stored PHONE_DEVICES_ID preference when it is non-empty and falls back to
            // DeviceIdUtils otherwise; the chosen id is sent as deviceNumber.
            String stringPrefOrEmpty = AppUtil.getStringPrefOrEmpty(this.context, "PHONE_DEVICES_ID");
            if (stringPrefOrEmpty.length() == 0) {
                stringPrefOrEmpty = DeviceIdUtils.getInstance().getDeviceId(this.context);
            }
            HttpParams httpParams = new HttpParams();
            httpParams.addStringParam("deviceNumber", stringPrefOrEmpty);
            this.requestor.request(httpParams, LegacyApi.PRODUCT_TYPE_LIST_URL);
        } else {
            // Without network, nothing is requested, so the tabs, pager and row stay empty.
            ApiClient.getInstance().showNetworkDialog(this.context);
        }
        return this.rootView;
    }

    /**
     * Any exception from bindProductTypes is caught and only printed, so a failure part-way leaves
     * the screen partly bound instead of crashing.
     */
    @Override
    public final void showTypes(List list) {
        try {
            bindProductTypes(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored: nothing is shown, and the lists keep their previous content.
     */
    @Override
    public final void onError(String message) {
    }
}
