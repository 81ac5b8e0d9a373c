/*
 * Runs one of two background jobs, chosen by mode, which is set by whichever constructor was used.
 * Mode 0 takes the video track of the file at code, crops it and an AAC track read from obj to the
 * video's length in whole seconds, and writes the two into one MP4 at clazz. On success it deletes
 * the source; on any failure it moves or copies the source to the output unchanged. Either way it
 * notifies the MomentPlayView held by the MultiListener. Mode 1 publishes the file at code to the
 * DCIM folder, by MediaStore insert on API 29 or later or by copy plus a media scan below that,
 * and reports the final path to a FilePathCallback.
 */
package app.video.save

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import app.camera4.SyncLock
import com.google.android.material.internal.AppHelpers
import com.google.common.base.MultiListener
import com.googlecode.mp4parser.FileChannelDataSource
import com.velronor.moment.takesame.FilePathCallback
import com.velronor.moudle.camera.view.MomentPlayView
import com.calvetec.hohempro.baselib.utils.FileMetaFactory
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import debug.DebugLog
import com.googlecode.mp4parser.authoring.AbstractTrack as BaseTrack
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.AppendTrack as AppendedTrack
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl as AudioFileTrack
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.LinkedList

class VideoSaveTask : Runnable {
    val content: Context?
    val code: String?
    val mode: Int
    /**
     * Field meanings depend on mode. In mode 0, `object` is the MultiListener, code is the video
     * source path, obj is the audio path and clazz is the output path. In mode 1, `object` is the
     * File whose name names the DCIM copy, code is the source path, obj is the FilePathUtils.Type
     * and clazz is the FilePathCallback.
     */
    val `object`: Any?
    val obj: Any?
    val clazz: Any?

    constructor(
        appCompatActivity: AppCompatActivity?,
        itemDecoration: File?,
        id: String?,
        name: FilePathUtils.Type?,
        word2VecMap: FilePathCallback?
    ) {
        mode = 1
        content = appCompatActivity
        `object` = itemDecoration
        code = id
        obj = name
        clazz = word2VecMap
    }

    constructor(
        dataHolder: MultiListener?,
        context: Context?,
        curJsonObj: String?,
        input: String?,
        output: String?,
    ) {
        mode = 0
        `object` = dataHolder
        content = context
        code = curJsonObj
        obj = input
        clazz = output
    }

    override fun run() {
        when (mode) {
            0 -> {
                // This cast and the path reads run before the try, so a null or wrong-typed holder
                // makes run throw here instead of reaching the fallback in the catch block.
                val dataHolder: MultiListener = `object` as MultiListener
                val serialId = code
                val input = obj as String?
                val output = clazz as String?
                val subtitleList: MutableList<Any?> = ArrayList<Any?>()
                var audioStream: FileInputStream? = null
                try {
                    val dest = File(output)
                    if (!dest.exists()) {
                        dest.createNewFile()
                    }

                    val dataSource = FileChannelDataSource()
                    val audioFile = File(input)
                    audioStream = FileInputStream(audioFile)
                    dataSource.channel = audioStream.channel
                    dataSource.fileName = audioFile.name
                    val song: BaseTrack = AudioFileTrack(dataSource)
                    DebugLog.log()
                    subtitleList.add(song)

                    var movie: Track? = null
                    // If the movie has several tracks whose handler is "vide", the loop keeps the
                    // last one.
                    for (track in AppHelpers.parseMovie(serialId).tracks as LinkedList<Track>) {
                        if ("vide" == track.handler) {
                            movie = track
                        }
                    }

                    // With no video track there is nothing to mux, so the source is copied to the
                    // output as it is and the view is notified just as on success.
                    if (movie == null) {
                        DebugLog.log()
                        FileMetaFactory.getInstance()
                        FileMetaFactory.copyFile(serialId!!, output!!)
                        DebugLog.log()
                        (dataHolder.target as MomentPlayView).onBackgroundMusicAdded(output!!)
                        (dataHolder.target as MomentPlayView).messageHandler!!.sendEmptyMessage(3001)
                    } else {
                        subtitleList.add(movie)
                        val retrieverAudio = MediaMetadataRetriever()
                        retrieverAudio.setDataSource(serialId)
                        val songDuration = retrieverAudio.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        try {
                            retrieverAudio.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Despite its name, this duration is read from serialId, the video source.
                        // A null duration or a non-numeric string throws here and lands in the
                        // catch fallback.
                        val audioDuration: Long = songDuration!!.toInt().toLong()

                        val retrieverVideo = MediaMetadataRetriever()
                        retrieverVideo.setDataSource(input)
                        val videoDuration = retrieverVideo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        try {
                            retrieverVideo.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val videoDur = videoDuration!!.toInt() / 1000
                        // Integer division truncates to whole seconds; for example, 12,500 ms
                        // gives 12.
                        val audioDur = audioDuration / 1000

                        val videoFrameRate: Int = MultiListener.getVideoFrameRate(serialId!!)

                        val audioSample = 44
                        DebugLog.log()

                        val videoTracks = Movie()
                        // Both cuts use the video's whole seconds. audioSampleCut counts 44
                        // samples per second, and videoSampleCut counts frames at the source's
                        // frame rate. For example, 12 s at 30 fps crops the audio to samples 0 to
                        // 528 and the video to samples 0 to 360.
                        val audioSampleCut = audioDur * audioSample
                        val videoSampleCut = audioDur * videoFrameRate

                        val audioTracks = AppendedTrack(*arrayOf<Track>(CroppedTrack(song, 0L, audioSampleCut)))

                        videoTracks.addTrack(AppendedTrack(*arrayOf<Track>(CroppedTrack(movie, 0L, videoSampleCut))))
                        videoTracks.addTrack(audioTracks)
                        val out = DefaultMp4Builder().build(videoTracks)

                        // write the merged movie into the output file
                        val file = File(output)
                        // The file is fully written and closed before onBackgroundMusicAdded, so the view
                        // never receives a half-written file.
                        val fos = FileOutputStream(file)
                        // FileOutputStream opens in truncating mode, so the empty file made by
                        // createNewFile, or any earlier output, is overwritten.
                        out.writeContainer(fos.channel)
                        fos.close()

                        (dataHolder.target as MomentPlayView).onBackgroundMusicAdded(output!!)
                        (dataHolder.target as MomentPlayView).messageHandler!!.sendEmptyMessage(3001)
                        DebugLog.log()

                        // The source is deleted only after the merged output is written and the
                        // view has been notified. A failed delete is ignored.
                        val tempFile = File(serialId)
                        if (tempFile.exists()) {
                            if (tempFile.delete()) {
                                DebugLog.log()
                            }
                        }
                    }
                } catch (dataInfo: Exception) {
                    // Any exception in the try block lands here, whether from opening, parsing,
                    // reading durations, muxing or writing. The source is renamed to the output
                    // path, or copied if the rename fails, so the view still gets a file at
                    // output, just without the added audio.
                    dataInfo.printStackTrace()
                    val tempFile = File(serialId)
                    if (tempFile.exists()) {
                        val isReanme: Boolean = tempFile.renameTo(File(output))
                        if (!isReanme) {
                            FileMetaFactory.getInstance()
                            FileMetaFactory.copyFile(serialId!!, output!!)
                        }
                    }
                    (dataHolder.target as MomentPlayView).onBackgroundMusicAdded(output!!)
                    (dataHolder.target as MomentPlayView).messageHandler!!.sendEmptyMessage(3001)
                    DebugLog.log()
                    dataInfo.toString()
                } finally {
                    // Runs on both the success and the failure path, closing the audio input
                    // stream that backs the FileChannelDataSource.
                    audioStream?.close()
                }
            }

            else -> {
                // Mode 1 is the only other value the constructors set, so this branch handles it.
                var newFilePath: String? = null
                val f_video: File = `object` as File
                val input = code
                val type = obj as FilePathUtils.Type?
                val listener = clazz as FilePathCallback?
                var cursor: Cursor? = null

                FilePathUtils.getSharedInstance()
                // The destination takes its file name from the File passed to the constructor, not
                // from the source path in code.
                val dir: File = File(FilePathUtils.getExternalDcimDir(content), f_video.name)
                dir.toString()

                synchronized(SyncLock::class.java) {}

                // From API 29 the file goes through MediaStore insertion and its path is read
                // back. Below that, the file is copied straight into DCIM.
                if (Build.VERSION.SDK_INT >= 29) {
                    val imageUri: Uri?
                    if (type == FilePathUtils.Type.IMAGE) {
                        imageUri = AppHelpers.insertImage(content, input, dir.name)
                    } else {
                        imageUri = AppHelpers.insertVideo(content, input, dir.name)
                    }

                    // If the insert gives no Uri, the listener is never called on this path.
                    if (imageUri != null) {
                        val contentResolver = content!!.contentResolver
                        if (contentResolver != null) {
                            cursor = contentResolver.query(imageUri, null, null, null, null, null)
                            if (cursor != null) {
                                if (cursor.count > 0) {
                                    cursor.moveToFirst()
                                    val columnIndex: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                                    if (!cursor.isNull(columnIndex)) {
                                        newFilePath = cursor.getString(columnIndex)
                                    }
                                }

                                cursor.close()
                            }
                        }

                        // The listener receives the DATA path that MediaStore reports when one is
                        // present and differs from dir. Otherwise it receives dir's absolute path,
                        // so exactly one callback fires once a Uri exists.
                        if (newFilePath != null && newFilePath != dir.absolutePath) {
                            listener!!.onFilePath(newFilePath)
                        } else {
                            newFilePath = dir.absolutePath
                            listener!!.onFilePath(newFilePath)
                        }
                    }
                } else {
                    FileMetaFactory.getInstance()
                    FileMetaFactory.copyFile(input!!, dir.absolutePath)
                    // The scan broadcast asks the media scanner to index the copied file so that
                    // gallery apps can find it.
                    val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    scanIntent.setData(Uri.fromFile(dir))
                    content!!.sendBroadcast(scanIntent)
                    newFilePath = dir.absolutePath
                    listener!!.onFilePath(newFilePath)
                }
            }
        }
    }
}
