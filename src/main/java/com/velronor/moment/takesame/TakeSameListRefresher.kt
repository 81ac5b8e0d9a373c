/*
 * Fetches the template list and, when it differs from the cached result, replaces the cached JSON
 * file and posts the new list. A non-200 code, null data, or a result equal to cacheResult by
 * equals returns before any file is touched or anything is posted.
 */
package com.velronor.moment.takesame

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.TakeSameStyleResult
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import java.io.File

class TakeSameListRefresher(private val viewModel: TakeSameExportViewModel,
                            private val cacheResult: TakeSameStyleResult?,
                            private val context: Context) {

    suspend fun refresh() {
        val response = viewModel.executor.fetchTemplateVideos()
        if (response.code != 200) return
        val result = response.data as TakeSameStyleResult? ?: return
        if (result == cacheResult) return
        Log.d("TakeSameStyleSelViewMod", "refreshTakeSameStyleList: update cache!")
        val cacheStyleFile =
            File(FilePathUtils.getOrCreateDir(context, "takesame"),
                "TakeSameStyleResult.json"
            )
        // The old file is deleted before writeText creates it anew with the Gson JSON of the whole
        // result.
        if (cacheStyleFile.exists()) {
            cacheStyleFile.delete()
        }
        val json = Gson().toJson(result)
        cacheStyleFile.writeText(json)
        val list = result.list
        viewModel.status.postValue(ArrayList(list))
    }
}
