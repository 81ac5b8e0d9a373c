/*
 * Flips a video's favorite state as a suspend block: it writes the opposite of hasCollect() to the
 * repository, mirrors it into info as 1 or 0, then posts the new value to commentLiveData, which
 * the fragment's FavoriteObserver renders.
 */
package com.calvetec.app.main.videodetial

import com.velronor.network.bean.CommunityVideoInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Toggles the collected state of a video and publishes the new state.
 */
class CollectToggleLambda(
    private val info: CommunityVideoInfo,
    private val viewModel: VideoDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isCollected = info.hasCollect()
        val repository = viewModel.repository
        if (!isCollected) {
            repository.setVideoFavorite(info.id!!, true)
            info.setCollect(1)
        } else {
            repository.setVideoFavorite(info.id!!, false)
            info.setCollect(0)
        }
        viewModel.commentLiveData.postValue(!isCollected)
        // Clears the view model's job reference once the toggle has finished.
        viewModel.job = null
    }
}
