/*
 * Text watcher for the login screen that keeps the login button enabled only while the watched
 * text and its paired field both hold text. Mode 0 pairs the edited text with pwdEdit and also
 * toggles the country phone code view by whether that text is a number. Any other mode pairs the
 * edited text with phoneEdit. Only afterTextChanged changes the UI.
 */
package com.calvetec.hohempro.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public final class LoginTextWatcher implements TextWatcher {
    public final int mode;
    public final LoginActivity activity;

    public LoginTextWatcher(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                s.toString();
                break;
            default:
                s.toString();
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                LoginActivity loginActivity = activity;
                String pwd = s.toString();
                String pwd1 = loginActivity.pwdEdit.getEditText().getText().toString().intern();
                String cd = pwd.intern();
                // The pattern accepts an optional minus sign, digits and an optional decimal part.
                // For example "138" or "-1.5" show the code view, while "" or "12a" hide it;
                // visibility 0 is VISIBLE and 8 is GONE.
                if (Pattern.compile("^-?\\d+(\\.\\d+)?$").matcher(cd).matches()) {
                    loginActivity.countryPhoneCodeTV.setVisibility(0);
                } else {
                    loginActivity.countryPhoneCodeTV.setVisibility(8);
                }
                // Both lengths must be above zero, so an empty string on either side disables the
                // button.
                if (pwd1.length() > 0 && pwd.length() > 0) {
                    loginActivity.loginBtn.setEnabled(true);
                } else {
                    loginActivity.loginBtn.setEnabled(false);
                }
                break;
            default:
                LoginActivity loginActivity2 = activity;
                s.toString();
                String cd2 = loginActivity2.phoneEdit.getText().toString().intern();
                String nameStr = s.toString().intern();
                // Same rule as mode 0 with the fields swapped: the edited text here is checked
                // against phoneEdit's current text.
                if (cd2.length() > 0 && nameStr.length() > 0) {
                    loginActivity2.loginBtn.setEnabled(true);
                } else {
                    loginActivity2.loginBtn.setEnabled(false);
                }
                break;
        }
    }
}
