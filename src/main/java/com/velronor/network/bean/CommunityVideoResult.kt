package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One page of community videos; rowIndex is the server's paging position. Compared by value so a
 * refresh that brings the cached page again is not written or shown twice.
 */
@Keep
data class CommunityVideoResult(
    @SerializedName("lists")
    val lists: List<CommunityVideoInfo>?,
    @SerializedName("rowIndex")
    val rowIndex: Int?
)
