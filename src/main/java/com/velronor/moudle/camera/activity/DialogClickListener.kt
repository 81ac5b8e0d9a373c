/*
 * One dialog click handler serving two dialogs, chosen by mode. It dismisses the dialog and then
 * either clears the camera activity's low-storage dialog reference or takes the gallery adapter
 * out of selection mode.
 */
package com.velronor.moudle.camera.activity

import android.content.DialogInterface
import app.gallery.GalleryFragment

/**
 * Mode 0 expects a CameraActivity target and other modes a GalleryFragment; a mismatched target
 * throws ClassCastException.
 */
class DialogClickListener(private val target: Any, private val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val camActivity = target as CameraActivity
                // which is ignored, so the reference is cleared whichever button was pressed.
                camActivity.lowStorageDialog = null
                dialog.dismiss()
            }
            else -> {
                val galleryFragment = target as GalleryFragment
                dialog.dismiss()
                galleryFragment.adapter.setSelectionMode(false)
                // A full refresh, so every visible item rebinds after selection mode is turned
                // off.
                galleryFragment.adapter.notifyDataSetChanged()
            }
        }
    }
}
