/*
 * Downloads a template's video into a temporary file, then renames it to the local video path. It
 * posts the template to resultPath only when that template is still the current one.
 */
package com.velronor.moment.takesame

import com.velronor.network.bean.TakeSameStyleTemplate
import java.io.File
import java.io.FileOutputStream

class TemplateVideoDownloadJob(
    private val viewModel: TakeSameExportViewModel,
    private val template: TakeSameStyleTemplate,
    private val downloadingFile: File,
    private val localVideoFile: File,
) {

    suspend fun download() {
        try {
            val executor = viewModel.executor
            val reqBody = executor.downloadFile(template.videoAddress ?: "")
            val inputStream = reqBody.byteStream()
            reqBody.use {
                val output = FileOutputStream(downloadingFile)
                output.use { inputStream.copyTo(it) }
            }
            downloadingFile.renameTo(localVideoFile)
            // only publish the template if it is still the current one
            if (template.id == (viewModel.resultPath.value as TakeSameStyleTemplate?)?.id) {
                viewModel.resultPath.postValue(template)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This runs even after a failure, so clipMap drops this template's entry. A failed
        // download is only printed and leaves resultPath unchanged.
        viewModel.clipMap.remove(template.id)
    }
}
