/*
 * Reports a video as uninteresting by posting its id through the repository's API.
 */
package com.calvetec.app.main.home

import com.google.common.collect.ImmutableMap

suspend fun VideoFetchCoroutine(
    viewModel: HomeViewModel,
    videoId: String,
) {
    viewModel.repository.api.postUninterest(ImmutableMap.of("videoId", videoId))
}
