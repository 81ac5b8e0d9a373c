package com.calvetec.app.main.home

import app.network.ApiClient

/**
 * Returns whether a list was posted. A failed request, or an answer with an error code (444 when
 * the network fails), posts nothing, so the list shown stays and the caller ends the refresh.
 */
suspend fun HomeViewModel.FetchVideosLambda(): Boolean {
    // Paging restarts at zero, matching the page 0 request below.
    page=0
    var gson = ApiClient.gson
    var posted = false

    runCatching {
        ApiClient.mediaApi.fetchCommunityVideoList(0)
    }.onSuccess {
        var size = it.data?.lists?.size
        var rowIndex = it.data?.rowIndex

        if (it.code == 200) it.data?.let { data -> videos.postValue(data); posted = true }
    }

    // job is cleared whether the fetch succeeded or failed.
    job = null
    return posted
}
