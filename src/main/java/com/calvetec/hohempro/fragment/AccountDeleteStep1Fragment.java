/*
 * Runs the first step of account deletion with a code field, a send-code button and a next button.
 * Once the view exists, it disables all three and posts to CLOSE_SEND_CODE_URL, with the reply
 * going to ServiceCallbackAdapter code 6. Typing four or more characters enables next. Tapping
 * send starts a one-second timer and posts to the close-state URL. Tapping next posts closeCode,
 * verifyId and the typed code to CLOSE_VERIFY_URL. Each request assigns requestClient first, and
 * the send and next handlers do nothing while requestClient is non-null.
 */
package com.calvetec.hohempro.fragment;

import math.StringUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.device.DeviceEventRouter;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.camera4.SyncLock;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.velronor.moment.takesame.TakeSameTimerTask;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.http.bean.RequestMethod;

import java.util.Timer;

public class AccountDeleteStep1Fragment extends Fragment implements View.OnClickListener, TextWatcher {
    public String closeCode;
    public String closeId;
    public EditText codeInput;
    public Timer countTimer;
    public View divider;
    public TextView hintView;
    public FragmentMarker listener;
    public TextView nextButton;
    public ApiClient requestClient;
    public String account;
    public TextView sendCodeButton;
    public String verifyCode;
    public String verifyId;
    public TextView titleView;

    public AccountDeleteStep1Fragment() {
        CloseStatus status = CloseStatus.Prepare;
        this.countTimer = null;
    }

    /**
     * Returns without any request when closeVerifyId is null. Otherwise it builds the URL from
     * CLOSE_STATE_URL and closeVerifyId, posts empty HttpParams, and sends the reply to
     * DeviceEventRouter code 1. Assigning requestClient here also blocks later send and next taps.
     */
    public final void sendVerifyCode(String closeVerifyId) {
        if (closeVerifyId == null) {
            synchronized (SyncLock.class) {
            }
            return;
        }
        getActivity();
        this.requestClient = ApiClient.getInstance();
        HttpParams httpParams = new HttpParams();
        this.requestClient.request(RequestMethod.POST, StringUtils.buildString(new StringBuilder(), LegacyApi.CLOSE_STATE_URL, closeVerifyId), httpParams, new DeviceEventRouter(this, 1));
    }

    /**
     * Recomputes the button and colors from the current text on each edit. The title text and both
     * text colors are reset first, and then next is enabled only at four or more characters. For
     * example, "123" leaves next disabled and "1234" enables it.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            editable.toString();
            synchronized (SyncLock.class) {
            }
            this.nextButton.setBackgroundResource(2131231699);
            this.titleView.setText(2131951969);
            this.titleView.setTextColor(Color.parseColor("#ff333333"));
            this.codeInput.setTextColor(Color.parseColor("#ff333333"));
            if (editable.length() >= 4) {
                this.nextButton.setEnabled(true);
                this.nextButton.setBackgroundResource(2131231700);
            } else {
                this.nextButton.setEnabled(false);
                this.nextButton.setBackgroundResource(2131231699);
            }
            // The divider stays plain grey only while the field is empty; any text switches it to
            // the color resource.
            if (editable.length() == 0) {
                this.divider.setBackgroundColor(Color.parseColor("#ffe6e6e6"));
            } else {
                this.divider.setBackgroundColor(ContextCompat.getColor(this.divider.getContext(), 2131099713));
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Dispatches by view id; a tap on the code field itself changes nothing.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.et_asad_code) {
            synchronized (SyncLock.class) {
            }
        } else if (view.getId() == R.id.tv_asad_send) {
            SyncLock.acquire();
            // Runs only if no timer exists and no request has been made, so repeated taps cannot
            // stack timers or requests.
            if (this.countTimer == null && this.requestClient == null) {
                this.sendCodeButton.setEnabled(false);
                this.sendCodeButton.setTextColor(Color.parseColor("#B3B3B3"));
                Timer timer = new Timer();
                this.countTimer = timer;
                // With a delay of 0 and a period of 1000 ms, the task runs at once and then once a
                // second on the Timer's own background thread.
                timer.schedule(new TakeSameTimerTask(this), 0, 1000);
                // closeCode is passed as the close verify id. If closeCode is null, sendVerifyCode
                // returns without a request, but the timer above has already started.
                sendVerifyCode(this.closeCode);
            }
        } else if (view.getId() == R.id.tv_asad_next) {
            SyncLock.acquire();
            // Proceeds only while requestClient is null; both onViewCreated and sendVerifyCode
            // assign it.
            if (this.requestClient == null) {
                String code = this.codeInput.getText().toString();
                // Either test is enough: four or more characters, or digits only. Next is then
                // disabled so it cannot be tapped again until something re-enables it, and the
                // three values go out as string parameters to DataHost code 7.
                if (code.length() >= 4 || TextUtils.isDigitsOnly(code)) {
                    this.nextButton.setEnabled(false);
                    String closeVerifyId = this.closeCode;
                    String verifyId = this.verifyId;
                    getActivity();
                    this.requestClient = ApiClient.getInstance();
                    HttpParams httpParams = new HttpParams();
                    httpParams.addStringParam("closeVerifyId", closeVerifyId);
                    httpParams.addStringParam("verifyId", verifyId);
                    httpParams.addStringParam("verifyCode", code);
                    this.requestClient.request(RequestMethod.POST, LegacyApi.CLOSE_VERIFY_URL, httpParams, new DataHost(this, 7));
                    return;
                }
                // When neither test passes, only a message string is built and no request is made.
                StringBuilder message = new StringBuilder("onClick: verifyCode error, ");
                message.append(code);
                SyncLock.acquire();
            }
        }
    }

    /**
     * Reads an optional VerifyCode argument, which onViewCreated later puts into the code field.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.verifyCode = getArguments().getString("VerifyCode");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131558567, viewGroup, false);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView = view.findViewById(R.id.tv_asad_title);
        this.hintView = view.findViewById(R.id.tv_asad_hint);
        this.nextButton = view.findViewById(R.id.tv_asad_next);
        this.sendCodeButton = view.findViewById(R.id.tv_asad_send);
        this.codeInput = view.findViewById(R.id.et_asad_code);
        this.divider = view.findViewById(R.id.item_asad_cd_divider);
        // The prefill happens before addTextChangedListener, so this setText does not run
        // afterTextChanged.
        if (this.verifyCode != null) {
            this.codeInput.setText(this.verifyCode);
        }
        this.nextButton.setOnClickListener(this);
        this.codeInput.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.codeInput.addTextChangedListener(this);
        // All three controls start disabled; this class never enables codeInput or sendCodeButton
        // itself.
        this.nextButton.setEnabled(false);
        this.codeInput.setEnabled(false);
        this.sendCodeButton.setEnabled(false);
        // Sends the code request only when an activity is attached and no request has been made
        // yet.
        if (this.requestClient == null && getActivity() != null) {
            getActivity();
            this.requestClient = ApiClient.getInstance();
            HttpParams httpParams = new HttpParams();
            this.requestClient.request(RequestMethod.POST, LegacyApi.CLOSE_SEND_CODE_URL, httpParams, new ServiceCallbackAdapter(this, 6));
        }
    }

    public enum CloseStatus {
        Prepare,
        WaitVerify,
        CheckVerify,
        VerifyFailed
    }
}
