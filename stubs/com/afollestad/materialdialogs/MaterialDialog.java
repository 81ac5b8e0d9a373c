package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for material-dialogs' MaterialDialog (the library is not served): a plain dialog that
 * the button callbacks get and dismiss.
 */
public class MaterialDialog extends Dialog {

    public MaterialDialog(Context context) {
        super(context);
    }
}
