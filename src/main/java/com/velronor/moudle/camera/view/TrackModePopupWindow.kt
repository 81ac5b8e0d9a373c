/*
 * A popup of four track-mode icons (object, face, human, tracks) in which a tap on an icon other
 * than the current one switches the mode and drives the camera activity through the listener.
 * setTrackMode stores the mode and swaps every icon's image so that exactly one shows its
 * highlighted drawable. onClick works out the new mode, calls setTrackMode, runs that mode's side
 * effects on the activity and then refreshes the left menu. The icon fields are lateinit and
 * assigned from outside, and setOrientation, setTrackMode and onClick all read them, so they must
 * be assigned before any of these runs.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.hohempro.baselib.Imp.OrientationType
import app.camera.MomentPlayController
import app.camera4.SyncLock

class TrackModePopupWindow(context: Context, attrs: AttributeSet?, defStyle: Int) :
    PopupWindow(context, attrs, defStyle), View.OnClickListener {
    /**
     * Reading any of these four before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var tracksIcon: ImageView
    lateinit var humanIcon: ImageView
    lateinit var faceIcon: ImageView
    lateinit var objectIcon: ImageView
    /**
     * While this is null, taps still change the icons but cause no camera side effects.
     */
    var listener: CameraActivityCallbacks? = null
    /**
     * Null until the first setOrientation, so the first call always applies a rotation, and later
     * calls with the same orientation do nothing.
     */
    private var orientation: OrientationType? = null
    /**
     * Starts at MODE_NONE, so the first tap on any of the four icons counts as a change.
     */
    var mode = MODE_NONE

    fun setOrientation(orientation: OrientationType) {
        if (orientation != this.orientation) {
            this.orientation = orientation
            val rotation = orientation.landscapeRotation
            tracksIcon.rotation = rotation
            faceIcon.rotation = rotation
            objectIcon.rotation = rotation
            humanIcon.rotation = rotation
        }
    }

    /**
     * Any value other than the four known modes, MODE_NONE included, reaches the default branch,
     * which highlights the tracks icon just as MODE_TRACKS does while mode keeps the raw value.
     */
    fun setTrackMode(mode: Int) {
        this.mode = mode
        val tracksIcon = tracksIcon
        val humanIcon = humanIcon
        val faceIcon = faceIcon
        val objectIcon = objectIcon
        when (mode) {
            MODE_OBJECT -> {
                objectIcon.setImageResource(R.drawable.ic_track_object_hl_36)
                faceIcon.setImageResource(R.drawable.ic_track_face_36)
                humanIcon.setImageResource(R.drawable.ic_track_human_36)
                tracksIcon.setImageResource(R.drawable.ic_tracks_36)
            }
            MODE_FACE -> {
                objectIcon.setImageResource(R.drawable.ic_track_object_36)
                faceIcon.setImageResource(R.drawable.ic_track_face_hl_36)
                humanIcon.setImageResource(R.drawable.ic_track_human_36)
                tracksIcon.setImageResource(R.drawable.ic_tracks_36)
            }
            MODE_HUMAN -> {
                objectIcon.setImageResource(R.drawable.ic_track_object_36)
                faceIcon.setImageResource(R.drawable.ic_track_face_36)
                humanIcon.setImageResource(R.drawable.ic_track_human_hl_36)
                tracksIcon.setImageResource(R.drawable.ic_tracks_36)
            }
            MODE_TRACKS -> {
                objectIcon.setImageResource(R.drawable.ic_track_object_36)
                faceIcon.setImageResource(R.drawable.ic_track_face_36)
                humanIcon.setImageResource(R.drawable.ic_track_human_36)
                tracksIcon.setImageResource(R.drawable.ic_tracks_hl_36)
            }
            else -> {
                objectIcon.setImageResource(R.drawable.ic_track_object_36)
                faceIcon.setImageResource(R.drawable.ic_track_face_36)
                humanIcon.setImageResource(R.drawable.ic_track_human_36)
                tracksIcon.setImageResource(R.drawable.ic_tracks_hl_36)
            }
        }
    }

    override fun onClick(v: View?) {
        // A tap on the icon that is already selected, or on any other view, leaves newMode equal
        // to mode, and then nothing below runs.
        val mode = mode
        var newMode = mode
        when (v) {
            objectIcon -> {
                newMode =
                    if (mode != MODE_OBJECT) {
                        MODE_OBJECT
                    } else mode
            }
            faceIcon -> {
                newMode =
                    if (mode != MODE_FACE) {
                        MODE_FACE
                    } else mode
            }
            humanIcon -> {
                newMode =
                    if (mode != MODE_HUMAN) {
                        MODE_HUMAN
                    } else mode
            }
            tracksIcon -> {
                newMode =
                    if (mode != MODE_TRACKS) {
                        MODE_TRACKS
                    } else mode
            }
            else -> {
            }
        }
        if (mode != newMode) {
            // The icons update before the listener runs, so the popup shows the choice even when
            // listener is null.
            setTrackMode(newMode)
            listener?.run {
                val activity = this.activity
                // Every switch except one to tracks re-initializes the presenter before the
                // mode-specific steps.
                if (newMode != MODE_TRACKS) {
                    activity.initCameraPresenter()
                }
                when (newMode) {
                    MODE_OBJECT -> {
                        activity.toggleCaptureState()
                        activity.showCameraModeTip(newMode)
                        activity.cameraState.run {
                            // The object selection animation starts only when object tracking is
                            // enabled, the animation is not already running, and the pattern is
                            // the normal one.
                            if (objectTrackEnabled) {
                                if (!activity.mObjectSelectAnimationView.running) {
                                    if (activity.run { patternType.isNormalPattern() }) {
                                        activity.mObjectSelectAnimationView.visibility = View.VISIBLE
                                        activity.mObjectSelectAnimationView.playAnimation()
                                    }
                                }
                            }
                        }
                    }
                    MODE_FACE -> {
                        activity.toggleStateFlag()
                        activity.showCameraModeTip(newMode)
                    }
                    MODE_HUMAN -> {
                        // Human mode toggles panoramaEnabled instead of setting it: if it was on,
                        // the switch turns it off and closes person detection; otherwise it opens
                        // person detection, turns off object tracking and face recognition, and
                        // clears the overlays before refreshing the track state.
                        activity.run {
                            cameraState.run {
                                if (panoramaEnabled) {
                                    panoramaEnabled = false
                                    activity.cameraPresenter.visionHelper.setOpenPerson(false)
                                } else {
                                    panoramaEnabled = true
                                    activity.setObjectTrackerEnabled(false)
                                    activity.cameraPresenter.visionHelper.setOpenPerson(true)
                                    activity.setFaceRecognitionEnabled(false)
                                    activity.clearAiCanvas()
                                    activity.clearTrackBox()
                                    activity.updateTrackState()
                                }
                                synchronized(SyncLock::class.java) {}
                            }
                        }
                        activity.showCameraModeTip(newMode)
                    }
                    else -> {
                        // Only tracks mode can reach this branch, since newMode differs from mode
                        // and comes from one of the four icon branches.
                        activity.cameraPresenter.visionHelper.setOpenPerson(false)
                        activity.showSaveDialog()
                        activity.hideFocusView()
                        activity.aiCanvasView?.clearTrack()
                        activity.aiCanvasView?.clearRects()
                        // CameraActivity.resetMaxDuration runs on the class itself, not on this
                        // activity instance.
                        CameraActivity.resetMaxDuration()
                    }
                }
                // These refreshes run after every mode change, whichever branch ran.
                activity.mCameraLeftView.refreshMenu()
                activity.mCameraLeftView.updateTrackingIcons(activity.cameraState)
                // Moment-play state is restored only when capture mode is not active after the
                // switch.
                if (!activity.cameraState.isCaptureModeActive()) {
                    MomentPlayController.restoreState()
                }
            }
        }
    }

    /**
     * The constants are private, so outside callers of setTrackMode and mode must use the raw
     * values 0 to 4.
     */
    companion object {
        private const val MODE_NONE = 0
        private const val MODE_OBJECT = 1
        private const val MODE_FACE = 2
        private const val MODE_HUMAN = 3
        private const val MODE_TRACKS = 4
    }
}
