/*
 * Records encoded video and optional audio into one MediaMuxer file. prepare starts a
 * HandlerThread with a RecorderHandler and sends it a command. startMuxer creates the muxer and
 * applies location and orientation. It then builds the HwSurfaceEncoder and MicAudioEncoder, which
 * share one RecorderListener. Encoded buffers arrive through queueVideoOutput and
 * queueAudioOutput. They are parked in the pending lists until recording is set and the track
 * index is assigned; after that, writeSample rebases their timestamps and writes them. prepare
 * must run before stop.
 */
package media.encoder

import android.location.Location
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.os.HandlerThread
import android.os.Message
import com.calvetec.camera2.impl.OutputFileManager
import com.calvetec.hohempro.baselib.utils.TaskQueue
import platform.util.PlatformHelper
import java.io.File
import java.io.FileDescriptor
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

class SimpleRecorder : EncoderState {
    @JvmField var videoTrackIndex = 0
    @JvmField var audioTrackIndex = 0
    var pendingTracks = 0
    var recordConfig: EncodeConfig? = null
    var frameAdapter: AudioConfig? = null
    var fileDescriptor: FileDescriptor? = null
    @JvmField var audioEncoder: MicAudioEncoder? = null
    @JvmField var muxer: MediaMuxer? = null
    var outputPath: String? = null
    var handlerThread: HandlerThread? = null
    var handler: RecorderHandler? = null
    @JvmField var videoEncoder: HwSurfaceEncoder? = null
    /**
     * A value of 0 means no sample has been seen yet. writeSample uses the first non-zero
     * timestamp of each track as that track's origin.
     */
    var videoStartTimeUs: Long = 0
    var audioStartTimeUs: Long = 0
    @JvmField var elapsedTimeUs: Long = 0
    var outputFileHolder: OutputFileManager? = null
    var startState = 0
    @JvmField var videoFormat: MediaFormat? = null
    @JvmField var audioFormat: MediaFormat? = null
    /**
     * This is -1 until a muxer track is assigned, and again after that track's end-of-stream
     * sample. While it is -1, output for that track is parked.
     */
    @JvmField var videoIndex = -1
    @JvmField var audioIndex = -1
    var orientationHint = 0
    @JvmField var recording = false
    var stopRequested = false
    /**
     * Gate for both queue methods. While it is false, encoder output is neither written nor
     * parked.
     */
    @JvmField val RUNNING = AtomicBoolean(false)
    val started = AtomicBoolean(false)
    @JvmField var lastVideoTimeUs: Long = 0
    @JvmField var lastAudioTimeUs: Long = 0
    @JvmField var lastPauseTimeUs: Long = 0
    @JvmField var totalPauseTimeUs: Long = 0
    val encoderCallback = RecorderListener(this)
    var endOfStream = false
    @JvmField var bitRateKbps = 128
    /** With bitRateKbps 129 only every frameDivisor-th frame is drawn into the encoder. */
    @JvmField var frameDivisor = 1L
    /**
     * The index lists and BufferInfo lists grow in step, one entry per parked buffer. The same
     * position in each list refers to the same output buffer.
     */
    @JvmField val pendingVideoIndices = LinkedList<Int>()
    @JvmField val pendingAudioIndices = LinkedList<Int>()
    @JvmField val pendingVideoInfos = LinkedList<MediaCodec.BufferInfo>()
    @JvmField val pendingAudioInfos = LinkedList<MediaCodec.BufferInfo>()
    private val errorGate = Semaphore(0)

    @Throws(Exception::class)
    fun prepare() {
        if (handlerThread == null) {
            val handlerThread = HandlerThread("SimpleRecorder")
            this.handlerThread = handlerThread
            handlerThread.start()
            handler = RecorderHandler(this, handlerThread.looper)
        }
        handler!!.sendCommand(1)
        // A failure recorded by the handler is rethrown to the caller as the handler's stored
        // error.
        if (handler!!.failed) {
            throw handler!!.error!!
        }
        if (outputFileHolder != null) {
            val file = outputFileHolder!!.session.outputFile
            outputFileHolder!!.outputFile = File(file!!.absolutePath)
        }
    }

    // Buffers that arrive before the muxer track is ready are queued for later.
    fun queueVideoOutput(i: Int, info: MediaCodec.BufferInfo) {
        if (!RUNNING.get()) {
            return
        }
        // Parking leaves the codec buffer unreleased; only the written path below calls
        // releaseOutputBuffer.
        if (!recording || videoIndex == -1) {
            pendingVideoIndices.add(i)
            pendingVideoInfos.add(info)
            return
        }
        val outputBuffer = videoEncoder!!.codec!!.getOutputBuffer(i)
        writeSample(videoIndex, outputBuffer, info)
        videoEncoder!!.codec!!.releaseOutputBuffer(i, false)
        // Flag 4 is MediaCodec's end-of-stream flag. It closes the video track, and if audio is
        // still open, an empty end-of-stream sample is written to the audio track before the
        // handler is messaged.
        if (info.flags and 4 != 0) {
            videoIndex = -1
            endOfStream = true
            if (audioIndex != -1) {
                val bufferInfo = MediaCodec.BufferInfo()
                val allocate = ByteBuffer.allocate(0)
                // A timestamp of 0 keeps this sample out of writeSample's rebasing. The size-0
                // buffer still reaches the muxer because the end-of-stream flag is set.
                bufferInfo.set(0, 0, 0L, 4)
                writeSample(audioIndex, allocate, bufferInfo)
            }
            handler!!.obtainMessage(3, "SYNC_LOCK").sendToTarget()
        }
    }

    fun stop() {
        if (handlerThread == null) {
            throw IllegalStateException("recorder started!")
        }
        val encoder = audioEncoder
        // The flag and the stop request are set together under the encoder's lock. An encoder
        // already at end-of-stream is not asked to stop again.
        if (encoder != null && !encoder.endOfStream) {
            synchronized(encoder) {
                encoder.endOfStream = true
                encoder.handler?.requestStop()
            }
        }
        stopRequested = true
        handler!!.sendCommand(2)
    }

    // Timestamps are rebased to the first sample of each track.
    fun writeSample(trackIndex: Int, buffer: ByteBuffer?, bufferInfo: MediaCodec.BufferInfo) {
        var buffer = buffer
        // Flag 2 marks codec-config data. Its size is forced to 0, so it is skipped unless it also
        // carries end-of-stream.
        if (bufferInfo.flags and 2 != 0) {
            bufferInfo.size = 0
        }
        val isEndOfStream = bufferInfo.flags and 4 != 0
        if (bufferInfo.size == 0 && !isEndOfStream) {
            buffer = null
        } else {
            // For example, first video timestamps 5,000,000 then 5,033,333 become 0 and 33,333. A
            // timestamp of exactly 0 is left as is and never sets the origin.
            val presentationTimeUs = bufferInfo.presentationTimeUs
            if (presentationTimeUs != 0L) {
                if (trackIndex == videoIndex) {
                    if (videoStartTimeUs == 0L) {
                        videoStartTimeUs = presentationTimeUs
                        bufferInfo.presentationTimeUs = 0L
                    } else {
                        bufferInfo.presentationTimeUs = presentationTimeUs - videoStartTimeUs
                    }
                } else if (trackIndex == audioIndex) {
                    if (audioStartTimeUs == 0L) {
                        audioStartTimeUs = presentationTimeUs
                        bufferInfo.presentationTimeUs = 0L
                    } else {
                        bufferInfo.presentationTimeUs = presentationTimeUs - audioStartTimeUs
                    }
                }
            }
        }
        if (buffer != null) {
            // Position and limit restrict the buffer to its valid bytes; offset 16 and size 100
            // give the range 16 to 116.
            buffer.position(bufferInfo.offset)
            buffer.limit(bufferInfo.offset + bufferInfo.size)
            try {
                muxer!!.writeSampleData(trackIndex, buffer, bufferInfo)
            } catch (e: Exception) {
                // the sample is dropped when the muxer rejects it
            }
        }
    }

    fun queueAudioOutput(i: Int, info: MediaCodec.BufferInfo) {
        if (!RUNNING.get()) {
            return
        }
        if (!recording || audioIndex == -1) {
            pendingAudioIndices.add(i)
            pendingAudioInfos.add(info)
            return
        }
        val outputBuffer = audioEncoder!!.encoder!!.codec!!.getOutputBuffer(i)
        writeSample(audioIndex, outputBuffer, info)
        // Audio buffers go back through the audio encoder's handler, with the buffer index as the
        // first argument, instead of being released directly as on the video path.
        Message.obtain(audioEncoder!!.handler, 3, i, 0).sendToTarget()
        if (info.flags and 4 != 0) {
            audioIndex = -1
        }
    }

    companion object {
        @JvmStatic
        fun signalEndOfInput(simpleRecorder: SimpleRecorder) {
            // This does nothing until startMuxer has built the video encoder and its codec.
            if (simpleRecorder.videoEncoder != null) {
                if (simpleRecorder.videoEncoder!!.codec != null) {
                    simpleRecorder.videoEncoder!!.codec!!.signalEndOfInputStream()
                }
            }
        }

        @JvmStatic
        fun startMuxer(simpleRecorder: SimpleRecorder) {
            try {
                if (simpleRecorder.fileDescriptor != null) {
                    // The file-descriptor MediaMuxer constructor needs API 26, so on older
                    // releases this path creates no muxer.
                    if (Build.VERSION.SDK_INT >= 26) {
                        simpleRecorder.muxer = PlatformHelper.createMuxer(simpleRecorder.fileDescriptor!!)
                    }
                } else {
                    simpleRecorder.muxer = MediaMuxer(simpleRecorder.outputPath!!, 0)
                }
                val lastLocation: Location? = TaskQueue.instance().lastLocation()
                if (lastLocation != null) {
                    // A location failure is only logged, and setup continues without the location.
                    try {
                        simpleRecorder.muxer!!.setLocation(
                            lastLocation.latitude.toFloat(),
                            lastLocation.longitude.toFloat(),
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // MediaMuxer accepts the orientation hint only before it starts, so the hint is
                // set right after creation.
                simpleRecorder.muxer!!.setOrientationHint(simpleRecorder.orientationHint)

                val recordConfig = simpleRecorder.recordConfig
                if (recordConfig != null) {
                    val videoEncoder = HwSurfaceEncoder(recordConfig)
                    simpleRecorder.videoEncoder = videoEncoder
                    videoEncoder.listener = simpleRecorder.encoderCallback
                    videoEncoder.prepare()
                }
                val frameAdapter = simpleRecorder.frameAdapter
                if (frameAdapter != null) {
                    val audioEncoder = MicAudioEncoder(frameAdapter)
                    simpleRecorder.audioEncoder = audioEncoder
                    audioEncoder.listener = simpleRecorder.encoderCallback
                    audioEncoder.startRecording()
                }
            } catch (e2: Exception) {
                // Any failure, including a null outputPath, leaves startMuxer as an unchecked
                // RuntimeException that wraps the cause.
                throw RuntimeException(e2)
            }
        }
    }
}
