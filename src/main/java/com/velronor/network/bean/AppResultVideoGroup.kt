package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * Videos sit under groupTitle in lists; an empty group is an empty list.
 */
@Keep
data class AppResultVideoGroup(
    @field:NameAlias("groupTitle")
    var groupTitle: String,
    @field:NameAlias("lists")
    var lists: List<AppResultVideoInfo>
)
