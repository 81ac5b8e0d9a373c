/*
 * Shows a product's PDF documents in tabs, one page per product type. The type list comes from the
 * launching intent, a ViewPager2 with a PdfPagerAdapter holds the pages, and TabLayoutMediator
 * binds the tabs to them. A spacer view at the top is sized to the stored notch safe-area height.
 * Each PdfPageFragment reads its product type from its arguments in onViewCreated; on each resume
 * it either reloads the file it already holds or requests the product's file list through
 * ProductListRequester.
 */
package com.calvetec.hohempro.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.android.material.tabs.TabLayout;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.calvetec.hohempro.entity.ProductInfoEntity;
import com.calvetec.hohempro.entity.ProductTypeEntity;

import app.config.ProductListRequester;
import app.http2.HttpParams;
import com.google.android.material.tabs.TabLayoutMediator;
import app.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class LookAtPDFActivity2 extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public ProductInfoEntity productInfo = null;

    /**
     * Filled once from the "productTypeEntityList" extra; a missing extra leaves it empty.
     */
    public final ArrayList<ProductTypeEntity> typeList = new ArrayList<>();

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_pdf_layout;
    }

    @Override
    public final void initViews() {
        super.initViews();

        ArrayList<ProductTypeEntity> li = getIntent().getParcelableArrayListExtra(
                "productTypeEntityList");
        if (li != null) {
            typeList.addAll(li);
        }

        // Null when the launching intent carries no "productInfoEntityInfo" extra.
        productInfo = getIntent().hasExtra("productInfoEntityInfo")
                ? getIntent().getParcelableExtra(
                "productInfoEntityInfo") : null;

        View actionView = findViewById(R.id.action_view);

        AudioDisplayUtils.getInstance();
        boolean hasNotch = AppUtil.getBooleanPref(this, "IS_HAS_NOTCH", false);
        // The safe-top height comes from a separate preferences file and counts only when the
        // notch flag is set; for example, a stored 80 with the flag false becomes 0, and with the
        // flag true stays 80.
        int safeTop = getSharedPreferences("velronor_joy", 0).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
        // Only a notched screen reserves space at the top
        if (!hasNotch) {
            safeTop = 0;
        }

        ViewGroup.LayoutParams l = actionView.getLayoutParams();
        l.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The spacer's height is set to the safe-top value, so it takes no space when the value is
        // 0.
        l.height = safeTop;
        actionView.setLayoutParams(l);


        // The view is made visible only for a positive height; at 0 it keeps the visibility set in
        // the layout.
        if (safeTop > 0) {
            actionView.setVisibility(View.VISIBLE);
        }

        CustomBar toolBar = findViewById(R.id.custom_bar);
        // Same callback class as the tab mediator below, here handling the bar's left image.
        toolBar.setOnLeftImageClickListener(new LookAtPdfTabCallback(this));

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);


        viewPager.registerOnPageChangeCallback(new PageChangeCallback());

        PdfPagerAdapter pagerAdapter = new PdfPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager, new LookAtPdfTabCallback(this)).attach();


        Objects.toString(productInfo);

    }

    /**
     * One tab's page: it keeps its product type and the PDF file it has loaded, so a later resume
     * can show that file again.
     */
    public static class PdfPageFragment extends Fragment {
        public static final int DEFAULT_INDEX = 0;

        /**
         * Set by loadPdf; once it is non-null, onResume reloads this file instead of sending
         * another request.
         */
        public File currentFile;

        public PDFView pdfView;

        public ProductTypeEntity productType = null;

        public PdfPageFragment() {
        }

        /**
         * The index argument is ignored; the page takes its data only from the arguments bundle.
         */
        public PdfPageFragment(int i) {
        }

        @Nullable
        @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_pdf_layout, container, false);
        }


        @Override
        public final void onResume() {
            super.onResume();

            // Does nothing until onViewCreated has found the PDF view and read a product type, so
            // a page without arguments never sends a request.
            if (pdfView != null && productType != null) {

                String pitchonProductId = productType.getId();

                // A file loaded before is shown again without a new request
                if (currentFile != null) {
                    loadPdf(currentFile);

                } else {
                    ProductListRequester r = new ProductListRequester(new PdfInfoCallback(this));

                    HttpParams params = new HttpParams();
                    params.addStringParam("productId", pitchonProductId);
                    // Asks for file type "2" starting at index 0 for the selected product id; the
                    // result goes to PdfInfoCallback, which holds this fragment.
                    params.addStringParam("fileType", "2");
                    params.addStringParam("startIndex", String.valueOf(0));
                    params.toString();

                    String apiURL = LegacyApi.PRODUCT_FILE_LIST_URL;

                    this.getContext();

                    r.request(params, apiURL);

                }

            }
        }

        @Override
        public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            Objects.toString(productType);

            pdfView = view.findViewById(R.id.pdfView);

            // Cleared before reading, so a bundle without the entry leaves the page with no type.
            productType = null;

            Bundle arg = getArguments();
            if (arg != null) {
                // From API level 33 the entity is read through the Api33Compat helper; below that,
                // it is read with getParcelable under the "productTypeEntityList" key.
                if (Build.VERSION.SDK_INT >= 33) {
                    int defaultIndex = LookAtPDFActivity2.DEFAULT_INDEX;
                    productType = (ProductTypeEntity) androidx.activity.Api33Compat.getProductTypeEntity(arg);

                } else {
                    int defaultIndex = LookAtPDFActivity2.DEFAULT_INDEX;
                    productType = arg.getParcelable("productTypeEntityList");
                }

            }

        }

        /**
         * Records the file before loading it, so a later resume reuses it; a load failure is
         * printed and leaves the view as it was.
         */
        public final void loadPdf(File file) {
            try {
                file.getAbsolutePath();

                currentFile = file;

                // First page, 10 px between pages (the pages fit the view's width).
                pdfView.load(file, 0, 10);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
