/*
 * Handles a finished file download, and if the downloaded file exists, saves the image URL, the
 * link URL and the file's absolute path as string preferences under the start-image keys. Mode 0
 * treats the payload as a Context. Any other mode casts the payload to AppConfigHandler and uses
 * its context. Errors and cancellation do nothing.
 */
package com.calvetec.app.main.home

import android.content.Context
import app.config.AppConfigHandler
import progress.DownloadProgress
import app.util.AppUtil
import com.calvetec.hohempro.baselib.utils.FileCallback
import debug.DebugLog
import java.io.File

class StartImageDownloadCallback(
    val imageUrl:String,
    val mode: Int,
    val payload: Any,
    val linkUrl:String,
) : FileCallback {

    override fun onFileReady(progress: DownloadProgress, file: File) {
        when (this.mode) {
            0 -> {
                val localPath: String = file.absolutePath
                if (file.exists()) {
                    (this.payload as Context).let {
                        AppUtil.setStringPref(it, "START_IMAGE_URL", imageUrl)
                        AppUtil.setStringPref(it, "START_IMAGE_URL_LINK", linkUrl)
                        AppUtil.setStringPref(it, "START_IMAGE_LOCAL_PATH", file.absolutePath)
                    }
                }
            }

            else -> {
                if (file.exists()) {
                    DebugLog.d()
                    val localPath: String = file.absolutePath
                    (this.payload as AppConfigHandler).context.let { context ->
                        AppUtil.setStringPref(context, "START_IMAGE_LOCAL_PATH", file.absolutePath)
                        AppUtil.setStringPref(context, "START_IMAGE_URL", imageUrl)
                        AppUtil.setStringPref(context, "START_IMAGE_URL_LINK", linkUrl)
                    }
                } else {
                    DebugLog.d()
                }
            }
        }
    }

    /**
     * A failed download writes nothing, so the previously saved image URL and path stay in place.
     */
    override fun onError(progress: DownloadProgress) {
    }

    override fun onCancel() {

    }
}
