/*
 * Saves a switch's new state to a boolean preference when the user toggles it, choosing the branch
 * from the type fixed at construction. Types 0 and 1 treat the callback as a MicView; type 1 also
 * enables or disables the mic from the stored music progress state and refreshes the mic list. Any
 * other type stores an auto-HID flag through a BleSettingsActivity callback.
 */
package com.velronor.moudle.camera.view;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.calvetec.hohempro.activity.BleSettingsActivity;

import app.util.AppUtil;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged. The callback must be a MicView for 0 and 1 and a
     * BleSettingsActivity otherwise, or the cast there throws ClassCastException.
     */
    public final int type;
    public final KeyEvent.Callback callback;

    public CheckChangeListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        KeyEvent.Callback cb = this.callback;
        switch (type) {
            case 0: // 麦克风
                // isPressed is true only for a user touch, so calls to setChecked from code do not
                // write the preference back.
                if (buttonView.isPressed()) {
                    MicView micView = (MicView) cb;
                    AppUtil.setBooleanPref(micView.context, "IS_USE_MIC", isChecked);
                }
                break;
            case 1: // 手机麦克风
                if (buttonView.isPressed()) {
                    MicView micView = (MicView) cb;
                    boolean status = isChecked;
                    final String MUSIC_PROGRESS_STATE = "MUSIC_PROGRESS_STATE";
                    AppUtil.setBooleanPref(micView.context, "IS_OPEN_PHONE_MIC", status);
                    // A missing preference reads as "1". Only "2" disables the mic. The other
                    // branch re-enables it only when this listener disabled it, so a mic that was
                    // off for another reason stays off.
                    if (AppUtil.getStringPref(micView.context, MUSIC_PROGRESS_STATE, "1").equals("2")) {
                        micView.setMicEnabled(false);
                        micView.disabledByMusic = true;
                    } else {
                        if (micView.disabledByMusic) {
                            micView.setMicEnabled(true);
                            micView.disabledByMusic = false;
                        }
                    }
                    // Redraws the mic rows so they show the new enabled state.
                    micView.micAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (buttonView.isPressed()) {
                    AppUtil.setBooleanPref((BleSettingsActivity) cb, "AUTO_HID", isChecked);
                }
                break;
        }
    }
}
