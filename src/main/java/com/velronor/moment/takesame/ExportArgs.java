package com.velronor.moment.takesame;

import android.util.Log;

import app.camera.MediaFileScanner;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import java.io.File;

import transformer.CameraEventCallback;
import transformer.Composition;

public final class ExportArgs implements CameraEventCallback.Listener {
    public final TakeSameStyleExportActivity activity;
    public final File outputFile;

    /**
     * Both fields are final and set once here, and null is not rejected.
     */
    public ExportArgs(TakeSameStyleExportActivity activity, File outputFile) {
        this.activity = activity;
        this.outputFile = outputFile;
    }

    /** The exported file goes to the album; its path then becomes the screen's exportFile. */
    @Override
    public void onCompleted(Composition composition) {
        MediaFileScanner.scanFile(activity, outputFile.getAbsolutePath(), FilePathUtils.Type.VIDEO, new FilePathCallback(activity, 0));
    }

    /** A failed export: the exporting overlay goes away and the toolbar buttons come back. */
    @Override
    public void onError(Composition composition, Exception exception) {
        Log.e("TSSExportActivity", "export failed: " + outputFile, exception);
        activity.updateExportState(0);
    }
}
