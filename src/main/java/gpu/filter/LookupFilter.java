/*
 * Applies a lookup-table filter. Frame 0 is bound as fromTexture on unit 0 and a LUT image as
 * maskImageTexture on unit 1. onInit loads the LUT from assets, chosen by lutType. Its id is kept
 * in lutTexture, which is -1 whenever no LUT is loaded. destroy frees the LUT before the program,
 * and setLutType rebuilds both.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.material.internal.AppHelpers;
import com.google.firebase.messaging.FilterDrawInput;

import gl.GlUtils;

public final class LookupFilter extends GlFilter {
    public int fromTextureHandle;
    public int maskImageTextureHandle;
    public int lutType = 0;
    /**
     * -1 means no LUT texture, so onDraw skips binding one and destroy skips deleting one.
     */
    public int lutTexture = -1;

    public LookupFilter(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(3), AppHelpers.fgVideoFragmentShader(3));
    }

    @Override
    public final void onInit() {
        super.onInit();
        if (this.initialized) {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "Position");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "TextureCoords");
            this.fromTextureHandle = GLES20.glGetUniformLocation(this.program, "fromTexture");
            this.maskImageTextureHandle = GLES20.glGetUniformLocation(this.program, "maskImageTexture");
            // lutType 1 picks the night table, 2 the old-film table, and any other value,
            // including the default 0, the common table.
            int i = this.lutType;
            Context context;
            if (i == 1) {
                context = this.context;
                this.lutTexture = GlUtils.loadTexture(context, "moment/merger/lut/lookup_night.png");
            } else if (i == 2) {
                context = this.context;
                this.lutTexture = GlUtils.loadTexture(context, "moment/merger/lut/lookup_oldFilm.png");
            } else {
                context = this.context;
                this.lutTexture = GlUtils.loadTexture(context, "moment/merger/lut/lookup_Common2.png");
            }
        }
    }

    @Override
    public final void onDraw(FilterDrawInput videoPickerCallback) {
        TextureFrame textureFrame = (TextureFrame) ((SparseArray) videoPickerCallback.frames).get(0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(textureFrame.target, textureFrame.textureId);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 10497.0f);
        GLES20.glTexParameterf(3553, 10243, 10497.0f);
        GLES20.glUniform1i(this.fromTextureHandle, 0);
        int i = this.lutTexture;
        // If the LUT never loaded, only the source frame is bound and the draw still goes ahead.
        if (i > -1) {
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(3553, i);
            GLES20.glUniform1i(this.maskImageTextureHandle, 1);
        }
        super.onDraw(videoPickerCallback);
    }

    @Override
    public final void destroy() {
        int i = this.lutTexture;
        if (i > -1) {
            GlUtils.deleteTexture(i);
            this.lutTexture = -1;
        }
        super.destroy();
    }

    public final void setLutType(int i) {
        // Setting the same type does nothing; otherwise the program and LUT are torn down and
        // rebuilt, so going from 0 to 2 swaps lookup_Common2 for lookup_oldFilm.
        if (i != this.lutType) {
            this.lutType = i;
            destroy();
            onInit();
        }
    }
}
