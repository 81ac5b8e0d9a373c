package com.afollestad.materialdialogs.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Stand-in for material-dialogs' MaterialEditTextPreference (the library is not served): the
 * platform's edit-text preference, whose onClick(dialog, which) takes the button of the dialog
 * that was pressed.
 */
public class MaterialEditTextPreference extends EditTextPreference {

    public MaterialEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
