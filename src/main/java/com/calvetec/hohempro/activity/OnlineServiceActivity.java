/*
 * Hosts a customer-service page in a WebView. initView reads the "ONLINE_PUT_CODE" extra and the
 * current locale, configures the WebView, attaches OnlineServiceChromeClient, and starts a load
 * through loadingHelper when the recorded language is unset or has changed. onActivityResult
 * handles file-chooser results: request 128 takes picked content from the returned intent, and
 * request 129 takes a photo from cameraFile. Both reach filePathCallback as a Uri array through
 * deliverFileChooserResult. createMediaFile builds timestamped .mp4 or .jpg paths in the app files
 * directory.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.view.PubToolBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import holder.ErrorCallbackHolder;
import debug.DebugLog;

public class OnlineServiceActivity extends BaseActivity {
    public FrameLayout fullScreenContainer;
    public String targetCode;
    /**
     * Pending file-chooser callback. deliverFileChooserResult answers it once and clears it, so a
     * later result with nothing pending is dropped.
     */
    public ValueCallback filePathCallback;
    public ErrorCallbackHolder loadingHelper;
    /**
     * Where a camera capture is expected to land. onActivityResult turns it into a Uri for request
     * 129 and clears it so it is not reused.
     */
    public File cameraFile;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Language the page was last loaded for; initView compares it with currentLocale to decide
     * whether to load again.
     */
    public String lastLanguage;
    public Locale currentLocale;
    /**
     * True between onPause and onResume.
     */
    public boolean isPaused = false;

    public WebView webView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_online_service;
    }

    @Override
    public final void initView() {
        super.initView();

        DebugLog.trace();
        Intent intent = getIntent();
        targetCode = intent.getStringExtra("ONLINE_PUT_CODE");

        Configuration configuration = getResources().getConfiguration();
        currentLocale = configuration.locale;

        PubToolBar toolBar = (PubToolBar) findViewById(R.id.tb_top);
        toolBar.setTextTitle(R.string.text_customer_service);
        toolBar.setPubToolBarLister(new com.google.android.material.internal.ScreenCallbacks(this, 25));
        webView = (WebView) findViewById(R.id.wv_contents);

        fullScreenContainer = findViewById(R.id.full_screen_container);

        // These settings enable JavaScript, DOM and database storage, file access and
        // script-opened windows, and fit wide pages to the screen with zoom turned off.
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");


        webView.setWebChromeClient(new OnlineServiceChromeClient(this));

        loadingHelper = new ErrorCallbackHolder(this, new com.google.common.base.MultiListener(this, 26));

        DebugLog.trace();
        currentLocale.getLanguage();

        // On the first pass lastLanguage is null, so the load runs. After that it runs again only
        // when the locale language differs from the recorded one, for example "en" against "zh".
        if (lastLanguage == null || !lastLanguage.equals(currentLocale.getLanguage())) {
            webView.loadUrl("");
            // The language is recorded before loading, so the same language cannot trigger a
            // second load.
            lastLanguage = currentLocale.getLanguage();
            loadingHelper.load();
        }
    }

    /**
     * A null uri is sent as an empty array rather than null, and any other uri as a one-element
     * array. With no pending callback, nothing happens.
     */
    public final void deliverFileChooserResult(Uri uri) {
        if (filePathCallback != null) {
            if (uri == null) {
                filePathCallback.onReceiveValue(new Uri[0]);
            } else {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }
            filePathCallback = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        DebugLog.trace();
        if (intent != null && intent.getData() != null) {
            DebugLog.trace();
            Objects.toString(intent.getData());
        }
        try {
            // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code, or an unknown
            // request code, leaves the callback pending.
            if (resultCode == RESULT_OK) {
                // For request 128 the Uri comes from the returned intent's data. A missing intent
                // or missing data delivers an empty array.
                if (requestCode == 128) {
                    if (filePathCallback != null) {
                        Uri uri = intent == null ? null : intent.getData();
                        deliverFileChooserResult(uri);
                    }
                } else if (requestCode == 129) {
                    // For request 129 the photo is in cameraFile, not the intent. If cameraFile is
                    // null, an empty array is sent.
                    Uri uri = null;
                    if (cameraFile != null) {
                        uri = Uri.fromFile(cameraFile);
                        cameraFile = null;
                    }
                    deliverFileChooserResult(uri);
                }
            } else if (resultCode == RESULT_CANCELED) {
                deliverFileChooserResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure still answers the callback with an empty result, so the page is not left
            // waiting for a file.
            deliverFileChooserResult(null);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final File createMediaFile(String fileType) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir;
        if (fileType.equals("video/*")) {
            storageDir = new File(FilePathUtils.getAppFilesDir(currentActivity, null),
                    kotlin.collections.unsigned.CallSiteHelpers.concat("/TEMP_", timeStamp, ".mp4"));
        } else {
            storageDir = new File(FilePathUtils.getAppFilesDir(currentActivity, null),
                    kotlin.collections.unsigned.CallSiteHelpers.concat("/TEMP_", timeStamp, ".jpg"));
        }
        return storageDir;
    }
}
