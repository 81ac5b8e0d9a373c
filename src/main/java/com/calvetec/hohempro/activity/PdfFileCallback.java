/*
 * Receives the result of a PDF download for one pager fragment. If the downloaded file exists it
 * is loaded into that fragment, otherwise a warning is logged. Cancellation and errors take no
 * action.
 */
package com.calvetec.hohempro.activity;

import android.util.Log;

import progress.DownloadProgress;
import com.calvetec.hohempro.baselib.utils.FileCallback;

import java.io.File;

public final class PdfFileCallback implements FileCallback {
    public final LookAtPDFActivity2.PdfPageFragment fragment;

    public PdfFileCallback(LookAtPDFActivity2.PdfPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFileReady(DownloadProgress result, File file) {
        if (file.exists()) {
            int defaultIndex = LookAtPDFActivity2.PdfPageFragment.DEFAULT_INDEX;
            this.fragment.loadPdf(file);
        } else {
            Log.w("PdfFragment", "Pdf文件不存在....");
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(DownloadProgress result) {
    }
}
