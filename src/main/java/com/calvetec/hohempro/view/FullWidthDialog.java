/*
 * A BaseClickDialog that, after showing, resizes its window to full width (-1, MATCH_PARENT) and
 * content height (-2, WRAP_CONTENT). This overrides the full-screen size set in the base onCreate.
 */
package com.calvetec.hohempro.view;

import android.content.Context;

public final class FullWidthDialog extends BaseClickDialog {
    public FullWidthDialog(Context context) {
        super(context);
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        getWindow().setLayout(-1, -2);
    }
}
