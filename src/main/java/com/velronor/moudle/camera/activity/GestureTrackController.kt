package com.velronor.moudle.camera.activity

import android.os.Handler
import android.os.Looper
import app.camera.queue.CameraCommandQueue
import app.camera.queue.PanoramaSequence
import app.camera.queue.SegmentedMoment
import com.velronor.moudle.camera.bean.PatternType

/**
 * Holds the gimbal command sequence of the camera screen's current pattern: a PanoramaSequence in
 * PANORAMA, a SegmentedMoment in the multi-clip moment patterns, none in the others. The screen
 * prepares and starts a run on the shutter, stops it when it pauses, and hands the gimbal's
 * packets to the panorama run.
 */
class GestureTrackController(private val activity: CameraActivity) {

    private val handler = Handler(Looper.getMainLooper())

    /** The sequence of the current pattern, or null when the pattern has none. */
    var activeTrack: CameraCommandQueue? = null
        private set

    private var trackPattern: PatternType? = null

    /** The running panorama sequence, which takes the gimbal's reports while in PANORAMA. */
    val panoramaListener: PanoramaSequence?
        get() = activeTrack as? PanoramaSequence

    /**
     * Drops the sequence of the old pattern, stopping it if it runs, and makes the one of type.
     */
    fun switchPattern(type: PatternType) {
        activeTrack?.let { old ->
            if (old.busy) {
                old.cancel()
            }
        }
        trackPattern = type
        activeTrack = when {
            type == PatternType.PANORAMA -> PanoramaSequence(handler)
            type.isMultiMerger() -> SegmentedMoment(handler)
            else -> null
        }?.also { it.cameraState = CameraActivityCallbacks2(activity) }
    }

    /**
     * Queues the gimbal moves of a run in type: the sweep of the chosen panorama type, or the moves
     * of the moment's current clip.
     */
    fun prepare(type: PatternType) {
        if (trackPattern != type) {
            switchPattern(type)
        }
        val track = activeTrack ?: return
        if (track is PanoramaSequence) {
            track.pendingCount = activity.cameraState.panoramaType.value
        }
        track.onCommandDone()
    }

    /** Runs the queued moves; a run with nothing queued is prepared first. */
    fun start(type: PatternType) {
        if (trackPattern != type || activeTrack?.commandQueue?.isEmpty() != false) {
            prepare(type)
        }
        activeTrack?.start()
    }

    /** The current step is done (a frame saved, a clip recorded): the sequence moves on. */
    fun processNext() {
        activeTrack?.processNext()
    }

    /** Stops a running sequence and brings the gimbal and the screen back to rest. */
    fun stop() {
        val track = activeTrack ?: return
        if (track.busy) {
            track.cancel()
        }
    }
}
