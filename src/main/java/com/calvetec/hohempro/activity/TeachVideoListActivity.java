/*
 * Shows the videos of one course group: initViews reads the product, group and start-index extras,
 * sets up a vertical list backed by a CourseVideoAdapter, configures the toolbar, and then posts a
 * POST request for the group's video list, whose response goes to a ServiceCallbackAdapter bound
 * to this activity.
 */
package com.calvetec.hohempro.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ApiClient;
import app.http2.HttpParams;
import catalog.CourseVideoAdapter;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.http.bean.RequestMethod;

import java.util.ArrayList;

public class TeachVideoListActivity extends BaseActivity {
    public PubToolBar toolBar;
    public RecyclerView recyclerView;
    public String productId;
    public String courseGroupId;         //课程组Id
    public String courseGroupName; //视频列表组名
    /**
     * Taken as a string from the COURSE_START_INDEX extra and sent to the request unchanged.
     */
    public String startIndex;
    public CourseVideoAdapter adapter = null;

    @Override
    public final int getLayoutId() {
        return 2131558494;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(currentActivity.getResources().getColor(2131099761));
    }

    @Override
    public final void initViews() {
        super.initViews();
        courseGroupName = getIntent().getStringExtra("COURSE_GROUP_NAME");
        courseGroupId = getIntent().getStringExtra("COURSE_GROUP_ID");
        productId = getIntent().getStringExtra("COURSE_PRODUCT_ID");
        startIndex = getIntent().getStringExtra("COURSE_START_INDEX");
        toolBar = (PubToolBar) findViewById(R.id.pubToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new CourseVideoAdapter();
        // The adapter starts out with an empty video list, so the list is empty until the
        // adapter's videos are filled.
        adapter.videos = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        toolBar.setImageRight(2131755330);
        // The title is replaced only when the extra was supplied; otherwise the toolbar keeps its
        // layout default.
        if (courseGroupName != null) {
            toolBar.setTextTitle(courseGroupName);
        }
        toolBar.setPubToolBarLister(new com.google.android.material.internal.ScreenCallbacks(this, 27));
        // The request is sent last, after the list and adapter exist, and any extra that was
        // missing is passed as null.
        courseVideoGroupList(productId, courseGroupId, startIndex);
    }

    private void courseVideoGroupList(final String productId, final String groupId, final String startIndex) {
        HttpParams params = new HttpParams();
        params.addStringParam("productId", productId);
        params.addStringParam("groupId", groupId);
        params.addStringParam("startIndex", startIndex);
        // Each call sends a fresh POST, and its callback is bound to this activity instance.
        ApiClient.getInstance().request(RequestMethod.POST, LegacyApi.COURSE_VIDEO_LIST_URL, params, new ServiceCallbackAdapter(TeachVideoListActivity.this, 0));
    }
}
