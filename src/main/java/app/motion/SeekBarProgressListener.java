/*
 * Seek bar listener for the manual speed screen that acts only when a touch ends. The index picks
 * direction (0), pitching (1) or roll (any other value). That label and setting take the bar's
 * progress, then sendMotionParams is called.
 */
package app.motion;

import android.widget.SeekBar;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final ManualSpeedFragment owner;

    public final int index;

    public SeekBarProgressListener(ManualSpeedFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * Left empty, so dragging neither updates the label nor sends anything until the touch is
     * released.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (index) {
            case 0:
                owner.directionText.setText(seekBar.getProgress() + "");
                owner.directionSetting = seekBar.getProgress();
                owner.sendMotionParams();
                break;

            case 1:
                owner.pitchingText.setText(seekBar.getProgress() + "");
                owner.pitchingSetting = seekBar.getProgress();
                owner.sendMotionParams();
                break;

            default:
                owner.rollText.setText(seekBar.getProgress() + "");
                owner.rollSetting = seekBar.getProgress();
                owner.sendMotionParams();
                break;
        }
    }
}
