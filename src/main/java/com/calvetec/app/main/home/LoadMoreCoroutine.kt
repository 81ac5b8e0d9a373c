package com.calvetec.app.main.home

import app.network.ApiClient

class LoadMoreCoroutine(private val viewModel: HomeViewModel) {
    suspend fun load() {
        // The offset grows by 10 before fetching and is taken back if the fetch fails; the first load
        // asks for 10.
        viewModel.page += 10
        val response = try {
            // 拉取视频信息
            ApiClient.mediaApi.fetchCommunityVideoList(viewModel.page)
        } catch (e: Throwable) {
            viewModel.page -= 10
            null
        }
        response?.data?.let { data ->
            val count = data.lists?.size
            val index = data.rowIndex
            viewModel.loading.postValue(data)
        }
        // The job is cleared here, once the fetch is done or has failed.
        viewModel.job = null
    }
}
