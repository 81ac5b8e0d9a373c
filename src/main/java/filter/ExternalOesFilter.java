/*
 * Samples the input through the external-OES shader pair and binds it on the external target.
 * stMatrix goes to the program as an extra matrix uniform.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class ExternalOesFilter extends BaseFilter {
    /**
     * Must be set before draw; CameraInputFilter supplies it.
     */
    public float[] stMatrix;
    public int stMatrixUniform;

    public ExternalOesFilter(Context context) {
        super(context);
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        Context context = this.context;
        initProgram(AppUtil.readRawResource(R.raw.vs_simple_external_oes, context), AppUtil.readRawResource(R.raw.fs_simple_external_oes, context));
        this.stMatrixUniform = GLES20.glGetUniformLocation(this.programHandle, "aStMatrix");
    }

    @Override // filter.BaseFilter
    public final void onPrepareDraw() {
        super.onPrepareDraw();
        // The array is read at every draw, so replacing or mutating stMatrix takes effect on the
        // next frame.
        GLES20.glUniformMatrix4fv(this.stMatrixUniform, 1, false, this.stMatrix, 0);
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
    }

    @Override // filter.BaseFilter
    public final void bindInputTexture() {
        // External OES texture target instead of GL_TEXTURE_2D
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, this.inputTexture);
        GLES20.glUniform1i(this.textureUniform, 0);
    }
}
