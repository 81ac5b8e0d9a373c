/*
 * Copies camera frames from a SurfaceTexture into an ordinary texture owned by this filter. onInit
 * builds the inner external-texture filter and the texture the SurfaceTexture streams into.
 * onSizeChanged creates the framebuffer and outputTexture. draw latches the newest frame and
 * renders it through the inner filter into outputTexture, which later stages read instead of
 * textureId.
 */
package filter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import app.utils.AppUtils;

import java.util.Arrays;

public final class CameraInputFilter extends BaseFilter {
    public final ExternalOesFilter cameraFilter;
    public boolean frameAvailable;
    /** Drawn across the whole view width instead of one third of it. */
    public boolean fullWidth;
    public int frameBuffer;
    public boolean needsUpdate;
    public int outputTexture;
    public int textureId;
    public SurfaceTexture surfaceTexture = null;
    public final float[] transformMatrix = new float[16];

    public CameraInputFilter(Context context) {
        super(context);
        this.needsUpdate = true;
        this.frameAvailable = false;
        ExternalOesFilter externalOesFilter = new ExternalOesFilter(context);
        // Identity until the first draw replaces it with the SurfaceTexture's matrix.
        externalOesFilter.stMatrix = Arrays.copyOf(BaseFilter.IDENTITY_MATRIX, 16);
        this.cameraFilter = externalOesFilter;
    }

    @Override // filter.BaseFilter
    public final void draw() {
        if (this.surfaceTexture != null) {
            // Latches the newest camera frame, and must run on the GL thread that owns the
            // texture.
            this.surfaceTexture.updateTexImage();
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            float[] matrix = this.transformMatrix;
            surfaceTexture.getTransformMatrix(matrix);
            // The inner filter now shares this array, so later getTransformMatrix calls update it
            // in place.
            this.cameraFilter.stMatrix = matrix;
        }
        // Render the camera frame into this filter's own framebuffer texture
        this.cameraFilter.inputTexture = this.textureId;
        AppUtils.bindTextureToFramebuffer(this.frameBuffer, this.outputTexture);
        this.cameraFilter.draw();
        AppUtils.unbindFramebuffer();
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        this.cameraFilter.onInit();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Sets filtering and wrapping on the texture the SurfaceTexture will stream into, before
        // the SurfaceTexture is created on it.
        GLES20.glBindTexture(36197, textures[0]);
        GLES20.glTexParameterf(36197, 10241, 9729.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        this.textureId = textures[0];
        this.surfaceTexture = new SurfaceTexture(this.textureId);
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
        this.cameraFilter.onSizeChanged(width, height);
        // Old handles are deleted before new ones are made, so repeated resizing does not pile up
        // framebuffers or textures. On the first call both handles are 0, which GL ignores when
        // deleting.
        GLES20.glDeleteFramebuffers(1, new int[]{this.frameBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.outputTexture}, 0);
        this.frameBuffer = AppUtils.createFramebuffer();
        this.outputTexture = AppUtils.createTexture(width, height);
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
    }
}
