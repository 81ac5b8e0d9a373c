package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * mandatory and status are Int codes, not Booleans, and version stays a String.
 */
@Keep
data class AppResultUpgradeVersion(
    @field:NameAlias("address")
    var address: String,
    @field:NameAlias("mandatory")
    var mandatory: Int,
    @field:NameAlias("version")
    var version: String,
    @field:NameAlias("content")
    var content: String,
    @field:NameAlias("status")
    var status: Int
)
