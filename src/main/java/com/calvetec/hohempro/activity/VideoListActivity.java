/*
 * Lists the files of one product type passed in the intent. It reads the type and a fileType
 * filter from the extras, requests matching files through a ProductListRequester, and shows them
 * in pdfRecycler. A second RecyclerView holds product types, requested on the first onResume with
 * a device identifier. The switch button brings that list into view. The confirm button opens the
 * entries in selectedPdfList: one in LookAtPDFActivity, several in ProductPDFListActivity.
 * loadPdfList sends a separate file request with fileType "2" for a given product id.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.entity.ProductTypeEntity;

import adapter.PdfAdapter;
import home.adapter.VideoTypeAdapter;
import app.nav.GlideUtils;
import app.util.AppUtil;
import app.config.ProductListRequester;
import app.config.ProductTypeCallback;
import app.config.ProductTypeRequester;
import app.http2.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements View.OnClickListener, ProductTypeCallback {
    public RelativeLayout backLayout;
    public TextView titleText;
    public ProductTypeEntity productType;
    public RelativeLayout confirmLayout;
    public RecyclerView pdfRecycler;
    public RecyclerView productRecycler;
    public RelativeLayout switchLayout;
    public VideoTypeAdapter productAdapter;
    public ProductTypeRequester deviceRequest;
    public PdfAdapter pdfAdapter;
    /**
     * fileType is "1" unless the intent supplies a "fileType" extra, and it is sent as the
     * fileType request parameter.
     */
    public String fileType = "1";
    public ProductTypeEntity selectedType;
    public final ArrayList productList = new ArrayList<>();
    public final ArrayList pdfList = new ArrayList<>();
    public final ArrayList selectedPdfList = new ArrayList<>();
    public View emptyView;

    @Override
    public final void showMessage(String str) {
    }


    @Override
    public final int getLayoutId() {
        return 2131558501;
    }

    @Override
    public final void initView() {
        super.initView();

        // getStringExtra returns null for a missing key, so hasExtra decides between the extra and
        // the default "1".
        fileType = getIntent().hasExtra("fileType") ? getIntent().getStringExtra("fileType") : "1";

        // The log call below dereferences productType, so the intent must carry
        // "productTypeEntity" for initView to get past it.
        productType = getIntent().getParcelableExtra("productTypeEntity");

        Log.i("tagTypeLog", " productTypeEntity  " + productType.toString());

        RelativeLayout toolBar = findViewById(2131363597);
        backLayout = findViewById(2131363468);

        titleText = findViewById(2131364046);

        ImageView backIcon = findViewById(2131362984);

        confirmLayout = findViewById(2131363562);
        pdfRecycler = findViewById(2131363661);
        productRecycler = findViewById(2131363651);
        switchLayout = findViewById(2131363395);
        emptyView = findViewById(2131364293);


        switchLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);


        VideoTypeAdapter typeAdapter = new VideoTypeAdapter();
        new ArrayList<>();
        // The adapter holds the productList instance itself, so showTypes can change productList
        // and then call notifyDataSetChanged.
        typeAdapter.items = productList;
        productAdapter = typeAdapter;


        typeAdapter.listener = new CameraActionDispatcher(this, 26);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
        productRecycler.setAdapter(productAdapter);


        pdfAdapter = new PdfAdapter(pdfList);
        pdfRecycler.setLayoutManager(new LinearLayoutManager(this));
        pdfRecycler.setAdapter(pdfAdapter);

        // The file list starts visible, and the product-type list and empty view start hidden.
        productRecycler.setVisibility(View.GONE);
        pdfRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (productType != null) {
            selectedType = productType;


            // Task code 18 runs about 1000 ms later on the main thread.
            CameraTaskRunnable task = new CameraTaskRunnable(this, 18);
            long delay = 1_000L;
            new Handler(Looper.getMainLooper())
                    .postDelayed(task, delay);


            String productTypeId = productType.getId();
            // The list request and the title both come from the same product type that the intent
            // supplied.
            loadProducts(productTypeId);

            String productTypeName = productType.getName();
            titleText.setText(productTypeName);


        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == 2131363562) {
            // Zero selected entries do nothing, exactly one opens LookAtPDFActivity, and two or
            // more open ProductPDFListActivity with the whole list.
            if (selectedPdfList.size() > 0) {
                Intent intent = new Intent();
                if (selectedPdfList.size() == 1) {
                    intent.setClass(currentActivity, LookAtPDFActivity.class);
                    Parcelable parcelable = (Parcelable) selectedPdfList.get(0);
                    intent.putExtra("productInfoEntityInfo", parcelable);

                    SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, currentActivity, intent);
                } else {
                    intent.setClass(currentActivity, ProductPDFListActivity.class);
                    intent.putParcelableArrayListExtra("psdListInfo", selectedPdfList);

                    SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, currentActivity, intent);
                }


            }
        } else if (view.getId() == 2131363468)

        {
            finish();
        } else if (view.getId() == 2131363395)

        {
            // Every tap sets the same visibilities, so the switch only brings the type list
            // forward and never back.
            productRecycler.setVisibility(View.VISIBLE);
            pdfRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public final void onResume() {
        super.onResume();
        // deviceRequest doubles as a once-only guard, so the product-type request is sent only on
        // the first onResume.
        if (deviceRequest == null) {
            deviceRequest = new ProductTypeRequester(this);
            String phoneDevicesId = AppUtil.getStringPrefOrEmpty(currentActivity, "PHONE_DEVICES_ID");
            Log.i("tagalOg", "phoneDevicesId : " + phoneDevicesId);
            // If the "PHONE_DEVICES_ID" preference is empty, the id comes from DeviceIdUtils
            // instead. It is not saved back here.
            if (phoneDevicesId.length() == 0) {
                DeviceIdUtils ins = DeviceIdUtils.getInstance();
                BaseLibActivity context = currentActivity;
                ins.getClass();
                phoneDevicesId = DeviceIdUtils.getDeviceId(context);
            }


            HttpParams productTypeParams = new HttpParams();
            productTypeParams.addStringParam("deviceNumber", phoneDevicesId);
            deviceRequest.request(productTypeParams, LegacyApi.PRODUCT_TYPE_LIST_URL);
        }
    }


    public final void loadProducts(String typeId) {
        ProductListRequester productRequest = new ProductListRequester(new DataHost(this, 2));
        HttpParams params = new HttpParams();
        // productId is added only when typeId is non-empty. Its value is read from productType,
        // which matches typeId at the call in initView.
        if (typeId.length() != 0) {
            params.addStringParam("productId", productType.getId());
        }
        params.addStringParam("fileType", fileType);

        // startIndex "0" requests the list from its first entry.
        String startIndex = "" + 0;
        params.addStringParam("startIndex", startIndex);


        Log.i(this.tag, params.toString());
        productRequest.request(params, LegacyApi.PRODUCT_FILE_LIST_URL);
    }


    @Override
    public final void showTypes(List list) {
        productList.clear();
        if (list.size() > 0) {
            productList.addAll(list);
            productAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Unlike loadProducts, this always asks for fileType "2" and ignores the activity's fileType.
     * Results go to a ScreenCallbacks with code 29.
     */
    public static void loadPdfList(VideoListActivity activity, String selectedProductTypeId) {
        ScreenCallbacks productLogic = new ScreenCallbacks(activity, 29);
        ProductListRequester productRequest = new ProductListRequester(productLogic);

        HttpParams params = new HttpParams();
        params.addStringParam("productId", selectedProductTypeId);
        params.addStringParam("fileType", "2");
        String value7 = 0 + "";
        params.addStringParam("startIndex", value7);


        String logTag = activity.tag;
        HttpParams parametersd = params;
        Log.i(logTag, parametersd.toString());
        productRequest.request(parametersd, LegacyApi.PRODUCT_FILE_LIST_URL);
    }


}
