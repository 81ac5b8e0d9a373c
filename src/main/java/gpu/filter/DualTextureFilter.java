/*
 * Draws with a two-input shader. Frame 0 feeds fromTexture on unit 0, and when the input holds a
 * second frame, frame 1 feeds toTexture on unit 1. The progress uniform is fixed at 0 on every
 * draw. Uniform locations are looked up only after the base class has built the program.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

public final class DualTextureFilter extends GlFilter {
    public int fromTextureHandle;
    public int toTextureHandle;
    public int progressHandle;

    public DualTextureFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(17), AppHelpers.fgVideoFragmentShader(17));
    }

    @Override
    public final void onInit() {
        super.onInit();
        if (this.initialized) {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "Position");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "TextureCoords");
            this.fromTextureHandle = GLES20.glGetUniformLocation(this.program, "fromTexture");
            this.toTextureHandle = GLES20.glGetUniformLocation(this.program, "toTexture");
            this.progressHandle = GLES20.glGetUniformLocation(this.program, "progress");
        }
    }

    @Override
    public final void onDraw(FilterDrawInput videoPickerCallback) {
        GLES20.glUniform1f(this.progressHandle, 0.0f);
        SparseArray sparseArray = (SparseArray) videoPickerCallback.frames;
        TextureFrame textureFrame = (TextureFrame) sparseArray.get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        // These parameters act on the texture just bound on the active unit, so they must come
        // after the bind and not before it.
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 10497.0f);
        GLES20.glTexParameterf(3553, 10243, 10497.0f);
        GLES20.glUniform1i(this.fromTextureHandle, 0);
        // With only one frame the second binding is skipped, and toTexture keeps whatever value
        // the program last stored for it.
        if (sparseArray.size() > 1) {
            textureFrame = (TextureFrame) sparseArray.get(1);
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 10497.0f);
            GLES20.glTexParameterf(3553, 10243, 10497.0f);
            GLES20.glUniform1i(this.toTextureHandle, 1);
        }
        // The base draw runs last, once both samplers and their textures are in place.
        super.onDraw(videoPickerCallback);
    }
}
