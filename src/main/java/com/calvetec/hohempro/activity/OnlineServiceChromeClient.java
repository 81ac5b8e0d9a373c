/*
 * Chrome client for the online service web view that shows a loading container while a page loads
 * and hides it at full progress. When the page asks for a file, it stores the web view's file
 * callback on the activity. It then opens a full-width dialog with two picker buttons, whose
 * clicks go to a FlashSelectionTarget built with the chooser params and whose dismissal goes to a
 * DismissHandler.
 */
package com.calvetec.hohempro.activity;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ble.DismissHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.view.FullWidthDialog;
import debug.DebugLog;
import selection.FlashSelectionTarget;

import java.util.Arrays;

public final class OnlineServiceChromeClient extends WebChromeClient {
    public final OnlineServiceActivity activity;

    public OnlineServiceChromeClient(OnlineServiceActivity onlineServiceActivity) {
        this.activity = onlineServiceActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        OnlineServiceActivity serviceActivity = activity;
        // Progress runs from 0 to 100 and only exactly 100 hides the container, so 99 keeps it
        // visible.
        if (progress == 100) {
            serviceActivity.fullScreenContainer.setVisibility(8);
        } else {
            serviceActivity.fullScreenContainer.setVisibility(0);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        try {
            DebugLog.log();
            int defaultIndex = OnlineServiceActivity.DEFAULT_VALUE;
            Arrays.toString(fileChooserParams.getAcceptTypes());
            OnlineServiceActivity serviceActivity = activity;
            // The callback is stored on the activity before the dialog opens, and each new request
            // overwrites the previous one.
            serviceActivity.filePathCallback = valueCallback;
            FullWidthDialog dialog = new FullWidthDialog(serviceActivity);
            dialog.layoutResId = R.layout.pickup_photo_dialog;
            dialog.registerClickId(R.id.btn_picture);
            dialog.registerClickId(R.id.btn_photo);
            dialog.setOnDismissListener(new DismissHandler(serviceActivity, 3));
            dialog.buttonListener = new FlashSelectionTarget(26, serviceActivity, fileChooserParams);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells the web view the chooser request is being handled, so the stored
        // callback is expected to receive a result later. This return happens even when building
        // the dialog threw.
        return true;
    }
}
