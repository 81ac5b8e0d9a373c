package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

@Keep
data class AppResultImgAndLink(
    @field:NameAlias("imgUrl")
    var imgUrl: String,
    @field:NameAlias("linkUrl")
    var linkUrl: String?
)
