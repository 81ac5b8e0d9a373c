/*
 * Draws with a selected index and a texel step as extra uniforms. It also gets the base's uWidth
 * and uHeight, because hasSizeUniforms returns true. setInputSize sets the step to five texels in
 * texture coordinates. setTexelScale can change that multiplier afterwards, but the next
 * setInputSize resets it to 5.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * 单点选择滤镜
 */
public final class IndexSelectFilter extends GlFilter {

    public int texelWidthLocation;
    public int texelHeightLocation;
    public int selectIndexLocation;

    public float texelWidth;
    public float texelHeight;

    public int selectIndex;

    @Override
    public final void createProgram() {
        super.createProgram();
        selectIndexLocation = GLES20.glGetUniformLocation(program, "uSelectIndex");
        texelWidthLocation = GLES20.glGetUniformLocation(program, "tWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "tHeight");
    }

    @Override
    public final boolean hasSizeUniforms() {
        return true;
    }

    @Override
    public final void setExtraUniforms() {
        GLES20.glUniform1i(selectIndexLocation, selectIndex);
        GLES20.glUniform1f(texelWidthLocation, texelWidth);
        GLES20.glUniform1f(texelHeightLocation, texelHeight);
    }

    @Override
    public final void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        setTexelScale(5f);
    }

    public final void setTexelScale(float scale) {
        // This is float division: a 720-pixel width with scale 5 gives 5 / 720 ≈ 0.00694, and a
        // zero width gives infinity.
        texelWidth = scale / inputWidth;
        texelHeight = scale / inputHeight;
    }

    public IndexSelectFilter(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);
    }

}
