/*
 * Lists the parcelable entries passed under the "psdListInfo" extra in a vertical RecyclerView
 * through ProductAdapter. The toolbar is titled with the model name from BleServerHolder.server.
 */
package com.calvetec.hohempro.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;

import java.util.ArrayList;

import app.ui.list.ProductAdapter;
import app.ble2.BleServerHolder;

public class ProductPDFListActivity extends BaseActivity {
    public PubToolBar toolBar;
    public RecyclerView recyclerView;
    public ProductAdapter pdfListAdapter = null;
    public ArrayList pdfInfoList = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tool_set;
    }

    @Override
    public final void initView() {
        super.initView();

        // Replaces the empty default list. If the extra is absent this is null, and that null is
        // what the adapter receives.
        pdfInfoList = getIntent().getParcelableArrayListExtra("psdListInfo");

        toolBar = (PubToolBar) findViewById(2131363322);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        ArrayList list = pdfInfoList;
        ProductAdapter adapter = new ProductAdapter();
        new ArrayList<>();
        // The adapter holds this same list instance rather than a separate one.
        adapter.products = list;
        pdfListAdapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pdfListAdapter);

        toolBar.setTextTitle(BleServerHolder.server.getDeviceModelName());
        toolBar.setPubToolBarLister(new DataHost(this, 4));
    }
}
