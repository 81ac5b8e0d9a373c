/*
 * Runs one of many small tasks on whatever thread executes it. The task is picked by kind, and
 * target and payload are cast to the types that task expects, so each kind must be paired with
 * matching objects or the cast throws ClassCastException. The tasks include running a runnable
 * under a thread priority and StrictMode policy, completing a future from a callable, advancing a
 * queue of camera commands, cutting a video into panorama frames and stitching them, decoding
 * preview frames, loading vision models, exporting an edited video to the album, preparing gimbal
 * firmware, and updating the account-deletion screens from request results. Frame extraction and
 * stitching both report to a PanoramaSequence through finishCapture, with an output path on
 * success and null otherwise. Several account kinds read and write the same fields on
 * AccountDeleteStep1Fragment, so what one kind stores decides what a later kind does.
 */
package com.google.firebase.concurrent

import app.device.DeviceEventRouter as VerifyCodeCallback
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import android.view.View
import com.google.android.material.internal.AppHelpers
import com.google.gson.Gson
import com.velronor.moment.takesame.TakeSameStyleExportActivity
import com.velronor.moment.takesame.TakeSameTimerTask
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.RecordItem
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.photo.bean.GalleryItem
import com.calvetec.camera2.camera.CameraController
import com.calvetec.camera2.camera.CameraDefaults
import com.calvetec.camera2.camera.LensFacing
import com.calvetec.camera2.camera.PictureTask
import com.calvetec.camera2.impl.CameraPresenter
import com.calvetec.camera2.impl.ModelLoadErrorLambda
import com.calvetec.hohempro.activity.ServiceCallbackAdapter as AccountInfoCallback
import com.calvetec.hohempro.activity.DataHost as CloseAccountCallback
import com.calvetec.hohempro.activity.DeleteAccountActivity
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager
import com.calvetec.hohempro.baselib.utils.DisplayUtils
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.calvetec.hohempro.baselib.utils.FileUtils
import com.calvetec.hohempro.baselib.utils.ToastUtils
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment
import com.calvetec.hohempro.fragment.AccountDeleteStep2Fragment as ResultFragment
import com.calvetec.image_native.utils.PanoramaUtil
import com.calvetec.upgrade.presenter.GimbalFirmware
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.indicator.CircleIndicator
import app.camera.command.EndCommand
import app.camera.command.MomentCommand
import app.camera.command.PanCommand
import app.camera.command.StepCommand
import app.ble2.BleServerHolder
import codec.PacketCodec
import debug.DebugLog
import gimbal.GimbalMessage
import app.ble2.PhoneStateManager
import app.async.TaskExecutor
import app.core.AppController as VideoExportCallback
import com.google.common.util.concurrent.SettableFuture
import app.gallery.GalleryFragment
import app.utils.AppUtils
import imaging.PermissionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import render.EglRenderer as FrameReader
import app.video.render.CallbackAdapter as RequestCallback
import app.camera.queue.CameraCommandQueue as CommandQueue
import app.camera.queue.PanoramaSequence
import state.UpgradeStep
import editor.EditVideoUiTask as UiTask
import com.google.android.gms.tasks.TaskCompletionSource as CompletionSource
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.Callable

/**
 * Runnable whose [kind] selects the task to run with the two captured values [target] and [payload].
 */
class TargetPayloadRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /** Saves one frame per second of the video and hands the frames on for stitching. */
    private fun extractPanoramaFrames() {
        // target is the sequence that receives the frames or the failure, and payload is the path
        // of the video the retriever opens.
        val sequence = target as PanoramaSequence
        val videoPath = payload as String
        val retriever = MediaMetadataRetriever()
        // Holds absolute paths in capture order. Every outcome is given this list, so even a
        // failure reports the frames already saved.
        val frames = LinkedList<String>()
        try {
            retriever.setDataSource(videoPath)
            val durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A missing duration counts as zero, which sends the method straight to finishCapture
            // with an empty list.
            val duration: Long = if (durationText == null) 0L else durationText.toLong()
            if (duration > 0L) {
                // Only whole seconds count. A 4500 ms video gives 4, so frames at 0, 1, 2 and 3 s
                // are saved and the last half second is skipped.
                val seconds = duration / 1000L
                val dir = FilePathUtils.getInstance().createPanoDir()
                var i = 0
                while (true) {
                    val index = i.toLong()
                    // Both bounds hold together, because an index below seconds already keeps
                    // index*1000 under duration.
                    if (index < seconds && index * 1000L < duration) {
                        // getFrameAtTime takes microseconds, hence the factor of a million. Index
                        // 3 asks for the frame at 3,000,000 us, which is 3 s.
                        val frame = retriever.getFrameAtTime(index * 1000000L)
                        // Files are numbered by the loop index inside the panorama directory:
                        // PANO-0.jpg, PANO-1.jpg and so on.
                        val file = File(dir, "PANO-$i.jpg")
                        PermissionHelper.saveBitmap(frame, file)
                        file.absolutePath
                        synchronized(AppLog::class.java) {}
                        frames.add(file.absolutePath)
                        i++
                        continue
                    }
                    // Reached once the bounds fail. With at least one saved frame the list goes to
                    // submitPhotos. With none, for example a 600 ms video whose seconds is 0, the
                    // capture ends with no result.
                    if (frames.size > 0) {
                        sequence.submitPhotos(frames)
                        break
                    }
                    sequence.finishCapture(null, frames)
                    break
                }
            } else {
                sequence.finishCapture(null, frames)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sequence.finishCapture(null, frames)
        } finally {
            // The retriever is released whatever the outcome. An error while releasing is only
            // printed, so it cannot replace the result already reported.
            try {
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns a raw ARGB_8888 frame from the reader into a bitmap and hands it to the camera session
     * as a picture. The buffer must hold at least width x height x 4 bytes from its current
     * position, or copyPixelsFromBuffer throws.
     */
    private fun renderBitmapFrame() {
        val reader = target as FrameReader
        val buffer = payload as ByteBuffer
        SystemClock.elapsedRealtime()
        val bitmap = Bitmap.createBitmap(reader.width, reader.height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        // Only the flipped copy is passed on, so the source bitmap is recycled at once to free its
        // pixel memory. A failure to recycle is printed and ignored.
        val flipped = AppUtils.flipBitmap(bitmap, false, true)
        try {
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (buffer as Buffer).clear()
        val session = reader.imageSink
        Objects.toString(flipped)
        synchronized(AppLog::class.java) {}
        // The rotation comes from the shared orientation table at the default index, the same
        // lookup kind 13 uses for preview frames.
        session.session.handlePicture(CameraDefaults.orientationMap.get(CameraDefaults.defaultFlashIndex), flipped, false)
        SystemClock.elapsedRealtime()
        AppLog.logFrame()
    }

    /** Loads the face, gesture and person tracking models; failed ones are reported on the main thread. */
    private fun loadVisionModels() {
        val presenter = target as CameraPresenter
        val context = payload as Context
        val helper = presenter.visionHelper
        // Holding the presenter's monitor makes two runs of this kind for the same presenter load
        // their models one after the other, not at the same time.
        synchronized(presenter) {
            val failed = ArrayList<String>()
            try {
                // The face model id depends on the API level, with one id for 30 and above and
                // another for older releases. A failure adds its name to the list for the error
                // report.
                if (Build.VERSION.SDK_INT >= 30) {
                    helper.setFaceModel(context, 21)
                } else {
                    helper.setFaceModel(context, 22)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                failed.add("faceDet ")
            }
            try {
                // The gesture model id follows the work state's fast-gesture flag. Any failure is
                // recorded under gestureDet.
                if (presenter.workState.useFastGestureModel) {
                    helper.setGestureModel(context, 33, false)
                } else {
                    helper.setGestureModel(context, 34, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                failed.add("gestureDet")
            }
            // This load catches Throwable, not only Exception, and is never added to the failure
            // list. A problem here is printed but never reported to the user.
            try {
                helper.loadPersonTrackModel(context, 49)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // The handler gets the context and the names of every failed model, for example both
            // faceDet and gestureDet when both loads throw. It is launched on the main dispatcher,
            // so it runs on the main thread and not on this worker.
            if (!failed.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch { ModelLoadErrorLambda(context, failed) }
            }
        }
    }

    /**
     * Reads the account and close-verification id from the response and prepares the first
     * deletion step. Gson turns the response into a JSON tree, so any object whose fields
     * serialize under these names works. A missing or non-string field leaves the value null, and
     * a missing account means closeVerifyId is never read.
     */
    private fun onAccountInfoLoaded() {
        val callback = target as AccountInfoCallback
        val response = payload
        var account: String? = null
        var closeVerifyId: String? = null
        try {
            val json = Gson().toJsonTree(response).asJsonObject
            account = json.get("account").asString
            try {
                closeVerifyId = json.get("closeVerifyId").asString
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        synchronized(AppLog::class.java) {}
        val fragment = callback.target as AccountDeleteStep1Fragment
        // The step keeps the values only when both are present. If either is missing, both are
        // cleared, and the hint text is set only in the success case.
        if (account != null && closeVerifyId != null) {
            fragment.account = account
            fragment.closeCode = closeVerifyId
            fragment.hintView.setText(account)
        } else {
            fragment.account = null
            fragment.closeCode = null
        }
        // The controls are re-enabled and the request handle is cleared in both cases, so the
        // screen becomes usable again even when the response could not be read.
        fragment.nextButton.isEnabled = true
        fragment.codeInput.isEnabled = true
        fragment.sendCodeButton.isEnabled = true
        fragment.requestClient = null
    }

    /**
     * Marks the command as executed and sends it to the camera if a listener is attached. It then
     * either resets the queue or schedules the next command.
     */
    private fun onCommandExecuted() {
        val queue = target as CommandQueue
        val command = payload as MomentCommand
        command.executed = true
        val listener = queue.cameraState
        // Without a camera listener nothing is sent, but the command still counts as executed and
        // the queue still advances below.
        if (listener != null) {
            DebugLog.getInstance().log("CameraCommandQueue", "execute $command", true)
            synchronized(AppLog::class.java) {}
            if (command is StepCommand) {
                // A camera step uses the codes of the gimbal's own camera messages (zoom, key,
                // shutter), so the activity runs it the way it runs those messages.
                listener.onGimbalMessage(GimbalMessage(command.code, command.duration, command.scale))
            } else {
                // A ready frame goes out as it is; any other command goes out as a frame for its code.
                val frame = if (command is PanCommand && command.value != null) command.value
                    else PacketCodec.buildCommand(PacketCodec.nextSequence(), command.code.toByte())
                // The frame goes to the shared BLE server. No reply is awaited before the next
                // step is scheduled.
                BleServerHolder.server.send(frame)
            }
        }
        // An EndCommand stops the chain by resetting the camera. A command with mode 1 also ends
        // the chain here, and the queue is not advanced from this method. Any other command
        // schedules processNext after its own delay, for example 500 ms later when delayMillis is
        // 500.
        if (command is EndCommand) {
            queue.resetCamera()
        } else if (command.mode != 1) {
            queue.handler.postDelayed({ queue.processNext() }, command.delayMillis)
        }
    }

    /**
     * Stitches the saved frames into one JPEG next to the first frame and reports the result to
     * the sequence. payload must be a non-empty list, because its first element picks the output
     * directory; an empty list throws IndexOutOfBoundsException here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun stitchPanorama() {
        val sequence = target as PanoramaSequence
        val frames = payload as List<String>
        val first = frames[0]
        val parentFile = File(first).parentFile
        // The name carries a timestamp formatted by panoNameFormat, so two stitches in the same
        // directory get the same name only if they fall in the same unit of that format.
        val fileName = "PANORAMA_" + FilePathUtils.panoNameFormat.format(Date()) + ".jpg"
        val outputPath = File(parentFile, fileName).absolutePath
        // A result of zero counts as success and reports the output path. Any other value ends the
        // capture with null. The frame list is passed in both cases.
        val result = PanoramaUtil.createPanorama(frames, outputPath, 0, 0)
        synchronized(AppLog::class.java) {}
        if (result == 0) {
            sequence.finishCapture(outputPath, frames)
        } else {
            sequence.finishCapture(null, frames)
        }
    }

    /**
     * Dispatches on kind. Any kind not listed, including negative values and values above 23,
     * falls to the else branch, which treats target as a RequestCallback.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The factory's priority and optional StrictMode policy are applied to the current
                // thread before the wrapped runnable runs. Both settings stay on the thread after
                // the runnable returns.
                val factory = target as CustomThreadFactory
                val runnable = payload as Runnable
                Process.setThreadPriority(factory.priority)
                val policy = factory.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            1 -> {
                // Only an Exception reaches the future. An Error thrown by the callable escapes
                // run and leaves the future without an outcome.
                val callable = target as Callable<*>
                @Suppress("UNCHECKED_CAST")
                val future = payload as SettableFuture<Any?>
                try {
                    val result = callable.call()
                    // set() only succeeds while the future has no outcome yet, so a future that
                    // already has one keeps it and is not completed twice; a null result is a
                    // value like any other.
                    future.set(result)
                } catch (e: Exception) {
                    future.setException(e)
                }
            }
            2 -> {
                throw UnsupportedOperationException("FirebaseMessaging runs this itself")
            }
            3 -> {
                throw UnsupportedOperationException("FirebaseMessaging runs this itself")
            }
            4 -> {
                // A null path means the export produced no file, and only a toast is shown.
                // Otherwise the file is stored on the activity and the export state is set to 2.
                val path = target as String?
                val activity = payload as TakeSameStyleExportActivity
                if (path == null) {
                    ToastUtils.showToastResource(activity, R.string.loading_file_error, 0)
                } else {
                    activity.exportFile = File(path)
                    activity.updateExportState(2)
                }
            }
            5 -> {
                // The indicator's selected page is set to the timer's remaining seconds, so 3
                // remaining seconds selects page index 3.
                val indicator: BaseIndicator = target as CircleIndicator
                val timerTask = payload as TakeSameTimerTask
                indicator.onPageSelected(timerTask.remainingSeconds)
            }
            6 -> {
                // Leaves moment mode: the cover and moment view are hidden, the bottom bar is
                // shown, and the moment view is reset before the activity and its pattern view
                // switch to the given pattern. momentCover must be non-null, or the !! throws
                // before anything changes.
                val activity = target as CameraActivity
                val patternType = payload as PatternType
                activity.momentCover!!.visibility = View.GONE
                activity.momentView.visibility = View.GONE
                activity.mBottomView.visibility = View.VISIBLE
                activity.momentView.reset()
                activity.isMomentMode = false
                activity.switchPattern(patternType)
                activity.mCameraPatternView.setPatternType(patternType)
            }
            7 -> {
                val activity = target as CameraActivity
                val smartHitchcockState = payload as SmartHitchcockState
                activity.intelligenceZoomView.updateState(smartHitchcockState)
            }
            8 -> onCommandExecuted()
            9 -> extractPanoramaFrames()
            10 -> stitchPanorama()
            11 -> {
                val view = target as MomentPlayView
                val path = payload as String
                // Playback switches only once the file with the music exists. The first record of
                // the current pattern then gets the path, and the example player plays it.
                if (File(path).exists()) {
                    // resultVideoDemo and exampleVideoLayout must be set, and the current pattern
                    // must have a non-empty record list. Otherwise the !! or the index lookup
                    // throws, after the log line has been written.
                    val video = view.resultVideoDemo!!
                    val log = DebugLog.getInstance()
                    // The message is the fixed text followed by the old path, which is read before
                    // setPath replaces it.
                    val message = " \u6d4b\u8bd5\u7f13\u5b58\u8def\u5f84 \u6210\u529f" + video.getPath()
                    log.write("videoPlayLog", message, true)
                    (view.patternMap[view.patternType]!![0] as RecordItem).setVideoFilePath(path)
                    video.setPath(path)
                    DebugLog.getInstance()
                    view.exampleVideoLayout!!.applyResultVideo(video)
                } else {
                    DebugLog.getInstance()
                }
            }
            12 -> {
                // Appends one gallery item to a flat list and puts a date header string before it
                // when its date differs from the last header. Only the last header date is
                // compared, so a date that comes back after another date gets a second header.
                val fragment = target as GalleryFragment
                val item = payload as GalleryItem
                val dateText = fragment.dateFormat.format(Date(item.time))
                val items = fragment.selectedItems
                // Headers and items share one list, so each notifyItemInserted uses the index just
                // appended. The adapter is told only while the fragment has an activity and is
                // attached, but the list grows either way. The date test is containment, not
                // equality, so a date text that includes lastDate counts as the same day.
                if (items.size > 0) {
                    // a new date starts a new header row
                    if (!dateText.contains(fragment.lastDate)) {
                        fragment.lastDate = dateText
                        items.add(dateText)
                        if (fragment.activity != null && fragment.attached) {
                            fragment.adapter.notifyItemInserted(items.size - 1)
                        }
                    }
                } else {
                    // An empty list always starts with a header for the first item's date.
                    fragment.lastDate = dateText
                    items.add(dateText)
                    if (fragment.activity != null && fragment.attached) {
                        fragment.adapter.notifyItemInserted(items.size - 1)
                    }
                    Log.d("GalleryFragment", "onGalleryItem: add head")
                }
                items.add(item)
                if (fragment.activity != null && fragment.attached) {
                    fragment.adapter.notifyItemInserted(items.size - 1)
                }
            }
            13 -> {
                // Decodes the encoded frame at its natural size, since inScaled is off, and passes
                // it to a PictureTask on another executor. Bytes that do not decode give null and
                // the frame is dropped. Every frame is also dropped while no preview listener is
                // set.
                val controller = target as CameraController
                val data = payload as ByteArray
                val options = BitmapFactory.Options()
                options.inScaled = false
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                if (bitmap != null) {
                    val callback = controller.previewListener
                    if (callback != null) {
                        val isFront = controller.lensFacing == LensFacing.FRONT
                        val rotation = CameraDefaults.orientationMap.get(CameraDefaults.defaultFlashIndex)
                        // The listener is cast to CameraPresenter, so any other listener type
                        // throws here.
                        val presenter = callback as CameraPresenter
                        TaskExecutor.instance.executeOnOthers(PictureTask(presenter, bitmap, isFront, rotation, 1))
                    }
                }
            }
            14 -> renderBitmapFrame()
            15 -> loadVisionModels()
            16 -> {
                val activity = target as ActivityEditVideo
                val bitmap = payload as Bitmap?
                if (bitmap == null) {
                    return
                }
                DisplayUtils.getInstance().dp2px(activity, 8.0f)
                throw NullPointerException()
            }
            17 -> {
                val callback = target as VideoExportCallback
                var path = payload as String
                val file = File(path)
                val activity = callback.second as ActivityEditVideo
                // On API 30 and above the file goes through AppHelpers. Below that it is copied into the
                // album directory in 1 KB chunks, unless it is already there, and then broadcast
                // to the media scanner.
                if (Build.VERSION.SDK_INT >= 30) {
                    if ("video" == "video") {
                        AppHelpers.insertVideo(activity, path, "")
                    } else {
                        AppHelpers.insertImage(activity, path, "")
                    }
                } else {
                    val source = File(path)
                    val albumDir = FilePathUtils.getExternalDcimDir(activity)
                    val name = source.name
                    val destination = File(albumDir, name)
                    // A file already in the album directory is not copied onto itself. Its path is
                    // kept, and only the scan broadcast is sent.
                    if (source.absolutePath != destination.absolutePath) {
                        source.absolutePath
                        destination.absolutePath
                        try {
                            FileInputStream(source).use { input ->
                                FileOutputStream(destination).use { output ->
                                    val buffer = ByteArray(1024)
                                    while (true) {
                                        val read = input.read(buffer)
                                        if (-1 == read) {
                                            break
                                        }
                                        output.write(buffer, 0, read)
                                    }
                                    output.flush()
                                }
                            }
                        } catch (e: Exception) {
                            // A failed copy deletes the partial destination and posts UI task 10
                            // before it returns, so the screen gets the same task as on success.
                            e.printStackTrace()
                            destination.delete()
                            activity.runOnUiThread(UiTask(activity, 10))
                            return
                        }
                        // From here the scan uses the album copy, not the source.
                        path = destination.absolutePath
                    }
                    // let the media scanner pick up the exported video
                    val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    intent.data = Uri.fromFile(File(path))
                    activity.sendBroadcast(intent)
                }
                // mSavedPath is the album directory plus the original file name, whichever
                // branch ran; a failed copy returns before this point.
                val albumDir = FilePathUtils.getExternalDcimDir(callback.second as ActivityEditVideo)
                val name = file.name
                val savedFile = File(albumDir, name)
                (callback.second as ActivityEditVideo).mSavedPath = savedFile.absolutePath
                val host = callback.second as ActivityEditVideo
                host.runOnUiThread(UiTask(host, 10))
            }
            18 -> {
                // Prepares a gimbal firmware upgrade from a local file. If the file does not
                // exist, this branch does nothing.
                val manager = target as BleUpgradeManager
                val path = payload as String
                val context = manager.context
                val file = File(path)
                file.exists()
                file.toString()
                if (file.exists()) {
                    // The upgrading flag is set before the firmware is checked. FIRMWARE_READY is
                    // only set when parsing and check() succeed.
                    PhoneStateManager.getInstance().upgrading = true
                    // The file and the upgrader are taken from the BleUpgradeManager singleton,
                    // not from target, which only supplies a context here.
                    BleUpgradeManager.getInstance().gimbalFile = file
                    val instance = BleUpgradeManager.getInstance()
                    val absolutePath = file.absolutePath
                    val upgrader = instance.gimbalUpgrader
                    if (absolutePath != null) {
                        try {
                            val firmware = GimbalFirmware(absolutePath)
                            upgrader.firmware = firmware
                            firmware.check()
                        } catch (e: Exception) {
                            // A failed parse or check clears the upgrading flag again and returns
                            // without FIRMWARE_READY. When check() is what throws, the firmware
                            // assigned just before it stays on the upgrader.
                            e.printStackTrace()
                            PhoneStateManager.getInstance().upgrading = false
                            return
                        }
                    }
                    instance.gimbalUpgrader.updateState(UpgradeStep.FIRMWARE_READY)
                }
            }
            19 -> onAccountInfoLoaded()
            20 -> {
                // Toasts the error message from the verify-code request and clears requestClient.
                // A null message shows as the text null, because it is joined to a string.
                val callback = target as VerifyCodeCallback
                val message = payload as String?
                ToastUtils.showToast((callback.target as AccountDeleteStep1Fragment).activity, 0, "" + message)
                (callback.target as AccountDeleteStep1Fragment).requestClient = null
            }
            21 -> {
                // Stores the verifyId from the response, or null when the field is missing or not
                // a string. The request handle is cleared either way.
                val callback = target as VerifyCodeCallback
                val response = payload
                var verifyId: String? = null
                try {
                    verifyId = Gson().toJsonTree(response).asJsonObject.get("verifyId").asString
                } catch (e: Exception) {
                }
                if (verifyId != null) {
                    (callback.target as AccountDeleteStep1Fragment).verifyId = verifyId
                } else {
                    (callback.target as AccountDeleteStep1Fragment).verifyId = null
                }
                (callback.target as AccountDeleteStep1Fragment).requestClient = null
            }
            22 -> {
                // Marks the close request as failed. The request handle is cleared, next is
                // disabled, the hint, code input and divider turn #FF3B30, and the message is
                // toasted, where a null message shows as null.
                val callback = target as CloseAccountCallback
                val message = payload as String?
                val fragment = callback.target as AccountDeleteStep1Fragment
                fragment.requestClient = null
                fragment.nextButton.isEnabled = false
                fragment.nextButton.setBackgroundResource(2131231699)
                fragment.hintView.setTextColor(Color.parseColor("#FF3B30"))
                fragment.hintView.setText(2131951968)
                fragment.codeInput.setTextColor(Color.parseColor("#FF3B30"))
                fragment.divider.setBackgroundColor(Color.parseColor("#ffff3b30"))
                ToastUtils.showToast((callback.target as AccountDeleteStep1Fragment).activity, 0, "" + message)
            }
            23 -> {
                // Stores closeId from the response, or null when it cannot be read, then clears
                // the request handle and re-enables next.
                val callback = target as CloseAccountCallback
                val response = payload
                var closeId: String? = null
                try {
                    closeId = Gson().toJsonTree(response).asJsonObject.get("closeId").asString
                } catch (e: Exception) {
                }
                if (closeId != null) {
                    (callback.target as AccountDeleteStep1Fragment).closeId = closeId
                } else {
                    (callback.target as AccountDeleteStep1Fragment).closeId = null
                }
                synchronized(AppLog::class.java) {}
                val fragment = callback.target as AccountDeleteStep1Fragment
                fragment.requestClient = null
                fragment.nextButton.isEnabled = true
                val host = callback.target as AccountDeleteStep1Fragment
                // account is the value kind 19 stored. If that kind cleared it, this step does not
                // advance even with a closeId. Otherwise, with a listener attached, the activity
                // gets the account and closeId, and a listener of any type other than
                // DeleteAccountActivity throws at the cast.
                if (host.closeId != null && host.account != null) {
                    if (host.listener != null) {
                        AppLog.logState()
                        val current = callback.target as AccountDeleteStep1Fragment
                        val listener = current.listener
                        val account = current.account
                        val currentCloseId = current.closeId
                        (listener as DeleteAccountActivity).onAccountDeleteStep1Available(account, currentCloseId)
                    }
                } else {
                    AppLog.logState()
                }
            }
            else -> {
                // Handles a failed request on the result screen. It toasts the message, where a
                // null message shows as null, stops and drops any running icon animator, and then
                // shows the icon, hint, confirm button and container again.
                val callback = target as RequestCallback
                val message = payload as String?
                ToastUtils.showToast((callback.target as ResultFragment).activity, 0, "" + message)
                val fragment = callback.target as ResultFragment
                val animator = fragment.animator
                if (animator != null) {
                    animator.cancel()
                    fragment.animator = null
                }
                // Rotation is reset after the cancel, so the icon does not stay at the angle where
                // the animation stopped.
                fragment.iconView.rotation = 0.0f
                // Confirm can be tapped again.
                fragment.requestClient = null
                fragment.iconView.setImageResource(2131755147)
                fragment.hintView.setText(2131952000)
                fragment.hintView.visibility = View.VISIBLE
                fragment.confirmView.visibility = View.VISIBLE
                fragment.container.visibility = View.VISIBLE
            }
        }
    }
}
