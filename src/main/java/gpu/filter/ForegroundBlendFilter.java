/*
 * Blends two inputs. Frame 0 goes to inputTexture on unit 0 and, if present, frame 1 goes to
 * foregroundTexture on unit 1, after which the base class draws the quad. No texture parameters
 * are set, so each texture samples with the filtering and wrapping it already has.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

public final class ForegroundBlendFilter extends GlFilter {
    public int inputTextureHandle;
    public int foregroundTextureHandle;

    public ForegroundBlendFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(0), AppHelpers.fgVideoFragmentShader(0));
    }

    @Override
    public final void onInit() {
        super.onInit();
        if (this.initialized) {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "Position");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "TextureCoords");
            this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputTexture");
            this.foregroundTextureHandle = GLES20.glGetUniformLocation(this.program, "foregroundTexture");
        }
    }

    @Override
    public final void onDraw(FilterDrawInput videoPickerCallback) {
        // frames is a SparseArray keyed by frame index; render has already returned early if it is
        // empty.
        SparseArray sparseArray = (SparseArray) videoPickerCallback.frames;
        TextureFrame textureFrame = (TextureFrame) sparseArray.get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
        // A single-frame input skips the foreground binding rather than failing, and the
        // foregroundTexture uniform keeps its previous value.
        if (sparseArray.size() > 1) {
            textureFrame = (TextureFrame) sparseArray.get(1);
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
            GLES20.glUniform1i(this.foregroundTextureHandle, 1);
        }
        super.onDraw(videoPickerCallback);
    }
}
