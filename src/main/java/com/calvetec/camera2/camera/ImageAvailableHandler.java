/*
 * Listens for new frames on an ImageReader. For each one it takes the newest image, copies plane 0
 * into a byte array, and queues that copy with the owning controller to the shared
 * TaskExecutorHolder executor as a TargetPayloadRunnable with code 13. It then closes the image,
 * whether or not the copy succeeded.
 */
package com.calvetec.camera2.camera;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public final CameraController owner;


    public ImageAvailableHandler(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {

        final CameraController controller = this.owner;

        System.currentTimeMillis();
        // acquireLatestImage drops older queued frames and returns null when none is ready, so a
        // burst of frames collapses to the newest one.
        final Image image = imageReader.acquireLatestImage();
        if (image != null) {
            // Copies the first plane of the latest image and hands it to a background task.
            byte[] data = null;
            try {
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                // Copying lets the image be closed right away while the background task still
                // reads the bytes; only the first plane is taken.
                data = new byte[buffer.remaining()];
                buffer.get(data);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed read leaves data null, so no task is queued, but the image is still
                // closed below.
                data = null;
            }
            if (data != null) {


                int maximumPoolSize = TaskExecutor.corePoolSize;
                TaskExecutorHolder.instance.executeOnOthers(new com.google.firebase.concurrent.TargetPayloadRunnable(13,
                        controller, data));
            }
            // Closing hands the buffer back to the reader; once its maximum number of images is
            // held, further acquires fail and frames stop arriving.
            image.close();
        }
        System.currentTimeMillis();

        synchronized (app.camera4.SyncLock.class) {
        }
    }
}
