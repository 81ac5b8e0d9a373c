/*
 * Keeps count off-screen framebuffers, each with its color texture, at one shared size, built
 * lazily through GlUtils.createFrameBuffers. setSize only marks the cache dirty; the next bind
 * deletes and recreates all of them at the new size, sets the viewport and binds the framebuffer
 * at the given index. getTextureId then unbinds it and returns that index's texture for display.
 * The GL calls need the context to be current on the calling thread.
 */
package app.gl;

import android.opengl.GLES20;

import java.util.Arrays;

import app.camera4.SyncLock;
import gl.GlUtils;

public final class FboCache {
    public final int count;
    public int width;
    public int height;
    /**
     * Set at construction and whenever the size changes, forcing the next bind to rebuild.
     */
    public boolean sizeDirty;
    public int[] textureIds;
    public int[] frameBufferIds;

    public FboCache(int width, int height, int count) {
        this.width = width;
        this.height = height;
        this.count = count;
        this.sizeDirty = true;
    }

    /**
     * Deletes the GL objects only when framebuffers exist; bind calls it before every rebuild.
     */
    public void release() {
        if (frameBufferIds != null) {
            // 返回默认的frame buffer绑定
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_NONE);
            if (textureIds != null) {
                //给纹理对象赋值0
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
                //释放之前生成的纹理textureIds资源，显存
                GLES20.glDeleteTextures(count, textureIds, 0);
            }
            //释放之前生成的frame buffer frameBufferIds资源，显存
            GLES20.glDeleteFramebuffers(count, frameBufferIds, 0);
            frameBufferIds = null;
        }
    }

    public synchronized void setSize(int width, int height) {
        // Setting the same size twice does nothing: 1280x720 followed by 1280x720 keeps the
        // existing buffers.
        if (this.width != width || this.height != height) {
            SyncLock.logState();
            this.width = width;
            this.height = height;
            sizeDirty = true;
        }
    }

    /**
     * 切换框架
     * switchFrame
     */
    public synchronized void bind(int index) {
        // A zero or negative size logs an error and leaves the current framebuffer binding
        // unchanged.
        if (width > 0 && height > 0) {
            if (sizeDirty//尺寸更新 重建
                    || textureIds == null || frameBufferIds == null) {
                // 返回默认的frame buffer绑定 释放fbo
                release();
                textureIds = new int[count];
                frameBufferIds = new int[count];
                //创建 绑定 frameBuffer纹理 以及参数设置
                GlUtils.createFrameBuffers(width, height, frameBufferIds, textureIds);
                sizeDirty = false;
                Arrays.toString(frameBufferIds);
                Arrays.toString(textureIds);
                SyncLock.logState();
            }

            /*
             * 切换渲染fbo
             * In this way, this switches the active frame buffer.
                Framebuffer object
                You can use OpenGL as normal; when you do so your graphics operations will be rendered
                off-screen to whatever framebuffer object currently has the "framebuffer binding".
             */
            GLES20.glViewport(0, 0, width, height);
            // index must lie between 0 and count-1, otherwise the array access throws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[index]);
        } else {
            SyncLock.logError("bind frame buffer failed!!!");
        }
    }

    /**
     * 展示纹理用的纹理id
     *
     * @return 纹理id，失败时为 -1
     */
    public synchronized int getTextureId(int index) {
        // Binding framebuffer 0 first sends later drawing to the default framebuffer; -1 means
        // nothing has been built yet.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_NONE);
        int[] ids = textureIds;
        if (null != ids) {
            //该纹理将用于展示
            return ids[index];
        } else {
            SyncLock.logError("unbind frame buffer failed!!!");
            return -1;
        }
    }

    @Override
    public String toString() {
        return "CacheFbo{" +
                "width=" + width +
                ", height=" + height +
                ", isSizeUpdate=" + sizeDirty +
                ", textureIds=" + Arrays.toString(textureIds) +
                ", frameBufferIds=" + Arrays.toString(frameBufferIds) +
                '}';
    }
}
