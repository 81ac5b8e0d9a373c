/*
 * Shows an agreement page in a WebView. initViews takes the URL from the launching intent, loads
 * it, and makes the back layout close the screen. onDestroy tears the WebView down.
 */
package com.calvetec.hohempro.activity;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    /**
     * Replaced in initViews before loading. The empty start value is never loaded.
     */
    public String url = "";
    public WebView webView;
    public RelativeLayout backLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public final void initViews() {
        super.initViews();

        // Only the presence of the "url" extra is checked. Without it, LegacyApi.AGREEMENT_URL is loaded instead.
        url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : LegacyApi.AGREEMENT_URL;
        webView = findViewById(R.id.webBody);
        backLayout = findViewById(R.id.rlBack);
        webView.loadUrl(url);
        backLayout.setOnClickListener(v -> {
            this.finish();
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so that the WebView is released together with
        // this activity.
        webView.removeAllViews();
        webView.destroy();
    }

}
