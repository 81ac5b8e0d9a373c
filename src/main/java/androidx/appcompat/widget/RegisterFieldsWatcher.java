package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvetec.hohempro.activity.RegisterActivity;

/**
 * Watches the register screen's phone/email, code and both password fields. Submit stays disabled
 * until all four are non-empty; the click handler then checks the values themselves.
 */
public final class RegisterFieldsWatcher implements TextWatcher {
    public final RegisterActivity activity;

    public RegisterFieldsWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean filled = activity.phoneEdit.getText().length() > 0
                && activity.smsCodeEdit.getText().length() > 0
                && activity.passwordEdit.getEditText().getText().length() > 0
                && activity.confirmPasswordEdit.getEditText().getText().length() > 0;
        activity.submitButton.setEnabled(filled);
    }
}
