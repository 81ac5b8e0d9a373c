/*
 * Blends two frames for a transition. Frame 0 feeds fromTexture on unit 0, frame 1 feeds toTexture
 * on unit 1 when present, and the progress field goes to the progress uniform on every draw.
 * setType swaps in one of eight transition shader pairs by destroying and rebuilding the program.
 * setProgress updates the value the next draw reads. Until a type is chosen, type is -1 and the
 * constructor's shaders remain in use.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

public final class TransitionFilter extends GlFilter {
    public int fromTextureHandle;
    public int toTextureHandle;
    public int progressHandle;
    /**
     * -1 means no transition has been chosen; setType compares against it to skip needless
     * rebuilds.
     */
    public int type = -1;
    public float progress = 0.0f;

    public TransitionFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(6), AppHelpers.fgVideoFragmentShader(6));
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
        // The progress value is uploaded unchanged: after setProgress(0.25f) the shader sees 0.25
        // on the next draw.
        GLES20.glUniform1f(this.progressHandle, this.progress);
        SparseArray sparseArray = (SparseArray) videoPickerCallback.frames;
        TextureFrame textureFrame = (TextureFrame) sparseArray.get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        GLES20.glUniform1i(this.fromTextureHandle, 0);
        // These parameters come after the bind, so they apply to the texture now bound on unit 0.
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 10497.0f);
        GLES20.glTexParameterf(3553, 10243, 10497.0f);
        if (sparseArray.size() > 1) {
            textureFrame = (TextureFrame) sparseArray.get(1);
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
            GLES20.glUniform1i(this.toTextureHandle, 1);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 10497.0f);
            GLES20.glTexParameterf(3553, 10243, 10497.0f);
        }
        super.onDraw(videoPickerCallback);
    }

    public final void setType(int i) {
        if (i != this.type) {
            // Destroy runs before the range check, so a negative type tears the program down and
            // leaves type unchanged, and render then draws nothing.
            destroy();
            if (i > -1) {
                this.type = i;
                // Types 0 through 7 map to doorway, crosswarp, scaleIn, FadeInFadeOut, swipeLeft,
                // swipeDown, swap and fadegrayscale. A value above 7 is recorded but builds no
                // program, so render skips drawing.
                if (i == 0) {
                    // setShaders calls destroy again, which now does nothing, and then this
                    // class's onInit builds the new pair and looks up its handles.
                    setShaders("moment/merger/shader/doorway.vsh", "moment/merger/shader/doorway.fsh");
                } else if (i == 1) {
                    setShaders("moment/merger/shader/crosswarp.vsh", "moment/merger/shader/crosswarp.fsh");
                } else if (i == 2) {
                    setShaders("moment/merger/shader/scaleIn.vsh", "moment/merger/shader/scaleIn.fsh");
                } else if (i == 3) {
                    setShaders("moment/merger/shader/FadeInFadeOut.vsh", "moment/merger/shader/FadeInFadeOut.fsh");
                } else if (i == 4) {
                    setShaders("moment/merger/shader/swipeLeft.vsh", "moment/merger/shader/swipeLeft.fsh");
                } else if (i == 5) {
                    setShaders("moment/merger/shader/swipeDown.vsh", "moment/merger/shader/swipeDown.fsh");
                } else if (i == 6) {
                    setShaders("moment/merger/shader/swap.vsh", "moment/merger/shader/swap.fsh");
                } else if (i == 7) {
                    setShaders("moment/merger/shader/fadegrayscale.vsh", "moment/merger/shader/fadegrayscale.fsh");
                }
            }
        }
    }

    public final void setProgress(float f) {
        this.progress = f;
    }
}
