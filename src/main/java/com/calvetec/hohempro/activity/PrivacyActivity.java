/*
 * Shows a web page chosen by the "url" extra, falling back to LegacyApi.SERVICE_TERMS_ZH_URL,
 * under a title taken from the "title" extra. loadContent switches between the WebView and
 * errorLayout depending on DialogUtils.isNetworkAvailable. Three PrivacyClickListener instances,
 * told apart by index 0 to 2, handle the toolbar controls, and onDestroy tears the WebView down.
 */
package com.calvetec.hohempro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;

import app.device.DialogUtils;

public class PrivacyActivity extends BaseLibActivity {

    public WebView webView;

    public String currentUrl = "";
    public String pageTitle = "";

    public RelativeLayout errorLayout;
    public ImageView errorImage;

    public static final int RESULT_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseLibActivity activity_s = currentActivity;

        // 设置顶部，底部导航栏背景色
        setStatusBarColor(activity_s.getResources().getColor(R.color.white));

        setContentView(R.layout.activity_privacy_layout);
        // 加载页面的容器
        webView = (WebView) findViewById(R.id.web_view);
        TextView titleTextView = (TextView) findViewById(R.id.tx_title);
        RelativeLayout toolLayout = (RelativeLayout) findViewById(R.id.rel_toollayout);

        errorLayout = (RelativeLayout) findViewById(R.id.rel_error_layout);
        errorImage = (ImageView) findViewById(2131362670);

        // 设置顶部，底部导航栏背景色
        toolLayout.setBackgroundResource(R.color.white);
        // 激活标题
        titleTextView.setSelected(true);
        errorLayout.setVisibility(View.GONE);

        // getStringExtra can still return null when the key exists, hence the null and length
        // check below.
        pageTitle = getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "";
        if (pageTitle != null && pageTitle.length() > 0) {
            titleTextView.setText(pageTitle);
        }
        // Must run after the views are found, since loadContent toggles errorLayout and webView.
        loadContent();

        findViewById(R.id.img_left).setOnClickListener(new PrivacyClickListener(this, 0));
        findViewById(2131363562).setOnClickListener(new PrivacyClickListener(this, 1));
        findViewById(R.id.img_back).setOnClickListener(new PrivacyClickListener(this, 2));
    }

    /**
     * 加载页面内容
     */
    public final void loadContent() {
        if (DialogUtils.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.GONE);
            // 网络连接正常加载
            webView.setVisibility(View.VISIBLE);
            // 加载需要显示的网页的链接
            currentUrl = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : LegacyApi.SERVICE_TERMS_ZH_URL;
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            }
        } else {
            // When offline only errorLayout shows, with its image hidden as well.
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁回调函数
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Exceptions during teardown are ignored so they cannot break activity destruction.
        try {
            webView.removeAllViews();
            webView.destroy();
            errorLayout.removeAllViews();
        } catch (Exception e) {

        }
    }
}
