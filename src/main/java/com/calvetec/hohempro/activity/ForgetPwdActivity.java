/*
 * Handles password reset for either a phone account or an email account. Text watchers on the
 * inputs drive the submit button state. Clicking the country row requests a verification code, by
 * SMS with a country code and signature or by email, and starts a 60-second countdown. The
 * server's smsId comes back through onMessage. Submit validates the fields, stores phone and
 * password in fields, and calls verifyCode. resetPassword later sends those stored values with a
 * reset token. Each request kind has its own RequestPresenter, created in onResume, whose inFlight
 * flag blocks duplicate sends.
 */
package com.calvetec.hohempro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.RequestPresenter;

import app.camera3.CountdownTicker;
import app.config.EmptyCallback;
import app.config.ForgetPwdCodeView;
import app.config.ForgetPwdResetView;
import app.config.ItemsCallback;
import app.config.MessageCallback;
import app.config.ResponseHandler;
import app.http2.HttpParams;
import app.http.ApiClient;
import app.nav.ToastHelper;
import app.util.AppUtil;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.firebase.messaging.TargetRunnable;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.CountrySelectDialog;
import com.calvetec.hohempro.view.CountrySelectListener;
import com.calvetec.hohempro.view.PubPwdEditText;
import common.AppInfo;
import debug.DebugLog;
import ui.FocusUtils;

import java.util.ArrayList;
import java.util.List;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdCodeView, EmptyCallback, ForgetPwdResetView, View.OnClickListener, CountrySelectListener, ItemsCallback, MessageCallback {
    /**
     * Flipped by the register_no_account_layout click; it chooses between the phone and email
     * branches for both code requests and submit validation.
     */
    public boolean isPhoneMode = true;
    public String phone = null;//用于修改密码的手机号
    public String password = null;//修改的密码
    /**
     * A value of 0 is treated by the click handlers as no country chosen; initViews overwrites the
     * default from the saved preference.
     */
    public int countryCode = 86;
    /**
     * When true, onClick returns before starting the countdown or requesting another code.
     */
    public boolean isCounting = false;
    /**
     * Started when a code is requested and again in onMessage; cancelled in onDestroy so no ticks
     * arrive after the activity is gone.
     */
    public final CountdownTicker countDownTimer = new CountdownTicker(14,1000 * 60, 1000, this);//60秒倒计时

    /**
     * These stay null until the first onResume, and the request methods read their inFlight flags,
     * so code requests and submit depend on onResume having run.
     */
    public RequestPresenter registerRequest, verifyRequest,resetRequest, emailRequest;
    public EditText phoneInput,emailInput;
    public PubPwdEditText newPwdInput, confirmPwdInput;
    public Button submitButton;
    public TextView countryCodeView,titleView;
    public CountrySelectDialog countryAdapter;
    public RelativeLayout countryLayout;
    public final ArrayList countryList  = new ArrayList<>();
    /**
     * It starts as an empty string, so the length checks in onClick and verifyCode never see null;
     * in email mode, submit refuses to continue while it is still empty.
     */
    public String smsId = "";//每次请求验证码成功都会返回,修改密码时需要带上
    public static final int DEFAULT_MODE;
    public CountryEntity selectedCountry = null;

    /**
     * fullWatcher watches the email field and both password fields, while phoneWatcher watches
     * only the phone field.
     */
    public NumericInputWatcher fullWatcher = null, phoneWatcher = null;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_server_forget_pwd;
    }

    @Override
    public final void initViews() {
        super.initViews();
        fullWatcher = new NumericInputWatcher(this, null);
        phoneWatcher = new NumericInputWatcher(this);

        RelativeLayout phoneLayout = (RelativeLayout)findViewById(R.id.layoutPhoneText);
        TextView titleText = (TextView)findViewById(R.id.titleTextView);
        RelativeLayout passwordLayout = (RelativeLayout)findViewById(R.id.layoutPhone);
        phoneInput = (EditText)findViewById(R.id.phoneEdt);
        countryCodeView = (TextView)findViewById(R.id.register_verify_code);
        RelativeLayout codeLayout = (RelativeLayout)findViewById(R.id.layoutVerify);
        emailInput = (EditText)findViewById(R.id.edtEmail);
        RelativeLayout newPassLayout = (RelativeLayout)findViewById(R.id.layoutNewPass);
        countryLayout = (RelativeLayout)findViewById(R.id.layoutCountry);
        titleView = (TextView)findViewById(R.id.register_title);
        newPwdInput = (PubPwdEditText)findViewById(R.id.layoutNewPassword);
        confirmPwdInput = (PubPwdEditText)findViewById(R.id.layoutConfirmPassword);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        RelativeLayout loginLayout = (RelativeLayout)findViewById(R.id.register_no_account_layout);
        ImageView backView = (ImageView)findViewById(R.id.backImgView);
        TextView clauseText = (TextView)findViewById(R.id.clause);
        findViewById(R.id.register_no_account_layout).setOnClickListener(this);
        findViewById(R.id.layoutCountry).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.register_verify_code).setOnClickListener(this);
        findViewById(R.id.layoutPhoneText).setOnClickListener(this);

        phoneInput.addTextChangedListener(phoneWatcher);
        emailInput.addTextChangedListener(fullWatcher);
        newPwdInput.getEditText().addTextChangedListener(fullWatcher);
        confirmPwdInput.getEditText().addTextChangedListener(fullWatcher);

        // When the phoneNumber extra is absent, the phone input starts empty.
        String accountString = (getIntent().hasExtra("phoneNumber")) ? getIntent().getStringExtra("phoneNumber") : "";
        countryAdapter = new CountrySelectDialog(currentActivity, countryList, this);
        getIntent().getIntExtra("title", R.string.home_reset_password);
        //设置输入框初始值
        phoneInput.setText(accountString);
        // This puts the cursor after any prefilled number so typing continues at the end.
        phoneInput.setSelection(phoneInput.getText().length());

        // The stored country_code preference is read with 86 as the fallback, then shown with a
        // leading plus, e.g. "+86".
        countryCode = AppUtil.getIntPref(currentActivity, 86, "country_code");
        countryCodeView.setText("+"+countryCode);

    }

    /**
     * 更新发送验证码和提交按钮的UI状态
     */
    public final void updateSubmitButton() {
        String phone = phoneInput.getText().toString();
        String email = emailInput.getText().toString();
        // confirmPwdInput feeds newPwd and newPwdInput feeds conPwd, but both must be non-empty
        // either way, so the enable check does not depend on which is which.
        String newPwd = confirmPwdInput.getPwd().intern();
        String conPwd = newPwdInput.getPwd().intern();
        // Phone mode needs all four inputs filled, including the code field. Email mode ignores
        // the email field, so phone text plus two passwords is enough.
        if(isPhoneMode){
            if(phone.length()>0 && email.length()>0 && newPwd.length()>0 && conPwd.length()>0)
                submitButton.setEnabled(true);
            else
                submitButton.setEnabled(false);
        } else {
            if(phone.length()>0 && newPwd.length()>0 && conPwd.length()>0)
                submitButton.setEnabled(true);
            else {
                submitButton.setEnabled(false);
            }
        }
    }

    final static int COUNTRY_REQUEST_CODE = 400;
    /**
     * Holds the time of the last accepted submit tap, used for the one-second debounce.
     */
    public long lastClickTime = 0;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves countryCode and its label unchanged.
        if(requestCode == COUNTRY_REQUEST_CODE && resultCode==RESULT_OK && data!=null) {
            selectedCountry = (CountryEntity) data.getParcelableExtra("countryEntityInfo");
            countryCode = selectedCountry.getPhoneCode();
            countryCodeView.setText("+"+countryCode);
            DebugLog.getInstance();
            selectedCountry.toString();
        }
    }

    @Override
    public void onClick(View v) {
        // All four inputs are read and trimmed before the switch, even for clicks that use none of
        // them.
        final String phone = phoneInput.getText().toString().trim();
        final String email = emailInput.getText().toString().trim();
        final String newPassword = newPwdInput.getPwd().trim();
        final String confirmPassword = confirmPwdInput.getPwd().trim();

        switch (v.getId()) {
            case R.id.register_no_account_layout://切换手机号和email的修改
                isPhoneMode = !isPhoneMode;
                break;
            case R.id.layoutPhoneText:
                finish();
                break;
            // Tapping the country row is what requests a verification code in both modes.
            case R.id.layoutCountry:
                if(isPhoneMode){
                    if(countryCode==0) {
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_select_country, currentActivity);
                        return;
                    }
                    // Only lengths 8 through 19 pass here; for example, a 7-character number gets
                    // the phone-null toast.
                    if(phone.length()>7 && phone.length()<20) {
                        // The countdown starts before the request is sent, and isCounting blocks
                        // any repeat request while it is set.
                        if(isCounting) return;
                        countDownTimer.start();
                        registerForCode(phone, countryCode);
                    } else {
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_phone_null, currentActivity);
                    }
                } else {
                    if(countryCode==0) {
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_select_country, currentActivity);
                        return;
                    }
                    // In email mode the phone input holds the email address, and the only format
                    // check is the presence of an '@'.
                    if(phone.length()==0) {
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_email_null, currentActivity);
                        return;
                    }
                    if(phone.indexOf('@')==-1){
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_email_invalid, currentActivity);
                        return;
                    }
                    if(isCounting) return;
                    countDownTimer.start();
                    getEmailCode(phone);
                }
                break;
            case R.id.register_verify_code:
                Intent mainIntent = new Intent();
                mainIntent.setClass(currentActivity, CountryListActivity.class);
                startActivityForResult(mainIntent, COUNTRY_REQUEST_CODE);
                break;
            case R.id.btnSubmit:
                // Taps less than 1000 ms apart are ignored; for example, taps at 0 ms and 600 ms
                // submit only once.
                if(System.currentTimeMillis() - lastClickTime<1000) return;
                lastClickTime = System.currentTimeMillis();
                View view= newPwdInput;
                // Shows and then hides the soft input on newPwdInput's window, so the keyboard
                // ends up hidden before any validation toast appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (isPhoneMode) {
                    if(phone.length()==0) {
                        FocusUtils.requestFocus(phoneInput);
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_phone_null, currentActivity);
                        return;
                    }
                    // Lengths 7 through 20 pass at submit time.
                    if(phone.length()<7 || phone.length()>20){
                        FocusUtils.requestFocus(phoneInput);
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_phone_invalid, currentActivity);
                        return;
                    }
                    // In phone mode the email input carries the verification code: it gets the
                    // code-null hint and is passed as the code to verifyCode.
                    if(email.length()==0) {
                        FocusUtils.requestFocus(emailInput);
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_code_null, currentActivity);
                        return;
                    }
                    // The checks run in order, and the first failure focuses its field, shows a
                    // toast and stops. Only a fully valid form reaches verifyCode.
                    if (TextUtils.isEmpty(newPassword)) {
                        FocusUtils.requestFocus(newPwdInput.getEditText());
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_password_null, currentActivity);
                        return;
                    }
                    if (TextUtils.isEmpty(confirmPassword)) {
                        FocusUtils.requestFocus(confirmPwdInput.getEditText());
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_password_null, currentActivity);
                        return;
                    }
                    if (countryCode==0){
                        FocusUtils.requestFocus(countryCodeView);
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_select_country, currentActivity);
                        return;
                    }
                    if (!confirmPassword.equals(newPassword)) {
                        FocusUtils.requestFocus(confirmPwdInput.getEditText());
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(R.string.register_hint_password_not_equal));
                        return;
                    }
                    // Stored for resetPassword, which reads these fields instead of taking them as
                    // arguments.
                    this.phone = phone;
                    this.password = confirmPassword;
                    verifyCode(phone, email, smsId);
                } else {//email
                    if(phone.length()==0) {
                        FocusUtils.requestFocus(phoneInput);
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_email_null, currentActivity);
                        return;
                    }
                    if(!phone.contains("@")){
                        FocusUtils.requestFocus(phoneInput);
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_email_invalid, currentActivity);
                        return;
                    }
                    if (TextUtils.isEmpty(newPassword)) {
                        FocusUtils.requestFocus(newPwdInput.getEditText());
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_password_null, currentActivity);
                        return;
                    }
                    if (TextUtils.isEmpty(confirmPassword)) {
                        FocusUtils.requestFocus(confirmPwdInput.getEditText());
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_password_null, currentActivity);
                        return;
                    }
                    if (!confirmPassword.equals(newPassword)) {
                        ToastHelper.getInstance().showToast(currentActivity, currentActivity.getResources().getString(R.string.register_hint_password_not_equal));
                        return;
                    }
                    // Email mode needs an smsId from an earlier code request; without one, the
                    // code field is cleared and focused.
                    if(smsId.length()==0) {
                        FocusUtils.requestFocus(emailInput);
                        emailInput.setText("");
                        ToastHelper.getInstance().showToastRes(R.string.register_hint_code_null, currentActivity);
                        return;
                    }
                    this.phone = phone;
                    this.password = confirmPassword;
                    verifyCode(phone, email, smsId);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarColor(currentActivity.getResources().getColor(R.color.forget_pwd_statusbar));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null) {
            // Cancelling stops further ticks after the activity is destroyed.
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        // The presenters are built only on the first resume; later resumes keep the same objects
        // and their inFlight flags.
        if(registerRequest==null){
            registerRequest = new RequestPresenter(this, 16);
            verifyRequest = new RequestPresenter(this, 10);
            resetRequest = new RequestPresenter(this, 7);
            emailRequest = new RequestPresenter(this, 9);
        }
    }

    /**
     * 获取手机验证码
     * @param phone
     */
    private void registerForCode(String phone, int countryCode){
        int area = countryCode;
        HttpParams params = new HttpParams();
        params.addStringParam("phone", phone);
        params.addIntParam("code",area);
        try {
            // The sign is computed over the area code followed by the phone, e.g. 86 and
            // "12345678" give "8612345678". A null result or an exception just leaves out the sign
            // parameter.
            String sign = AppInfo.getSign(area + phone);
            if (sign!=null){
                params.addStringParam("sign", sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 同一请求未结束前不重复发送
        if (!registerRequest.inFlight) {
            // The flag is set before the request goes out and is never cleared here; the
            // ResponseHandler is handed the presenter.
            registerRequest.inFlight = true;
            ApiClient.getInstance().request(RequestMethod.POST, LegacyApi.SEND_SMS_CODE_URL, params, new ResponseHandler(registerRequest, 17));
        }
    }

    /**
     * 获取email验证码
     * @param email
     */
    private void getEmailCode(String email){
        HttpParams params = new HttpParams();
        params.addStringParam("mailAddress", email);
        // Same guard as the SMS request: while an email request is in flight, another call sends
        // nothing.
        if (!emailRequest.inFlight) {
            emailRequest.inFlight = true;
            ApiClient.getInstance().request(RequestMethod.POST, LegacyApi.SEND_EMAIL_CODE_URL, params, new ResponseHandler(emailRequest, 10));
        }
    }

    /**
     * 验证手机验证码
     */
    public final void verifyCode(String phone, String code, String smsId){
        // Only the local parameter is replaced when smsId is empty; the smsId field stays
        // unchanged.
        if(smsId.length()<=0) {//默认验证码
            smsId = "12345612";
        }
        HttpParams params = new HttpParams();
        params.addStringParam("phone", phone);
        // The country code comes from the field, not from a parameter, so it reflects the latest
        // selection.
        params.addIntParam("countryCode",countryCode);
        params.addStringParam("smsCode", code);
        params.addStringParam("smsId", smsId);
        // If a verification is already in flight, this call sends nothing, although the params are
        // still built.
        if (!verifyRequest.inFlight) {
            verifyRequest.inFlight = true;
            ApiClient.getInstance().request(RequestMethod.POST, LegacyApi.CHECK_VERIFY_CODE_URL, params, new ResponseHandler(verifyRequest, 11));
        }
        DebugLog.getInstance();
        params.toString();
    }

    /**
     * 重置密码
     */
    public final void resetPassword(String resetToken){
        DebugLog.getInstance();

        // Null phone or password means submit never stored them; a runnable is posted to the UI
        // thread and no request is sent.
        if(phone==null || password==null ) {
            runOnUiThread(new TargetRunnable(this, 18));
            return;
        }
        HttpParams params = new HttpParams();
        params.addStringParam("phone", phone);
        params.addIntParam("countryCode",countryCode);
        params.addStringParam("newPwd", password);
        // The reset token comes from the caller; the phone, password and country code come from
        // fields set at submit time.
        params.addStringParam("resetToken",resetToken);
        if (!resetRequest.inFlight) {
            resetRequest.inFlight = true;
            ApiClient.getInstance().request(RequestMethod.POST, LegacyApi.RESET_PASSWORD_URL, params, new ResponseHandler(resetRequest, 7));
        }
        DebugLog.getInstance();
        params.toString();
    }

    @Override
    public final void onMessage(String smsId) {
        DebugLog.getInstance();
        // The stored smsId is what verifyCode sends and what the email-mode submit check requires.
        this.smsId = smsId;
        showMessage(currentActivity.getResources().getString(R.string.forget_code_get_success));
        // The countdown is started again once the code arrives.
        countDownTimer.start();
    }

    @Override
    public final void onCountrySelected(CountryEntity countryEntity) {
        selectedCountry  = countryEntity;
        countryCode = selectedCountry.getPhoneCode();
        countryCodeView.setText("+"+countryCode);
        DebugLog.getInstance();
        selectedCountry.toString();
    }

    @Override
    public final void onItemsLoaded(List list) {
        for (int i=0;i<list.size();i++) {
            DebugLog.getInstance();
            ((CountryEntity) list.get(i)).toString();
        }
        // The dialog's list is cleared and refilled in place, so the dialog keeps the same list
        // object and sees the new countries.
        List items = countryAdapter.countries;
        items.clear();
        items.addAll(list);
    }

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void showMessage(String message) {
        // Messages are shown as a toast tied to currentActivity.
        ToastHelper.getInstance().showToast(currentActivity, message);
    }
}
