/*
 * Gson bean for an app upgrade check: address, version and content strings, with mandatory and
 * status read as plain integers.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultUpgradeVersion(
    @field:SerializedName("address")
    var address: String,
    @field:SerializedName("mandatory")
    var mandatory: Int,
    @field:SerializedName("version")
    var version: String,
    @field:SerializedName("content")
    var content: String,
    @field:SerializedName("status")
    var status: Int
)
