package com.velronor.moudle.camera.activity

/**
 * Told when a moment's video and audio merge has finished: path is the merged file, or the
 * untouched source file when merged is false.
 */
interface MomentMergeListener {
    fun onMerged(path: String, merged: Boolean)
}
