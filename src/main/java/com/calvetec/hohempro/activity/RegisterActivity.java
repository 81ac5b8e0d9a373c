/*
 * Registration screen that collects a phone number or email address, an SMS code and a password
 * typed twice, then posts them to the register endpoint. initView wires the clickable views to
 * onClick and picks the starting mode from the locale. onResume creates the two request presenters
 * that onClick and doRegister use, so those paths rely on the activity having resumed once.
 * Sending a code goes from onClick through a presenter and back into onMessage, which stores the
 * returned id in smsId. The country code and id are shared by the dialog callback,
 * onActivityResult, the SMS request and doRegister.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.RequestPresenter;
import androidx.appcompat.widget.RegisterFieldsWatcher;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.CountrySelectDialog;
import com.calvetec.hohempro.view.CountrySelectListener;
import com.calvetec.hohempro.view.PubPwdEditText;

import app.camera3.CountdownTicker;
import app.config.ItemsCallback;
import app.config.MessageCallback;
import app.config.RegisterView;
import app.config.ResponseHandler;
import common.AppInfo;
import debug.DebugLog;
import app.device.DialogUtils;
import ui.FocusUtils;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import app.util.AppUtil;
import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks its helpers call into: onCountrySelected from the country dialog,
 * onItemsLoaded with the country list, and onMessage and onError with request results.
 */
public class RegisterActivity extends BaseActivity
        implements View.OnClickListener, CountrySelectListener, ItemsCallback, MessageCallback, RegisterView {
    /**
     * Intent extra key whose string value chooses the title; when it is absent the default tag
     * below is used.
     */
    private static final String REF_ACTVITY_TAG = "fromActivity";

    /**
     * Default caller tag; a missing extra, or one equal to this, selects the first title string.
     */
    private static final String DEF_ACTIVITYTAG = "LoginActivity";


    public TextView titleView;
    //是否是手机号码注册方式
    public boolean phoneMode = true;
    //判断是否同意协议
    public boolean agreed = false;

    /**
     * Started when an SMS request is sent and again when its reply arrives in onMessage; cancelled
     * in onDestroy so it stops ticking once the activity is gone.
     */
    public final CountdownTicker countDownTimer = new CountdownTicker(
            15,
            60000L,
            1000L,
            this
    );


    //发送验证码请求
    public RequestPresenter sendSmsRequest;
    /**
     * Created together with sendSmsRequest in onResume; its inFlight flag makes doRegister return
     * without posting while it is true.
     */
    public RequestPresenter registerRequest;

    //代表是否正在发送验证码
    public boolean sendingSms = false;


    //国家用户选择触发
    @Override
    public final void onCountrySelected(CountryEntity entity) {

        // Same update as the onActivityResult path: store the entity, then copy its code and id so
        // the SMS request and doRegister send them.
        selectedCountry = entity;
        phoneCode = entity.getPhoneCode();
        countryId = entity.getId();

        countryCodeView.setText("+" + phoneCode);
        DebugLog.log();
        entity.toString();
    }

    @Override
    public final void onItemsLoaded(List list) {

        // The loop only logs; the cast assumes each item is a CountryEntity and throws
        // ClassCastException otherwise.
        for (int i = 0; i < list.size(); i++) {

            DebugLog.log();
            ((CountryEntity) list.get(i)).toString();
        }

        // Clearing before addAll replaces the dialog's entries instead of appending, so a repeated
        // load does not duplicate countries.
        List items = countryAdapter.countries;
        items.clear();
        items.addAll(list);
    }

    @Override
    public final void onMessage(String message) {
        DebugLog.log();
        // The message is kept as the id of the sent SMS; phone-mode submit refuses to go on while
        // it is empty, and doRegister sends it as smsId.
        smsId = message;
        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952543));
        countDownTimer.start();
    }

    @Override
    public final void onError(String message) {
        ToastHelper.getInstance().showToast(currentActivity, message);

        // After any reported failure both password fields are emptied, so the user must type them
        // again.
        passwordEdit.setPwd("");
        confirmPasswordEdit.setPwd("");
    }


    public RelativeLayout smsCodeLayout;
    public EditText phoneEdit;
    public EditText smsCodeEdit;
    public PubPwdEditText passwordEdit;
    public PubPwdEditText confirmPasswordEdit;
    public Button submitButton;
    public TextView hintView;
    public RelativeLayout switchLayout;
    public TextView modeTitleView;
    public ImageView agreeIcon;
    public RelativeLayout agreeLayout;
    public TextView privacyView;
    public RelativeLayout agreementLayout;
    public RelativeLayout passwordLayout;
    //国家区号
    public int phoneCode = 86;
    /**
     * These defaults match the preference defaults read in initView (86 and 40); a zero in either
     * is treated as no country by the SMS and submit checks.
     */
    public int countryId = 40;
    /**
     * Empty until onMessage stores the id of a sent SMS.
     */
    public String smsId = "";
    public TextView countryCodeView;
    //选择的国家实体
    public CountryEntity selectedCountry = null;
    /**
     * Handed to CountrySelectDialog when it is built in initView.
     */
    public final ArrayList<CountryEntity> countryList = new ArrayList<>();
    public CountrySelectDialog countryAdapter;
    public final Intent intent = new Intent();
    //监听输入框的变化
    public RegisterFieldsWatcher textWatcher = null;

    /**
     * Set in initView from DialogUtils.getBrandName and passed as the "url" extra when the privacy
     * view is clicked.
     */
    public String privacyUrl = "";

    @Override
    public final int getLayoutId() {
        return 2131558481;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(currentActivity.getResources().getColor(2131099761));
    }

    @Override
    public final void initView() {
        super.initView();

        // One watcher instance is shared by all four input fields.
        textWatcher = new RegisterFieldsWatcher(this);

        RelativeLayout backRlt = findViewById(R.id.backRlt);
        titleView = findViewById(R.id.titleView);

        RelativeLayout phoneLayout = findViewById(R.id.phoneLayout);
        phoneEdit = findViewById(R.id.phoneEdit);

        countryCodeView = findViewById(R.id.countryCodeView);
        passwordLayout = findViewById(R.id.passwordLayout);
        //获取短信验证码
        smsCodeEdit = findViewById(R.id.smsCodeEdit);
        RelativeLayout smsEditLayout = findViewById(R.id.smsEditLayout);
        smsCodeLayout = findViewById(R.id.smsCodeLayout);

        hintView = findViewById(R.id.hintView);
        //密码
        passwordEdit = findViewById(R.id.passwordEdit);
        //再次输入密码
        confirmPasswordEdit = findViewById(R.id.confirmPasswordEdit);
        submitButton = findViewById(R.id.submitButton);
        agreementLayout = findViewById(R.id.agreementLayout);
        agreeLayout = findViewById(R.id.agreeLayout);
        agreeIcon = findViewById(R.id.agreeIcon);
        privacyView = findViewById(R.id.privacyView);
        switchLayout = findViewById(R.id.switchLayout);
        ImageView switchIcon = findViewById(R.id.switchIcon);
        modeTitleView = findViewById(R.id.modeTitleView);

        agreeLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        passwordEdit.getEditText().addTextChangedListener(textWatcher);
        confirmPasswordEdit.getEditText().addTextChangedListener(textWatcher);

        // Shows the field default first; it is set again once the saved preferences are read
        // below.
        countryCodeView.setText("+" + phoneCode);

        findViewById(R.id.smsCodeLayout).setOnClickListener(this);
        findViewById(R.id.submitButton).setOnClickListener(this);
        findViewById(R.id.countryCodeView).setOnClickListener(this);
        findViewById(R.id.backRlt).setOnClickListener(this);
        privacyView.setOnClickListener(this);

        findViewById(R.id.goLoginTxt).setOnClickListener(this);

        privacyUrl = DialogUtils.getInstance().getBrandName();


        // A Simplified Chinese locale starts in phone mode and every other locale in the text mode
        // that expects an email address; the agreement row is shown in both.
        if (AppUtils.isSimplifiedChinese()) {

            agreementLayout.setVisibility(View.VISIBLE);
            phoneMode = true;
            switchMode(phoneMode);

        } else {
            phoneMode = false;
            agreementLayout.setVisibility(View.VISIBLE);
            switchMode(phoneMode);

        }

        phoneEdit.addTextChangedListener(textWatcher);
        smsCodeEdit.addTextChangedListener(textWatcher);
        passwordEdit.getEditText().addTextChangedListener(textWatcher);
        confirmPasswordEdit.getEditText().addTextChangedListener(textWatcher);

        String activityTag = DEF_ACTIVITYTAG;
        if (getIntent().hasExtra(REF_ACTVITY_TAG)) {

            activityTag = getIntent().getStringExtra(REF_ACTVITY_TAG);
        }

        // A missing extra keeps the default tag and the first title; any other tag gives the
        // second title.
        if (activityTag.equals(DEF_ACTIVITYTAG)) {
            titleView.setText(currentActivity.getResources().getString(2131952492));
        } else {
            titleView.setText(currentActivity.getResources().getString(2131951803));
        }

        // Saved country preferences override the field defaults; with nothing saved the readers
        // return 86 and 40, the same as the initializers.
        phoneCode = AppUtil.getIntPref(currentActivity, 86, "country_code");
        countryId = AppUtil.getIntPref(currentActivity, 40, "country_id");


        countryCodeView.setText("+" + phoneCode);
        // The dialog gets this activity as its listener, so a pick arrives in onCountrySelected.
        countryAdapter = new CountrySelectDialog(
                currentActivity,
                countryList,
                this
        );

        // The field is emptied first, so moving the cursor to its length puts it at 0.
        phoneEdit.setText("");
        phoneEdit.setSelection(phoneEdit.getText().length());

        // A failure building the linked agreement text is only printed, so the screen still opens.
        try {
            DialogUtils.setLinkedAgreementText(currentActivity, privacyView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the register POST and sends it unless one is already in flight. The device number
     * comes from the saved PHONE_DEVICES_ID preference, or from DeviceIdUtils when that preference
     * is empty. Country fields are added only in phone mode; text mode passes empty smsId and
     * smsCode, which are still sent as empty strings.
     */
    public final void doRegister(String phone, String smsId, String smsCode, String password) {

        String phoneId = AppUtil.getStringPrefOrEmpty(
                currentActivity,
                "PHONE_DEVICES_ID"
        );

        if (phoneId.length() == 0) {
            phoneId = DeviceIdUtils
                    .getInstance()
                    .getDeviceId(currentActivity);
        }


        String deviceType = Build.MODEL;

        HttpParams params = new HttpParams();
        params.addStringParam("phone", phone);
        // A fixed source value of 3 goes with every registration.
        params.addIntParam("source", 3);
        params.addStringParam("deviceType", deviceType);

        if (phoneMode) {
            params.addIntParam("countryId", countryId);
            params.addIntParam("phoneCode", phoneCode);
        }
        params.addStringParam("password", password);
        params.addStringParam("smsCode", smsCode);
        params.addStringParam("smsId", smsId);
        params.addStringParam("deviceNumber", phoneId);

        RequestPresenter rp = registerRequest;

        String url = LegacyApi.REGISTER_URL;
        // inFlight is set before the call, so a second submit tap while it is still true returns
        // here without posting.
        if (rp.inFlight)
            return;

        rp.inFlight = true;

        ApiClient.getInstance().request(
                RequestMethod.POST,
                url,
                params,
                new ResponseHandler(rp, 9)
        );
    }

    //监听选择国家的操作
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 400 is the request code used when the country code view opens CountryListActivity.
        if (requestCode == 400) {

            if (resultCode == RESULT_OK && data != null) {

                // Reads the entity stored under "countryEntityInfo" and applies it the same way
                // onCountrySelected does.
                selectedCountry = data.getParcelableExtra("countryEntityInfo");

                phoneCode = selectedCountry.getPhoneCode();
                countryId = selectedCountry.getId();

                countryCodeView.setText("+" + phoneCode);
                DebugLog.log();

                selectedCountry.toString();
            }

        }
    }

    @Override
    public void onClick(View v) {

        // All four inputs are read and trimmed on every click, even for views that don't use them,
        // so leading and trailing spaces never reach validation or the server.
        final String phoneText = phoneEdit.getText().toString().trim();
        final String smsCode = smsCodeEdit.getText().toString().trim();
        final String passwordText = passwordEdit.getPwd().trim();
        final String passwordCof = confirmPasswordEdit.getPwd().trim();


        int id = v.getId();

        if (id == R.id.switchLayout) {
            // switchMode clears every input, so flipping the mode discards what was typed.
            phoneMode = !phoneMode;
            switchMode(phoneMode);
        } else if (id == R.id.backRlt) {

            this.finish();
        } else if (id == R.id.goLoginTxt) {

            Intent intent = new Intent(currentActivity, LoginActivity.class);
            // Opens the login screen with FLAG_ACTIVITY_CLEAR_TOP, then finishes this one.
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
            this.finish();
        } else if (id == R.id.agreeLayout) {
            // The icon's visibility is the toggle state and agreed is kept in step with it; submit
            // is blocked until agreed is true.
            if (agreeIcon.getVisibility() == View.VISIBLE) {
                agreed = false;
                agreeIcon.setVisibility(View.GONE);
            } else {
                agreeIcon.setVisibility(View.VISIBLE);
                agreed = true;
            }
        } else if (id == R.id.privacyView) {
            String title = currentActivity.getResources().getString(2131952006);
            Intent intent = new Intent();
            intent.setClass(currentActivity, PrivacyActivity.class);
            intent.putExtra("url", privacyUrl);
            intent.putExtra("title", title);
            SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
        } else if (id == R.id.countryCodeView) {

            //跳到国家选择页面
            Intent intent = new Intent();
            intent.setClass(currentActivity, CountryListActivity.class);
            // Request code 400 is matched in onActivityResult.
            startActivityForResult(intent, 400);

        } else if (id == R.id.smsCodeLayout) {

            // A zero code or id means no usable country, so focus moves to the country code view
            // instead.
            if (phoneCode == 0 || countryId == 0) {

                ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952473));
                FocusUtils.requestFocus(countryCodeView);
                return;
            }

            if (phoneText.length() == 0) {
                FocusUtils.requestFocus(phoneEdit);
                ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952225));
            } else {
                // Lengths 7 to 20 inclusive pass: "12345" (5 characters) is rejected, "1380000"
                // (7) goes on.
                if (phoneText.length() < 7 || phoneText.length() > 20) {
                    FocusUtils.requestFocus(phoneEdit);
                    ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952227));
                    return;
                }

                if (!sendingSms) {
                    // The countdown starts here, before the request is posted.
                    countDownTimer.start();

                    int sendPhoneCode = phoneCode;
                    HttpParams params = new HttpParams();
                    params.addStringParam("phone", phoneText);
                    params.addIntParam("code", sendPhoneCode);
                    try {
                        // The signed text is the phone code followed by the number, so 86 and
                        // "13800000000" give "8613800000000". If signing returns null or throws,
                        // the request goes out without a sign parameter.
                        String sign = AppInfo.sign(sendPhoneCode + phoneText);
                        if (sign != null) {
                            params.addStringParam("sign", sign);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestPresenter rp = sendSmsRequest;

                    String url = LegacyApi.SEND_SMS_CODE_URL;
                    // An SMS request already in flight stops a second one; inFlight is set before
                    // posting.
                    if (rp.inFlight)
                        return;

                    rp.inFlight = true;

                    ApiClient.getInstance().request(
                            RequestMethod.POST,
                            url,
                            params,
                            new ResponseHandler(rp, 17)
                    );
                }
            }

        } else if (id == R.id.submitButton) {

            // Without agreement only a confirm dialog is shown and no field is checked.
            if (!agreed) {
                String res = currentActivity.getResources().getString(2131951940);
                AudioDisplayUtils.getInstance().showConfirmDialog(currentActivity, res);
            } else {

                // Phone mode checks in order: number present, 7 to 20 characters, an SMS id from
                // onMessage, a typed code, a password, a matching confirmation and a nonzero
                // country; the first failure shows a toast and stops.
                if (phoneMode) {

                    if (phoneText.length() == 0) {
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952225));
                        FocusUtils.requestFocus(phoneEdit);
                        return;
                    }

                    if (phoneText.length() < 7 || phoneText.length() > 20) {
                        FocusUtils.requestFocus(phoneEdit);
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952227));
                        return;
                    }
                    // An empty smsId means no SMS reply has arrived yet, so the code box is
                    // cleared and focus goes to the send-code row.
                    if (smsId.length() == 0) {
                        smsCodeEdit.setText("");
                        FocusUtils.requestFocus(smsCodeLayout);
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952228));
                        return;
                    }

                    if (smsCode.length() == 0) {
                        FocusUtils.requestFocus(smsCodeLayout);
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952228));
                        return;
                    }

                    if (passwordText.length() == 0) {
                        FocusUtils.requestFocus(passwordEdit.getEditText());
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952223));
                        return;
                    }

                    if (!passwordCof.equals(passwordText)) {
                        //请输入一致的密码
                        FocusUtils.requestFocus(confirmPasswordEdit.getEditText());
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952633));
                    } else {
                        if (phoneCode == 0 || countryId == 0) {

                            ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952473));

                            return;
                        }
                        doRegister(phoneText, smsId, smsCode, passwordText);
                    }


                } else {
                    // Text mode needs a non-empty entry containing '@', a password and a matching
                    // confirmation; no SMS code or country is checked.
                    if (phoneText.length() == 0) {
                        FocusUtils.requestFocus(phoneEdit);
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952220));
                        return;
                    }

                    if (phoneText.indexOf("@") == -1) {
                        FocusUtils.requestFocus(phoneEdit);
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952221));
                        return;
                    }

                    if (passwordText.length() == 0) {
                        FocusUtils.requestFocus(passwordEdit.getEditText());
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952223));
                        return;
                    }

                    if (!passwordCof.equals(passwordText)) {
                        //请输入一致的密码
                        FocusUtils.requestFocus(confirmPasswordEdit.getEditText());
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(2131952633));
                    } else {
                        // Empty smsId and smsCode are passed because this mode skips the SMS step.
                        doRegister(phoneText, "", "", passwordText);
                    }
                }
            }


        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both presenters are built on the first resume; checking one is enough since they are
        // created together. The request paths in onClick and doRegister depend on them existing.
        if (sendSmsRequest == null) {
            sendSmsRequest = new RequestPresenter(this, 16);
            registerRequest = new RequestPresenter(this, 8);
        }
    }

    //切换显示模式
    public final void switchMode(boolean phoneMode) {

        // Each mode change clears all four inputs so a value typed in one mode is not submitted in
        // the other.
        phoneEdit.setText("");
        confirmPasswordEdit.setPwd("");
        passwordEdit.setPwd("");
        smsCodeEdit.setText("");

        if (phoneMode) {
            modeTitleView.setText(currentActivity.getResources().getText(2131951933));
            passwordLayout.setVisibility(View.VISIBLE);
            confirmPasswordEdit.setVisibility(View.VISIBLE);
            phoneEdit.setHint(currentActivity.getResources().getString(2131952225));
            countryCodeView.setVisibility(View.VISIBLE);
            //电话显示的键盘
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        } else {
            modeTitleView.setText(currentActivity.getResources().getText(2131951935));

            phoneEdit.setHint(currentActivity.getResources().getString(2131952220));
            passwordLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the country code's space in the layout, unlike GONE, which is used
            // for the password row.
            countryCodeView.setVisibility(View.INVISIBLE);
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }


    }
}
