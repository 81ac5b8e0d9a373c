package com.velronor.moment.takesame;

import android.util.Log;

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

    /** A failed export: the exporting overlay goes away and the toolbar buttons come back. */
    @Override
    public void onError(Composition composition, Exception exception) {
        Log.e("TSSExportActivity", "export failed: " + outputFile, exception);
        activity.updateExportState(0);
    }
}
