/*
 * Renders an external OES texture into an offscreen framebuffer sized for YUV 4:2:0 data, and
 * keeps a byte buffer of the same byte size. allocateBuffers must be called after createProgram
 * with the frame size, and it reallocates only when that size changes. drawQuad gives the shader
 * the width of one texel of the full-size frame as uOffset.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import gl.GlUtils;

import java.nio.ByteBuffer;

public final class YuvFrameFilter extends GlFilter {

    public int offsetLocation;

    public ByteBuffer yuvBuffer;
    public FrameCallback callback;

    @Override
    public final int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public final void createProgram() {
        super.createProgram();
        offsetLocation = GLES20.glGetUniformLocation(program, "uOffset");
    }

    @Override
    public final void drawQuad() {
        // For a 1280-wide frame, uOffset is 1 / 1280 ≈ 0.00078.
        GLES20.glUniform1f(offsetLocation, 1.0f / bufferWidth);
        super.drawQuad();
    }

    @Override
    public final void releaseBuffers() {
        super.releaseBuffers();
    }

    /**
     * 按给定尺寸分配 YUV 缓冲区与帧缓冲
     */
    public final void allocateBuffers(int width, int height) {
        if (!initialized) return;
        // On a size change the old buffers are freed, and releaseBuffers sets framebuffers to null
        // so the next block allocates again.
        if (framebuffers != null && (bufferWidth != width || bufferHeight != height)) {
            super.releaseBuffers();
        }
        if (framebuffers == null) {
            bufferWidth = width;
            bufferHeight = height;
            framebuffers = new int[1];
            textures = new int[1];
            // The length is width × height × 1.5 bytes, so 1280x720 gives 1,382,400.
            int len = (int) (bufferWidth * bufferHeight * 1.5);
            try {
                yuvBuffer = ByteBuffer.allocate(len);
                // The target is width/4 by height×1.5, so at four bytes per pixel it holds as many
                // bytes as the YUV buffer: 320 × 1080 × 4 = 1,382,400. The shift truncates a width
                // that is not divisible by four.
                GlUtils.createFramebuffers(bufferWidth >> 2, (int) (bufferHeight * 1.5), framebuffers, textures);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure all three are cleared, so the next call with framebuffers null tries
                // the allocation again.
                yuvBuffer = null;
                framebuffers = null;
                textures = null;
            }
        }
    }

    public YuvFrameFilter(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);
    }

}
