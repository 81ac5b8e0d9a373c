/*
 * Forwards each touch on a view to a handler chosen by the integer mode fixed at construction,
 * casting target to the type that mode expects, so target and mode must be passed as a matching
 * pair. Modes 0 and 1 act on a search view or dropdown toggle and return false, leaving the event
 * unconsumed. Modes 2, 3 and any other value return whatever the wrapped detector or listener
 * reports.
 */
package com.google.android.material.search

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.DropdownMenuToggle
import com.velronor.moudle.camera.activity.CameraActivity
import androidx.core.view.GestureDetectorCompat as GestureHandler

class TouchDispatcher(val target: Any, val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                val sv = target as SearchView
                // Runs on every event type, not only ACTION_UP, whenever the soft-input check
                // passes.
                if (sv.isAdjustNothingSoftInputMode()) sv.clearFocusAndHideKeyboard()
                false
            }

            1 -> {
                val dd = target as DropdownMenuToggle
                if (event.action == MotionEvent.ACTION_UP) {
                    // Milliseconds since the previous toggle: a gap of 120 keeps the flag set,
                    // while 450, or a negative gap after the clock moves back, clears it.
                    val timeDiff = System.currentTimeMillis() - dd.toggledAt

                    // A touch outside the 0-300 ms window after the last toggle clears the flag
                    if (timeDiff < 0L || timeDiff > 300L) {
                        dd.toggledByTouch = false
                    }
                    dd.togglePopup()
                    dd.toggledByTouch = true
                    // Stamped after togglePopup(), so the next 300 ms window starts at this release.
                    dd.toggledAt = System.currentTimeMillis()
                }
                false
            }

            2 -> {
                val detector = target as GestureHandler
                detector.onTouchEvent(event)
            }

            3 -> {
                val activity = target as CameraActivity
                // Throws NullPointerException while touchHelper is null.
                activity.touchHelper!!.onTouch(view, event)
            }
            else -> {
                val gestureDetector = target as GestureDetector
                gestureDetector.onTouchEvent(event)
            }
        }
    }
}
