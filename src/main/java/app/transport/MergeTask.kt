/*
 * Runs one of two jobs picked by kind. Kind 0 hands an event for a destination to the scheduler:
 * it looks up the backend by name, decorates the event and runs a kind 0 EventStoreTask through
 * the scheduler's guard, and it logs failures instead of throwing them. Any other kind merges the
 * video track of primaryFileName with a trimmed AAC track from the audio file into
 * secondaryFileName. It then reports to the MomentMergeListener either the new file name with true
 * or the original name with false.
 */
package app.transport

import android.media.MediaMetadataRetriever
import android.util.Log
import backend.EventBackend
import com.google.android.material.internal.AppHelpers
import com.velronor.moudle.camera.activity.MomentMergeListener
import java.io.File
import java.io.FileOutputStream
import java.util.logging.Logger
import com.googlecode.mp4parser.authoring.AbstractTrack as BaseTrack
import com.googlecode.mp4parser.authoring.Track as MediaTrack
import com.googlecode.mp4parser.authoring.Movie as MovieData
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import registry.RegisteredBackend
import storage.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard as Guard
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl as AudioFileTrack
import com.googlecode.mp4parser.authoring.tracks.AppendTrack as CombinedTrack
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack as SampleLimitedTrack
import com.google.android.datatransport.runtime.TransportContext as Destination
import com.google.android.datatransport.runtime.EventInternal as TransportEvent

/**
 * File merge and handler task
 */
class MergeTask(
    val kind: Int,
    val firstValue: Any?,
    val secondValue: Any?,
    val thirdValue: Any?,
    val fourthValue: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = firstValue as TransportScheduler
                val destination = secondValue as Destination
                val event = fourthValue as TransportEvent
                val logger: Logger = TransportScheduler.LOGGER
                try {
                    // An unregistered backend name only logs a warning, and the event never
                    // reaches the store.
                    val backend: RegisteredBackend? = scheduler.backendRegistry.get(destination.backendName)
                    if (backend == null) {
                        val message = String.format("Transport backend '%s' is not registered", destination.backendName)
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val decoratedEvent = (backend as EventBackend).decorate(event)
                        val guard: Guard = scheduler.guard
                        // The argument order matches what execute in EventStoreTask casts: the
                        // scheduler as receiver, then the destination, then the decorated event.
                        val task = EventStoreTask(0, scheduler, destination, decoratedEvent)
                        (guard as EventStore).runCriticalSection(task)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                }
                return
            }
            else -> {
                val primaryFileName = firstValue as String
                val audio = secondValue as File
                val secondaryFileName = thirdValue as String
                val listener = fourthValue as MomentMergeListener

                try {
                    val m: MovieData = AppHelpers.parseMovie(primaryFileName)
                    var videoTrack: MediaTrack? = null
                    // Only the first track whose handler is vide is used. Without one the merge is
                    // skipped and primaryFileName is reported with false.
                    for (t in m.tracks) {
                        if ((t as MediaTrack).handler == "vide") {
                            videoTrack = t
                            break
                        }
                    }

                    //以每段视频的持续时间为基准 分配每段抽帧的数量

                    if (videoTrack != null) {
                        val m2 = AudioFileTrack(com.googlecode.mp4parser.FileChannelDataSource(audio))
                        val video = m2.samples
                        val trackSize = video.size.toFloat()
                        val setnum = m2.sampleDurations
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(primaryFileName)
                        val durationText = retriever.extractMetadata(9)
                        retriever.release()
                        val zero = 0L
                        val durationMs: Long
                        if (durationText != null) {
                            durationMs = durationText.toLong()
                        } else {
                            durationMs = 0L
                        }
                        // durationMs is parsed from the retriever metadata and divided by 1000 to
                        // give seconds. A missing value gives 0 seconds, so no audio samples are
                        // kept.
                        val duration_src = durationMs / 1000.0f
                        // A second retriever reads the same value again, only for the log line
                        // below.
                        val logRetriever = MediaMetadataRetriever()
                        logRetriever.setDataSource(primaryFileName)
                        val logDurationText = logRetriever.extractMetadata(9)
                        logRetriever.release()
                        Log.d("merge", "merge: getDuration = " + (if (logDurationText != null) logDurationText.toLong() else zero))
                        Log.d(
                            "merge",
                            "merge: " + videoTrack.samples.size + " | " + (videoTrack as BaseTrack).duration + ", " +
                                    video.size + " | " + m2.duration
                        )
                        val videoSampleCount = videoTrack.samples.size.toLong()
                        var duration_game = 0.0f
                        // duration_game is the audio length in seconds: the sum of the sample
                        // durations divided by the track timescale.
                        for (i in setnum.indices){
                            duration_game += setnum[i].toFloat() / m2.trackMetaData.timescale
                        }
                        // Scales the audio sample count by the ratio of video duration to audio
                        // duration and caps it at the available samples. A 10 s video with 20 s of
                        // audio in 940 samples keeps rint(0.5 × 940) = 470 samples, and audio
                        // shorter than the video keeps all its samples.
                        val framenum = minOf(Math.rint((duration_src/duration_game*trackSize).toDouble()).toFloat().toLong(), video.size.toLong())
                        Log.d("merge", "merge: "+ (setnum.size)+" -> "+"audioSample = "+framenum+", "+duration_game)
                        val audio_new = CombinedTrack(SampleLimitedTrack(m2, 0L, framenum))
                        // The video track is cropped to all of its samples, so it stays whole;
                        // only the audio is shortened.
                        val video_new = CombinedTrack(SampleLimitedTrack(videoTrack, 0L, videoSampleCount))
                        val physicalspell = MovieData()
                        physicalspell.addTrack(video_new)
                        physicalspell.addTrack(audio_new)
                        val outputfile_temp = DefaultMp4Builder().build(physicalspell)
                        // The output stream is closed in finally, even when writing the container
                        // fails, before the exception reaches the outer catch.
                        val fos = FileOutputStream(File(secondaryFileName))
                        try {
                            outputfile_temp.writeContainer(fos.channel)
                        } finally {
                            fos.close()
                        }
                        // On success the listener gets the secondary file name with true, and run
                        // returns before the failure report below.
                        listener.onMerged(secondaryFileName, true)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onMerged(primaryFileName, false)
                return
            }
        }
    }
}
