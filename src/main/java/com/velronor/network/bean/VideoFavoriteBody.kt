/*
 * Carries a video id and an Int operate code as one body object.
 */
package com.velronor.network.bean

import androidx.annotation.Keep

@Keep
data class VideoFavoriteBody(
    val videoId: String,
    val operate: Int
)
