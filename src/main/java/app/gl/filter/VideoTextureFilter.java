/*
 * Plays a video asset with MediaPlayer into a SurfaceTexture and samples its frames as a second
 * external texture beside the normal input. setVideoPath records the path under lock and raises
 * pathChanged. On the GL thread, setExtraUniforms creates the texture and SurfaceTexture the first
 * time, takes the path and starts playback. onFrameAvailable only sets a flag, and
 * bindInputTexture latches the newest frame with updateTexImage before binding it to unit 1. One
 * lock guards the path, the frame flag and the player.
 */
package app.gl.filter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import app.camera4.SpringVideoHolder;
import app.camera4.SpringVideoPlayer;
import app.camera4.SyncLock;
import gl.GlUtils;
import app.camera.sound.CompletionListener;

public final class VideoTextureFilter extends GlFilter implements SurfaceTexture.OnFrameAvailableListener {

    public int textureLocation2;

    public MediaPlayer mediaPlayer;
    public boolean playing = false;
    public final boolean enabled = true;

    /**  记录当前使用的视频文件路径，用于 OpenGL 线程 */
    public String videoPath;
    /**
     * Set by setVideoPath and cleared once the GL thread has read the path, so each new path
     * starts playback once.
     */
    public boolean pathChanged = false;

    public SurfaceTexture surfaceTexture;
    public boolean frameAvailable = false;
    public final Object lock = new Object();
    /**
     * A value of -1 or 0 means no video texture exists yet.
     */
    public int textureId = -1;

    public VideoTextureFilter(Context context) {
        super(context, GlUtils.vertexShaderSource(15), GlUtils.fragmentShaderSource(15));
    }

    @Override
    public final void createProgram() {
        super.createProgram();
        textureLocation2 = GLES20.glGetUniformLocation(program, "uTexture2");
    }

    @Override
    public final void setExtraUniforms() {
        if (pathChanged) {
            // Built during draw rather than in the constructor, because creating the GL texture
            // needs the context current.
            if (textureId <= 0) {
                textureId = GlUtils.createTexture();
                // The empty synchronized block takes and at once releases SyncLock's class
                // monitor, so creation waits for any thread that holds it.
                synchronized (SyncLock.class) {}
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
            }
            String path;
            // The path is copied and the flag cleared together under the lock, so a setVideoPath
            // arriving afterwards raises the flag again and is handled on a later draw.
            synchronized (lock) {
                path = videoPath;
                pathChanged = false;
            }
            startPlayback(path);
        }
    }

    @Override
    public final void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        // updateTexImage must run on the thread whose GL context owns the texture, so the flag set
        // by onFrameAvailable is consumed here. With no new frame, the last latched image is
        // sampled again.
        synchronized (lock) {
            if (frameAvailable) {
                if (surfaceTexture != null) {
                    surfaceTexture.updateTexImage();
                    frameAvailable = false;
                }
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // This is the field, not the parameter: the base call bound the parameter to unit 0, and
        // the video texture goes on unit 1.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUniform1i(textureLocation2, 1);
    }

    @Override
    public final void onPostDraw() {
    }

    @Override
    public final void destroy() {
        // The program is deleted first, then playback stops, then the SurfaceTexture and its
        // texture are freed. textureId returns to -1, so a later path change builds them again.
        super.destroy();
        stopPlayback();
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (textureId > 0) {
            GlUtils.deleteTexture(textureId);
            textureId = -1;
        }
    }

    public final void startPlayback(String videoPath) {
        synchronized (lock) {
            try {
                // A playing player is released and replaced, while one that is not playing is
                // reused as it is.
                if (playing && mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playing = false;
                }
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                SpringVideoHolder.player.setAssetSource(mediaPlayer, videoPath);
                surfaceTexture.setDefaultBufferSize(1920, 1080);
                Surface surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
                surface.release();
                SyncLock.lock();
                mediaPlayer.setOnCompletionListener(new CompletionListener(this, 2));
                mediaPlayer.prepare();
                mediaPlayer.start();
                playing = true;
            } catch (Exception e) {
                e.printStackTrace();
                playing = false;
            }
        }
        // Reached after the lock is released whether or not playback started, because exceptions
        // are caught inside the block.
        SyncLock.unlock();
    }

    public final void stopPlayback() {
        synchronized (lock) {
            if (mediaPlayer != null) {
                try {
                    // stop can throw when the player is in the wrong state. An Exception is logged
                    // and release still follows; any other Throwable releases the player and is
                    // rethrown.
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    mediaPlayer.release();
                    throw e;
                }
                mediaPlayer.release();
                mediaPlayer = null;
                SpringVideoPlayer player = SpringVideoHolder.player;
                try {
                    // The descriptor comes from the shared SpringVideoHolder player and is closed
                    // after the MediaPlayer is released. A close error is logged, and the field is
                    // cleared anyway.
                    AssetFileDescriptor descriptor = player.currentFd;
                    if (descriptor != null) {
                        descriptor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.currentFd = null;
                ready = false;
                playing = false;
            }
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            // This only flags the frame, so that the GL thread can latch it in bindInputTexture.
            frameAvailable = true;
        }
    }

    public boolean ready = false;

    public final void setVideoPath(String path) {
        synchronized (lock) {
            SyncLock.lock();
            // A null path is ignored and leaves any pending path in place.
            if (path != null) {
                videoPath = path;
                pathChanged = true;
            }
        }
    }

}
