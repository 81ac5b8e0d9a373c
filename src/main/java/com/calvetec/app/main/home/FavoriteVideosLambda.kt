/*
 * Loads one page of the user's praised videos and posts it to the given LiveData, reporting the
 * outcome as a Result.
 */
package com.calvetec.app.main.home

import androidx.lifecycle.MutableLiveData
import com.velronor.network.bean.CommunityUserInfo
import com.velronor.network.bean.CommunityVideoInfo

suspend fun VideoFavoriteRepository.FavoriteVideosLambda(user: CommunityUserInfo, rowIndex: Int, favoriteVideos: MutableLiveData<List<CommunityVideoInfo>>): Result<Unit> {
    runCatching {

        // A null userId throws here, and runCatching turns that into a failure result, like any
        // request error.
        var result = api.fetchPraisedVideoList(
            user.userId!!,
            rowIndex
        )

        // 如果数据不是空的
        if (result.data != null) {
            var data = result.data?.lists
            // A missing or empty list is posted as an empty list, so observers receive a non-null
            // value.
            favoriteVideos.postValue(
                if (data.isNullOrEmpty()) emptyList<CommunityVideoInfo>() else data
            )
        } else {
            favoriteVideos.postValue(emptyList<CommunityVideoInfo>())
        }

        return Result.success(Unit)
    }
        .onFailure {
            it.printStackTrace()
            return Result.failure(it)
        }

    return Result.failure(Throwable())
}
