/*
 * Merge editor listener for the land test screen that reacts only to a selected template and
 * ignores progress, discard, reset and save.
 */
package com.velronor.moudle.camera.activity

import merger.MergerEditorListener
import app.camera4.SyncLock

class LandTestMergeListener(val activity: LandTestActivity) : MergerEditorListener {
    override fun onProgress(progress: Float) {

    }

    override fun onTemplateSelected(videoPath: String) {
        synchronized(SyncLock::class.java) {
        }
        // runOnUiThread runs the code-1 dispatch at once when already on the UI thread and posts
        // it otherwise.
        activity.runOnUiThread(LandTestDispatchRunnable(activity, 1))
    }

    override fun onDiscard(pathList: List<String>) {

    }
    override fun onReset() {

    }

    override fun onSave() {

    }
}
