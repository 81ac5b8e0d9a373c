/*
 * Turns raw device-orientation readings into rotations for one of two hosts, picked by which
 * constructor built the listener. For a playback dialog each reading maps straight to a layout
 * rotation. For the camera activity the reading is sorted into one of four states kept in the
 * activity's mode, repeats are throttled through the activity's lastTime,
 * CameraDefaults.defaultFlashIndex is written, and the resulting orientation type and angle are
 * pushed to many views, popups and controllers. Most of those pieces keep their last applied value
 * and only change when it differs. A visible view is animated over 250 ms, and a hidden one is set
 * at once.
 */
package com.velronor.moudle.camera.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import com.velronor.moudle.camera.view.AnimationCallbackAdapter
import com.velronor.moudle.camera.view.LeftViewHolder
import com.calvetec.camera2.camera.CameraDefaults
import com.calvetec.hohempro.baselib.Imp.OrientationType
import debug.DebugLog
import app.camera2.MomentPlayDialog

/**
 * Readings arrive only while the listener is enabled through the OrientationEventListener API, and
 * each one goes to onOrientationChanged.
 */
class CameraOrientationListener : OrientationEventListener {
    // 0: camera activity, 1: orientation settings
    val mode: Int
    /**
     * Holds the host. onOrientationChanged casts it by mode, so mode and target must agree, and
     * each constructor sets them as a pair.
     */
    val target: Any

    /**
     * Playback dialog host: mode 1 sends each reading straight to the dialog's layout rotation,
     * with no state tracking or throttling.
     */
    constructor(momentPlayDialog: MomentPlayDialog, context: Context) : super(context) {
        mode = 1
        target = momentPlayDialog
    }

    /**
     * Camera activity host, mode 0: readings drive the activity's orientation state and the full
     * view update below.
     */
    constructor(cameraActivity: CameraActivity) : super(cameraActivity) {
        mode = 0
        target = cameraActivity
    }

    /**
     * Receives 0 to 359 degrees, or -1 when the angle is unknown.
     */
    override fun onOrientationChanged(orientation: Int) {
        if (mode != 0) {
            DebugLog.getInstance()
            val settings = target as MomentPlayDialog
            // Unknown (-1), a phone lying flat, keeps the current rotation.
            if (orientation < 0) {
                return
            }
            // Bands are 40 either side of 0, 90, 180 and 270, so each is 80 wide, with gaps at
            // 40-50, 130-140, 220-230 and 310-320.
            if (Math.abs(orientation) >= 40 && Math.abs(orientation - 360) >= 40) {
                // Example: a reading of 100 gives |100 - 90| = 10, which is below 40, so the
                // layout rotates 180.
                if (Math.abs(orientation - 90) < 40) {
                    settings.setLayoutRotate(180f)
                } else if (Math.abs(orientation - 180) < 40) {
                    settings.setLayoutRotate(90f)
                } else if (Math.abs(orientation - 270) < 40) {
                    settings.setLayoutRotate(0f)
                } else {
                    settings.setLayoutRotate(0f)
                }
            } else {
                // Example: 350 gives |350 - 360| = 10, which is inside the band around 0, so the
                // rotation is -90.
                settings.setLayoutRotate(-90f)
            }
            return
        }

        val cameraActivity = target as CameraActivity

        // Only process valid orientation (0-359 degrees, -1 means unknown)
        if (orientation < 0) {
            // -1 would otherwise fall in the near-0 band.
            return
        }

        // A reading in a gap matches no branch below, so newState stays equal to previousState.
        // For example, 45 counts as a repeat of the current state, not as a change.
        val previousState = cameraActivity.mode
        var newState = previousState
        val orientationThreshold = 40

        // Determine new state based on orientation angle with threshold
        if (!(Math.abs(orientation) >= orientationThreshold && Math.abs(orientation - 360) >= orientationThreshold)) {
            // States map as: near 0 is 2, near 90 is 3, near 180 is 0, near 270 is 1.
            // defaultFlashIndex gets the band's centre angle even when the throttle below then
            // returns.
            newState = 2
            CameraDefaults.defaultFlashIndex = 0
        } else if (Math.abs(orientation - 90) < orientationThreshold) {
            newState = 3
            CameraDefaults.defaultFlashIndex = 90
        } else if (Math.abs(orientation - 180) < orientationThreshold) {
            newState = 0
            CameraDefaults.defaultFlashIndex = 180
        } else if (Math.abs(orientation - 270) < orientationThreshold) {
            newState = 1
            CameraDefaults.defaultFlashIndex = 270
        }

        // Skip processing if state hasn't changed and not enough time has passed
        val timeSinceLastChange = System.currentTimeMillis() - cameraActivity.lastTime
        // A new state always passes. An unchanged state is re-applied only once 500 ms have passed
        // since lastTime; for example, readings at 0, 200 and 600 ms in one band process 0 and
        // 600 only.
        if (previousState == newState && timeSinceLastChange <= 500) {
            return
        }

        // Update state
        cameraActivity.mode = newState
        // Read after the throttle check, so lastTime only moves when a reading is actually
        // applied.
        val currentTime = System.currentTimeMillis()
        cameraActivity.lastTime = currentTime

        // Calculate new orientation type based on state
        val newOrientationType = when (cameraActivity.mode) {
            0 -> OrientationType.REVERSE_PORTRAIT  // 反向竖屏
            1 -> OrientationType.LANDSCAPE  // 横屏
            2 -> OrientationType.PORTRAIT  // 竖屏
            3 -> OrientationType.REVERSE_LANDSCAPE  // 反向横屏
            else -> OrientationType.LANDSCAPE  // Default to landscape for invalid states
        }

        // Calculate rotation angle based on state
        val rotationAngle = when (cameraActivity.mode) {
            0 -> 90  // REVERSE_PORTRAIT
            1 -> 0   // LANDSCAPE
            2 -> 270 // PORTRAIT
            3 -> 180 // REVERSE_LANDSCAPE
            else -> -1
        }
        cameraActivity.orientationType = newOrientationType
        cameraActivity.rotationDegree = rotationAngle
        // Only a state outside 0..3 gives -1; orientationType and rotationDegree are already
        // written before this return.
        if (rotationAngle == -1) return

        // True for states 0 and 2, the two readings near 0 and 180.
        val isPortrait = newOrientationType == OrientationType.PORTRAIT || newOrientationType == OrientationType.REVERSE_PORTRAIT

        // ==================== UI Updates Based on Rotation ====================
        // Extra rotation for portrait orientations
        val focusRotationDegrees = if (isPortrait) -90 else 0

        // Icon rotation angle for the current state
        val iconRotationIndex = when (cameraActivity.mode) {
            0 -> 90
            1 -> 0
            2 -> -90
            3 -> 180
            else -> 0
        }

        // Kept on the activity and read back at the end of this method for the AI canvas.
        cameraActivity.focusRotation = focusRotationDegrees.toFloat()
        cameraActivity.focusView!!.rotation = rotationAngle.toFloat() // 聚焦视图旋转角度

        // Rotate camera left view icons
        val leftView = cameraActivity.mCameraLeftView
        // The stored iconRotation makes repeat readings a no-op here, so a running icon animation
        // is not restarted.
        if (leftView.iconRotation != iconRotationIndex) {
            leftView.iconRotation = iconRotationIndex
            val leftAnimatorSet = leftView.animatorSet
            // Stops any earlier rotation before this set is filled and started again.
            leftAnimatorSet.cancel()
            val leftAnimators = ArrayList<Animator>()
            val leftRotation = iconRotationIndex.toFloat()
            if (leftView.adapter != null) {
                var position = 0
                while (position < leftView.items.size) {
                    // Positions that are not laid out have no holder and are skipped. The
                    // adapter's rotation is still set after the loop.
                    val holder = leftView.recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder is LeftViewHolder) {
                        val iconView = holder.imageView
                        if (iconView.rotation != leftRotation) {
                            // A hidden list gets the angle directly, because there is nothing to
                            // animate on screen.
                            if (leftView.visibility == View.VISIBLE) {
                                leftAnimators.add(ObjectAnimator.ofFloat(iconView, "rotation", iconView.rotation, leftRotation))
                            } else {
                                iconView.rotation = leftRotation
                            }
                        }
                    }
                    position++
                }
            }
            leftView.adapter?.rotation = leftRotation
            // The set is started only when at least one visible icon needs to turn.
            if (leftAnimators.size > 0) {
                leftAnimatorSet.playTogether(leftAnimators)
                leftAnimatorSet.setDuration(250L)
                leftAnimatorSet.start()
            }
        }

        // 更新手动对焦控件方向并移动到靠近对侧边
        val cameraManualView = cameraActivity.manualView!!
        // Needs a measured, visible view, because the offset calculation uses its size and
        // position.
        if (cameraManualView.visibility == View.VISIBLE && cameraManualView.width > 0 && cameraManualView.height > 0) {
            // 270 for the portrait angles (270 or 90), otherwise 0. pIndex holds the last value
            // applied.
            val newRotation = if (rotationAngle == 270 || rotationAngle == 90) 270 else 0
            if (newRotation != cameraManualView.pIndex) {
                // 仅当未在动画中时才重置/计算
                if (cameraManualView.animatorSet == null) {
                    // The offsets are computed only while one of them is zero and are then reused.
                    // Example: parent 2000x1000, child 300x100 at (100, 50). The centre is (250,
                    // 100), the target is (2000 - 50, 500), so qIndex = 1700 and rIndex = 400.
                    // Using childHeight for the X target puts the rotated view's edge at the
                    // parent's right side.
                    if (cameraManualView.qIndex == 0 || cameraManualView.rIndex == 0) {
                        try {
                            // If the cast throws, the catch leaves the offsets at zero, so they
                            // are tried again on the next change.
                            val parent = cameraManualView.parent as ViewGroup
                            val parentWidth = parent.width
                            val parentHeight = parent.height
                            val childWidth = cameraManualView.width
                            val childHeight = cameraManualView.height
                            val childCenterX = (cameraManualView.x + childWidth / 2).toInt()
                            val childCenterY = (cameraManualView.y + childHeight / 2).toInt()
                            val targetCenterX = parentWidth - childHeight / 2
                            val targetCenterY = parentHeight / 2
                            cameraManualView.qIndex = targetCenterX - childCenterX
                            cameraManualView.rIndex = targetCenterY - childCenterY
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    cameraManualView.pIndex = newRotation
                    synchronized(cameraManualView) {
                        cameraManualView.animatorSet?.cancel()
                        val rotationTarget = cameraManualView.pIndex
                        val rotateAnimator: ObjectAnimator
                        val translationXAnimator: ObjectAnimator
                        val translationYAnimator: ObjectAnimator
                        // For 0 the view animates from -90 and the offsets back to its place. For
                        // 270 it animates to -90 and out to the offsets. The rotation target 270
                        // is drawn as -90.
                        if (rotationTarget != 270 && rotationTarget != 90) {
                            rotateAnimator = ObjectAnimator.ofFloat(cameraManualView, "rotation", -90.0f, 0.0f)
                            translationXAnimator = ObjectAnimator.ofFloat(cameraManualView, "translationX",
                                cameraManualView.qIndex.toFloat(), 0.0f)
                            translationYAnimator = ObjectAnimator.ofFloat(cameraManualView, "translationY",
                                cameraManualView.rIndex.toFloat(), 0.0f)
                        } else {
                            rotateAnimator = ObjectAnimator.ofFloat(cameraManualView, "rotation", 0.0f, -90.0f)
                            translationXAnimator = ObjectAnimator.ofFloat(cameraManualView, "translationX",
                                0.0f, cameraManualView.qIndex.toFloat())
                            translationYAnimator = ObjectAnimator.ofFloat(cameraManualView, "translationY",
                                0.0f, cameraManualView.rIndex.toFloat())
                        }
                        val manualAnimatorSet = AnimatorSet()
                        manualAnimatorSet.playTogether(rotateAnimator, translationXAnimator, translationYAnimator)
                        manualAnimatorSet.addListener(AnimationCallbackAdapter(0, cameraManualView))
                        cameraManualView.animatorSet = manualAnimatorSet
                        manualAnimatorSet.start()
                    }
                }

            }
        }

        // Update recognition layout rotation if changed
        val recognitionLayout = cameraActivity.recognitionLayout!!
        // rotationDegrees records the last angle, so the icons are only touched when it changes.
        if (recognitionLayout.rotationDegrees != rotationAngle) {
            recognitionLayout.rotationDegrees = rotationAngle
            recognitionLayout.objectIcon.rotation = rotationAngle.toFloat()
            recognitionLayout.faceIcon.rotation = rotationAngle.toFloat()
        }

        // Apply orientation to various views
        cameraActivity.exampleVideoLayout!!.applyOrientation(newOrientationType)
        cameraActivity.momentPlayView!!.setOrientation2(newOrientationType)
        cameraActivity.statusLayout!!.setOrientation(newOrientationType)
        cameraActivity.intelligenceZoomView!!.updateOrientation(newOrientationType)
        cameraActivity.bilocationView!!.updateOrientation(newOrientationType)
        cameraActivity.cameraTipView!!.animateRotation(rotationAngle)
        cameraActivity.stepCounterView!!.animateToRotation(rotationAngle)
        cameraActivity.momentView.onOrientationChanged(newOrientationType)

        // Update time bar rotation
        cameraActivity.timeShowBar?.apply {
            // Portrait turns the bar to 270. Landscape turns it to 0 and also clears any
            // horizontal shift.
            if (isPortrait) {
                val statusWidth = cameraActivity.statusLayout?.width ?: 0
                val statusHeight = cameraActivity.statusLayout?.height ?: 0
                updateRotation(270)
                if (translationX == 0f && statusWidth > 0 && statusHeight > 0) {
                    val centerX = x + (width / 2)
                }
            } else {
                updateRotation(0)
                translationX = 0f
            }
        }

        // Update guide fragment
        cameraActivity.beginnerGuideFragment?.let { guide ->
            val guideState = cameraActivity.mode
            // Only a resumed guide is updated; its tip follows the phone, the screen staying
            // landscape.
            if (guide.isResumed && guide.clVideoTipsContainer != null) {
                // States 0 and 2 (portrait) turn the tip container to 270. The other two states
                // turn it to 0.
                if (guideState != 0 && guideState != 2) {
                    guide.clVideoTipsContainer.rotation = 0.0f
                } else {
                    guide.clVideoTipsContainer.rotation = 270.0f
                }
            }
        }

        // Update dialog rotation
        cameraActivity.clipVideoDialog?.let {
            // If a rotation animation is running, the stored orientation stays old. A later
            // applied reading then finds the mismatch and catches up.
            if (it.orientation != newOrientationType) {
                val animator = it.rotationAnimator
                if (animator == null || !animator.isRunning) {
                    it.orientation = newOrientationType
                    if (it.isVisible) it.animateRotation(true)
                }
            }
        }

        // Update fragment orientation
        cameraActivity.featureFragmentThree?.updateOrientation(newOrientationType)

        // Update settings view
        cameraActivity.settingsView?.apply {
            // Only applies while areaLimited is set. The layout params are updated before the
            // content is rotated and relaid out.
            if (displayRotation != rotationAngle && areaLimited) {
                displayRotation = rotationAngle
                updateLayoutParams()
                content?.rotation = rotationAngle.toFloat()
                content?.requestLayout()
                adapter?.notifyDataSetChanged()
            }
        }

        // Rotate toolbar icons when the controller's orientation changes
        val flashController = cameraActivity.flashController
        val controllerState = flashController.orientationSettings
        // Compares against the controller's stored type, so the toolbar animates once per change
        // and not on repeats.
        if (controllerState.orientationType != newOrientationType) {
            controllerState.orientationType = newOrientationType
            val host = flashController.activity
            val hostState = host.mode
            // The same mapping as iconRotationIndex, taken from the host's mode: 0 gives 90, 2
            // gives -90, 3 gives 180, anything else gives 0.
            val toolRotation = (when (hostState) {
                0 -> 90
                2 -> -90
                3 -> 180
                else -> 0
            }).toFloat()
            val toolAnimatorSet = host.toolRotateAnimator
            toolAnimatorSet.cancel()
            val toolAnimators = ArrayList<Animator>()
            val iconContainer = host.iconContainer
            if (iconContainer != null) {
                val childCount = iconContainer.childCount
                for (index in 0 until childCount) {
                    val child = iconContainer.getChildAt(index)
                    if (child != null) {
                        if (child.rotation != toolRotation) {
                            // A child is animated only if both it and its container are visible.
                            // Otherwise it jumps straight to the angle.
                            if (child.visibility == View.VISIBLE && iconContainer.visibility == View.VISIBLE) {
                                toolAnimators.add(ObjectAnimator.ofFloat(child, "rotation", child.rotation, toolRotation))
                            } else {
                                child.rotation = toolRotation
                            }
                        }
                    }
                }
            }
            val manualView = host.cameraManualView2
            if (manualView.rotation != toolRotation && manualView.visibility == View.VISIBLE) {
                toolAnimators.add(ObjectAnimator.ofFloat(manualView, "rotation", manualView.rotation, toolRotation))
            }
            val bottomView = host.mBottomView
            // Children of a hidden bottom bar are left as they are in this step.
            if (bottomView.visibility == View.VISIBLE) {
                for (rotatedView in bottomView.needRotationView) {
                    val needRotation = rotatedView!!
                    if (needRotation.visibility == View.VISIBLE && needRotation.rotation != toolRotation) {
                        toolAnimators.add(ObjectAnimator.ofFloat(needRotation, "rotation", needRotation.rotation, toolRotation))
                    }
                }
            }
            if (toolAnimators.size > 0) {
                toolAnimatorSet.playTogether(toolAnimators)
                toolAnimatorSet.setDuration(250L)
                toolAnimatorSet.start()
            }
        }

        // Rotate bottom bar views
        if (cameraActivity.mBottomView.visibility == View.VISIBLE) {
            // Gets the shortest-turn icon angle, not rotationAngle.
            cameraActivity.mBottomView.onOrientationChanged(iconRotationIndex)
        }

        // Update resolution FPS view rotation
        if (cameraActivity.mResolutionFpsView.visibility == View.VISIBLE) {
            val beautyRotation = iconRotationIndex.toFloat()
            if (cameraActivity.mResolutionFpsView.rotation != beautyRotation) {
                cameraActivity.mResolutionFpsView.rotation = beautyRotation

                // Run now if measured, otherwise after layout
                if (cameraActivity.mResolutionFpsView.width > 0 && cameraActivity.mResolutionFpsView.height > 0) {
                    cameraActivity.beautyRunnable.run()
                } else {
                    cameraActivity.mResolutionFpsView.post(cameraActivity.beautyRunnable)
                }
            }
        }

        // While recording, the mode tip, parameters and popups are not updated. Each one stores
        // its own orientation, so the first applied reading after recording brings it up to date.
        if (!cameraActivity.isRecording) {
            // Update mode tip view rotation
            if (cameraActivity.cameraModeTipParent.visibility == View.VISIBLE) {
                if (cameraActivity.cameraModeTipParent.rotation.toInt() != rotationAngle) {
                    cameraActivity.cameraModeTipParent.rotation = rotationAngle.toFloat()
                }
            }

            // Update parameters view rotation
            if (cameraActivity.cameraParametersView.visibility == View.VISIBLE) {
                cameraActivity.adjustParametersRotation()
            }

            // Read back from the activity, which was written above with newOrientationType.
            val currentOrientationType = cameraActivity.orientationType
            // 更新闪光灯弹出窗口旋转方向
            cameraActivity.popupWindow1?.let { window ->
                if (currentOrientationType != window.orientation) {
                    window.orientation = currentOrientationType
                    // All four icons share the one value taken from the orientation type.
                    val rotationValue = currentOrientationType.landscapeRotation
                    window.ivOn.rotation = rotationValue
                    window.ivOff.rotation = rotationValue
                    window.ivAuto.rotation = rotationValue
                    window.ivLight.rotation = rotationValue
                }
            }

            // 更新模式弹出窗口旋转方向
            cameraActivity.cameraPopup?.setOrientation(currentOrientationType)

            // 更新镜头切换面板旋转方向
            cameraActivity.lensSwitchView?.let { view ->
                if (currentOrientationType != view.IOrientation) {
                    view.IOrientation = currentOrientationType
                    val rotationValue = currentOrientationType.landscapeRotation
                    view.grid3x3Item.rotation = rotationValue
                    view.item180.rotation = rotationValue
                    view.item240.rotation = rotationValue
                    view.item360.rotation = rotationValue
                    view.magicCloneItem.rotation = rotationValue
                }
            }

            // 更新次级弹出窗口旋转方向
            cameraActivity.secondaryPopup?.let { window ->
                if (currentOrientationType != window.sizeListener as OrientationType) {
                    window.sizeListener = currentOrientationType
                    val rotationValue = currentOrientationType.landscapeRotation
                    window.firstOption.rotation = rotationValue
                    window.secondOption.rotation = rotationValue
                    window.thirdOption.rotation = rotationValue
                    window.fourthOption.rotation = rotationValue
                }
            }
        }

        // Update zoom view rotation
        if (cameraActivity.zoomValueView.focusState != rotationAngle) {
            cameraActivity.zoomValueView.focusState = rotationAngle
            cameraActivity.zoomValueView.centerText.rotation = rotationAngle.toFloat()
            cameraActivity.zoomValueView.lowerText.rotation = rotationAngle.toFloat()
            cameraActivity.zoomValueView.upperText.rotation = rotationAngle.toFloat()
        }

        // These activity hooks run on every applied reading, after all the fields above are
        // written.
        cameraActivity.applyPreviewRotation()
        cameraActivity.syncViewRotation()
        cameraActivity.updateFocusDistanceIcons()

        // Gets focusRotation, which is -90 in portrait and 0 otherwise, not rotationAngle.
        cameraActivity.aiCanvasView!!.setViewRotation(cameraActivity.focusRotation.toInt())
    }
}
