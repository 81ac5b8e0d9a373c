/*
 * Runs a one-input blur shader over frame 0 of each draw input and passes a blur step length to it
 * as a uniform. onInit looks up attribute and uniform locations only once the base class has built
 * the program. onDraw binds the frame and sets the uniforms, then the base class issues the draw.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

public class BlurFilter extends GlFilter {
    public int fromTextureHandle;
    public int blurStepLengthHandle;
    public float blurStepLength;

    public BlurFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(1), AppHelpers.fgVideoFragmentShader(1));
        this.blurStepLength = 0.0f;
    }

    /**
     * Lets subclasses supply their own shader pair; blurStepLength then keeps its field default of
     * zero.
     */
    public BlurFilter(Context context, String str, String str2) {
        super(context, str, str2);
    }

    @Override
    public final void onInit() {
        super.onInit();
        if (this.initialized) {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "Position");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "TextureCoords");
            this.fromTextureHandle = GLES20.glGetUniformLocation(this.program, "fromTexture");
            this.blurStepLengthHandle = GLES20.glGetUniformLocation(this.program, "blurStepLength");
        }
    }

    @Override
    public final void onDraw(FilterDrawInput videoPickerCallback) {
        // The step length is uploaded on every draw, so a change to the public field takes effect
        // on the next frame.
        GLES20.glUniform1f(this.blurStepLengthHandle, this.blurStepLength);
        TextureFrame textureFrame = (TextureFrame) ((SparseArray) videoPickerCallback.frames).get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        // Linear filtering with repeat wrapping.
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 10497.0f);
        GLES20.glTexParameterf(3553, 10243, 10497.0f);
        // Points the sampler at unit 0, where frame 0 was bound above.
        GLES20.glUniform1i(this.fromTextureHandle, 0);
        super.onDraw(videoPickerCallback);
    }

    public final void resetBlurStepLength() {
        this.blurStepLength = 0.0f;
    }
}
