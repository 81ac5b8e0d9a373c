/*
 * Seek bar listener for a ZoomFocusLayout. Action 0 ignores progress changes. Any other action
 * removes pending message 3038 from the layout's handler on each progress change, but only while
 * focusSeekBar is not being touched and ctrlBleOperation is false. Touch start and stop do
 * nothing.
 */
package com.velronor.moudle.camera.view;

import android.os.Handler;
import android.widget.SeekBar;

import debug.DebugLog;

public final class ZoomFocusSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int action;
    public final ZoomFocusLayout layout;

    public ZoomFocusSeekListener(ZoomFocusLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (action) {
            case 0: {
                break;
            }
            default: {
                DebugLog.getInstance();
                VerticalSeekBar seekBarListener = layout.focusSeekBar;
                if (!seekBarListener.touching && !layout.ctrlBleOperation) {
                    DebugLog.getInstance();
                    Handler handler = layout.handler;
                    // A null handler skips the removal.
                    if (null != handler) {
                        handler.removeMessages(3038);
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }



    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
