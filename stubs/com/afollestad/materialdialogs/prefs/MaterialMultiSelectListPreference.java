package com.afollestad.materialdialogs.prefs;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

/**
 * Stand-in for material-dialogs' MaterialMultiSelectListPreference (the library is not served):
 * the platform's multi-select list preference, whose onClick(dialog, which) takes the button of
 * the dialog that was pressed.
 */
public class MaterialMultiSelectListPreference extends MultiSelectListPreference {

    public MaterialMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
