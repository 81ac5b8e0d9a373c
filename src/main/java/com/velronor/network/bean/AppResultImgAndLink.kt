/*
 * Gson bean holding an image URL with an optional link; only linkUrl is nullable.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultImgAndLink(
    @field:SerializedName("imgUrl")
    var imgUrl: String,
    @field:SerializedName("linkUrl")
    var linkUrl: String?
)
