/*
 * Adds an iteration count and two coefficients as uniforms taken from public fields, which stay 0
 * until the caller sets them. The base tests instanceof IterFilter in hasSizeUniforms, so this
 * filter also receives uWidth and uHeight from the input size on every draw.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * 迭代滤镜
 */
public final class IterFilter extends GlFilter {

    public int iterNumLocation;
    public int aCoefLocation;
    public int mixCoefLocation;

    public int iterNum;
    public float aCoef;
    public float mixCoef;

    @Override
    public final void createProgram() {
        super.createProgram();
        iterNumLocation = GLES20.glGetUniformLocation(program, "uIterNum");
        aCoefLocation = GLES20.glGetUniformLocation(program, "uACoef");
        mixCoefLocation = GLES20.glGetUniformLocation(program, "uMixCoef");
    }

    @Override
    public final void setExtraUniforms() {
        GLES20.glUniform1i(iterNumLocation, iterNum);
        GLES20.glUniform1f(aCoefLocation, aCoef);
        GLES20.glUniform1f(mixCoefLocation, mixCoef);
    }

    public IterFilter(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);
    }

}
