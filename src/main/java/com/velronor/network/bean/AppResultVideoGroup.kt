/*
 * Gson bean for a titled group whose lists array is parsed into nested AppResultVideoInfo items.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultVideoGroup(
    @field:SerializedName("groupTitle")
    var groupTitle: String,
    @field:SerializedName("lists")
    var lists: List<AppResultVideoInfo>
)
