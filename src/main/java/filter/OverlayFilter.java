/*
 * Draws the input texture with a second sampler bound to overlayTexture on unit 1. It uses the
 * input-texture vertex shader and the overlay fragment shader. Callers set overlayTexture; while
 * it is 0, draw leaves the overlay sampler unbound.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class OverlayFilter extends BaseFilter {
    public int overlayTexture;
    public int overlayTextureUniform;

    public OverlayFilter(Context context) {
        super(context);
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        Context context = this.context;
        // initProgram looks up the Position and TextureCoords attributes by name, so
        // vs_input_texture must declare them for the quad to reach the shader.
        initProgram(AppUtil.readRawResource(R.raw.vs_input_texture, context), AppUtil.readRawResource(R.raw.fs_overlay_texture, context));
        this.overlayTextureUniform = GLES20.glGetUniformLocation(this.programHandle, "overTexture");
    }

    @Override // filter.BaseFilter
    public final void onPrepareDraw() {
        super.onPrepareDraw();
        int i = this.overlayTexture;
        if (i != 0) {
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(3553, i);
            // Unit 1 keeps the overlay apart from the input texture, which bindInputTexture puts
            // on unit 0.
            GLES20.glUniform1i(this.overlayTextureUniform, 1);
        }
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
    }

    @Override // filter.BaseFilter
    public final void bindInputTexture() {
        super.bindInputTexture();
    }
}
