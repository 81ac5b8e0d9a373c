package app.camera.core.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

import app.async.TaskExecutorHolder;
import com.calvetec.camera2.camera.CameraDefaults;
import com.calvetec.camera2.camera.CaptureListener;
import com.calvetec.camera2.camera.FilterCameraLoader2;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PictureTask;
import com.calvetec.camera2.impl.CameraPresenter;

/**
 * JPEG reader listener of FilterCameraLoader2: takes the newest still, copies its bytes and, on
 * the shared executor, decodes them and hands the picture to the loader's capture listener (the
 * camera presenter), which saves it like any still.
 */
public final class ImageAvailableCallback implements ImageReader.OnImageAvailableListener {
    public final FilterCameraLoader2 loader;

    public ImageAvailableCallback(FilterCameraLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }
        final byte[] data;
        try {
            // The buffer is invalid once the image is closed, so its bytes are copied first.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            data = new byte[buffer.remaining()];
            buffer.get(data);
        } finally {
            image.close();
        }
        final CaptureListener listener = loader.captureListener;
        if (listener == null) {
            return;
        }
        final boolean isFront = loader.lensFacing == LensFacing.FRONT;
        final int rotation = CameraDefaults.orientationMap.get(CameraDefaults.orientation);
        TaskExecutorHolder.instance.executeOnOthers(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
                new PictureTask((CameraPresenter) listener, bitmap, isFront, rotation, 1).run();
            }
        });
    }
}
