/*
 * Runs one post-capture step on a camera activity, picked by an integer action code, so the same
 * class can be posted as a Runnable for several outcomes. The two-argument constructor fixes the
 * action at 2. Action 2 ends a still capture, restores the bottom controls and has the media
 * scanner index the file. Action 1 publishes a saved image, and on older Android versions may
 * first copy it into the DCIM directory. Action 0 passes the path to a merge playback screen, and
 * any other code only shows the preview.
 */
package com.velronor.moudle.camera.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import app.camera.MediaFileScanner
import app.camera.UriLoadTask
import app.util.AppUtil
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList

class CameraImageSaveTask : Runnable {

    val action: Int
    val path: String
    val cameraActivity: CameraActivity

    constructor(cameraActivity: CameraActivity, path: String) {
        this.action = 2
        this.path = path
        this.cameraActivity = cameraActivity
    }

    constructor(cameraActivity: CameraActivity, path: String, action: Int) {
        this.action = action
        this.cameraActivity = cameraActivity
        this.path = path
    }

    override fun run() {
        when (action) {
            2 -> {
                cameraActivity.releasePanoramaController()
                cameraActivity.showImagePreview(path)
                // Both flags are cleared before setPattern, so the bottom view is redrawn with
                // isRecording false.
                cameraActivity.isRecording = false
                cameraActivity.capturingFlag = false
                cameraActivity.mBottomView.setPattern(cameraActivity.patternType, cameraActivity.isRecording)
                MediaFileScanner.scanFile(cameraActivity.currentActivity, path, FilePathUtils.Type.IMAGE, cameraActivity.moment)
            }

            1 -> {
                var path = path
                try {
                    // From Android 10 (Q) on, UriLoadTask registers the image asynchronously with
                    // the activity's moment as listener. The older branch does the copy, thumbnail
                    // preference and scan broadcast itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        UriLoadTask().also { task ->
                            task.context = cameraActivity.currentActivity
                            task.path = path
                            task.type = FilePathUtils.Type.IMAGE
                            task.listener = cameraActivity.moment
                        }.execute()
                    } else {
                        // Only paths containing the substring "files" are copied, under a new name
                        // from createMediaFileName, into the external DCIM directory. If the copy
                        // throws, path keeps its old value and the original file is published
                        // instead.
                        if (path.contains("files")) {
                            val mediaDirUtils = FilePathUtils.getSharedInstance()
                            var newPath = FilePathUtils.getExternalDcimDir(mediaDirUtils.context)
                            val name = mediaDirUtils.createMediaFileName(false)
                            newPath = File(newPath, name)
                            try {
                                FileInputStream(path).use { fosfrom ->
                                FileOutputStream(newPath).use { fosto ->
                                val bt = ByteArray(2048)
                                // Copies in 2048-byte chunks until read returns -1 at end of
                                // stream.
                                while (true) {
                                    val c = fosfrom.read(bt)
                                    if (-1 == c) {
                                        break
                                    }
                                    fosto.write(bt, 0, c)
                                }
                                fosfrom.close()
                                //关闭输入输出流
                                fosto.flush()
                                //清空缓存
                                fosto.close()
                                }
                                }
                                // Reached only when the copy finished without an exception, so
                                // later steps use the DCIM copy.
                                path = newPath.absolutePath
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The final path, copied or not, is stored as the NEW_THUMBNAIL
                        // preference, broadcast for media scanning as a file Uri, and then
                        // reported to moment.
                        AppUtil.setStringPref(cameraActivity.currentActivity, "NEW_THUMBNAIL", path)
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri = Uri.fromFile(File(path))
                        intent.data = uri
                        cameraActivity.currentActivity.sendBroadcast(intent)
                        cameraActivity.moment.onFilePath(path)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            0 -> {
                // The fragment is swapped in before loadTemplate, which takes the single path
                // wrapped in a list. The call is skipped when cameraModule is null.
                cameraActivity.replaceMergePlaybackFragment()
                val paths = ArrayList<String>()
                paths.add(path)
                val type = cameraActivity.patternType
                cameraActivity.cameraModule?.loadTemplate(cameraActivity, type, paths)
            }

            else -> {
                cameraActivity.releasePanoramaController()
                cameraActivity.showImagePreview(path)
            }
        }
    }
}
