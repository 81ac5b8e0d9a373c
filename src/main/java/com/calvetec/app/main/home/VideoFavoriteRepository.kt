/*
 * Sends a video's favorite state to the media API as a praise request.
 */
package com.calvetec.app.main.home

import network.api.VideoApi
import com.velronor.network.bean.VideoFavoriteBody
import app.network.ApiClient
import java.util.Objects

class VideoFavoriteRepository {

    val api: VideoApi = ApiClient.mediaApi

    suspend fun setVideoFavorite(videoId: String?, isFavorite: Boolean) {
        // True sends 1 and false sends 0; a null videoId throws to the caller.
        val body = VideoFavoriteBody(videoId!!, if (isFavorite) 1 else 0)
        val response = api.postPraise(body)
        Objects.toString(response)
    }
}
