/*
 * Refreshes the home screen from the server in two independent steps: the app configuration, then
 * the first page of community videos. Each step has its own try/catch, so a failed configuration
 * fetch still lets the video fetch run. Each result is compared with the locally loaded copy, and
 * only a changed result is written as JSON to its file and posted to the view model. The
 * configuration step also updates the start image through a separate IO coroutine, or clears the
 * start-image preferences when there is no banner.
 */
package com.calvetec.app.main.home

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.velronor.network.bean.AppConfigurationResult
import com.velronor.network.bean.CommunityVideoResult
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ApiClient
import app.util.AppUtil

/**
 * The local results are the copies loaded earlier; refresh() compares against them and does not
 * update them.
 */
class HomeRefreshCoroutine(
    private val context: Context,
    private val localConfigResult: AppConfigurationResult?,
    private val viewModel: HomeViewModel,
    private val configResultFile: File,
    private val gson: Gson,
    private val localVideoResult: CommunityVideoResult?,
    private val commonVideoResultFile: File
) {
    suspend fun refresh() {
        // 拉取云端服务器配置
        try {
            val response =
                ApiClient.userApi.fetchAppConfiguration(DeviceIdUtils.getDeviceId(context))
            // A null data field skips the whole configuration step, including the preference
            // updates.
            response.data?.let { res ->
                if (res.startBanners.isEmpty().not()) {
                    val redirectUrl = res.startBanners[0].linkUrl
                    val startImageUrl = res.startBanners[0].imgUrl
                    // The image save runs in the view model's scope, so it can still be running
                    // after refresh() returns; only the first banner is used.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        startImageSaveCoroutine(
                                context, startImageUrl,
                                redirectUrl ?: ""
                            )
                    }
                } else {
                    // With no banners, the URL, link and local path are all cleared together, so
                    // no stale start image stays referenced.
                    AppUtil.setStringPref(context, "START_IMAGE_URL", "")
                    AppUtil.setStringPref(context, "START_IMAGE_URL_LINK", "")
                    //这里同时将本地路径对应删除
                    AppUtil.setStringPref(context, "START_IMAGE_LOCAL_PATH", "")
                }
                val kfUrl = res.webMenu?.kfweb?.webUrl
                // A missing web menu or entry stores an empty string rather than leaving the old
                // value.
                AppUtil.setStringPref(context, "KEY_SERVICE_CHAT_URL", kfUrl ?: "")
                // 如果配置信息更新
                if (res != localConfigResult) {
                    val jsonText = gson.toJson(res)
                    configResultFile.writeText(jsonText)
                    viewModel.error.postValue(res)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // 拉取视频信息
        try {
            // Offset 0 is the first page, the same request LoadMoreCoroutine sends with a growing
            // offset.
            val response =
                ApiClient.mediaApi.fetchCommunityVideoList(0)
            val res = response.data
            val count = res?.lists?.size
            val index = res?.rowIndex
            // 有数据或者有刷新了
            val needUpdate = (res != null && localVideoResult != res)
            if (needUpdate) {
                val jsonText = gson.toJson(res ?: "")
                commonVideoResultFile.writeText(jsonText)
                viewModel.videos.postValue(response.data!!)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
