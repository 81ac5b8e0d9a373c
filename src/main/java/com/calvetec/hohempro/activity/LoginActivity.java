/*
 * Runs the sign-in screen. It collects an account (a phone number or an e-mail address), a
 * password, a country dialing code and a privacy-agreement toggle, then posts a login request.
 * initViews wires the views to onClick, restores the saved country code and builds the country
 * dialog. onResume refills the account field from preferences and creates the RequestHelper that
 * the login branch of onClick reads, so a login tap relies on onResume having run first. The
 * country code changes either through CountryListActivity's result under request code 400 or
 * through the dialog callback, and both paths update phoneCode and the label the same way.
 */
package com.calvetec.hohempro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.config.ConfigCallback;
import app.config.ItemsCallback;
import app.device.DialogUtils;
import ui.FocusUtils;
import app.http.ApiClient;
import app.http2.HttpParams;
import debug.DebugLog;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import app.util.AppUtil;
import app.utils.AppUtils;

import com.google.android.exoplayer2.RequestHelper;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.gson.internal.DualTargetCallbacks;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.CountrySelectDialog;
import com.calvetec.hohempro.view.CountrySelectListener;
import com.calvetec.hohempro.view.PubEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen that also acts as the callback for config results, loaded item lists and country
 * picks, so each of those flows writes back into the fields below.
 */
@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseActivity implements View.OnClickListener, ConfigCallback, ItemsCallback, CountrySelectListener {

    public EditText phoneEdit;
    public TextView countryPhoneCodeTV;
    public PubEditText pwdEdit;
    public RelativeLayout privacyRl;
    public Button loginBtn;
    public TextView agreeTextTV;
    public ImageView agreeCheckIV;

    /**
     * Built in initViews around the countries list; onItemsLoaded later replaces the contents of
     * the dialog's own list.
     */
    public CountrySelectDialog countrySelectDialog;
    public final ArrayList<CountryEntity> countries = new ArrayList<>();

    public final Handler handler = new Handler();

    /**
     * Created lazily in onResume and then kept, so its busy flag survives pause and resume and
     * keeps blocking a second login while one is pending.
     */
    public RequestHelper loginHelper = null;

    /**
     * One Intent is reused for every navigation here, so extras set for an earlier target are
     * still on it when it is sent to a later one.
     */
    public final Intent intent = new Intent();

    /**
     * Dialing code sent as countryCode with the login; for example, 44 shows "+44" in the label
     * and is sent as "44".
     */
    public int phoneCode = 86;
    public CountryEntity selectedCountry = null;

    /**
     * Mirrors whether agreeCheckIV is visible; the login branch of onClick refuses to send
     * anything while this is false.
     */
    public boolean isAgree = false;

    // Hint shown when login is tried without accepting the privacy policy
    public String tipStr = "";

    /**
     * Last page title used when opening PrivacyActivity, set just before each launch.
     */
    public String title = "";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public final void initViews() {
        super.initViews();

        Toolbar toolbar = findViewById(R.id.mToolbar);
        agreeTextTV = findViewById(R.id.tv_agree_text_login);
        phoneEdit = findViewById(R.id.edit_phone_login);
        countryPhoneCodeTV = findViewById(R.id.tv_country_code_login);
        pwdEdit = findViewById(R.id.edit_pwd_login);

        privacyRl = findViewById(R.id.rl_privacy);
        TextView registerBtn = findViewById(R.id.btn_register_login);
        TextView forgetPwdBtn = findViewById(R.id.tv_forget_pwd_login);

        loginBtn = findViewById(R.id.btn_login);

        privacyRl = findViewById(R.id.rl_privacy);
        RelativeLayout agreeRl = findViewById(R.id.rl_agree);
        agreeRl.setOnClickListener(this);

        agreeCheckIV = findViewById(R.id.iv_privacy_check_login);

        // Agreement starts unchecked every time the views are built, with the check icon hidden to
        // match.
        isAgree = false;
        agreeCheckIV.setVisibility(View.GONE);

        // Each text field gets its own watcher, told apart by index 0 for the phone field and 1
        // for the password field.
        phoneEdit.addTextChangedListener(new LoginTextWatcher(this, 0));
        pwdEdit.getEditText().addTextChangedListener(new LoginTextWatcher(this, 1));

        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);
        countryPhoneCodeTV.setOnClickListener(this);
        privacyRl.setOnClickListener(this);
        findViewById(R.id.iv_ic_back).setOnClickListener(this);

        // Uses the saved "country_code" preference, or 86 when none is stored; a saved 44 shows
        // "+44".
        phoneCode = AppUtil.getIntPref(currentActivity, 86, "country_code");
        countryPhoneCodeTV.setText("+" + phoneCode);
        countrySelectDialog = new CountrySelectDialog(currentActivity, countries, this);
        // Both branches show the privacy row, but only the Simplified Chinese branch installs the
        // toolbar as the action bar, so only there is the menu from onCreateOptionsMenu attached
        // to this toolbar. tipStr gets a text for each branch.
        if (AppUtils.isSimplifiedChinese()) {
            Toolbar toolbar1 = findViewById(R.id.mToolbar);
            toolbar1.setOverflowIcon(getResources().getDrawable(R.mipmap.toolbar_icon_selector));
            toolbar1.setTitle("");
            setSupportActionBar(toolbar1);
            privacyRl.setVisibility(View.VISIBLE);
            tipStr = "\u767b\u5f55\u9700\u540c\u610f\u7528\u6237\u9690\u79c1\u534f\u8bae";
        } else {
            privacyRl.setVisibility(View.VISIBLE);
            tipStr = "Login requires agreement of privacy policy";
        }

        // A failure while building the linked agreement text is printed and ignored, leaving the
        // text view as it was and the screen still usable.
        try {
            DialogUtils.setLinkedAgreementText(currentActivity, agreeTextTV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Prefills the account saved under "PHONE_NUMBER" and puts the cursor at its end; an empty
        // value leaves the field as it is.
        String phoneNumberStr = AppUtil.getStringPref(currentActivity, "PHONE_NUMBER", "");
        if (phoneNumberStr.length() > 0) {
            phoneEdit.setText(phoneNumberStr);
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
        if (loginHelper == null) {
            loginHelper = new RequestHelper((ConfigCallback) this);
        }

        // An e-mail account needs no country code
        if ((phoneNumberStr.length() > 0) && (phoneNumberStr.indexOf("@") != -1)) {
            countryPhoneCodeTV.setVisibility(View.GONE);
        } else {
            countryPhoneCodeTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Accepts only the answer to the country-list launch with request code 400; a cancelled
        // result or null data leaves the current code in place.
        if ((requestCode == 400) && (resultCode == RESULT_OK) && (intent != null)) {
            CountryEntity mCountry = intent.getParcelableExtra("countryEntityInfo");
            DebugLog.log();
            mCountry.toString();
            countryPhoneCodeTV.setText("+" + mCountry.getPhoneCode());
            selectedCountry = mCountry;
            phoneCode = mCountry.getPhoneCode();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_register_login) {
            intent.setClass(LoginActivity.this, RegisterActivity.class);
            // The trimmed account text goes along so the registration screen can prefill it.
            intent.putExtra("phoneNumber", phoneEdit.getText().toString().trim());
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        } else if (id == R.id.tv_country_code_login) {
            intent.setClass(currentActivity, CountryListActivity.class);
            startActivityForResult(intent, 400);

        } else if (id == R.id.tv_forget_pwd_login) {
            intent.putExtra("phoneNumber", phoneEdit.getText().toString().trim());
            intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);

        } else if ((id == R.id.btn_login)) {
            DebugLog.log();
            loginBtn.isPressed();
            loginBtn.isSelected();
            loginBtn.isClickable();

            // The keyboard is shown and then hidden at once for the password field, so it is
            // dismissed before any message appears.
            View mView = pwdEdit.getEditText();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);

            final String pwdStr = pwdEdit.getPwd().trim();
            final String phoneNumberStr = phoneEdit.getText().toString().trim();
            // Checks run in a fixed order (agreement, then empty account, then empty password);
            // the first one that fails shows its message, and the empty-field checks also move
            // focus to that field and stop.
            if (!isAgree) {
                AudioDisplayUtils.getInstance().showConfirmDialog(currentActivity, tipStr);
            } else {
                if (phoneNumberStr.length() == 0) {
                    ToastHelper.getInstance().showToast(currentActivity, currentActivity.getString(R.string.login_phone_tip));
                    FocusUtils.requestFocus(phoneEdit);
                    return;
                }

                if (pwdStr.length() == 0) {
                    ToastHelper.getInstance().showToast(currentActivity, currentActivity.getString(R.string.login_pwd_tip));
                    FocusUtils.requestFocus(pwdEdit);
                    return;
                }

                // Captures the current code, helper, URL and activity as locals for the request
                // below.
                String countryCode = String.valueOf(phoneCode);
                RequestHelper helper = loginHelper;
                String loginUrl = LegacyApi.LOGIN_URL;
                BaseLibActivity activity = currentActivity;
                // Only one login request at a time
                if (!helper.busy) {
                    helper.busy = true;
                    // Reuses the stored "PHONE_DEVICES_ID" and computes an id only when that value
                    // is empty.
                    String deviceId = AppUtil.getStringPrefOrEmpty(activity, "PHONE_DEVICES_ID");
                    if (deviceId.length() == 0) {
                        deviceId = DeviceIdUtils.getInstance().getDeviceId(activity);
                    }
                    String deviceType = Build.MODEL;
                    HttpParams params = new HttpParams();
                    params.addStringParam("countryCode", countryCode);
                    params.addStringParam("password", pwdStr);
                    params.addStringParam("account", phoneNumberStr);
                    params.addStringParam("deviceNumber", deviceId);
                    params.addStringParam("deviceType", deviceType);
                    // Posts the five string fields; the reply goes to the DualTargetCallbacks
                    // object rather than back through this method.
                    ApiClient.getInstance().request(RequestMethod.POST, loginUrl, params,
                            new DualTargetCallbacks(11, helper, activity));
                }
            }
        } else if (id == R.id.tv_agree_text_login) {
            // The agreement link opens PrivacyActivity with the brand name as its "url" extra and
            // the privacy-protocol title.
            title = currentActivity.getResources().getString(R.string.title_privacy_protocol);
            intent.setClass(currentActivity, PrivacyActivity.class);
            intent.putExtra("url", DialogUtils.getInstance().getBrandName());
            intent.putExtra("title", title);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);

        } else if (id == R.id.rl_agree) {
            // Toggles using the icon's visibility as the source of truth and keeps isAgree in
            // step: visible becomes unchecked, hidden becomes checked.
            if (agreeCheckIV.getVisibility() == View.VISIBLE) {
                isAgree = false;
                agreeCheckIV.setVisibility(View.GONE);
            } else {
                agreeCheckIV.setVisibility(View.VISIBLE);
                isAgree = true;
            }

        } else if (id == R.id.iv_ic_back) {
            this.finish();

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the handler callbacks and messages posted with this activity as their token.
        handler.removeCallbacksAndMessages(this);
    }

    /**
     * Shows the given result text as a toast, moves focus to the login button and empties both the
     * password and the account fields.
     */
    public final void onLoginResult(String result) {
        DebugLog.log();
        loginBtn.isPressed();
        DebugLog.log();
        DebugLog.log();
        loginBtn.isPressed();
        loginBtn.isSelected();
        loginBtn.isClickable();

        ToastHelper.getInstance().showToast(currentActivity, result);
        FocusUtils.requestFocus(loginBtn);
        pwdEdit.getEditText().setText("");
        phoneEdit.setText("");
    }

    @Override
    public final void onItemsLoaded(List list) {
        for (int i = 0; i < list.size(); i++) {
            DebugLog.log();
            CountryEntity v = (CountryEntity) list.get(i);
            v.toString();

        }

        List dialogList = countrySelectDialog.countries;
        dialogList.clear();
        dialogList.addAll(list);
    }

    @Override
    public final void onCountrySelected(CountryEntity entity) {
        countryPhoneCodeTV.setText("+" + entity.getPhoneCode());
        selectedCountry = entity;
        phoneCode = entity.getPhoneCode();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privacy, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_background_info) {
            title = currentActivity.getResources().getString(R.string.title_background_info);
            intent.setClass(currentActivity, PrivacyActivity.class);
            intent.putExtra("url", DialogUtils.getInstance().getBrandName());
            intent.putExtra("title", title);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);

        } else if (id == R.id.action_t_of_s) {
            title = currentActivity.getResources().getString(R.string.title_t_of_s);
            intent.setClass(currentActivity, PrivacyActivity.class);
            intent.putExtra("url", DialogUtils.getInstance().getServiceName());
            intent.putExtra("title", title);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);

        }

        return true;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status-bar color after super.onCreate has run.
        setStatusBarColor(currentActivity.getResources().getColor(R.color.bg_login_));

    }
}
