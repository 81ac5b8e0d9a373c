/*
 * One surface-texture listener serving two owners, chosen by mode: 0 drives a MergerPlaybackView,
 * and any other value drives a TestCameraActivity2. For the playback view, a new surface is stored
 * on the view, given the reported buffer size and attached, and then playback starts. A size
 * change only reattaches, and destruction pauses the view and clears its surface. For the camera
 * activity, availability applies a preview transform, starts a background handler thread and
 * reopens the camera. A size change reapplies the transform and reopens, and destruction unbinds
 * the renderer and stops the thread.
 */
package merger;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.KeyEvent;
import android.view.TextureView;

import com.velronor.moment.view.MergerPlaybackView;
import com.velronor.moudle.camera.activity.TestCameraActivity2;

import app.camera4.SyncLock;

public final class PreviewSurfaceListener
        implements TextureView.SurfaceTextureListener {
    public int mode;
    /**
     * Cast by mode in every callback, so a mode that does not match the owner's type throws
     * ClassCastException.
     */
    public final KeyEvent.Callback owner;

    public PreviewSurfaceListener(KeyEvent.Callback obj, int n2) {
        this.mode = n2;
        this.owner = obj;
    }

    /**
     * Defaults to mode 0, the playback-view path.
     */
    public PreviewSurfaceListener(MergerPlaybackView view) {
        this(view, 0);
    }

    /**
     * Sets the default buffer size to the new dimensions before attaching, so the surface's
     * buffers match the view.
     */
    private void attachSurface(SurfaceTexture surfaceTexture, int i2, int i3) {
        synchronized (SyncLock.class) {
        }
        MergerPlaybackView playbackView = (MergerPlaybackView) this.owner;
        playbackView.surfaceTexture = surfaceTexture;
        SurfaceTexture surfaceTexture2 = playbackView.surfaceTexture;
        surfaceTexture2.setDefaultBufferSize(i2, i3);
        MergerPlaybackView.attachSurface((MergerPlaybackView) this.owner, surfaceTexture, i2, i3);
    }

    /**
     * Same as attachSurface, then starts playback; used only when the surface first becomes
     * available.
     */
    private void attachSurfaceAndStart(SurfaceTexture surfaceTexture, int i2, int i3) {
        synchronized (SyncLock.class) {
        }
        MergerPlaybackView playbackView = (MergerPlaybackView) this.owner;
        playbackView.surfaceTexture = surfaceTexture;
        SurfaceTexture surfaceTexture2 = playbackView.surfaceTexture;
        surfaceTexture2.setDefaultBufferSize(i2, i3);
        MergerPlaybackView.attachSurface((MergerPlaybackView) this.owner, surfaceTexture, i2, i3);
        ((MergerPlaybackView) this.owner).startPlayback();
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i2, int i3) {
        int n2 = this.mode;
        if (n2 != 0) {
            synchronized (SyncLock.class) {
            }
            TestCameraActivity2 activity = (TestCameraActivity2) this.owner;

            Matrix transform = TestCameraActivity2.configureTransform(activity, i2, i3);
            activity.previewTexture.setTransform(transform);
            transform.toString();
            SyncLock.trace();
            // A fresh background thread and handler are created on each availability. The camera
            // is closed before opening, so any earlier session is ended first.
            activity.cameraThread = new HandlerThread("Camera-Background");
            activity.cameraThread.start();
            activity.cameraHandler = new Handler(activity.cameraThread.getLooper());
            activity.closeCamera();
            activity.openCamera();
        } else {
            attachSurfaceAndStart(surfaceTexture, i2, i3);
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        int n2 = this.mode;
        if (n2 != 0) {
            synchronized (SyncLock.class) {
            }
            ((TestCameraActivity2) this.owner).renderer.unbindDisplay();

            // Quitting the thread and clearing the handler's callbacks is skipped when no thread
            // was started.
            if (((TestCameraActivity2) this.owner).cameraThread != null) {
                ((TestCameraActivity2) this.owner).cameraThread.quitSafely();
                ((TestCameraActivity2) this.owner).cameraThread.quit();
                ((TestCameraActivity2) this.owner).cameraHandler.removeCallbacksAndMessages(null);
            }
        } else {
            MergerPlaybackView merger = (MergerPlaybackView) this.owner;
            merger.pause();
            // The surface is cleared after pausing, so the view holds no reference to a surface
            // that is being destroyed.
            merger.surfaceTexture = null;

        }
        // Returning false means the TextureView does not release the SurfaceTexture itself.
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i2, int i3) {
        int n2 = this.mode;
        if (n2 != 0) {
            TestCameraActivity2 activity = (TestCameraActivity2) this.owner;
            Size size = activity.resolutions[activity.resolutionIndex];
            size.getWidth();
            size.getHeight();
            synchronized (SyncLock.class) {
            }

            // The transform is recomputed for the new view size before the camera is reopened.
            Matrix transform = TestCameraActivity2.configureTransform(activity, i2, i3);
            activity.previewTexture.setTransform(transform);
            activity.closeCamera();
            activity.openCamera();
        } else {
            attachSurface(surfaceTexture, i2, i3);

        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
