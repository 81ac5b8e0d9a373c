/*
 * Marks a video as favorite through the repository's shared favorite call.
 */
package com.calvetec.app.main.home

suspend fun VideoFavoriteRepository.FavoriteVideoLambda(videoId: String?){
    return setVideoFavorite(videoId, true)
}
