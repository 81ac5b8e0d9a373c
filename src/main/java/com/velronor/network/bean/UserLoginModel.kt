package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

@Keep
data class UserLoginModel(
    @field:NameAlias(value = "id")
    var id: String?,
    @field:NameAlias(value = "avatar")
    var avatar: String?,
    @field:NameAlias(value = "country")
    var country: Int,
    @field:NameAlias(value = "sex")
    var sex: Int,
    @field:NameAlias(value = "name")
    var name: String?,
    @field:NameAlias(value = "introduction")
    var introduction: String?,
    @field:NameAlias(value = "token")
    var token: String?
)
