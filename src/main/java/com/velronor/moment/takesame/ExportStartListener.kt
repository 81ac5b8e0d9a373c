/*
 * Merges the activity's storyboard videos into one exported file, and does so only from onError;
 * onStart and onSuccess just dismiss the dialog. onError takes size and frame rate from the first
 * shot's video, derives a bitrate, checks the requested MIME types against the muxer, builds one
 * clipped media item per shot that has a videoPath, and starts CameraEventCallback on a
 * one-sequence Composition aimed at a new media file. A DispatchTask holding the started factory,
 * a ProgressHolder and the activity is then posted to the activity's main handler.
 */
package com.velronor.moment.takesame

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.support.v4.media.DispatchTask
import android.util.Log
import androidx.activity.result.TransformationRequestBuilder
import androidx.appcompat.app.SharedCallback
import com.google.android.exoplayer2.util.ListenerSet
import app.di.NtpTimeBase
import callback.EventCallback
import com.google.android.exoplayer2.PlaybackParts
import com.google.android.exoplayer2.ClippingConfigurationBuilder
import com.google.android.exoplayer2.ClippingConfiguration
import com.google.android.exoplayer2.ClippingProperties
import f4.ProgressHolder
import com.google.common.collect.ImmutableList
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import effect.FrameProcessorFactory
import encoder.ErrorCallbackHolder
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.DebugViewProvider as DebugViews
import com.google.android.exoplayer2.util.Util as MediaUtil
import com.google.android.exoplayer2.util.MimeTypes
import transformer.AssetLoaderFactory
import transformer.CameraEventCallback
import transformer.CancelSignal
import transformer.Composition
import transformer.EditedMediaItem
import transformer.EditedMediaItemSequence
import transformer.Effects
import transformer.VideoEncoderSettings
import kotlin.math.max

class ExportStartListener(val activity: TakeSameStyleExportActivity) : TakeSameExportListener{
    override fun onStart(dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog) {
        dialog.dismiss()
    }

    override fun onSuccess(dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog) {
        dialog.dismiss()
    }

    override fun onError(dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog) {
        dialog.dismiss()
        // The export state is set after the empty check, so it is only set when something is
        // exported.

        //export video
        if (activity.shotGroup?.storyboards?.isEmpty() == true) {
            Log.w("TSSExportActivity", "export: null video list!!!")
            return
        }
        activity.updateExportState(1)
        activity.player?.pause()
        val outputFile = FilePathUtils.getSharedInstance().createMediaFile(true)
        val videoEncoderSetting = TransformationRequestBuilder(5)
        videoEncoderSetting.setVideoMimeType("video/avc")
        videoEncoderSetting.setAudioMimeType("audio/mp4a-latm")
        val request = videoEncoderSetting.build()
        val retriever = MediaMetadataRetriever()
        val width: Int
        val height: Int
        val hasDefaultFrameRate: Int
        // The retriever is released in finally, so it is freed even when setDataSource, or toInt
        // on a non-numeric metadata value, throws out of onError.
        try {
            // If shotGroup or storyboards is null, the empty check above does not return;
            // firstShot is then null here and the 1280x720, 30 fps defaults below are used.
            val firstShot = activity.shotGroup?.storyboards?.get(0)
            val firstPath = firstShot?.videoPath
            if (firstPath != null) {
                retriever.setDataSource(firstPath)
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 1280
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 720
                // the capture frame rate is reported as a floating point value
                hasDefaultFrameRate =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)?.toFloat()?.toInt() ?: 30
            } else {
                width = 1280
                height = 720
                hasDefaultFrameRate = 30
            }
        } finally {
            retriever.release()
        }
        // The capture rate is truncated by toInt and raised to at least 24: 29.97 gives 29, 15
        // gives 24, and 60 stays 60.
        val frameRate = max(24, hasDefaultFrameRate)

        // At the 1280x720 default and 30 fps the bitrate is 1280*720*30*0.35 = 9,676,800; at
        // 1920x1080 and 30 fps it is 21,772,800.
        val muxerBuilder = ErrorCallbackHolder(activity)
        // bitrate derived from resolution and frame rate
        muxerBuilder.videoEncoderSettings = VideoEncoderSettings(
            (width * height * frameRate * 0.35).toInt(), 1,
            -1,
            -1,
            1.0f, -1, -1, false
        )
        val muxerFactory = muxerBuilder.build()

        val contextU = activity.applicationContext
        TransformationRequestBuilder(5)
        val formatRequest = ImmutableList.of<Any>()
        val sampleRate = ImmutableList.of<Any>()
        val requestMetricsReporter = FrameProcessorFactory()
        ErrorCallbackHolder(contextU)
            .build()
        val muxer = SharedCallback(18)
        val sdkInt = MediaUtil.SDK_INT

        // On a thread without a Looper, myLooper returns null, so events go to the main looper
        // instead.
        val applicationLooper = Looper.myLooper() ?: Looper.getMainLooper()
        val debugViewProvider = DebugViews.NONE
        val clock = Clock.DEFAULT

        // ExportArgs, built from the activity and the output file, is the listener added to this
        // set, and the set is handed to CameraEventCallback below.
        val listenerSet = ListenerSet(applicationLooper, clock, EventCallback(20))
        val callback = ExportArgs(activity, outputFile)
        listenerSet.add(callback)

        // A type that is set but absent from the muxer's list for its track type fails checkState
        // with the message shown; a null type is not checked.
        val videoMimeType = request.videoMimeType
        if (videoMimeType != null) {
            NtpTimeBase.checkState(
                muxer.getSupportedSampleMimeTypes(MimeTypes.getTrackType(videoMimeType)).contains(videoMimeType),
                "Unsupported sample MIME type $videoMimeType"
            )
        }
        val audioMimeType = request.audioMimeType
        if (audioMimeType != null) {
            NtpTimeBase.checkState(
                muxer.getSupportedSampleMimeTypes(MimeTypes.getTrackType(audioMimeType)).contains(audioMimeType),
                "Unsupported sample MIME type $audioMimeType"
            )
        }

        val encoderDecoderFactory = AssetLoaderFactory(contextU, CancelSignal(contextU, 0), request.hdrMode == 3, clock)

        val editedMediaItemSequenceFactory = CameraEventCallback(
            contextU,
            request,
            listenerSet,
            encoderDecoderFactory,
            requestMetricsReporter,
            muxerFactory,
            muxer,
            applicationLooper,
            debugViewProvider,
            clock
        )

        // Shots with a null videoPath are skipped, so this list can be empty even when storyboards
        // is not.
        val editedMediaItemSequences: MutableList<EditedMediaItem> = ArrayList()
        activity.shotGroup?.storyboards?.forEach {
            val videoPath = it.videoPath ?: return@forEach
            // Duration is multiplied by 1000 to give the clip end in milliseconds, truncating
            // anything below one: 2.5 gives 2500, 0.0004 gives 0.
            val duration = (it.duration * 1000).toLong()
            // clip each shot to its duration
            val mediaItemBuilder = PlaybackParts()
            mediaItemBuilder.a = Uri.parse(videoPath)
            val clipping = ClippingConfigurationBuilder()
            clipping.startPositionMs = 0L
            // A negative duration fails this check and throws out of onError; Long.MIN_VALUE is
            // the only negative value allowed through.
            NtpTimeBase.checkArgument(duration == Long.MIN_VALUE || duration >= 0L)
            clipping.endPositionMs = duration
            val clippingConfiguration: ClippingConfiguration = ClippingProperties(clipping)
            // The configuration is copied field by field into a fresh builder, and that builder is
            // what the media item builder receives.
            val clippingCopy = ClippingConfigurationBuilder(0)
            clippingCopy.startPositionMs = clippingConfiguration.startPositionMs
            clippingCopy.endPositionMs = clippingConfiguration.endPositionMs
            clippingCopy.relativeToLiveWindow = clippingConfiguration.relativeToLiveWindow
            clippingCopy.relativeToDefaultPosition = clippingConfiguration.relativeToDefaultPosition
            clippingCopy.startsAtKeyFrame = clippingConfiguration.startsAtKeyFrame
            mediaItemBuilder.b = clippingCopy
            val mediaItem = mediaItemBuilder.buildMediaItem()

            val playbackInfo2 = Effects.NONE
            val editedMediaItem = EditedMediaItem(mediaItem, playbackInfo2)
            editedMediaItemSequences.add(editedMediaItem)
        }
        // The outer list is created with exactly one sequence, so the check below always passes;
        // it does not catch an empty inner list.
        val sequences = mutableListOf(EditedMediaItemSequence(editedMediaItemSequences))
        NtpTimeBase.checkArgument(
            !sequences.isEmpty(),
            "The composition must contain at least one EditedMediaItemSequence."
        )
        val composition = Composition(ImmutableList.copyOf(sequences), Effects.NONE, false, false, false)


        outputFile.absolutePath
        editedMediaItemSequenceFactory.start(composition, outputFile.absolutePath)

        val exportResult = ProgressHolder()
        // The task runs later on the looper behind mainHandler, after start has already been
        // called on this thread.
        activity.mainHandler.post(DispatchTask(editedMediaItemSequenceFactory, exportResult, activity, 21))
    }
}
