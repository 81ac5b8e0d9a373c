/*
 * Writes one PNG thumbnail per storyboard of a shot group, each taken from the single video at
 * that shot's start time, and posts the paths to the view model's finished. This work runs only
 * when the video exists, the shot group is non-null and resultPath holds a template with this
 * template's id. Whenever the video exists, the template id is removed from cacheMap at the end,
 * whatever else happened.
 */
package com.velronor.moment.takesame

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

class ShotThumbnailExporter(
    private val template: TakeSameStyleTemplate,
    private val video: File,
    private val sameStyleShotGroup: TakeSameStyleShotGroup?,
    private val viewModel: TakeSameExportViewModel,
    private val dstOutputDir: File,
    private val dstVideoHeadName: String
) {
    fun export() {
        if (!video.exists()) {
            Log.w("TakeSameStyleSelViewMod", "loadShotFile: file is not exists!")
            return
        }
        // A null group is only logged here; the check below then skips the retriever and goes
        // straight to the cacheMap removal.
        sameStyleShotGroup ?: run {
            Log.w("TakeSameStyleSelViewMod", "loadShotFile: shot fil is not exists!")
        }
        if (sameStyleShotGroup != null) {
            val retr = MediaMetadataRetriever()
            try {
                retr.setDataSource(video.absolutePath)

                val w = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                val h = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                // thumbnails are scaled so that the longer side is 100 px
                val scale = 100F / max(w, h)
                val cur = viewModel.resultPath.value as TakeSameStyleTemplate?
                if (cur?.id == template.id) {
                    val imgs = ArrayList<String>()
                    // For a 1920x1080 video the scale is 100/1920, giving 100x56. If both sizes
                    // are missing, 0 times the infinite scale is NaN, roundToInt throws into the
                    // catch below, and nothing is posted.
                    val dstWidth = (w * scale).roundToInt()
                    val dstHeight = (h * scale).roundToInt()
                    sameStyleShotGroup.storyboards!!.forEachIndexed { index, shot ->
                        val imgFile = File(dstOutputDir, "${dstVideoHeadName}_${index}.png")
                        // Existing files are not written again but are still added to imgs, so
                        // the posted list holds existing and newly written thumbnails.
                        if (imgFile.exists()) {
                            imgs.add(imgFile.absolutePath)
                            return@forEachIndexed
                        }
                        val bitmap: Bitmap?
                        val time = (shot.startTime * 1000000).toLong()
                        // startTime is scaled by 1,000,000 to microseconds (1.5 gives 1,500,000),
                        // and the sync frame at or after that time is taken. Below API 27 the full
                        // frame is scaled here, and the original is recycled when a new bitmap was
                        // made.
                        bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            retr.getScaledFrameAtTime(time, MediaMetadataRetriever.OPTION_NEXT_SYNC, dstWidth, dstHeight)
                        } else {
                            retr.getFrameAtTime(time, MediaMetadataRetriever.OPTION_NEXT_SYNC)?.let {
                                val b = Bitmap.createScaledBitmap(it, dstWidth, dstHeight, false)
                                if (b !== it) {
                                    it.recycle()
                                }
                                b
                            }
                        }
                        // A null frame writes no file and adds no path, so imgs can be shorter
                        // than storyboards.
                        bitmap?.let {
                            val fos = FileOutputStream(imgFile)
                            it.compress(Bitmap.CompressFormat.PNG, 80, fos)

                            fos.flush()
                            fos.close()
                            imgs.add(imgFile.absolutePath)
                        }
                    }
                    viewModel.finished.postValue(TakeSameStyleShotAndImg(template.id, sameStyleShotGroup, imgs))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            retr.release()
        }
        viewModel.cacheMap.remove(template.id)
    }
}
