/*
 * Lists the files of one product in a RecyclerView. onCreate takes productId from the arguments.
 * onCreateView reuses the root view, builds a fresh ProductAdapter with an empty list, and, when
 * productId is non-empty, asks ProductListRequester for that product's files. The reply is routed
 * through DeviceEventRouter code 2. Without a productId, only a log call runs and the list stays
 * empty.
 */
package com.calvetec.hohempro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import catalog.ProductAdapter;
import app.config.ProductListRequester;
import debug.DebugLog;
import app.device.DeviceEventRouter;
import app.http2.HttpParams;
import ble.ui.PageLayoutFragment;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;

import java.util.ArrayList;

public class ProductFilesFragment extends PageLayoutFragment {
    public String productId;
    public View rootView;
    public RecyclerView fileRecycler;
    public ProductAdapter fileAdapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.productId = getArguments().getString("productId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is inflated once and kept. When the fragment's view is recreated, the root
        // view is first detached from its old parent, because a view can have only one parent and
        // adding it again would throw.
        View view = this.rootView;
        if (view == null) {
            this.rootView = layoutInflater.inflate(R.layout.page_product_files, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        this.fileRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_page_product_files);
        getContext();
        LinearLayoutManager linearLayoutManagert = new LinearLayoutManager(getContext());
        linearLayoutManagert.setOrientation(1);
        ProductAdapter productAdapter = new ProductAdapter();
        // Each onCreateView makes a new adapter, so files from an earlier request are not carried
        // over.
        productAdapter.products = new ArrayList<>();
        this.fileAdapter = productAdapter;
        this.fileRecycler.setLayoutManager(linearLayoutManagert);
        this.fileRecycler.setAdapter(this.fileAdapter);
        // An empty or null productId skips the request entirely.
        if (!TextUtils.isEmpty(this.productId)) {
            String productId = this.productId;
            ProductListRequester fileRequestor = new ProductListRequester(new DeviceEventRouter(this, 2));
            HttpParams httpParams = new HttpParams();
            // The three parameters go out as strings: the product id, fileType "4", and startIndex
            // "0" as the start of the list.
            httpParams.addStringParam("productId", productId);
            httpParams.addStringParam("fileType", "4");
            httpParams.addStringParam("startIndex", String.valueOf(0));
            DebugLog.log();
            httpParams.toString();
            fileRequestor.request(httpParams, LegacyApi.PRODUCT_FILE_LIST_URL);
        } else {
            DebugLog.log();
        }
        return this.rootView;
    }
}
