/*
 * Holds a user record that Gson fills from JSON, with each key bound by @SerializedName to the
 * field of the same name.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserLoginModel(
    @field:SerializedName(value = "id")
    var id: String?,
    @field:SerializedName(value = "avatar")
    var avatar: String?,
    @field:SerializedName(value = "country")
    var country: Int,
    @field:SerializedName(value = "sex")
    var sex: Int,
    @field:SerializedName(value = "name")
    var name: String?,
    @field:SerializedName(value = "introduction")
    var introduction: String?,
    @field:SerializedName(value = "token")
    var token: String?
)
