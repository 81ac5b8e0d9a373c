/*
 * Samples an external OES texture through a 4x4 transform matrix that the caller may overwrite in
 * place. The matrix starts as identity, so until it is changed, texture coordinates pass through
 * unchanged.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import gl.GlUtils;

/**
 * 变换矩阵
 */
public final class TransformFilter extends GlFilter {

    public int transformMatrixLocation;

    public float[] matrix;

    public TransformFilter(Context context) {
        super(context, GlUtils.vertexShaderSource(1), GlUtils.fragmentShaderSource(1));
        matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public final int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public final void createProgram() {
        super.createProgram();
        transformMatrixLocation = GLES20.glGetUniformLocation(program, "transformMatrix");
    }

    @Override
    public final void setExtraUniforms() {
        // Uploaded as one column-major matrix with no transpose, the layout android.opengl.Matrix
        // produces.
        GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, matrix, 0);
    }

    @Override
    public final void drawQuad() {
        super.drawQuad();
    }

}
