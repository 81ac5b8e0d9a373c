/*
 * Draws the input texture with a second sampler fed from a Bitmap, using the bitmap shader pair.
 * The bitmap is uploaded again to texture unit 1 on every draw, so changes to its pixels show on
 * the next frame.
 */
package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.utils.AppUtils;
import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class BitmapFilter extends BaseFilter {
    public int bitmapTexture;
    public int bitmapTextureUniform;
    public Bitmap bitmap = null;

    public BitmapFilter(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        Context context = this.context;
        initProgram(AppUtil.readRawResource(R.raw.vs_simple, context), AppUtil.readRawResource(R.raw.fs_bitmap_texture, context));
        this.bitmapTextureUniform = GLES20.glGetUniformLocation(this.programHandle, "bmpTexture");
        // The texture is sized from the bitmap, so the bitmap must be non-null when onInit runs.
        this.bitmapTexture = AppUtils.createTexture(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    @Override // filter.BaseFilter
    public final void onPrepareDraw() {
        super.onPrepareDraw();
        int i = this.bitmapTexture;
        if (i != 0) {
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(3553, i);
            Bitmap bitmap = this.bitmap;
            // A null or recycled bitmap skips the upload and leaves the last uploaded pixels in
            // the texture, but the sampler is still pointed at unit 1.
            if (bitmap != null && !bitmap.isRecycled()) {
                GLUtils.texImage2D(3553, 0, this.bitmap, 0);
            }
            GLES20.glUniform1i(this.bitmapTextureUniform, 1);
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
