/*
 * Watches an input on the forgot-password screen. In mode 0 it decides after each edit whether the
 * trimmed text is a number, switching the activity's phone mode and country code view to match;
 * every mode then asks the activity to refresh its submit button.
 */
package com.calvetec.hohempro.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.regex.Pattern;

public final class NumericInputWatcher implements TextWatcher {
    public int mode;
    public final ForgetPwdActivity activity;

    public NumericInputWatcher(ForgetPwdActivity activity) {
        this(activity, 0);
    }

    public NumericInputWatcher(ForgetPwdActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Selects mode 1, in which each edit only refreshes the submit button without the numeric
     * check.
     */
    public NumericInputWatcher(ForgetPwdActivity activity, Object extra) {
        this(activity, 1);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ForgetPwdActivity ctx = activity;
        switch (mode) {
            case 0: {
                String value = s.toString().trim();
                // Accepts an optional minus and digits with an optional fraction: "123" and "-1.5"
                // count as numbers, while "1.", "+1" and an empty field do not, so clearing the
                // field hides the country code view.
                if (Pattern.compile("^-?\\d+(\\.\\d+)?$").matcher(value).matches()) {
                    ctx.isPhoneMode = true;
                    ctx.countryCodeView.setVisibility(View.VISIBLE);
                } else {
                    ctx.isPhoneMode = false;
                    ctx.countryCodeView.setVisibility(View.GONE);
                }
                ctx.updateSubmitButton();
                return;
            }
            default:
                ctx.updateSubmitButton();
                return;
        }
    }
}
