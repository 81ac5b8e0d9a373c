/*
 * Shows the connection help page with the retry notice made visible, a toolbar titled for connect
 * help, and an action text whose taps go to ClickCallback.
 */
package com.calvetec.hohempro.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;

public class ConnectHelpActivity extends BaseActivity {

    public RelativeLayout infoLayout;
    public TextView infoText;
    public TextView actionText;
    public PubToolBar toolBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bo_connect_help;
    }

    @Override
    public void initViews() {
        super.initViews();
        RelativeLayout webLayout = findViewById(R.id.rl_web);
        infoLayout = findViewById(R.id.bo_notice_layout);
        infoText = findViewById(R.id.bo_notice_text);
        // 0: visible
        infoLayout.setVisibility(View.VISIBLE);
        // The notice text is read from the current activity's resources.
        infoText.setText(currentActivity.getResources().getString(R.string.bo_connect_retry_notice));
        toolBar = findViewById(R.id.layout_tool_bar);
        actionText = findViewById(R.id.bo_connect_help_action);
        setupToolBar(toolBar, R.string.banner_connect_help);
        // The callback receives this activity together with selector 0.
        actionText.setOnClickListener(new ClickCallback(this, 0));
    }
}
