/*
 * The callback to which BaseClickDialog.onClick hands each clicked registered view.
 */
package com.calvetec.hohempro.view;

import android.view.View;

public interface DialogButtonListener {
    void onButtonClick(View view);
}
