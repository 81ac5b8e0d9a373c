/*
 * Draws frame 0 through a shader that takes a model-view-projection matrix and a transform matrix,
 * with filterType and progress fixed at 0. onInit replaces the base version instead of calling it,
 * builds the program itself and resets mvpMatrix to identity. Callers write transformMatrix
 * through the array that getTransformMatrix returns.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

import app.camera4.SyncLock;
import gl.GlUtils;

public final class TransformFilter extends GlFilter {
    public int inputTextureHandle;
    public int transformMatrixHandle;
    public int mvpMatrixHandle;
    public int progressHandle;
    public int filterTypeHandle;
    public final float[] mvpMatrix = new float[16];
    /**
     * Starts filled with zeros until a caller writes into it, and is uploaded on every draw.
     */
    public final float[] transformMatrix = new float[16];

    public TransformFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(4), AppHelpers.fgVideoFragmentShader(4));
    }

    @Override
    public final void onInit() {
        // Unlike the base onInit, a repeat call on a live program returns before it touches the
        // handles or mvpMatrix.
        if (this.initialized) {
            synchronized (SyncLock.class) {
            }
            return;
        }
        this.program = GlUtils.createProgram(GlUtils.loadShader(this.context, this.vertexShader), GlUtils.loadShader(this.context, this.fragmentShader));
        if (this.program > 0) {
            this.initialized = true;
        } else {
            SyncLock.logError("create program failed! " + this.vertexShader + ", " + this.fragmentShader);
            SyncLock.flush();
        }
        if (this.initialized) {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "Position");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "TextureCoords");
            this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputTexture");
            this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "mvpMatrix");
            this.transformMatrixHandle = GLES20.glGetUniformLocation(this.program, "transformMatrix");
            this.filterTypeHandle = GLES20.glGetUniformLocation(this.program, "filterType");
            this.progressHandle = GLES20.glGetUniformLocation(this.program, "progress");
            // Identity is restored on every successful build, so a rebuild after destroy discards
            // any earlier change to mvpMatrix.
            Matrix.setIdentityM(this.mvpMatrix, 0);
        }
    }

    @Override
    public final void onDraw(FilterDrawInput videoPickerCallback) {
        GLES20.glUniform1f(this.progressHandle, 0.0f);
        GLES20.glUniform1i(this.filterTypeHandle, 0);
        // Both matrices are uploaded as single 4x4 matrices without transposition, so they must be
        // stored in column-major order, as android.opengl.Matrix produces them.
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, this.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(this.transformMatrixHandle, 1, false, this.transformMatrix, 0);
        TextureFrame textureFrame = (TextureFrame) ((SparseArray) videoPickerCallback.frames).get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
        super.onDraw(videoPickerCallback);
    }

    public final float[] getTransformMatrix() {
        // Returns the live array, not a copy, so a caller's writes change what the next draw
        // uploads.
        return this.transformMatrix;
    }
}
