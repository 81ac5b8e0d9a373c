/*
 * Lists FAQ files for one product, taken from the productId intent extra. initViews sends two list
 * requests to the same URL with the same productId and start index 0. They differ only in
 * fileType, 4 and then 2, and each has its own callback object. The RecyclerView shows photoList
 * through a VideoAdapter in a vertical LinearLayoutManager. The toolbar gets a title and a right
 * image that is then hidden.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ProductListRequester;
import app.http2.HttpParams;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.common.base.MultiListener;
import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.view.IndexedCallback;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import debug.DebugLog;
import home.adapter.VideoAdapter;

import java.util.ArrayList;

public class FqaVideoListActivity extends BaseActivity {
    public PubToolBar toolBar;
    public String productId = "";
    /**
     * photoList is the list handed to the adapter; videoList is not passed to it here.
     */
    public final ArrayList photoList = new ArrayList<>();
    public final ArrayList videoList = new ArrayList<>();
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_faq_video_list;
    }

    @Override
    public final void initViews(){
        super.initViews();

        toolBar = (PubToolBar) findViewById(R.id.toolbar_video);
        recyclerView = (RecyclerView) findViewById(R.id.video_recycleview);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        productId = intent.getStringExtra("productId");

        // fileType 4
        ProductListRequester productListRequest = new ProductListRequester(new IndexedCallback(this, 20));
        HttpParams params = new HttpParams();
        params.addStringParam("productId", productId);
        params.addStringParam("fileType", "4");
        // A start index of 0 asks for the list from its first item.
        params.addStringParam("startIndex", String.valueOf(0));
        DebugLog.getInstance();
        params.toString();
        productListRequest.request(params, LegacyApi.PRODUCT_FILE_LIST_URL);
        // fileType 2
        ProductListRequester videoListRequest = new ProductListRequester(new SharedCallbacks(this, 26));
        HttpParams paramsV = new HttpParams();
        paramsV.addStringParam("productId", productId);
        paramsV.addStringParam("fileType", "2");
        paramsV.addStringParam("startIndex", String.valueOf(0));
        DebugLog.getInstance();
        paramsV.toString();
        // Both requests are sent one after the other without waiting for each other, so their
        // callbacks may arrive in either order.
        videoListRequest.request(paramsV, LegacyApi.PRODUCT_FILE_LIST_URL);

        // The adapter is built on photoList, the field created with the activity, so list contents
        // changed later show up in this same list.
        videoAdapter = new VideoAdapter(photoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoAdapter);

        toolBar.setTextTitle(currentActivity.getString(R.string.faq_title));
        // The right image is set and then hidden with GONE, so the toolbar shows no right icon.
        toolBar.setImageRight(R.drawable.add_video);
        toolBar.setVisibilityImageRight(View.GONE);

        toolBar.setPubToolBarLister(new MultiListener(this, 25));
    }

}
