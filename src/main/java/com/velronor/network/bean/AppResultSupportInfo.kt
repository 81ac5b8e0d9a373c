/*
 * Gson bean for a support entry: a title, an integer tpLink and a web URL.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultSupportInfo(
    @field:SerializedName("title")
    var title: String,
    @field:SerializedName("tpLink")
    var tpLink: Int,
    @field:SerializedName("webUrl")
    var webUrl: String
)
