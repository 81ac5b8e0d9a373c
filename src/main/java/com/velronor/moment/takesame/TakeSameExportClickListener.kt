/*
 * Click listener for the export screen that branches on kind. Kind 0 shows a delete confirmation
 * dialog whose result goes to ExportResultListener. Kind 1 shows an export confirmation dialog
 * that starts the export through ExportStartListener. Any other kind shares the activity's
 * exported file as a video through the system chooser.
 */
package com.velronor.moment.takesame

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.velronor.moudle.camera.R

class TakeSameExportClickListener(private val activity: TakeSameStyleExportActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            //删除确认
            KIND_DELETE_TIPS -> {
                val dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog =
                    TakeSameStyleExportActivity.TakeSameStyleExportDialog(
                        R.string.HH_Recreate_DeleteTips,
                        activity.getColor(R.color.black_alpha_70),
                        activity.getColor(R.color.black),
                        R.string.ok,
                        R.string.cancel
                    )
                dialog.callback = ExportResultListener(activity)
                // The fragment tag DeleteTips lets the fragment manager identify this dialog
                // instance.
                dialog.show(activity.supportFragmentManager, "DeleteTips")
            }

            //导出确认
            KIND_EXPORT_TIPS -> {
                val dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog =
                    TakeSameStyleExportActivity.TakeSameStyleExportDialog(
                        R.string.HH_Recreate_ExportTips,
                        activity.getColor(R.color.black),
                        activity.getColor(R.color.color_velronor_theme),
                        null,
                        null
                    )
                dialog.callback = ExportStartListener(activity)
                dialog.show(activity.supportFragmentManager, "ExportTips")
            }

            //跳转分享
            else -> {
                //获取导出地址
                val file = activity.exportFile
                // When no export file exists yet, the click does nothing.
                if (null != file) {
                    // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                    // with the authority packageName + ".fileprovider" is declared and its paths
                    // cover this file.
                    val shareUri: Uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                    //分享视频
                    val shareIntent = Intent()
                    shareIntent.setAction(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
                    shareIntent.setType("video/*")

                    //打开分享
                    activity.startActivity(Intent.createChooser(shareIntent, "share"))
                }
            }
        }
    }

    companion object {
        private const val KIND_DELETE_TIPS = 0
        private const val KIND_EXPORT_TIPS = 1
    }

}
