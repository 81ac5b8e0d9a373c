/*
 * Output source wrapping a SurfaceTexture, which EglRenderer matches by identity.
 */
package render;

import android.graphics.SurfaceTexture;

public final class TextureOutput extends OutputSource
{
    public final SurfaceTexture texture;

    public TextureOutput(SurfaceTexture texture, int width, int height)
    {
        this.texture = texture;
    }
}
