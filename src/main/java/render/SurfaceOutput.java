/*
 * Output source pairing a Surface with its recorder; EglRenderer casts encoderState back to
 * SimpleRecorder, which this constructor requires.
 */
package render;

import android.view.Surface;

import media.encoder.EncoderState;
import media.encoder.SimpleRecorder;

public final class SurfaceOutput extends OutputSource
{
    public final Surface surface;
    public final EncoderState encoderState;

    public SurfaceOutput(Surface surface, SimpleRecorder encoderState)
    {
        this.surface = surface;
        this.encoderState = encoderState;
    }
}
