/*
 * Builds the contact page and adjusts it to the device language: Chinese shows the hotline rows
 * and number, and any other language hides them. The language comes from the first configured
 * locale on API 24 and above, or from the legacy locale field on older versions.
 */
package com.calvetec.hohempro.activity;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.device.DialogUtils;
import logging.LogUtils;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;

public class ContactUsActivity extends BaseActivity {

    public PubToolBar toolBar;
    public TextView phoneLabel;
    public RelativeLayout hotlineLayout;
    public TextView hotlineNumber;
    public RelativeLayout hotlineContainer;
    public TextView emailText;
    public TextView hotlineLabel;
    public TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contactus;
    }

    @Override
    public void initViews() {
        super.initViews();
        phoneLabel = findViewById(R.id.tv_phone_number);
        hotlineContainer = findViewById(R.id.rl_hot_line);
        // 中文版：电话号码改成客服热线
        String cut1 = phoneLabel.getText().toString().replace("电话号码", "客服热线");
        phoneLabel.setText(cut1);


        toolBar = findViewById(R.id.layout_tool_bar);
        hotlineLayout = findViewById(R.id.layout_hot_line);

        hotlineNumber = findViewById(R.id.tv_hot_line);
        RelativeLayout emailLayout = findViewById(R.id.rl_email_velronor);

        emailText = findViewById(R.id.tv_email_velronor);

        RelativeLayout versionLayout = findViewById(R.id.rl_version);

        hotlineLabel = findViewById(R.id.contact_customer_service_hotline);

        versionText = findViewById(R.id.tv_version_show);
        emailText.setText("service@company.example");
        setupToolBar(toolBar, R.string.certification_button_contact_us);
        // lan change, show hotline number.
        DialogUtils.getInstance();
        AppCompatActivity activity = currentActivity;
        // API 24 and above read the first entry of the locale list; older versions use the single
        // deprecated locale.
        String language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? androidx.appcompat.app.Api24Compat.getFirstLocale(activity.getResources().getConfiguration().getLocales())
                : activity.getResources().getConfiguration().locale).getLanguage();
        LogUtils.log();
        // Only "zh" selects Chinese; the "en" test adds nothing, so "fr", for example, also yields
        // English and hides the hotline.
        String lan = language.equalsIgnoreCase("en") || !language.equalsIgnoreCase("zh") ?
                "English": "中文";
        if (lan.equals("English")) {
            hotlineContainer.setVisibility(View.GONE);
            hotlineLayout.setVisibility(View.GONE);
            hotlineLabel.setText(currentActivity.getResources().getString(R.string.contact_customer_service_ask));
            // 当前版本
            versionText.setText(currentActivity.getResources().getString(R.string.contact_customer_service_version));
        } else {
            hotlineContainer.setVisibility(View.VISIBLE);
            hotlineLayout.setVisibility(View.VISIBLE);
            hotlineNumber.setText("400 000 0000");
            hotlineLabel.setText(currentActivity.getResources().getString(R.string.contact_customer_service_hotline));
            // current version.
            versionText.setText(currentActivity.getResources().getString(R.string.contact_customer_service_version));
        }
    }
}
