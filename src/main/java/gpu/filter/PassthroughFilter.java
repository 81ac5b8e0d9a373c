/*
 * Single-input filter with the simplest draw here. onInit looks up the position,
 * texture-coordinate and inputTexture locations. onDraw binds frame 0 on unit 0, points
 * inputTexture at it and lets the base class draw. Texture parameters are left as the texture
 * already has them.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

public final class PassthroughFilter extends GlFilter {
    public int inputTextureHandle;

    public PassthroughFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(8), AppHelpers.fgVideoFragmentShader(8));
    }

    @Override
    public final void onInit() {
        super.onInit();
        if (this.initialized) {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "Position");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "TextureCoords");
            this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputTexture");
        }
    }

    @Override
    public final void onDraw(FilterDrawInput videoPickerCallback) {
        // Frames under any key other than 0 are ignored.
        TextureFrame textureFrame = (TextureFrame) ((SparseArray) videoPickerCallback.frames).get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
        super.onDraw(videoPickerCallback);
    }
}
