package com.velronor.moudle.camera.activity

import android.view.View
import android.widget.ImageView

/**
 * Views of the camera screen's method bar: the row of focus/zoom, flash, beauty, filter, gesture,
 * capture and take-same buttons, and the two ends the beginner guide points at.
 */
class MethodBarBinding(
    val root: View,
    val leftButton: View,
    val rightButton: View,
    val focusButton: ImageView,
    val flashButton: ImageView,
    val beautyButton: View,
    val filterButton: View,
    val gestureButton: View,
    val captureButton: View,
    val takeSameButton: View,
)
