/*
 * Gson-mapped item with an id, a title and the TakeSameStyleTemplate entries it groups.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TakeSameStyleModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("templates")
    val templates: List<TakeSameStyleTemplate>
)
