/*
 * Reacts only when a drag on one of the SensorSpeedFragment seek bars ends: the index picks the
 * axis, whose label and forward speed are set from the bar before the parameters are sent.
 */
package app.motion;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{

    public final int index;
    public final SensorSpeedFragment fragment;

    public SeekBarListener(SensorSpeedFragment fragment, int index)
    {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Acting only at the end of a touch gives one send per drag. Programmatic setProgress calls,
     * such as those in onEventGetMotionParams, send nothing back.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar bar)
    {
        switch (this.index)
        {
            case 0:
            {
                this.fragment.directionText.setText("" + bar.getProgress());
                this.fragment.forwardDirection = bar.getProgress();
                this.fragment.sendMotionParams();
                break;
            }
            case 1:
            {
                this.fragment.pitchingText.setText("" + bar.getProgress());
                this.fragment.forwardPitching = bar.getProgress();
                this.fragment.sendMotionParams();
                break;
            }
            // Every index other than 0 and 1 is treated as roll.
            default:
            {
                this.fragment.rollText.setText("" + bar.getProgress());
                this.fragment.forwardRoll = bar.getProgress();
                this.fragment.sendMotionParams();
            }
        }
    }

}
