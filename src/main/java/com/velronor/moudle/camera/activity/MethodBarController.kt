package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.R
import com.calvetec.camera2.camera.FlashMode
import com.calvetec.hohempro.baselib.Imp.OrientationType

/**
 * State behind the method bar of a camera screen: whether its focus button drives zoom, the angle
 * its icons were last turned for, and the flash button's icon.
 */
class MethodBarController(val activity: CameraActivity) {

    class Settings {
        /** The focus button drives zoom instead of focus. */
        var fullscreen = false
        /** The orientation the bar's icons were last turned for; null before the first reading. */
        var orientationType: OrientationType? = null
    }

    val orientationSettings = Settings()

    /** Shows mode on the flash button, highlighted while its popup is open. */
    fun setFlashMode(mode: FlashMode, highlight: Boolean) {
        val icon = when (mode) {
            FlashMode.ON -> if (highlight) R.drawable.ic_flash_on_hl_36 else R.drawable.ic_flash_on_36
            FlashMode.OFF -> if (highlight) R.drawable.ic_flash_off_hl_36 else R.drawable.ic_flash_off_36
            FlashMode.AUTO -> if (highlight) R.drawable.ic_flash_auto_hl_36 else R.drawable.ic_flash_auto_36
            FlashMode.LIGHT -> if (highlight) R.drawable.ic_flash_light_hl_36 else R.drawable.ic_flash_light_36
        }
        activity.methodBarBinding.flashButton.setImageResource(icon)
    }
}
