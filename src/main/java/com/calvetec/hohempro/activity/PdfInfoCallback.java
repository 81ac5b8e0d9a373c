/*
 * Receives the product info list for one PDF page fragment and starts an asynchronous download of
 * the first entry's address. The downloaded file goes to a PdfFileCallback for the same fragment,
 * while an empty list or an error starts nothing.
 */
package com.calvetec.hohempro.activity;

import com.calvetec.hohempro.entity.ProductInfoEntity;

import app.config.ProductListCallback;
import com.calvetec.hohempro.baselib.utils.FileUtils;

import java.util.List;

public final class PdfInfoCallback implements ProductListCallback {
    public final LookAtPDFActivity2.PdfPageFragment fragment;

    public PdfInfoCallback(LookAtPDFActivity2.PdfPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showProducts(List list) {
        list.size();
        // Only the first entry is used; for example, a list of three entries still produces one
        // download.
        if (list.size() > 0) {
            String address = ((ProductInfoEntity) list.get(0)).getAddress();
            int defaultIndex = LookAtPDFActivity2.PdfPageFragment.DEFAULT_INDEX;
            LookAtPDFActivity2.PdfPageFragment pageFragment = this.fragment;
            pageFragment.getContext();
            FileUtils.downloadAsync(address, new PdfFileCallback(pageFragment));
        }
    }

    @Override
    public final void onError(String message) {
    }
}
