package com.calvetec.hohempro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.calvetec.hohempro.view.PubEditText;
import com.calvetec.hohempro.view.PubPwdEditText;

/**
 * Click listener shared by small screens and views; kind says what the click does.
 * 0 and 2: leave the screen (ConnectHelpActivity's action, TearchVideoActivity's right button).
 * 3, 4 and 5: close the dialog (ProgressDialog's cancel, LoadingDialog's button,
 * CountrySelectDialog's close icon). 6 and 7: show or hide the typed text of PubEditText and
 * PubPwdEditText.
 */
public final class ClickCallback implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 2:
                ((Activity) target).finish();
                break;
            case 3:
            case 4:
            case 5:
                ((Dialog) target).dismiss();
                break;
            case 6: {
                PubEditText view = (PubEditText) target;
                view.enabled = !view.enabled;
                applyVisibility(view.editText, view.enabled);
                break;
            }
            case 7: {
                PubPwdEditText view = (PubPwdEditText) target;
                view.enabled = !view.enabled;
                applyVisibility(view.editText, view.enabled);
                break;
            }
            default:
                break;
        }
    }

    /** Hidden text while "hidden" is true; the cursor stays at the end. */
    private static void applyVisibility(EditText editText, boolean hidden) {
        editText.setTransformationMethod(hidden
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
