package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * All four fields are non-null Strings; cover and address stay plain text.
 */
@Keep
data class AppResultVideoInfo(
    @field:NameAlias("title")
    var title: String,
    @field:NameAlias("subTitle")
    var subTitle: String,
    @field:NameAlias("cover")
    var cover: String,
    @field:NameAlias("address")
    var address: String
)
