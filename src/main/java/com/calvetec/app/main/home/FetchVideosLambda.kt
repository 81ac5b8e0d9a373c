package com.calvetec.app.main.home

import app.network.ApiClient

suspend fun HomeViewModel.FetchVideosLambda() {
    // Paging restarts at zero, matching the page 0 request below.
    page=0
    var gson = ApiClient.gson

    runCatching {
        ApiClient.mediaApi.fetchCommunityVideoList(0)
    }.onSuccess {
        var size = it.data?.lists?.size
        var rowIndex = it.data?.rowIndex

        it.data?.let { data -> videos.postValue(data) }
    }

    // job is cleared whether the fetch succeeded or failed.
    job = null
}
