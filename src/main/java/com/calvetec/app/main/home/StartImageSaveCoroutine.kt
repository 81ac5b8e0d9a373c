/*
 * Starts a download only when imgLink differs from the saved START_IMAGE_URL, so an unchanged
 * image is not fetched again. The result is saved through mode 0 of the callback, with the Context
 * as payload.
 */
package com.calvetec.app.main.home

import android.content.Context
import app.util.AppUtil
import com.calvetec.hohempro.baselib.utils.FileUtils
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startImageSaveCoroutine(context: Context, imgLink:String, urlLink:String) {
    if (AppUtil.getStringPref(context, "START_IMAGE_URL", "") != imgLink) {
        FileUtils.downloadAsync(imgLink, StartImageDownloadCallback(imgLink, 0, context, urlLink))
    }
}
