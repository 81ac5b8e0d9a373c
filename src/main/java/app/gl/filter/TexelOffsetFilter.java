/*
 * Sends horizontal and vertical offsets equal to two texels in texture coordinates. They are
 * recomputed whenever the input size is set and uploaded on every draw.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * 纹素偏移
 */
public final class TexelOffsetFilter extends GlFilter {

    public int widthOffsetLocation;
    public int heightOffsetLocation;

    public float widthOffset;
    public float heightOffset;

    @Override
    public final void createProgram() {
        super.createProgram();
        widthOffsetLocation = GLES20.glGetUniformLocation(program, "uWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(program, "uHeightOffset");
    }

    @Override
    public final void setExtraUniforms() {
        GLES20.glUniform1f(widthOffsetLocation, widthOffset);
        GLES20.glUniform1f(heightOffsetLocation, heightOffset);
    }

    @Override
    public final void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        // For a 1080x1920 input, 2 / 1080 ≈ 0.00185 and 2 / 1920 ≈ 0.00104; a zero size gives
        // infinity.
        widthOffset = 2f / inputWidth;
        heightOffset = 2f / inputHeight;
    }

    public TexelOffsetFilter(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);
    }

}
