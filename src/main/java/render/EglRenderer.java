/*
 * Renders camera frames held in an external OES texture to a preview window surface, a video
 * encoder surface and on-demand CPU readbacks, optionally through a chain of GL filter stages. A
 * HandlerThread receives the SurfaceTexture frame callbacks. renderToOutput latches the newest
 * frame, copies it into framebuffer 0 of an FboCache when any stage is active, and runs
 * applyFilters. It then hands the result texture to encodeFrame and to the preview surface. Output
 * changes are posted to the render handler while the caller blocks. FRAME_LOCK serialises drawing,
 * CONTEXT_LOCK guards the encoder surface, and initGl must run first because it creates the
 * filters and the camera texture.
 */
package render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.ArraySet;
import android.util.Log;
import android.view.Surface;

import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;
import app.camera.BlurDialogHelper;
import app.camera4.SpringVideoHolder;
import app.camera4.SpringVideoPlayer;
import app.camera4.SyncLock;
import app.gl.FboCache;
import app.gl.WindowEglSurface;
import app.gl.filter.FaceReshapeFilter;
import app.gl.filter.FrameCallback;
import app.gl.filter.GlFilter;
import app.gl.filter.IndexSelectFilter;
import app.gl.filter.IterFilter;
import app.gl.filter.TexelOffsetFilter;
import app.gl.filter.TransformFilter;
import app.gl.filter.VideoTextureFilter;
import app.gl.filter.YuvFrameFilter;

import com.google.firebase.concurrent.TargetPayloadRunnable;
import com.calvetec.camera2.impl.SessionHolder;

import egl.EglContextHolder;

import gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Objects;

import media.encoder.SimpleRecorder;

import renderer.RendererListener;

public final class EglRenderer implements RendererListener, SurfaceTexture.OnFrameAvailableListener, FrameCallback
{
    // region Fields

    public static final Object FRAME_LOCK = new Object();
    /**
     * Guards encoderInput and sharedEgl: encodeFrame checks and uses them under this lock, and
     * createEncoderOutput and releaseEncoder swap them under it, so the encoder surface cannot be
     * released in the middle of a frame.
     */
    public static final Object CONTEXT_LOCK = new Object();

    /**
     * Registered outputs; the add and remove calls find entries by comparing the wrapped
     * SurfaceTexture or Surface by identity.
     */
    public final ArraySet<OutputSource> outputs;
    /**
     * Readback requests from queueFrameRequest; while any are queued, renderToOutput takes the
     * framebuffer path and applyFilters removes one request for each frame it reads back.
     */
    public final ArrayDeque pendingFrames;
    public final EglContextHolder eglHolder;
    public final Context context;
    public HandlerThread renderThread;
    public RenderHandler renderHandler;
    public SessionHolder imageSink;
    public FrameCallback frameCallback;

    public FboCache frameBuffer;
    public IterFilter lutFilter;
    public GlFilter drawFilter;
    public IndexSelectFilter beautyFilter;
    public VideoTextureFilter overlayFilter;
    public TransformFilter oesFilter;
    public FaceReshapeFilter mirrorFilter;
    public TexelOffsetFilter vignetteFilter;
    public YuvFrameFilter snapshotFilter;
    public SurfaceTexture surfaceTexture;

    public EglContextHolder sharedEgl;
    public WindowEglSurface encoderInput;
    public SurfaceOutput surfaceOutput;
    /**
     * Camera OES texture that the SurfaceTexture fills; at 0 or below, renderToOutput skips all
     * drawing, and drawFrame compares against it to tell the camera texture from a framebuffer
     * texture.
     */
    public int textureId;

    /**
     * When true, applyFilters starts with the face-reshape stage.
     */
    public boolean filterChainEnabled;
    public boolean overlayEnabled;
    public boolean snapshotEnabled;
    public boolean effectEnabled;
    public boolean mirrored;
    /**
     * While true, renderToOutput shows opaque black instead of the camera frame.
     */
    public boolean clearFrame;

    /**
     * Chooses texture-coordinate set 1 or 2 in drawFrameWithEffect when effectEnabled; any other
     * value uses the default set.
     */
    public int filterStyle;
    /**
     * Slot for applyFilters: 0 or below runs no slot stage, 1 to 5 each pick a stage, and higher
     * values pick none.
     */
    public int filterCount;
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;

    public long lastDrawTime;
    public long encodeTime;
    public int drawCount;
    public long lastSyncTime;
    public int fpsCounter;
    public long encodeTimeTotal;
    public long clearFrameTime;
    /**
     * Snapshot size; both width and height must be positive for renderToOutput to produce YUV
     * snapshots.
     */
    public int textureWidth;
    public int textureHeight;
    public int framesInWindow;
    public long lastTimestamp;
    public long fpsWindowStart;
    public long lastFilterTime;
    public int frameCounter;
    public long frameTimeAccum;
    /**
     * Set from outside; renderToOutput copies it into currentEffect and calls applyEffect only
     * when the two differ, so each change is applied once.
     */
    public int requestedEffect;
    public int currentEffect;

    // endregion

    public EglRenderer(Context context)
    {
        new ArraySet<>();
        this.outputs = new ArraySet<>();
        this.pendingFrames = new ArrayDeque<>();
        this.clearFrameTime = 0L;
        this.frameCounter = 0;
        this.frameTimeAccum = 0L;
        this.textureHeight = 0;
        this.textureWidth = 0;
        this.lastFilterTime = 0L;
        // The -1 start values tell onFrameAvailable that no frame has been seen yet.
        this.lastTimestamp = -1L;
        this.fpsWindowStart = -1L;
        this.lastSyncTime = 0L;
        this.fpsCounter = 1;
        this.framesInWindow = 0;
        this.clearFrame = false;
        this.snapshotEnabled = false;
        this.textureId = 0;
        this.encodeTimeTotal = 0L;
        this.drawCount = 1;
        this.encodeTime = 0L;
        this.lastDrawTime = 0L;
        this.viewHeight = 0;
        this.viewWidth = 0;
        this.height = 0;
        this.width = 0;
        this.requestedEffect = 0;
        this.currentEffect = 0;
        this.effectEnabled = false;
        this.filterCount = 0;
        this.filterStyle = 0;
        this.mirrored = false;
        this.filterChainEnabled = false;
        this.overlayEnabled = false;
        this.context = context;
        this.eglHolder = new EglContextHolder(null, 2);
        if (this.renderThread == null)
        {
            // The looper of this thread runs RenderHandler, which handles the posted output
            // messages and, once initGl registers it, the SurfaceTexture frame callbacks.
            HandlerThread thread = new HandlerThread("EGL-HandlerThread");
            this.renderThread = thread;
            thread.start();
            this.renderHandler = new RenderHandler(this.renderThread.getLooper(), this);
        }
        else
        {
            SyncLock.log("egl thread created!");
        }
    }

    // region GL Lifecycle

    public final void initGl()
    {
        synchronized (SyncLock.class)
        {
        }

        // Only the OES and plain draw filters are initialised here; the other stages call
        // initIfNeeded through setupFilter when applyFilters first uses them.
        this.oesFilter = new TransformFilter(this.context);
        this.drawFilter = new GlFilter(this.context);
        this.overlayFilter = new VideoTextureFilter(this.context);
        this.mirrorFilter = new FaceReshapeFilter(this.context);
        // reshapeLevels stays null until setReshapeLevels runs; after that, exactly four values
        // are copied.
        if (this.reshapeLevels != null)
        {
            System.arraycopy(this.reshapeLevels, 0, this.mirrorFilter.reshapeLevels, 0, 4);
        }

        this.oesFilter.initIfNeeded();
        this.drawFilter.initIfNeeded();

        // A non-positive result is only logged; textureId still takes it, and renderToOutput then
        // draws nothing.
        int texture = GlUtils.createOesTexture();
        this.textureId = texture;
        if (texture > 0)
        {
            SyncLock.debug();
        }
        else
        {
            SyncLock.warn();
        }

        this.surfaceTexture = new SurfaceTexture(texture);
        // Frame-available callbacks are delivered through renderHandler, on the render thread, not
        // on the thread that created the SurfaceTexture.
        this.surfaceTexture.setOnFrameAvailableListener(this, this.renderHandler);
    }

    public final void flushGl()
    {
        synchronized (SyncLock.class)
        {
        }
    }

    public final void syncGl()
    {
        synchronized (SyncLock.class)
        {
        }
    }

    public final void releaseResources()
    {
        synchronized (SyncLock.class)
        {
        }

        // Each filter is destroyed only if it exists; the stages that applyFilters creates lazily
        // may still be null here.
        if (this.oesFilter != null)
        {
            this.oesFilter.destroy();
            this.oesFilter = null;
        }
        if (this.drawFilter != null)
        {
            this.drawFilter.destroy();
            this.drawFilter = null;
        }
        if (this.overlayFilter != null)
        {
            this.overlayFilter.destroy();
            this.overlayFilter = null;
        }
        if (this.mirrorFilter != null)
        {
            this.mirrorFilter.destroy();
            this.mirrorFilter = null;
        }
        if (this.lutFilter != null)
        {
            this.lutFilter.destroy();
        }
        if (this.vignetteFilter != null)
        {
            this.vignetteFilter.destroy();
            this.vignetteFilter = null;
        }
        if (this.beautyFilter != null)
        {
            this.beautyFilter.destroy();
        }
        if (this.frameBuffer != null)
        {
            this.frameBuffer.release();
        }
        // Exceptions from tearing down the SurfaceTexture are swallowed, so the texture deletion
        // and snapshot release below still run; surfaceTexture is nulled only when no exception
        // occurs.
        try
        {
            if (this.surfaceTexture != null)
            {
                this.surfaceTexture.detachFromGLContext();
                this.surfaceTexture.releaseTexImage();
                this.surfaceTexture.release();
            }
            this.surfaceTexture = null;
        }
        catch (Exception ex)
        {
        }
        // Resetting textureId to 0 makes renderToOutput skip drawing until initGl creates a new
        // texture.
        if (this.textureId > 0)
        {
            GlUtils.deleteTexture(this.textureId);
            this.textureId = 0;
        }
        if (this.snapshotFilter != null)
        {
            // Clearing the callback first means the snapshot filter no longer refers back to this
            // renderer.
            this.snapshotFilter.callback = null;
            this.snapshotFilter.releaseBuffers();
            this.snapshotFilter.destroy();
            this.snapshotFilter = null;
        }
    }

    // endregion

    // region Outputs

    public final void addTextureOutput(SurfaceTexture surface, int width, int height)
    {
        // Each SurfaceTexture is registered only once; a second registration is logged and
        // ignored.
        ArraySet set = this.outputs;
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            Object src = it.next();
            if (((OutputSource) src) instanceof TextureOutput && ((TextureOutput) ((OutputSource) src)).texture == surface)
            {
                Log.w("b", "appendOutputSource: same surface texture, " + surface);
                return;
            }
        }
        TextureOutput output = new TextureOutput(surface, width, height);
        // Message 21 carries the new output to the render thread; the output joins the set only
        // after the wait in sendAndWait ends.
        Message msg = this.renderHandler.obtainMessage(21, output);
        sendAndWait(msg);
        this.outputs.add(output);
    }

    public final void removeTextureOutput(SurfaceTexture surface)
    {
        ArraySet set = this.outputs;
        OutputSource matched = null;
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            OutputSource src = (OutputSource) it.next();
            if (src instanceof TextureOutput && ((TextureOutput) src).texture == surface)
            {
                matched = src;
                break;
            }
        }

        Message msg;
        // Nothing is posted when no registered texture matches; surfaceOutput is cleared either
        // way, so encodeFrame returns early until it is set again.
        if (matched != null)
        {
            msg = this.renderHandler.obtainMessage(23, matched);
            sendAndWait(msg);
        }

        this.outputs.remove(matched);
        this.surfaceOutput = null;
    }

    public final void removeSurfaceOutput(Surface surface)
    {
        Message msg;
        Objects.toString(surface);
        ArraySet set = this.outputs;
        OutputSource matched = null;
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            OutputSource src = (OutputSource) it.next();
            if (src instanceof SurfaceOutput && ((SurfaceOutput) src).surface == surface)
            {
                matched = src;
                break;
            }
        }

        // Message 23 is posted only for a match; removing null when nothing matched leaves the set
        // unchanged.
        if (matched != null)
        {
            msg = this.renderHandler.obtainMessage(23, matched);
            sendAndWait(msg);
        }

        this.outputs.remove(matched);
    }

    public final void removeAllOutputs()
    {
        // Each output gets its own blocking message-23 round trip, in set order, before the set is
        // emptied.
        ArraySet set = this.outputs;
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            Object source = it.next();
            Message msg = this.renderHandler.obtainMessage(23, source);
            sendAndWait(msg);
        }

        this.outputs.clear();
    }

    // endregion

    // region Rendering

    public final synchronized void drawFrame(int textureId, int width, int height)
    {
        // The camera texture is drawn with the OES filter and its coordinates; any other id is
        // treated as a framebuffer texture and drawn with the plain filter. The method holds both
        // this object's monitor and FRAME_LOCK.
        Object lock = FRAME_LOCK;
        synchronized (lock)
        {
            if (textureId == this.textureId)
            {
                this.oesFilter.viewWidth = width;
                this.oesFilter.viewHeight = height;
                this.oesFilter.render(textureId, GlUtils.vertexCoords, GlUtils.oesTexCoords);
            }
            else
            {
                this.drawFilter.viewWidth = width;
                this.drawFilter.viewHeight = height;
                this.drawFilter.render(textureId, GlUtils.vertexCoords, GlUtils.displayTexCoords);
            }
        }
    }

    /**
     * Picks the filter the same way as drawFrame and is used for encoder frames. With
     * effectEnabled, filterStyle 2 or 1 selects alternate coordinates, so a framebuffer texture
     * with style 1 draws with texCoordsStyle1. A disabled effect or any other style uses the
     * default set.
     */
    public final void drawFrameWithEffect(int textureId, int width, int height)
    {
        Object lock = FRAME_LOCK;
        synchronized (lock)
        {
            if (textureId == this.textureId)
            {
                this.oesFilter.viewWidth = width;
                this.oesFilter.viewHeight = height;
                if (this.effectEnabled)
                {
                    if (this.filterStyle == 2)
                    {
                        this.oesFilter.render(textureId, GlUtils.vertexCoords, GlUtils.oesTexCoordsStyle2);
                    }
                    else if (this.filterStyle == 1)
                    {
                        this.oesFilter.render(textureId, GlUtils.vertexCoords, GlUtils.oesTexCoordsStyle1);
                    }
                    else
                    {
                        this.oesFilter.render(textureId, GlUtils.vertexCoords, GlUtils.oesTexCoords);
                    }
                }
                else
                {
                    this.oesFilter.render(textureId, GlUtils.vertexCoords, GlUtils.oesTexCoords);
                }
            }
            else
            {
                this.drawFilter.viewWidth = width;
                this.drawFilter.viewHeight = height;
                if (this.effectEnabled)
                {
                    if (this.filterStyle == 2)
                    {
                        this.drawFilter.render(textureId, GlUtils.vertexCoords, GlUtils.texCoordsStyle2);
                    }
                    else if (this.filterStyle == 1)
                    {
                        this.drawFilter.render(textureId, GlUtils.vertexCoords, GlUtils.texCoordsStyle1);
                    }
                    else
                    {
                        this.drawFilter.render(textureId, GlUtils.vertexCoords, GlUtils.texCoords);
                    }
                }
                else
                {
                    this.drawFilter.render(textureId, GlUtils.vertexCoords, GlUtils.texCoords);
                }
            }
        }
    }

    // endregion

    // region Message Sending

    public final void sendAndWait(Message msg)
    {
        Objects.toString(msg);
        // Marks the message with arg1 Integer.MIN_VALUE and arg2 0 before posting it to the
        // handler.
        msg.arg1 = Integer.MIN_VALUE;
        msg.arg2 = 0;
        msg.sendToTarget();
        this.renderHandler.getClass();
        SystemClock.elapsedRealtime();
        try
        {
            // Blocks the caller until the handler's frameSemaphore yields a permit; an interrupt
            // only prints the stack trace, and the caller then carries on as if the message had
            // been handled.
            this.renderHandler.frameSemaphore.acquire();
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }

    // endregion

    public final void encodeFrame(int timestamp, long frameIndex)
    {
        // The first argument is drawn as a texture id, and frameIndex carries the frame timestamp
        // from renderToOutput. Without an encoder surface or a surfaceOutput, the call returns
        // without drawing.
        Object lock = CONTEXT_LOCK;
        synchronized (lock)
        {
            if (this.encoderInput == null)
            {
                return;
            }
            synchronized (lock)
            {
                if (this.surfaceOutput == null)
                {
                    return;
                }
                if (this.encoderInput == null)
                {
                    return;
                }

                // fpsCounter counts the calls that get this far and is reset to 1 by
                // createEncoderOutput; lastDrawTime marks the start of the encode duration
                // measured below.
                this.fpsCounter++;
                this.lastDrawTime = SystemClock.elapsedRealtime();
                SurfaceOutput output = this.surfaceOutput;
                // While recording, each frame stores its timestamp in lastAudioTimeUs and counts
                // itself in lastPauseTimeUs. On the first frame, while lastVideoTimeUs is still 0,
                // the start time is recorded and the count restarts at 0.
                if (((SimpleRecorder) output.encoderState).recording)
                {
                    SimpleRecorder recorder = (SimpleRecorder) output.encoderState;
                    recorder.lastAudioTimeUs = frameIndex;
                    recorder.lastPauseTimeUs++;
                    if (recorder.lastVideoTimeUs == 0L)
                    {
                        recorder.lastVideoTimeUs = SystemClock.elapsedRealtime();
                        recorder.lastPauseTimeUs = 0L;
                    }
                }

                SimpleRecorder check = (SimpleRecorder) this.surfaceOutput.encoderState;
                if (check.recording)
                {
                    // Frames are encoded unless bitRateKbps is 129; then only every
                    // frameDivisor-th counted frame is kept, so frameDivisor 3 keeps counts 0, 3
                    // and 6. In that mode frameDivisor must be non-zero, or the modulo throws.
                    if (check.bitRateKbps == 130 || check.bitRateKbps != 129 || check.lastPauseTimeUs % check.frameDivisor == 0L)
                    {
                        synchronized (FRAME_LOCK)
                        {
                            this.encoderInput.makeCurrent();
                            WindowEglSurface encoderSurface = this.encoderInput;
                            SimpleRecorder rec = (SimpleRecorder) this.surfaceOutput.encoderState;
                            long presentationTime;
                            // For bitRateKbps 129 or 130 the presentation time is synthetic and
                            // grows by elapsedTimeUs per encoded frame, so 33333 gives 33333, then
                            // 66666. Otherwise it is the frame's own timestamp stored above.
                            if (rec.bitRateKbps == 130)
                            {
                                rec.totalPauseTimeUs += rec.elapsedTimeUs;
                                presentationTime = rec.totalPauseTimeUs;
                            }
                            else if (rec.bitRateKbps == 129)
                            {
                                rec.totalPauseTimeUs += rec.elapsedTimeUs;
                                presentationTime = rec.totalPauseTimeUs;
                            }
                            else
                            {
                                presentationTime = rec.lastAudioTimeUs;
                            }
                            encoderSurface.setPresentationTime(presentationTime);
                            // The recorder's videoTrackIndex and audioTrackIndex are passed as the
                            // width and height that drawFrameWithEffect sets on the chosen filter.
                            this.drawFrameWithEffect(timestamp, ((SimpleRecorder) this.surfaceOutput.encoderState).videoTrackIndex, ((SimpleRecorder) this.surfaceOutput.encoderState).audioTrackIndex);
                            this.encoderInput.swapBuffers();
                            this.framesInWindow++;
                        }
                        // encodeTimeTotal sums the time spent on each encoded frame, measured from
                        // the lastDrawTime set at the start of this call.
                        long elapsed = SystemClock.elapsedRealtime() - this.lastDrawTime;
                        this.encodeTimeTotal += elapsed;
                        return;
                    }
                }
                // Reached when recording is off, or when a frame falls between the kept frames in
                // 129 mode.
                Log.w("b", "skip frame " + frameIndex);
            }
        }
    }

    public final int applyFilters(int textureId, int slot)
    {
        // Buffers are used in rotation. Buffer 0 holds the camera copy from renderToOutput, and
        // each stage reads the previous texture and writes buffer (nextSlot++) % count. With 3
        // buffers, reshape writes 1, the slot stage 2 and the overlay wraps to 0, whose camera
        // copy has already been consumed.
        int bufferCount = this.frameBuffer.count;

        int nextSlot = 1;
        if (this.filterChainEnabled)
        {
            // Unlike the later stages, this stage sets the GL viewport to the full frame size
            // itself.
            this.setupFilter(this.mirrorFilter);
            int idx = (nextSlot++) % bufferCount;
            this.frameBuffer.bind(idx);
            GLES20.glViewport(0, 0, this.width, this.height);
            this.mirrorFilter.draw(textureId, GlUtils.vertexCoords, GlUtils.texCoords);
            textureId = this.frameBuffer.getTextureId(idx);
        }

        if (slot > 0)
        {
            GlFilter currentFilter = null;
            switch (slot)
            {
                // Each stage filter is built on first use and then kept; slot 1 uses an IterFilter
                // with fixed iteration and mixing coefficients.
                case 1:
                    if (this.lutFilter == null)
                    {
                        IterFilter lut = new IterFilter(this.context, GlUtils.getVertexShader(10), GlUtils.getFragmentShader(10));
                        lut.iterNum = 4;
                        lut.aCoef = 0.19F;
                        lut.mixCoef = 0.69F;
                        this.lutFilter = lut;
                    }
                    currentFilter = this.lutFilter;
                    break;

                case 2:
                case 3:
                case 4:
                    if (this.beautyFilter == null)
                    {
                        IndexSelectFilter beauty = new IndexSelectFilter(this.context, GlUtils.getVertexShader(12), GlUtils.getFragmentShader(12));
                        beauty.selectIndex = 0;
                        this.beautyFilter = beauty;
                    }
                    IndexSelectFilter beauty = this.beautyFilter;
                    int beautyIndex = 0;
                    // Slots 2, 3 and 4 share one IndexSelectFilter and differ only in its
                    // selectIndex: 2, 3 or 10.
                    switch (slot)
                    {
                        case 2:
                            beautyIndex = 2;
                            break;
                        case 3:
                            beautyIndex = 3;
                            break;
                        case 4:
                            beautyIndex = 10;
                            break;
                    }
                    beauty.selectIndex = beautyIndex;
                    // Slot 4's index 10 sets the texel scale to 3.0; indices 2 and 3 match no case
                    // and keep the scale last set.
                    switch (beautyIndex)
                    {
                        case 7:
                            beauty.setTexelScale(4.2F);
                            break;
                        case 8:
                            beauty.setTexelScale(1.3F);
                            break;
                        case 10:
                            beauty.setTexelScale(3.0F);
                            break;
                    }
                    currentFilter = this.beautyFilter;
                    break;

                case 5:
                    if (this.vignetteFilter == null)
                    {
                        this.vignetteFilter = new TexelOffsetFilter(this.context, GlUtils.getVertexShader(13), GlUtils.getFragmentShader(13));
                    }
                    currentFilter = this.vignetteFilter;
                    Log.d("b", "handleFilter: ");
                    break;
            }

            // A slot above 5 leaves currentFilter null, so no stage runs and nextSlot does not
            // advance.
            if (currentFilter != null)
            {
                this.setupFilter(currentFilter);
                int idx = (nextSlot++) % bufferCount;
                this.frameBuffer.bind(idx);
                currentFilter.draw(textureId, GlUtils.vertexCoords, GlUtils.texCoords);
                textureId = this.frameBuffer.getTextureId(idx);
            }
        }

        // The overlay stage also needs overlayFilter, which initGl creates and applyEffect drives.
        if (this.overlayEnabled && this.overlayFilter != null)
        {
            this.setupFilter(this.overlayFilter);
            int idx = (nextSlot++) % bufferCount;
            this.frameBuffer.bind(idx);
            this.overlayFilter.draw(textureId, GlUtils.vertexCoords, GlUtils.texCoords);
            textureId = this.frameBuffer.getTextureId(idx);
        }

        // Requests stay queued while imageSink is null; otherwise exactly one is consumed per
        // rendered frame.
        if (this.pendingFrames.size() > 0 && this.imageSink != null)
        {
            this.pendingFrames.poll();
            // read back the buffer that was rendered last
            int idx = (--nextSlot) % bufferCount;
            // Stepping nextSlot back gives the buffer written last, or buffer 0 when no stage ran.
            // With reshape and overlay active, nextSlot ends at 3, so buffer 2 is read.
            this.frameBuffer.bind(idx);

            // Four bytes per pixel, so a 1280x720 frame needs 3,686,400 bytes, allocated afresh
            // for every readback.
            ByteBuffer pixels = ByteBuffer.allocate(this.width * this.height * 4);
            SystemClock.elapsedRealtime();
            GLES20.glReadPixels(0, 0, this.width, this.height, 6408, 5121, pixels);

            SystemClock.elapsedRealtime();
            this.pendingFrames.size();
            synchronized (SyncLock.class)
            {
            }

            // Rewound so the consumer reads from the first byte; the buffer goes to another
            // executor thread, and the render thread does not touch it afterwards.
            pixels.rewind();
            int poolSize = TaskExecutor.corePoolSize;
            TaskExecutorHolder.instance.executeOnOthers(new TargetPayloadRunnable(14, this, pixels));
            this.frameBuffer.getTextureId(idx);
        }

        // Returns the texture of the last stage that ran, or the input texture when none ran.
        return textureId;
    }

    /**
     * Sizes each stage to the frame size, which renderToOutput also gives the FboCache buffers, so
     * stage output and buffer match.
     */
    public final void setupFilter(GlFilter filter)
    {
        filter.initIfNeeded();
        filter.setInputSize(this.width, this.height);
        filter.viewWidth = this.width;
        filter.viewHeight = this.height;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        // Runs on the render thread, as registered in initGl; it only updates timing state, and
        // the drawing happens in renderToOutput.
        Object lock = FRAME_LOCK;
        synchronized (lock)
        {
            try
            {
                // The handler is given the frame timestamp only while it has a pending item.
                if (this.renderHandler.pending != null)
                {
                    RenderHandler handler = this.renderHandler;
                    handler.updateTimestamp(surfaceTexture.getTimestamp());
                }
                this.framesInWindow++;
                // Frames are counted in windows of at least 5000 ms; the compared value holds
                // milliseconds. The first frame only records lastTimestamp, and because
                // fpsWindowStart starts at -1, the second frame normally opens the first window.
                if (this.lastTimestamp > 0L)
                {
                    long elapsedNano = SystemClock.elapsedRealtimeNanos() - this.fpsWindowStart;
                    double fps = elapsedNano / 1000000.0;
                    if (fps >= 5000.0)
                    {
                        surfaceTexture.getTimestamp();

                        SyncLock.debug();
                        this.fpsWindowStart = SystemClock.elapsedRealtimeNanos();
                        this.framesInWindow = 0;
                    }
                }
                this.lastTimestamp = surfaceTexture.getTimestamp();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onFrame(int width, int height, byte[] frameData)
    {
        // Snapshot readbacks arrive here because renderToOutput makes this renderer the
        // YuvFrameFilter callback; with no frameCallback set, they are dropped.
        if (this.frameCallback != null)
        {
            this.frameCallback.onFrame(width, height, frameData);
        }
    }

    public final void renderToOutput(EglContextHolder eglContext, WindowEglSurface output, long timestamp)
    {
        try
        {
            // Latches the newest camera frame into the OES texture and copies its transform into
            // the OES filter. If either step fails, nothing is drawn and the frame counters below
            // stay unchanged.
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.oesFilter.matrix);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }

        this.drawFilter.getClass();
        this.oesFilter.getClass();

        long now = SystemClock.elapsedRealtime();

        GLES20.glDisable(GLES20.GL_BLEND);

        // 0x14d is 333 ms. For a non-positive timestamp, while clearFrame is set, or for 333 ms
        // after stopClearFrame, the output shows opaque black with presentation time 1. With no
        // output, the method carries on and draws normally.
        if (timestamp <= 0L || this.clearFrame || now - this.clearFrameTime < 0x14dL)
        {
            SyncLock.warn();
            if (output != null)
            {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                output.setPresentationTime(1L);
                output.swapBuffers();
                return;
            }
        }

        if (this.textureId > 0)
        {
            // Snapshots are throttled to at most one per 16 ms, and the buffers are sized to the
            // texture size on each snapshot.
            if (this.snapshotEnabled && this.textureWidth > 0 && this.textureHeight > 0 && now - this.lastFilterTime > 16L)
            {
                this.lastFilterTime = now;
                if (this.snapshotFilter == null)
                {
                    this.snapshotFilter = new YuvFrameFilter(this.context, GlUtils.getVertexShader(14), GlUtils.getFragmentShader(14));
                    this.snapshotFilter.initIfNeeded();
                }
                this.snapshotFilter.allocateBuffers(this.textureWidth, this.textureHeight);
                YuvFrameFilter filter = this.snapshotFilter;
                int texId = this.textureId;
                FloatBuffer vertices = GlUtils.vertexCoords;
                FloatBuffer texCoords = GlUtils.yuvTexCoords;

                if (filter.initialized && texId != -1 && filter.yuvBuffer != null)
                {
                    GLES20.glViewport(0, 0, filter.bufferWidth, filter.bufferHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filter.framebuffers[0]);
                    // The YUV pass renders into an RGBA area a quarter wide and 1.5 times high.
                    // For 1280x720 that is 320x1080 pixels, or 1,382,400 bytes, the same as
                    // 1280*720*1.5.
                    GLES20.glViewport(0, 0, filter.bufferWidth >> 2, (int) (filter.bufferHeight * 1.5));
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    filter.draw(texId, vertices, texCoords);

                    if (filter.callback != null && filter.yuvBuffer != null)
                    {
                        filter.yuvBuffer.position(0);
                        GLES20.glReadPixels(0, 0, filter.bufferWidth >> 2, (int) (filter.bufferHeight * 1.5), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, filter.yuvBuffer);
                        filter.yuvBuffer.position(0);
                        // The callback receives the full buffer dimensions, not the size of the
                        // read area.
                        filter.callback.onFrame(filter.bufferWidth, filter.bufferHeight, filter.yuvBuffer.array());
                    }

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    texId = filter.textures[0];
                }
                // Later snapshots from this filter go to this renderer's onFrame.
                this.snapshotFilter.callback = this;
            }
            else if (!(this.snapshotEnabled && this.textureWidth > 0 && this.textureHeight > 0))
            {
                if (this.snapshotFilter != null)
                {
                    this.snapshotFilter.releaseBuffers();
                    this.snapshotFilter.destroy();
                    this.snapshotFilter = null;
                }
            }

            // Both preview filters read the frame at the camera size and draw at the view size
            // from setViewSize.
            this.oesFilter.inputWidth = this.width;
            this.oesFilter.inputHeight = this.height;
            this.oesFilter.viewWidth = this.viewWidth;
            this.oesFilter.viewHeight = this.viewHeight;

            this.drawFilter.inputWidth = this.width;
            this.drawFilter.inputHeight = this.height;
            this.drawFilter.viewWidth = this.viewWidth;
            this.drawFilter.viewHeight = this.viewHeight;

            int resultTexture = this.textureId;

            if (this.currentEffect != this.requestedEffect)
            {
                this.currentEffect = this.requestedEffect;
                this.applyEffect();
            }

            // A slot, the overlay, face reshaping or a pending readback sends the frame through
            // the FboCache; otherwise the camera OES texture is drawn directly.
            if (this.filterCount > 0 || this.overlayEnabled || this.filterChainEnabled || this.pendingFrames.size() > 0)
            {
                SyncLock.debug();

                if (this.frameBuffer == null)
                {
                    // Three buffers hold the camera copy plus up to three stages in rotation, as
                    // traced in applyFilters.
                    this.frameBuffer = new FboCache(this.width, this.height, 3);
                }
                this.frameBuffer.setSize(this.width, this.height);

                synchronized (FRAME_LOCK)
                {
                    FboCache buffers = this.frameBuffer;
                    // Read before drawing; on the frame where the size changed, the filtered
                    // result is discarded and buffer 0, cleared to opaque black, is shown instead.
                    boolean resized = buffers.sizeDirty;

                    buffers.bind(0);
                    GLES20.glViewport(0, 0, this.width, this.height);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    this.oesFilter.draw(this.textureId, GlUtils.vertexCoords, GlUtils.oesTexCoords);
                    resultTexture = this.frameBuffer.getTextureId(0);
                    resultTexture = applyFilters(resultTexture, this.filterCount);

                    if (resized)
                    {
                        this.frameBuffer.bind(0);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        resultTexture = this.frameBuffer.getTextureId(0);
                    }
                }
            }

            // Encoding runs before the preview draw and uses the same result texture.
            encodeFrame(resultTexture, timestamp);

            synchronized (FRAME_LOCK)
            {
                boolean useFrame = true;
                // When mirrored, the preview is redrawn at most once per 16 ms, while the encoder
                // above still gets every frame.
                if (this.mirrored && SystemClock.elapsedRealtime() - this.lastSyncTime < 16L)
                {
                    useFrame = false;
                }

                if (output != null && useFrame)
                {
                    this.lastDrawTime = this.lastSyncTime = SystemClock.elapsedRealtime();
                    output.makeCurrent();
                    output.setPresentationTime(timestamp);
                    this.drawFrame(resultTexture, this.viewWidth, this.viewHeight);
                    output.swapBuffers();
                    long elapsed = SystemClock.elapsedRealtime() - this.lastDrawTime;
                    // encodeTime and drawCount accumulate preview draw time and draw count;
                    // drawCount starts at 1.
                    this.encodeTime += elapsed;
                    this.drawCount++;
                }
            }
        }

        this.frameCounter++;
        long elapsed = SystemClock.elapsedRealtime() - now;
        this.frameTimeAccum += elapsed;
        // Every 300 rendered frames, the per-frame timing sums are logged and restarted; frames
        // that failed updateTexImage are not counted.
        if (this.frameCounter % 300 == 0)
        {
            Objects.toString(this.frameBuffer);
            SyncLock.debug();
            SyncLock.debug();
            this.frameCounter = 0;
            this.frameTimeAccum = 0L;
        }
    }

    public final void createEncoderOutput(EglContextHolder eglContext, OutputSource source)
    {
        if (source instanceof SurfaceOutput)
        {
            synchronized (CONTEXT_LOCK)
            {
                if (this.encoderInput == null)
                {
                    // Built once on the caller's EGL context and kept until releaseEncoder; later
                    // calls reuse the existing encoder surface.
                    EglContextHolder holder = new EglContextHolder((EGLContext) eglContext.eglContext, 3);
                    this.sharedEgl = holder;
                    this.encoderInput = new WindowEglSurface(holder, ((SurfaceOutput) source).surface);
                }
            }
            // Encode statistics restart for every SurfaceOutput, even when the encoder surface
            // already existed.
            this.fpsCounter = 1;
            this.encodeTimeTotal = 0L;
        }
    }

    public final void releaseEncoder(OutputSource source)
    {
        if (source instanceof SurfaceOutput)
        {
            synchronized (CONTEXT_LOCK)
            {
                Objects.toString(source);
                if (this.encoderInput != null)
                {
                    // The window surface is released before the EGL context it was made on.
                    this.encoderInput.releaseSurface();
                    this.encoderInput = null;
                    this.sharedEgl.release();
                    this.sharedEgl = null;
                }
            }
        }
    }

    public final void queueFrameRequest()
    {
        // Each call queues one request, and each request yields one RGBA readback from
        // applyFilters once imageSink is set.
        BlurDialogHelper request = new BlurDialogHelper();
        this.pendingFrames.add(request);

        if (this.pendingFrames.size() > 0)
        {
            SessionHolder session = this.imageSink;
        }

        synchronized (SyncLock.class)
        {
        }
    }

    public final void stopClearFrame()
    {
        Log.d("b", "setClearFrame: false");
        synchronized (FRAME_LOCK)
        {
            // clearFrameTime is stamped only when leaving clear mode, so renderToOutput keeps
            // showing black for a further 333 ms.
            if (this.clearFrame)
            {
                this.clearFrameTime = SystemClock.elapsedRealtime();
            }
            this.clearFrame = false;
        }
    }

    public final void setViewSize(int width, int height)
    {
        // The new size takes effect on the next renderToOutput, which copies it into both preview
        // filters.
        if (this.viewWidth != width || this.viewHeight != height)
        {
            this.viewWidth = width;
            this.viewHeight = height;
            synchronized (SyncLock.class)
            {
            }
        }
    }

    public final synchronized void setTransformMatrix(float[] matrix)
    {
        // Synchronized on this object, the same monitor that drawFrame holds, so landmarks are not
        // swapped while drawFrame runs.
        FaceReshapeFilter filter = this.mirrorFilter;
        if (filter != null)
        {
            filter.setLandmarks(matrix);
        }
    }

    public final void applyEffect()
    {
        // 128 turns the overlay off. Codes 129 to 133 load player videos 2, 4, 3, 1 and 0 in that
        // order, and any other code keeps the current video. Every code except 128 leaves
        // overlayEnabled true.
        if (this.currentEffect == 128)
        {
            this.overlayEnabled = false;
            this.overlayFilter.stopPlayback();
        }
        else
        {
            SpringVideoPlayer player = SpringVideoHolder.player;
            switch (this.currentEffect)
            {
                case 129:
                    this.overlayFilter.setVideoPath(player.getVideoPath(2));
                    break;
                case 130:
                    this.overlayFilter.setVideoPath(player.getVideoPath(4));
                    break;
                case 131:
                    this.overlayFilter.setVideoPath(player.getVideoPath(3));
                    break;
                case 132:
                    this.overlayFilter.setVideoPath(player.getVideoPath(1));
                    break;
                case 133:
                    this.overlayFilter.setVideoPath(player.getVideoPath(0));
                    break;
            }
            // Playback starts only when the filter reports playing but not ready; a failed start
            // is logged and ready stays false, so the next effect change tries again.
            if (this.overlayFilter.playing && !this.overlayFilter.ready)
            {
                try
                {
                    this.overlayFilter.mediaPlayer.start();
                    this.overlayFilter.ready = true;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                synchronized (SyncLock.class)
                {
                }
            }
            this.overlayEnabled = true;
        }
    }

    /** The preview filter, a MagicStickInfo.Type ordinal: applyFilters draws it as its slot. */
    public final int getFilterMode()
    {
        return this.filterCount;
    }

    public final void setFilterMode(int mode)
    {
        this.filterCount = mode;
    }

    /** Beauty runs the face-reshape stage at the head of applyFilters. */
    public final boolean getBeautyEnabled()
    {
        return this.filterChainEnabled;
    }

    public final void setBeautyEnabled(boolean enabled)
    {
        this.filterChainEnabled = enabled;
    }

    /**
     * Faces of the last detection for the face-reshape stage: the first face's landmarks reshape
     * the frame; no face leaves it unshaped.
     */
    public final void setFaceData(java.util.List<com.calvetec.image_native.core.FaceInfo> faces)
    {
        if (faces != null && !faces.isEmpty())
        {
            setTransformMatrix(faces.get(0).landmarks);
        }
        else if (this.mirrorFilter != null)
        {
            this.mirrorFilter.setLandmarks(null);
        }
    }

    /** Levels of the face-reshape stage's reshapeLevel uniform, in ReshapeParam's order; null until set. */
    public float[] reshapeLevels;

    /** Kept here too, so a stage that initGl makes (again) starts from the levels last set. */
    public final void setReshapeLevels(float eyesLarge, float faceThin, float faceSharp, float chinChange)
    {
        // A new array on every call, kept apart from the filter's own array, into which the values
        // are copied.
        this.reshapeLevels = new float[] {eyesLarge, faceThin, faceSharp, chinChange};
        FaceReshapeFilter filter = this.mirrorFilter;
        if (filter != null)
        {
            System.arraycopy(this.reshapeLevels, 0, filter.reshapeLevels, 0, 4);
        }
    }
}
