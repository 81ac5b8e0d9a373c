/*
 * Gson-mapped wrapper whose "list" key holds the TakeSameStyleModel entries.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TakeSameStyleResult(
    @SerializedName("list")
    val list: List<TakeSameStyleModel>
)
