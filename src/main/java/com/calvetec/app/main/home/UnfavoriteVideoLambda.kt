/*
 * Removes a video from favorites through the repository's shared favorite call.
 */
package com.calvetec.app.main.home

suspend fun VideoFavoriteRepository.UnfavoriteVideoLambda(videoId: String?) {
    return setVideoFavorite(videoId, false)
}
