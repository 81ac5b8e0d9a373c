/*
 * Shows one product's PDF. initViews reads the product entity from the launching intent, starts an
 * asynchronous download of its address with a DeviceEventRouter as the callback, and titles the
 * toolbar with the product's title. Without the extra, no download starts and the toolbar keeps
 * its default title.
 */
package com.calvetec.hohempro.activity;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import app.device.DeviceEventRouter;
import debug.DebugLog;
import pdf.PdfErrorListener;
import pdf.PdfLoadListener;
import pdf.PdfPageListener;

import java.util.Objects;

/**
 * 查看PDF
 */
@SuppressLint("NonConstantResourceId")
public class LookAtPDFActivity extends BaseActivity implements PdfLoadListener, PdfPageListener,
        PdfErrorListener {
    public static final int DEFAULT_INDEX = 0;

    public ProductInfoEntity productInfo = null;

    public PubToolBar toolBar;
    public PDFView pdfView;

    /**
     * Main-looper handler that is cleared in onDestroy so queued messages do not reach a finished
     * activity.
     */
    public final MessageHandler uiHandler = new MessageHandler(this, Looper.getMainLooper(), 5);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_look_at_pdf;
    }

    @Override
    public final void initViews() {
        super.initViews();


        toolBar = findViewById(R.id.toolBar);
        pdfView = findViewById(R.id.pdfView);

        toolBar.setVisibility(View.VISIBLE);

        pdfView.setOnClickListener(new ActivityClickListener(this, 1));

        // Reset before reading so that a missing extra leaves it null and skips the download.
        productInfo = null;
        if (getIntent().hasExtra("productInfoEntityInfo")) {
            productInfo = getIntent().getParcelableExtra("productInfoEntityInfo");
        }

        if (productInfo != null) {
            FileUtils.downloadAsync(productInfo.getAddress(), new DeviceEventRouter(this, 0));

            toolBar.setTextTitle(productInfo.getTitle());
            toolBar.setPubToolBarLister(new ToolBarClickHandler(this, 4));

        }

        DebugLog.log();
        Objects.toString(productInfo);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }

}
