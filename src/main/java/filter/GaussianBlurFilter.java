/*
 * Draws the input through one of two blur fragment shaders, chosen by mode. Mode 0 uses
 * fs_blur_h0, and every other mode uses fs_blur_v0. When blurTexture is non-zero, both branches
 * bind it to texture unit 1 and pass leftIndex and rightIndex as float uniforms.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class GaussianBlurFilter extends BaseFilter {
    /**
     * Zero means unset, and draw then skips the extra sampler and both index uniforms.
     */
    public int blurTexture;
    public int gaussTextureUniform;
    public float leftIndex;
    public int leftIndexUniform;
    /**
     * Fixed at construction. Only 0 is singled out; every other value takes the default branch.
     */
    public final int mode;
    public float rightIndex;
    public int rightIndexUniform;

    public GaussianBlurFilter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        Context context = this.context;
        switch (this.mode) {
            case 0:
                initProgram(AppUtil.readRawResource(R.raw.vs_simple, context), AppUtil.readRawResource(R.raw.fs_blur_h0, context));
                this.gaussTextureUniform = GLES20.glGetUniformLocation(this.programHandle, "gaussTexture");
                this.leftIndexUniform = GLES20.glGetUniformLocation(this.programHandle, "leftIndex");
                this.rightIndexUniform = GLES20.glGetUniformLocation(this.programHandle, "rightIndex");
                return;
            default:
                initProgram(AppUtil.readRawResource(R.raw.vs_simple, context), AppUtil.readRawResource(R.raw.fs_blur_v0, context));
                // This branch looks up the second sampler under a different uniform name but
                // stores it in the same field.
                this.gaussTextureUniform = GLES20.glGetUniformLocation(this.programHandle, "toTexture");
                this.leftIndexUniform = GLES20.glGetUniformLocation(this.programHandle, "leftIndex");
                this.rightIndexUniform = GLES20.glGetUniformLocation(this.programHandle, "rightIndex");
                return;
        }
    }

    @Override // filter.BaseFilter
    public final void onPrepareDraw() {
        switch (this.mode) {
            case 0:
                super.onPrepareDraw();
                int texture = this.blurTexture;
                // With no blur texture, the index uniforms keep whatever values the program last
                // received.
                if (texture != 0) {
                    GLES20.glActiveTexture(33985);
                    GLES20.glBindTexture(3553, texture);
                    GLES20.glUniform1i(this.gaussTextureUniform, 1);
                    GLES20.glUniform1f(this.leftIndexUniform, this.leftIndex);
                    GLES20.glUniform1f(this.rightIndexUniform, this.rightIndex);
                    return;
                }
                return;
            default:
                super.onPrepareDraw();
                int textureId = this.blurTexture;
                if (textureId != 0) {
                    GLES20.glActiveTexture(33985);
                    GLES20.glBindTexture(3553, textureId);
                    GLES20.glUniform1i(this.gaussTextureUniform, 1);
                    GLES20.glUniform1f(this.leftIndexUniform, this.leftIndex);
                    GLES20.glUniform1f(this.rightIndexUniform, this.rightIndex);
                    return;
                }
                return;
        }
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
        switch (this.mode) {
        }
    }

    @Override // filter.BaseFilter
    public final void bindInputTexture() {
        switch (this.mode) {
            case 0:
                super.bindInputTexture();
                return;
            default:
                super.bindInputTexture();
                return;
        }
    }
}
