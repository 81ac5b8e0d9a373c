package com.velronor.moment.takesame;

import java.io.File;

public final class ExportArgs {
    public final TakeSameStyleExportActivity activity;
    public final File outputFile;

    /**
     * Both fields are final and set once here, and null is not rejected.
     */
    public ExportArgs(TakeSameStyleExportActivity activity, File outputFile) {
        this.activity = activity;
        this.outputFile = outputFile;
    }
}
