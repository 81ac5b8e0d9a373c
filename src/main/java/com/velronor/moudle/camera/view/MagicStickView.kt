package com.velronor.moudle.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Overlay of the magic-stick effect. It turns with the phone; the orientation listener rotates it
 * at most once per 500 ms and records the time in [lastRotateTime].
 */
class MagicStickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** System time of the last rotation, in milliseconds. */
    @JvmField
    var lastRotateTime = 0L

    /** Turns the overlay to [degree]; with [animate] it turns over a short animation. */
    fun rotateTo(degree: Int, animate: Boolean) {
        animate().cancel()
        if (animate) {
            animate().rotation(degree.toFloat()).start()
        } else {
            rotation = degree.toFloat()
        }
    }
}
