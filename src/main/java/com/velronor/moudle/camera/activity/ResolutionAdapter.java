/*
 * Runs an OpenGL ES pipeline on the looper thread given to the constructor, driven entirely by
 * messages. Binding a display creates a window surface, an external OES texture and a
 * SurfaceTexture whose new frames post update messages back to this handler. Each update draws the
 * camera frame through two offscreen framebuffers and then onto the window. bindDisplay and
 * unbindDisplay block the caller on displayLock until the handler thread finishes the matching
 * case, while context creation and destruction notify updateLock. Each case checks its
 * prerequisites and only logs when they are missing: bind and update need a context, and update
 * also needs a bound display.
 */
package com.velronor.moudle.camera.activity;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import egl.EglContextHolder;
import app.gl.filter.GlFilter;
import app.gl.filter.TransformFilter;
import gl.GlUtils;
import app.gl.WindowEglSurface;
import app.camera4.SyncLock;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Manages EGL state in the module thread.
 */
public final class ResolutionAdapter extends Handler implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Message codes read by handleMessage; bindDisplay, unbindDisplay and onFrameAvailable send
     * codes 2, 4 and 3.
     */
    private static final int MSG_CREATE_EGL = 1;
    private static final int MSG_BIND_DISPLAY = 2;
    private static final int MSG_UPDATE = 3;
    private static final int MSG_UNBIND_DISPLAY = 4;
    private static final int MSG_DESTROY_EGL = 5;
    private static final int MSG_QUIT = 6;

    /**
     * Created by the create case and released by the destroy case; bind, unbind and update check
     * it for null before acting.
     */
    public EglContextHolder eglCore;

    /**
     * Must be cleared before the EGL context is released.
     */
    public WindowEglSurface eglSurface;

    /**
     * Monitor for context creation and destruction; those cases notify one waiter when done,
     * including when destroy finds no context.
     */
    public final Object updateLock = new Object();
    /**
     * Monitor for bind and unbind; the handler notifies on every exit path of those cases, so a
     * caller blocked in bindDisplay or unbindDisplay is woken even when the request is refused.
     */
    public final Object displayLock = new Object();

    public SurfaceTexture surfaceTexture;

    /**
     * Draws the OES camera texture, using the SurfaceTexture transform, into the first
     * framebuffer.
     */
    public TransformFilter oesProgram;

    /**
     * Copies plain 2D textures between the framebuffers and onto the window.
     */
    public GlFilter textureProgram;

    /**
     * Size the two framebuffers were built with; each update compares it with textureWidth and
     * textureHeight to decide whether to rebuild them.
     */
    public int fboWidth = 0;
    public int fboHeight = 0;
    /**
     * Two framebuffer ids and their color texture ids, indexed in parallel; they stay null until
     * the first update after the framebuffers are reset.
     */
    public int[] fboIds = null;
    public int[] textureIds = null;

    /**
     * Camera frame size; each update copies it into both filters as the input size and uses it to
     * size the framebuffers.
     */
    public int textureWidth = 0;
    public int textureHeight = 0;

    /**
     * Window size used for the final draw to the screen, also passed to both filters as the view
     * size.
     */
    public int viewportWidth = 0;
    public int viewportHeight = 0;


    // 顶点坐标与纹理坐标缓冲
    public static final FloatBuffer vertexCoords = GlUtils.createFloatBuffer(GlUtils.VERTEX_COORDS);
    public static final FloatBuffer flippedVertexCoords = GlUtils.createFloatBuffer(GlUtils.FLIPPED_VERTEX_COORDS);
    public static final FloatBuffer texCoords = GlUtils.createFloatBuffer(GlUtils.TEX_COORDS);
    public static final FloatBuffer flippedTexCoords = GlUtils.createFloatBuffer(GlUtils.FLIPPED_TEX_COORDS);


    public ResolutionAdapter(Looper looper) {
        super(looper);
        GlUtils.createFloatBuffer(new float[]{
            //X, Y, Z,
            0.0F, +0.5F,  0.0F,
            -0.5F, -0.5F,  0.0F,
            0.5F, -0.5F,  0.0F,
        });
    }

    public final String vertexShaderSource =
            """
#version 300 es
layout(location = 0) in vec4 vPosition;
void main() {
    gl_Position = vPosition;
}""";

    public final String fragmentShaderSource =
            """
#version 300 es
precision mediump float;
out vec4 fragColor;
void main() {
    fragColor = vec4(1.0, 0.0, 0.0, 1.0);
}""";

    /**
     * Posts the unbind message and blocks until the handler thread notifies displayLock. Holding
     * the lock from send to wait means the notify cannot arrive before the wait starts. Called on
     * the handler's own looper thread, it would block forever because the message could never run.
     */
    public void unbindDisplay() {
        synchronized (displayLock) {
            SyncLock.logTrace();
            sendEmptyMessage(MSG_UNBIND_DISPLAY);
            try {
                displayLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SyncLock.logTrace();
        }
    }

    /**
     * Handles incoming messages.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int what = msg.what;

        switch (what) {
            case MSG_CREATE_EGL:    // 创建egl
                SyncLock.logTrace();
                synchronized (updateLock) {
                    eglCore = new EglContextHolder(null, 3);

                    // Wakes one thread waiting on updateLock for the new context.
                    updateLock.notify();
                }
                break;
            case MSG_DESTROY_EGL:   // 销毁egl核心
                synchronized (updateLock) {
                    SyncLock.logTrace();
                    if (eglCore == null) {
                        SyncLock.logError("destroy egl failed! cause egl is null.");
                        updateLock.notify();
                        break;
                    }

                    // GL objects can only be deleted while the window surface keeps the context
                    // current, so this cleanup runs only when a display is still bound. Otherwise
                    // only the Java references are dropped below.
                    if (eglSurface != null) {
                        if (fboIds != null) {
                            // 清除缓存
                            GLES20.glDeleteFramebuffers(2, fboIds, 0);
                            fboIds = null;
                            GLES20.glDeleteTextures(2, textureIds, 0);
                            textureIds = null;
                            fboWidth = 0;
                            fboHeight = 0;
                        }
                        oesProgram.destroy();
                        textureProgram.destroy();
                        if (oesTextureId != 0) {
                            GlUtils.deleteTexture(oesTextureId);
                            oesTextureId = 0;
                        }
                        if (surfaceTexture != null) {
                            // Must run while the context is still current, which is why it comes
                            // before detachCurrent.
                            surfaceTexture.detachFromGLContext();
                        }

                        eglCore.detachCurrent();
                        // 清除surface
                        eglSurface.releaseSurface();
                        eglSurface = null;
                    }
                    // Framebuffers go with the context, so the next update rebuilds them.
                    fboIds = null;
                    textureIds = null;
                    fboWidth = 0;
                    fboHeight = 0;
                    // Released whether or not a display was bound, so a later bind always starts
                    // with a new SurfaceTexture.
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        surfaceTexture = null;
                    }
                    // 清除egl
                    eglCore.release();
                    eglCore = null;
                    updateLock.notify();
                }
                break;
            case MSG_BIND_DISPLAY:      // 绑定显示界面
                synchronized (displayLock) {
                    SyncLock.logTrace();
                    if (eglCore == null) {
                        SyncLock.logError("bind display failed! cause egl not create.");
                        displayLock.notify();
                        break;
                    }

                    // A second bind without an unbind is refused, keeping the existing window
                    // surface.
                    if (eglSurface != null) {
                        SyncLock.logError("bind display failed! cause egl surface is created.");
                        displayLock.notify();
                        break;
                    }

                    Surface surface = (Surface) msg.obj;

                    if (surface == null) {
                        SyncLock.logError("bind display failed! cause display is null.");
                        displayLock.notify();
                        break;
                    }

                    eglSurface = new WindowEglSurface(eglCore, surface);
                    // Making the new surface current gives the following texture and program calls
                    // a context to act on.
                    eglSurface.makeCurrent();

                    GLES20.glClearColor(1f, 0f, 0f, 1f);  // 设置属性
                    eglSurface.swapBuffers();

                    // init and update
                    oesTextureId = GlUtils.createOesTexture();
                    // Any SurfaceTexture left from earlier is tied to an older texture, so it is
                    // released and replaced by one on the OES texture just created.
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    surfaceTexture = new SurfaceTexture(oesTextureId);
                    // Passing this handler as the callback handler delivers onFrameAvailable on
                    // the module thread.
                    surfaceTexture.setOnFrameAvailableListener(this, this);

                    GLES20.glDeleteProgram(GlUtils.createProgram(vertexShaderSource, fragmentShaderSource));

                    oesProgram = new TransformFilter(null);
                    textureProgram = new GlFilter(null);

                    // Compiles the filter programs now, while the context is current.
                    oesProgram.initIfNeeded();
                    textureProgram.initIfNeeded();

                    SyncLock.logTrace();
                    displayLock.notify();
                }
                break;
            case MSG_UNBIND_DISPLAY:    // 取消绑定
                synchronized (displayLock) {
                    if (eglCore == null) {
                        SyncLock.logError("unbind display! cause egl not create now!");
                        displayLock.notify();
                        break;
                    }

                    // With nothing bound there is nothing to release, but the caller is still
                    // woken.
                    if (eglSurface == null) {
                        displayLock.notify();
                        break;
                    }

                    if (oesTextureId != 0) {
                        GlUtils.deleteTexture(oesTextureId);
                        oesTextureId = 0;
                    }
                    oesProgram.destroy();
                    textureProgram.destroy();
                    if (surfaceTexture != null) {
                        surfaceTexture.detachFromGLContext();
                    }

                    // Comes after all GL deletions, because once the context is no longer current,
                    // GL calls fail until the next bind makes a surface current.
                    eglCore.detachCurrent();
                    // 清除surface
                    if (eglSurface != null) {
                        eglSurface.releaseSurface();
                        eglSurface = null;
                    }

                    displayLock.notify();
                    SyncLock.logTrace();
                }

                break;
            case MSG_UPDATE:
                SyncLock.logTrace();
                long time0 = System.nanoTime();
                if (eglCore == null) {
                    SyncLock.logError("update failed! cause egl not create now!");
                    break;
                }
                if (eglSurface == null) {
                    SyncLock.logError("update failed! cause display not create now!");
                    break;
                }
                // arg1 carries oesTextureId as it was when the frame callback fired; 0 means no
                // OES texture existed then, so a frame is presented without reading the camera.
                if ((msg.arg1 == 0)) {
                    SyncLock.logError("update failed! cause texture id = 0!");
                    GLES20.glClearColor(0f, 0f, 0f, 1f);  // 设置属性
                    eglSurface.swapBuffers();
                    break;
                }
                GLES20.glClearColor(0f, 0f, 0f, 1f);  // 设置属性

                int oldTextureId = msg.arg1;
                // Latches the newest camera frame into the OES texture; this needs the context
                // current on this thread.
                surfaceTexture.updateTexImage();
                // Stamps the presented frame with the camera timestamp.
                eglSurface.setPresentationTime(surfaceTexture.getTimestamp());

                oesProgram.viewWidth = viewportWidth;
                oesProgram.viewHeight = viewportHeight;
                oesProgram.inputWidth = textureWidth;
                oesProgram.inputHeight = textureHeight;
                textureProgram.viewWidth = viewportWidth;
                textureProgram.viewHeight = viewportHeight;
                textureProgram.inputWidth = textureWidth;
                textureProgram.inputHeight = textureHeight;

                // The SurfaceTexture transform, which maps the camera buffer's texture
                // coordinates, is handed to oesProgram for the first pass.
                float[] matrix = new float[16];
                surfaceTexture.getTransformMatrix(matrix);
                Arrays.toString(matrix);
                SyncLock.logState();

                oesProgram.matrix = matrix;

                // 尺寸变化时重建两个离屏帧缓冲，本帧不绘制
                if (this.fboIds == null || textureHeight != fboHeight || textureWidth != fboWidth) {
                    SyncLock.logTrace();
                    if (this.fboIds != null) {
                        GLES20.glDeleteFramebuffers(2, this.fboIds, 0);
                        this.fboIds = null;
                        GLES20.glDeleteTextures(2, textureIds, 0);
                        this.textureIds = null;
                        fboWidth = 0;
                        fboHeight = 0;
                    }

                    // Example: a 1280x720 texture with framebuffers built at 1920x1080 deletes
                    // both, allocates two new 1280x720 ones, presents a cleared frame and returns;
                    // drawing resumes on the next frame.
                    this.fboIds = new int[2];
                    textureIds = new int[2];

                    fboWidth = textureWidth;
                    fboHeight = textureHeight;

                    GlUtils.createFramebuffers(fboWidth, fboHeight, fboIds, textureIds);

                    GLES20.glClearColor(0f, 0f, 0f, 1f);  // 设置属性
                    eglSurface.swapBuffers();
                    Arrays.toString(fboIds);
                    Arrays.toString(textureIds);
                    SyncLock.logTrace();
                    break;
                } else {
                    // Pass 1: the camera frame goes through the transform into framebuffer 0 at
                    // framebuffer size; its result is read below as textureIds[0].
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
                    GLES20.glViewport(0, 0, fboWidth, fboHeight);

                    oesProgram.draw(oldTextureId, vertexCoords, texCoords);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }
                // Pass 2 copies texture 0 into framebuffer 1, and pass 3 copies texture 1 back
                // into framebuffer 0. Both pass flippedTexCoords as the texture coordinates.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[1]);
                GLES20.glViewport(0, 0, fboWidth, fboHeight);

                textureProgram.draw(textureIds[0], vertexCoords, flippedTexCoords);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
                GLES20.glViewport(0, 0, fboWidth, fboHeight);

                textureProgram.draw(textureIds[1], vertexCoords, flippedTexCoords);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                // Final pass: back on the default framebuffer at window size, drawing
                // textureIds[0], which pass 3 has just rewritten.
                GLES20.glViewport(0, 0, viewportWidth, viewportHeight);

                textureProgram.draw(textureIds[0], vertexCoords, flippedTexCoords);

                // Presents the frame on the window surface with the timestamp set above.
                eglSurface.swapBuffers();
                System.nanoTime();
                SyncLock.logFrame();
                break;
            case MSG_QUIT:
                SyncLock.logTrace();
                // quitSafely lets messages that are already due run and then stops the looper;
                // delayed messages still pending are dropped.
                getLooper().quitSafely();
                break;
        }

    }

    /**
     * Tells the module thread to bind the display surface and waits until it is done.
     */
    public void bindDisplay(Surface surface) {
        // Uses the same handshake as unbindDisplay: the lock is held from send to wait, so the
        // handler's notify cannot be missed.
        synchronized (displayLock) {
            SyncLock.logTrace();
            Message m = obtainMessage(MSG_BIND_DISPLAY);
            // The surface travels in obj; a null surface is refused by the handler, which still
            // notifies.
            m.obj = surface;
            sendMessage(m);
            try {
                displayLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SyncLock.logTrace();
        }
    }

    // 帧可用回调，通知处理线程更新纹理
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Runs on this handler's thread (see bind) and only queues an update, so all drawing
        // happens in handleMessage in message order.
        if (surfaceTexture != null) {
            long timestamp = surfaceTexture.getTimestamp();
            synchronized (SyncLock.class) {

            }

            Message m = obtainMessage(MSG_UPDATE);

            // Snapshot of the current OES texture id. If an unbind runs before this message is
            // handled, the update stops at the eglSurface check instead.
            m.arg1 = oesTextureId;
            sendMessage(m);
        }
    }

    /**
     * Set by bind and reset to 0 by unbind and destroy; onFrameAvailable copies it into each
     * update message.
     */
    public int oesTextureId = 0;

}
