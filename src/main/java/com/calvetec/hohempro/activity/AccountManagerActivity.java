/*
 * Account settings screen: initView looks up the six row layouts, titles the toolbar and makes
 * this activity the click listener for each row, and onClick dispatches on the clicked view's id.
 * Four rows launch a screen through SharedHelpers.startActivity, the two policy rows open
 * PrivacyActivity with a title and a url extra, and the logout row shows a confirmation
 * CommonDialog. Every launch reuses the single intent field and changes only its target class and
 * extras.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.firebase.messaging.SharedCallbacks;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;

import app.device.CommonDialog;
import app.device.DialogUtils;
import app.nav.GlideUtils;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
    public PubToolBar toolBar;

    public RelativeLayout userInfoLayout;
    public RelativeLayout forgetPwdLayout;
    public RelativeLayout userAgreementLayout;
    public RelativeLayout privacyPolicyLayout;
    public RelativeLayout deleteAccountLayout;
    public RelativeLayout logoutLayout;
    /**
     * One Intent is shared by all clicks; extras put by the policy rows stay on it, so later
     * launches of other screens also carry the last title and url.
     */
    public final Intent intent = new Intent();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is colored after BaseActivity's own onCreate has run.
        setStatusBarColor(currentActivity.getResources().getColor(R.color.black));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public final void initView() {
        super.initView();
        toolBar = findViewById(R.id.account_toolbar);
        LinearLayout backLayout = findViewById(R.id.account_layout);
        userInfoLayout = findViewById(R.id.userinfo_layout);
        forgetPwdLayout = findViewById(R.id.forgetpwd_layout);
        userAgreementLayout = findViewById(R.id.useragreement_layout);
        privacyPolicyLayout = findViewById(R.id.privacy_layout);
        deleteAccountLayout = findViewById(R.id.deleteaccount_layout);
        logoutLayout = findViewById(R.id.logout_layout);
        setupToolBar(toolBar, R.string.setting_account_manager);
        // No listener is set on backLayout; only the six rows reach onClick.
        forgetPwdLayout.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids are compared in order; a view that matches none of them does nothing.
        if(v.getId()==R.id.userinfo_layout){
            intent.setClass(currentActivity, UserInfoActivity.class);
            // Each launch passes the intent, FLAG_ACTIVITY_CLEAR_TOP and the current activity to
            // SharedHelpers.startActivity, with GlideUtils.getInstanceUnsafe() as the first
            // argument.
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        }else if(v.getId()==R.id.forgetpwd_layout){
            intent.setClass(currentActivity, ForgetPwdActivity.class);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        }else if(v.getId()==R.id.privacy_layout){
            // Both policy rows open the same PrivacyActivity and differ only in the title resource
            // and the url extra: DialogUtils' brand name here, and its service name for the user
            // agreement.
            String title = currentActivity.getResources().getString(R.string.privacy_policy);
            intent.setClass(currentActivity, PrivacyActivity.class);
            intent.putExtra("title",title);
            intent.putExtra("url",DialogUtils.getInstance().getBrandName());
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        }else if(v.getId()==R.id.useragreement_layout){
            String title = currentActivity.getResources().getString(R.string.user_agreement);
            intent.setClass(currentActivity, PrivacyActivity.class);
            intent.putExtra("title",title);
            intent.putExtra("url",DialogUtils.getInstance().getServiceName());
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        }else if(v.getId()==R.id.deleteaccount_layout){
            intent.setClass(currentActivity, DeleteAccountActivity.class);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        }else if(v.getId()==R.id.logout_layout){
            // The four dialog texts come from string resources; the dialog's result is handled by
            // a SharedCallbacks built from this activity and index 23, not by code here.
            String logTitle =   currentActivity.getResources().getString(R.string.main_logout_title);
            String content =  currentActivity.getResources().getString(R.string.main_logout_content);
            String cancelBtnDesc = currentActivity.getResources().getString(R.string.main_cancel);
            String submitBtnDesc = currentActivity.getResources().getString(R.string.main_submit);
            CommonDialog logoutDialog = new CommonDialog(currentActivity,logTitle,content,cancelBtnDesc,submitBtnDesc,new SharedCallbacks(this, 23));
            logoutDialog.show();

        }
    }
}
