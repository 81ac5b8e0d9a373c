package com.calvetec.hohempro.activity;

import android.widget.Toast;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.FileCallback;

import java.io.File;

import progress.DownloadProgress;

/**
 * Download of the PDF shown by LookAtPDFActivity (kind 0): the file is rendered on the UI thread
 * once it is on disk; a failed or cancelled download leaves nothing to show, so the screen closes.
 */
public final class PdfDownloadCallback implements FileCallback {
    public final LookAtPDFActivity activity;
    public final int kind;

    public PdfDownloadCallback(LookAtPDFActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFileReady(DownloadProgress tag, final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pdfView.fromFile(file).defaultPage(LookAtPDFActivity.DEFAULT_INDEX).load();
            }
        });
    }

    @Override
    public void onError(DownloadProgress tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), R.string.loading_error_and_finish, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
