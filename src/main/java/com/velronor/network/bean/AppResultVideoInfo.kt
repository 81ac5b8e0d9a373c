/*
 * Gson bean for one video entry nested in AppResultVideoGroup.lists: title, subtitle, cover and
 * address strings, all declared non-null.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultVideoInfo(
    @field:SerializedName("title")
    var title: String,
    @field:SerializedName("subTitle")
    var subTitle: String,
    @field:SerializedName("cover")
    var cover: String,
    @field:SerializedName("address")
    var address: String
)
