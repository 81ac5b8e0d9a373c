package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * tpLink is an Int, not a link string; webUrl holds the address.
 */
@Keep
data class AppResultSupportInfo(
    @field:NameAlias("title")
    var title: String,
    @field:NameAlias("tpLink")
    var tpLink: Int,
    @field:NameAlias("webUrl")
    var webUrl: String
)
