/*
 * Downloads a template's tutorial video into a temporary file and then renames it to the local
 * tutorial path. If the copy throws, the rename is skipped.
 */
package com.velronor.moment.takesame

import com.velronor.network.bean.TakeSameStyleTemplate
import java.io.File
import java.io.FileOutputStream

class TemplateTutorialDownloadJob(
    private val viewModel: TakeSameExportViewModel,
    private val template: TakeSameStyleTemplate,
    private val downloadingFile: File,
    private val localTutorialFile: File
) {

    suspend fun download() {
        try {
            val executor = viewModel.executor
            val reqBody = executor.downloadFile(template.videoGagAddress)
            val inputStream = reqBody.byteStream()
            inputStream.use { input ->
                val output = FileOutputStream(downloadingFile)

                output.use { input.copyTo(it) }
            }

            downloadingFile.renameTo(localTutorialFile)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This runs after both success and failure, so scriptMap always drops this template's
        // entry; errors are only printed.
        viewModel.scriptMap.remove(template.id)
    }
}
