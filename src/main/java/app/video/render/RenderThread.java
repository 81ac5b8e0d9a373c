/*
 * Runs a dedicated thread that owns an EGL context and an on-screen window surface and draws the
 * editor's frames through the view's FilterRenderer. run() first sets up EGL and binds it to the
 * view's Surface, then loops until stopRequested is set. On each pass the loop waits or sleeps
 * according to the view's render mode, builds every filter once when needsSetup is set, and
 * reallocates framebuffers and textures when needsSizeUpdate is set. It then draws and swaps one
 * frame whenever the view has a renderer. Other threads steer it only through the volatile flags
 * and wakeUp(), which shares the lock object with the loop's wait.
 */
package app.video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.calvetec.hohempro.activity.videoeditor.egl.EGLSurfaceView;

import app.media2.CallbackRegistry;
import app.media2.Dispatcher;
import app.media2.ListenerHolder;
import app.media2.RecorderConfig;
import app.media2.SharedState;
import app.util.AppUtil;
import app.utils.AppUtils;

import filter.BitmapFilter;
import filter.CameraInputFilter;
import filter.FilterBank;
import filter.FilterChain;
import filter.GaussianBlurFilter;
import filter.LookupFilter;
import filter.OffsetFilter;
import filter.OverlayFilter;
import filter.OverlayLayer;
import filter.PassthroughFilter;
import filter.TintFilter;
import filter.TintFilterBank;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

// Dedicated render thread driving GL frames for the video editor.
public final class RenderThread extends Thread
{
    /**
     * Strong reference taken at construction. The loop itself reads the view's surface, renderMode
     * and renderer through viewRef instead.
     */
    public final EGLSurfaceView view;
    /**
     * Dereferenced with get() on every loop pass, so changes to the view's renderer or renderMode
     * are picked up on the next pass. It is set to null at teardown.
     */
    public WeakReference viewRef;
    // Shared EGL state (display/context/config) created by the render loop.
    public EglCore eglCore = null;
    // Window surface bound to the current SurfaceView/Texture.
    public WindowSurface eglWindow;
    /**
     * Monitor shared by wakeUp() and the render-mode-0 wait. It is created at the start of run()
     * and set back to null after the EGL core is released.
     */
    public Object lock = null;
    /**
     * Guarded by lock. It records a wakeUp() that arrives while the loop is busy, so the next wait
     * returns at once instead of missing that wake.
     */
    private boolean wakePending = false;
    /**
     * Read at the start of each size update and copied into the renderer's frameCount and
     * scaledHeight. Those two values become the final on-screen viewport.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Checked only at the top of each pass, so the frame in progress always completes before the
     * loop exits. run() resets it to false, so a stop requested before the thread starts is
     * discarded.
     */
    public volatile boolean stopRequested = false;
    /**
     * Consumed only once the view has a renderer. While the renderer is null the flag stays set
     * and setup is retried on each pass.
     */
    public volatile boolean needsSetup = false;
    /**
     * Same rule as needsSetup: it stays set until a pass finds a renderer, and then that pass
     * applies the sizes.
     */
    public volatile boolean needsSizeUpdate = false;
    /**
     * False only during the first pass, so the first frame is drawn without waiting or sleeping.
     */
    public boolean frameDrawn = false;

    /**
     * Only stores the references. All EGL and GL work happens later inside run(), on this thread.
     */
    public RenderThread(EGLSurfaceView surfaceView, WeakReference reference) {
        this.view = surfaceView;
        this.viewRef = reference;
    }

    // Unblocks run loop when render mode == RENDERMODE_WHEN_DIRTY.
    public final void wakeUp() {
        // lock exists only from the start of run() until teardown. A call before the thread
        // starts, or after the loop ends, finds null and does nothing. The wake is kept until the
        // loop next waits in render mode 0.
        Object lockRef = this.lock;
        if (lockRef != null) {
            synchronized (lockRef) {
                this.wakePending = true;
                lockRef.notifyAll();
            }
        }
    }

    /**
     * The varargs array is passed straight to GL as the array of names, with its length as the
     * count. GL ignores zero names, so unset ids are harmless here.
     */
    private static void deleteFramebuffers(int... ids) {
        GLES20.glDeleteFramebuffers(ids.length, ids, 0);
    }

    /**
     * Same pattern as deleteFramebuffers, applied to texture names.
     */
    private static void deleteTextures(int... ids) {
        GLES20.glDeleteTextures(ids.length, ids, 0);
    }

    @Override
    public final void run() {
        // No Runnable is passed to the superclass, so this call does nothing.
        super.run();
        this.stopRequested = false;
        this.frameDrawn = false;
        // Creating the lock here means any wakeUp() that comes before the thread starts finds null
        // and is dropped.
        this.lock = new Object();

        // Initialize EGL display, context, and config.
        EglCore core = new EglCore();
        // Starting from EGL_NO_DISPLAY and EGL_NO_CONTEXT, setup goes through display lookup,
        // initialisation, config choice and context creation, in that order.
        core.display = EGL14.EGL_NO_DISPLAY;
        core.context = EGL14.EGL_NO_CONTEXT;
        core.config = null;

        if (core.display != EGL14.EGL_NO_DISPLAY) {
            Log.e("EGLCore", "EglCore: EGL already set up");
        } else {
            EGLContext sharedContext = EGL14.EGL_NO_CONTEXT;
            EGLDisplay display = EGL14.eglGetDisplay(0);
            core.display = display;
            if (display == EGL14.EGL_NO_DISPLAY) {
                Log.e("EGLCore", "EglCore: unable to get EGL14 display");
            } else {
                int[] version = new int[2];
                // EGL writes the major version into index 0 and the minor version into index 1 of
                // the same array.
                if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                    core.display = null;
                    Log.e("EGLCore", "EglCore: unable to initialize EGL14");
                } else {
                    if (core.context == EGL14.EGL_NO_CONTEXT) {
                        // Request 8-bit RGBA EGL with OpenGL ES 2 rendering.
                        int[] configAttribs = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344, 0, 12344};
                        EGLConfig[] configs = new EGLConfig[1];
                        int[] numConfigs = new int[1];
                        EGLConfig config;
                        // At most one config is requested. If the call fails, config is left null.
                        // If the call succeeds but matches nothing, configs[0] stays null. Either
                        // case reaches the exception below.
                        if (!EGL14.eglChooseConfig(core.display, configAttribs, 0, configs, 0, 1, numConfigs, 0)) {
                            Log.w("EGLCore", "unable to find RGB8888 / 2 EGLConfig");
                            config = null;
                        } else {
                            config = configs[0];
                        }

                        if (config == null) {
                            throw new RuntimeException("Unable to find a suitable EGLConfig");
                        }

                        int[] contextAttribs = new int[]{0x3098, 2, EGL14.EGL_NONE};
                        // sharedContext is EGL_NO_CONTEXT, so this context shares no GL objects
                        // with any other context.
                        EGLContext context = EGL14.eglCreateContext(core.display, config, sharedContext, contextAttribs, 0);
                        EglCore.checkEglError("eglCreateContext");
                        // The chosen config is stored because eglCreateWindowSurface below needs
                        // the same config the context was created with.
                        core.config = config;
                        core.context = context;
                    }

                    int[] clientVersion = new int[1];
                    EGL14.eglQueryContext(core.display, core.context, 12440, clientVersion, 0);
                }
            }
        }

        // eglCore is published before the window surface exists. The draw step checks only that it
        // is non-null.
        this.eglCore = core;
        // The Surface is read only once, here. eglWindow is not recreated later in run(), so every
        // frame goes to this Surface.
        Surface surface = ((EGLSurfaceView) this.viewRef.get()).surface;

        // Create an on-screen EGL surface wrapper bound to the UI surface.
        WindowSurface windowSurface = new WindowSurface();
        windowSurface.eglSurface = EGL14.EGL_NO_SURFACE;
        windowSurface.eglCore = core;
        boolean validSurface = false;
        // A null surface fails both instanceof tests and ends in "invalid surface: null" being
        // thrown.
        if (surface instanceof Surface || ((Object) surface) instanceof SurfaceTexture) {
            validSurface = true;
        }

        if (validSurface) {
            int[] attribs = new int[]{12344};
            EGLSurface eglSurface = EGL14.eglCreateWindowSurface(core.display, core.config, surface, attribs, 0);
            EglCore.checkEglError("eglCreateWindowSurface");
            // A null handle from EGL is turned into an exception, so the loop never starts without
            // a window surface.
            if (eglSurface == null) {
                throw new RuntimeException("surface was null");
            }

            windowSurface.eglSurface = eglSurface;
        } else {
            StringBuilder message = new StringBuilder("invalid surface: ");
            message.append(surface);
            throw new RuntimeException(message.toString());
        }

        this.eglWindow = windowSurface;
        // Binds the context and surface to this thread. Every GLES20 call below depends on this
        // binding.
        this.eglWindow.makeCurrent();


        while (!this.stopRequested) {
            // Pacing applies only after the first frame. renderMode 0 waits for wakeUp(),
            // renderMode 1 sleeps, and any other value throws.
            if (this.frameDrawn) {
                if (((EGLSurfaceView) this.viewRef.get()).renderMode == 0) {
                    Object lockRef = this.lock;
                    synchronized (lockRef) {
                        try {
                            // If a wake is already pending, the wait is skipped. An interrupt is
                            // printed and the pass continues, so interrupting the thread does not
                            // stop it. In mode 0, setting stopRequested alone does not end a wait;
                            // a wakeUp() is also needed so the loop reaches its check.
                            if (!this.wakePending) {
                                this.lock.wait();
                            }
                            this.wakePending = false;
                        } catch (InterruptedException interrupted) {
                            interrupted.printStackTrace();
                        }
                    }
                } else {
                    if (((EGLSurfaceView) this.viewRef.get()).renderMode != 1) {
                        throw new RuntimeException("mRenderMode is wrong value");
                    }

                    try {
                        // Sleeping 16 ms per pass caps continuous mode at roughly 60 passes per
                        // second, plus the drawing time.
                        Thread.sleep(16L);
                    } catch (InterruptedException interrupted) {
                        interrupted.printStackTrace();
                    }
                }
            }

            // One-time construction of the whole filter graph. It runs on this thread with the
            // context current, so GL objects made during init belong to this context.
            if (this.needsSetup && ((EGLSurfaceView) this.viewRef.get()).renderer != null) {
                this.needsSetup = false;
                DeviceRegistry registry = ((EGLSurfaceView) this.viewRef.get()).renderer;
                EglCore setupCore = this.eglCore;
                FilterRenderer front = (FilterRenderer) registry;
                front.getClass();
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                // The same EGL core is handed to the shared RecorderConfig instance and to the
                // renderer, and both hold it alongside this thread.
                RecorderConfig.instance.egl = setupCore;
                front.shaderHolder = setupCore;
                Context context = front.context;
                // A single decoded bitmap is shared by both BitmapFilters created further down.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), 2131231346);
                front.targetA = new CameraInputFilter(context);
                front.targetB = new CameraInputFilter(context);
                // Eleven TintFilters are made, each given one of the indices 0 to 10 exactly once,
                // and each is initialised right after construction.
                front.effectC = new TintFilterBank();
                front.effectC.tintFilterL = new TintFilter(context, 0);
                front.effectC.tintFilterL.init();
                front.effectC.tintFilterI = new TintFilter(context, 2);
                front.effectC.tintFilterI.init();
                front.effectC.tintFilterO = new TintFilter(context, 3);
                front.effectC.tintFilterO.init();
                front.effectC.tintFilterA = new TintFilter(context, 4);
                front.effectC.tintFilterA.init();
                front.effectC.tintFilterB = new TintFilter(context, 5);
                front.effectC.tintFilterB.init();
                front.effectC.tintFilterC = new TintFilter(context, 6);
                front.effectC.tintFilterC.init();
                front.effectC.tintFilterD = new TintFilter(context, 7);
                front.effectC.tintFilterD.init();
                front.effectC.tintFilterE = new TintFilter(context, 8);
                front.effectC.tintFilterE.init();
                front.effectC.tintFilterF = new TintFilter(context, 9);
                front.effectC.tintFilterF.init();
                front.effectC.tintFilterG = new TintFilter(context, 10);
                front.effectC.tintFilterG.init();
                front.effectC.tintFilterH = new TintFilter(context, 1);
                front.effectC.tintFilterH.init();
                // Twelve LookupFilters are made, each given one of the indices 0 to 11 exactly
                // once. The twelfth comes after the OffsetFilter.
                front.effectD = new FilterBank();
                front.effectD.filterL = new LookupFilter(context, 11);
                front.effectD.filterL.init();
                front.effectD.filterI = new LookupFilter(context, 8);
                front.effectD.filterI.init();
                front.effectD.filterO = new LookupFilter(context, 9);
                front.effectD.filterO.init();
                front.effectD.filterA = new LookupFilter(context, 10);
                front.effectD.filterA.init();
                front.effectD.filterB = new LookupFilter(context, 0);
                front.effectD.filterB.init();
                front.effectD.filterC = new LookupFilter(context, 1);
                front.effectD.filterC.init();
                front.effectD.filterD = new LookupFilter(context, 2);
                front.effectD.filterD.init();
                front.effectD.filterE = new LookupFilter(context, 3);
                front.effectD.filterE.init();
                front.effectD.filterF = new LookupFilter(context, 4);
                front.effectD.filterF.init();
                front.effectD.filterG = new LookupFilter(context, 5);
                front.effectD.filterG.init();
                front.effectD.filterH = new LookupFilter(context, 6);
                front.effectD.filterH.init();
                // The OffsetFilter's shader sources are read from raw resources. Its two offsets
                // are assigned before init() is called.
                String vertexShader = AppUtil.readRawResource(2131886120, context);
                String fragmentShader = AppUtil.readRawResource(2131886119, context);
                front.effectD.offsetFilter = new OffsetFilter(context, 0, vertexShader, fragmentShader);
                front.effectD.offsetFilter.offsetX = 778;
                front.effectD.offsetFilter.offsetY = 616;
                front.effectD.offsetFilter.init();
                front.effectD.filterJ = new LookupFilter(context, 7);
                front.effectD.filterJ.init();
                front.targetC = new CameraInputFilter(context);
                front.programE = new BitmapFilter(context, bitmap);
                front.programF = new BitmapFilter(context, bitmap);
                front.programG = new OverlayLayer(context);
                front.programI = new OverlayLayer(context);
                front.programJ = new OverlayLayer(context);
                front.programH = new OverlayLayer(context);
                front.programA = new OverlayFilter(context);
                front.programB = new PassthroughFilter(context);
                front.programC = new PassthroughFilter(context);
                // The chain's pass-texture array, its active list and its concurrent pending queue
                // are created here. The draw step clears both collections on every frame, so they
                // must exist before the first frame.
                FilterChain chain = new FilterChain(context);
                front.programD = chain;
                chain.passTextures = new int[2];
                front.programD.activeFilters = new ArrayList();
                front.programD.pendingFilters = new ConcurrentLinkedQueue();
                front.effectA = new GaussianBlurFilter(context, 0);
                front.effectB = new GaussianBlurFilter(context, 1);
                front.programA.getClass();
                // The remaining filters are initialised here, after every object has been
                // constructed and while the context is current on this thread.
                front.targetA.init();
                front.targetB.init();
                front.targetC.init();
                front.programE.init();
                front.programF.init();

                front.programG.init();

                front.programI.init();

                front.programJ.init();

                front.programH.init();

                front.programA.init();

                front.programB.init();

                front.programC.init();

                front.programD.getClass();

                front.effectA.init();

                front.effectB.init();

                // onStart runs on the render thread, and only after the whole graph has been
                // built.
                DecodeCallback callback = front.listener;
                if (callback != null) {
                    callback.onStart();
                }
            }

            // Both sizes are sampled once per pass. A resize written after this point is applied
            // on the next pass.
            int width = this.viewWidth;
            int height = this.viewHeight;
            if (this.needsSizeUpdate && ((EGLSurfaceView) this.viewRef.get()).renderer != null) {
                this.needsSizeUpdate = false;
                FilterRenderer sized = (FilterRenderer) ((EGLSurfaceView) this.viewRef.get()).renderer;
                // The view size only drives the final screen pass. Processing uses the renderer's
                // own viewWidth by outHeight. For example, a 1080x2160 view with a 1920x1080
                // renderer gets filters and textures at 1920x1080 and a screen viewport of
                // 1080x2160.
                sized.frameCount = width;
                sized.scaledHeight = height;
                int frameWidth = sized.viewWidth;
                int frameHeight = sized.outHeight;
                TintFilterBank tints = sized.effectC;
                // Each getClass() call only dereferences its field. If any tint or lookup filter
                // is null, a NullPointerException is thrown before any size is applied.
                tints.tintFilterL.getClass();
                tints.tintFilterI.getClass();
                tints.tintFilterO.getClass();
                tints.tintFilterA.getClass();
                tints.tintFilterB.getClass();
                tints.tintFilterC.getClass();
                tints.tintFilterD.getClass();
                tints.tintFilterE.getClass();
                tints.tintFilterF.getClass();
                tints.tintFilterG.getClass();
                tints.tintFilterH.getClass();
                FilterBank lookups = sized.effectD;
                lookups.filterL.getClass();
                lookups.filterI.getClass();
                lookups.filterO.getClass();
                lookups.filterA.getClass();
                lookups.filterB.getClass();
                lookups.filterC.getClass();
                lookups.filterD.getClass();
                lookups.filterE.getClass();
                lookups.filterF.getClass();
                lookups.filterG.getClass();
                lookups.filterH.getClass();
                lookups.offsetFilter.getClass();
                lookups.filterJ.getClass();
                // The first two camera inputs use the frame size. The third uses outputWidth by
                // outputHeight, which matches the viewport it is drawn with later.
                sized.targetA.setSize(frameWidth, frameHeight);
                sized.targetB.setSize(frameWidth, frameHeight);
                sized.targetC.setSize(sized.outputWidth, sized.outputHeight);
                sized.programE.getClass();
                sized.programF.getClass();
                // All four overlay layers get the same frame size.
                OverlayLayer layer = sized.programG;
                layer.width = frameWidth;
                layer.height = frameHeight;
                layer = sized.programI;
                layer.width = frameWidth;
                layer.height = frameHeight;
                layer = sized.programJ;
                layer.width = frameWidth;
                layer.height = frameHeight;
                layer = sized.programH;
                layer.width = frameWidth;
                layer.height = frameHeight;
                sized.programB.getClass();
                sized.programC.getClass();
                FilterChain sizedChain = sized.programD;
                sizedChain.setSize(frameWidth, frameHeight);
                layer = sized.programH;
                layer.stepCount = 8;
                layer.directionX = 0.0F;
                layer.directionY = 1.0F;
                layer = sized.programG;
                layer.stepCount = 8;
                layer.directionX = 1.0F;
                layer.directionY = 0.0F;
                layer = sized.programI;
                layer.stepCount = 8;
                layer.directionX = 0.0F;
                layer.directionY = 1.0F;
                layer = sized.programJ;
                layer.stepCount = 8;
                layer.directionX = 1.0F;
                layer.directionY = 0.0F;
                // The old framebuffers are deleted before new ones are created, so repeated
                // resizes do not accumulate GL objects.
                deleteFramebuffers(sized.offsetW, sized.offsetY, sized.offsetZ, sized.viewportW, sized.passWidth);
                deleteFramebuffers(sized.fboIds);
                sized.offsetW = AppUtils.createFramebuffer();
                sized.offsetY = AppUtils.createFramebuffer();
                sized.offsetZ = AppUtils.createFramebuffer();
                sized.viewportW = AppUtils.createFramebuffer();
                sized.passWidth = AppUtils.createFramebuffer();
                deleteFramebuffers(AppUtils.createFramebuffer());
                sized.getClass();
                int index = 0;

                // Every slot of fboIds is refilled. The array's length is set by the renderer and
                // stays the same across resizes.
                while (true) {
                    int[] fboIds = sized.fboIds;
                    if (index >= fboIds.length) {
                        break;
                    }

                    fboIds[index] = AppUtils.createFramebuffer();
                    ++index;
                }

                // The old textures are released and new ones are allocated at the frame size.
                // offsetX becomes the blend target used by the draw step.
                deleteTextures(sized.offsetX, sized.sliceWidth, sized.passHeight, sized.sliceHeight, sized.viewportH);
                deleteTextures(sized.texIds);
                sized.offsetX = AppUtils.createTexture(frameWidth, frameHeight);
                sized.sliceWidth = AppUtils.createTexture(frameWidth, frameHeight);
                sized.passHeight = AppUtils.createTexture(frameWidth, frameHeight);
                sized.sliceHeight = AppUtils.createTexture(frameWidth, frameHeight);
                sized.viewportH = AppUtils.createTexture(frameWidth, frameHeight);
                deleteTextures(AppUtils.createTexture(frameWidth, frameHeight));
                sized.getClass();
                index = 0;

                while (true) {
                    int[] texIds = sized.texIds;
                    if (index >= texIds.length) {
                        break;
                    }

                    texIds[index] = AppUtils.createTexture(frameWidth, frameHeight);
                    ++index;
                }

                // onFrame runs after every resize, once all new framebuffers and textures are in
                // place.
                DecodeCallback callback = sized.listener;
                if (callback != null) {
                    callback.onFrame();
                }
            }

            // A frame is attempted on every pass that finds a renderer. The surface is made
            // current again first.
            if (((EGLSurfaceView) this.viewRef.get()).renderer != null && this.eglCore != null) {
                this.eglWindow.makeCurrent();
                DeviceRegistry drawRegistry = ((EGLSurfaceView) this.viewRef.get()).renderer;
                WindowSurface target = this.eglWindow;

                FilterRenderer renderer = (FilterRenderer) drawRegistry;
                renderer.getClass();
                GLES20.glClear(16640);
                ArrayList bitmaps = renderer.bitmaps;
                // Nothing is swapped when bitmaps is null or empty, so such a pass presents no new
                // frame.
                if (bitmaps != null && bitmaps.size() > 0) {
                    target.makeCurrent();
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                    GLES20.glClear(16384);
                    CameraInputFilter first = renderer.targetA;
                    if (first != null) {
                        // Unless fullWidth or modeFlag is set, a camera input renders into a third of
                        // the width. For example, a viewWidth of 1920 gives a 640-wide viewport.
                        // The height is outHeight either way.
                        if (!first.fullWidth && !renderer.modeFlag) {
                            GLES20.glViewport(0, 0, renderer.viewWidth / 3, renderer.outHeight);
                        } else {
                            GLES20.glViewport(0, 0, renderer.viewWidth, renderer.outHeight);
                        }

                        first = renderer.targetA;
                        if (first != null) {
                            first.draw();
                        }

                        // The second camera input follows the same rule as the first: a third of
                        // the width unless fullWidth or modeFlag is set.
                        if (!renderer.targetB.fullWidth && !renderer.modeFlag) {
                            GLES20.glViewport(0, 0, renderer.viewWidth / 3, renderer.outHeight);
                        } else {
                            GLES20.glViewport(0, 0, renderer.viewWidth, renderer.outHeight);
                        }

                        CameraInputFilter second = renderer.targetB;
                        if (second != null) {
                            second.draw();
                        }

                        // The chain's queued and active filters and its count are reset on every
                        // frame before any route uses it.
                        FilterChain chain = renderer.programD;
                        chain.pendingFilters.clear();
                        chain.activeFilters.clear();
                        chain.filterCount = 0;
                        // The rest of the processing uses the full frame viewport.
                        GLES20.glViewport(0, 0, renderer.viewWidth, renderer.outHeight);
                        if (renderer.stateFlag) {
                            boolean[][] mask = renderer.pairMask;
                        }

                        // A non-null first bitmap always wins. Without one, the input is chosen by
                        // the flags: flipped with dirty uses targetA, flipped without dirty uses
                        // targetB, unflipped with dirty uses targetB, and unflipped without dirty
                        // uses targetA.
                        int texture;
                        if (renderer.flipped) {
                            if (renderer.bitmaps.get(0) != null) {
                                Bitmap bitmap = (Bitmap) renderer.bitmaps.get(0);
                                renderer.lastBitmap = bitmap;
                                renderer.programE.bitmap = bitmap;
                                // The bitmap is drawn using the renderer's offsetY framebuffer and
                                // sliceWidth texture. The chain is added only when extraFlag is
                                // set.
                                texture = renderer.renderBitmap(bitmap, renderer.offsetY, renderer.sliceWidth);
                                if (renderer.extraFlag) {
                                    chain = renderer.programD;
                                    chain.inputTexture = texture;
                                    chain.draw();
                                    texture = renderer.programD.getOutputTexture();
                                }

                                Objects.toString(renderer.lastBitmap);
                            } else if (renderer.dirty) {
                                // Each camera input takes one of four routes. fullWidth with modeFlag
                                // goes through renderFirst, then renderOverlay. fullWidth alone
                                // runs the chain on the raw output. modeFlag alone overlays the raw
                                // output. Neither uses renderSecond and adds the chain only when
                                // extraFlag is set. The four input blocks below repeat this table and
                                // must change together.
                                CameraInputFilter in = renderer.targetA;
                                if (in.fullWidth) {
                                    if (renderer.modeFlag) {
                                        int intermediate = renderer.renderFirst(in);
                                        texture = renderer.renderOverlay(intermediate);
                                    } else {
                                        chain = renderer.programD;
                                        chain.inputTexture = in.outputTexture;
                                        chain.draw();
                                        texture = renderer.programD.getOutputTexture();
                                    }
                                } else if (renderer.modeFlag) {
                                    texture = renderer.renderOverlay(in.outputTexture);
                                } else {
                                    texture = renderer.renderSecond(in);
                                    if (renderer.extraFlag) {
                                        chain = renderer.programD;
                                        chain.inputTexture = texture;
                                        chain.draw();
                                        texture = renderer.programD.getOutputTexture();
                                    }
                                }
                            } else {
                                CameraInputFilter in = renderer.targetB;
                                if (in.fullWidth) {
                                    if (renderer.modeFlag) {
                                        int intermediate = renderer.renderFirst(in);
                                        texture = renderer.renderOverlay(intermediate);
                                    } else {
                                        chain = renderer.programD;
                                        chain.inputTexture = in.outputTexture;
                                        chain.draw();
                                        texture = renderer.programD.getOutputTexture();
                                    }
                                } else if (renderer.modeFlag) {
                                    texture = renderer.renderOverlay(in.outputTexture);
                                } else {
                                    texture = renderer.renderSecond(in);
                                    if (renderer.extraFlag) {
                                        chain = renderer.programD;
                                        chain.inputTexture = texture;
                                        chain.draw();
                                        texture = renderer.programD.getOutputTexture();
                                    }
                                }
                            }
                        } else if (renderer.bitmaps.get(0) != null) {
                            Bitmap bitmap = (Bitmap) renderer.bitmaps.get(0);
                            renderer.lastBitmap = bitmap;
                            renderer.programE.bitmap = bitmap;
                            texture = renderer.renderBitmap(bitmap, renderer.offsetY, renderer.sliceWidth);
                            if (renderer.extraFlag) {
                                chain = renderer.programD;
                                chain.inputTexture = texture;
                                chain.draw();
                                texture = renderer.programD.getOutputTexture();
                            }

                            Objects.toString(renderer.lastBitmap);
                        } else if (renderer.dirty) {
                            CameraInputFilter in = renderer.targetB;
                            if (in.fullWidth) {
                                if (renderer.modeFlag) {
                                    int intermediate = renderer.renderFirst(in);
                                    texture = renderer.renderOverlay(intermediate);
                                } else {
                                    chain = renderer.programD;
                                    chain.inputTexture = in.outputTexture;
                                    chain.draw();
                                    texture = renderer.programD.getOutputTexture();
                                }
                            } else if (renderer.modeFlag) {
                                texture = renderer.renderOverlay(in.outputTexture);
                            } else {
                                texture = renderer.renderSecond(in);
                                if (renderer.extraFlag) {
                                    chain = renderer.programD;
                                    chain.inputTexture = texture;
                                    chain.draw();
                                    texture = renderer.programD.getOutputTexture();
                                }
                            }
                        } else {
                            CameraInputFilter in = renderer.targetA;
                            if (in.fullWidth) {
                                if (renderer.modeFlag) {
                                    int intermediate = renderer.renderFirst(in);
                                    texture = renderer.renderOverlay(intermediate);
                                } else {
                                    chain = renderer.programD;
                                    chain.inputTexture = in.outputTexture;
                                    chain.draw();
                                    texture = renderer.programD.getOutputTexture();
                                }
                            } else if (renderer.modeFlag) {
                                texture = renderer.renderOverlay(in.outputTexture);
                            } else {
                                texture = renderer.renderSecond(in);
                                if (renderer.extraFlag) {
                                    chain = renderer.programD;
                                    chain.inputTexture = texture;
                                    chain.draw();
                                    texture = renderer.programD.getOutputTexture();
                                }
                            }
                        }

                        // The third camera input is drawn at output size, and its output texture
                        // becomes the overlay for the blend step.
                        GLES20.glViewport(0, 0, renderer.outputWidth, renderer.outputHeight);
                        CameraInputFilter out = renderer.targetC;
                        out.draw();
                        int overlay = out.outputTexture;
                        GLES20.glViewport(0, 0, renderer.viewWidth, renderer.outHeight);
                        // The processed texture and the overlay are blended into offsetX through
                        // the offsetW framebuffer, at frame size.
                        AppUtils.bindTextureToFramebuffer(renderer.offsetW, renderer.offsetX);
                        OverlayFilter blend = renderer.programA;
                        blend.inputTexture = texture;
                        blend.overlayTexture = overlay;
                        blend.draw();
                        AppUtils.unbindFramebuffer();
                        // The final pass copies offsetX to the window at the view size recorded by
                        // the last resize.
                        GLES20.glViewport(0, 0, renderer.frameCount, renderer.scaledHeight);
                        PassthroughFilter screen = renderer.programB;
                        screen.inputTexture = renderer.offsetX;
                        screen.draw();
                        EglCore surfaceCore = target.eglCore;
                        EGLSurface surfaceHandle = target.eglSurface;
                        // Presents the frame on the window surface bound at startup.
                        EGL14.eglSwapBuffers(surfaceCore.display, surfaceHandle);
                        // When a cache holder is set, the dispatcher's handler receives message 1
                        // and then message 2, carrying offsetX as arg1. Each message is skipped if
                        // the owner or its handler is null. The texture id belongs to this
                        // thread's context.
                        if (renderer.cacheFilter != null) {
                            SharedState state = CallbackRegistry.state;
                            Dispatcher dispatcher = state.owner;
                            if (dispatcher != null) {
                                Handler handler = dispatcher.handler;
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(1));
                                }
                            }

                            ListenerHolder holder = renderer.cacheFilter;
                            int frameTexture = renderer.offsetX;
                            holder.getClass();
                            dispatcher = state.owner;
                            if (dispatcher != null) {
                                Handler handler = dispatcher.handler;
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(2, frameTexture, 0));
                                }
                            }
                        }
                    }
                }

                // onStop runs after every pass that has a renderer, even when no frame was drawn.
                if (renderer.listener != null) {
                    System.currentTimeMillis();
                    renderer.listener.onStop();
                }
            }

            // Set after each pass, so pacing applies from the second pass onward.
            this.frameDrawn = true;
            this.view.getClass();
        }

        // Teardown happens only if a core exists. After release, lock becomes null so later
        // wakeUp() calls do nothing, and the view reference is dropped.
        EglCore finalCore = this.eglCore;
        if (finalCore != null) {
            finalCore.release();
            this.eglCore = null;
            this.lock = null;
            this.viewRef = null;
        }

    }
}
