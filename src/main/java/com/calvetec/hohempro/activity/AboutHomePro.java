/*
 * About screen: after BaseActivity's initView, it titles the toolbar and shows the app version as
 * the version label followed by the name that AudioDisplayUtils reads for the current activity.
 */
package com.calvetec.hohempro.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.view.PubToolBar;

/**
 * 关于界面
 **/
public class AboutHomePro extends BaseActivity {
    public TextView versionText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_set_abouthomepro;
    }

    @Override
    public final void initView() {
        super.initView();
        PubToolBar  mToolBar = findViewById(R.id.main_toolbar);
        setupToolBar(mToolBar, R.string.about_hohempro);
        ImageView backImg = findViewById(R.id.img_back);
        versionText = findViewById(R.id.version_text);
        String versionName = AudioDisplayUtils.getInstance().getVersionName(currentActivity);
        // Label and version name are concatenated with no separator, so any spacing must come from
        // the version string resource.
        versionText.setText(currentActivity.getResources().getString(R.string.version)+versionName);
    }
}
