package com.velronor.net.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as I_2

/**
 * Response envelope kept from minification; data may be null, so check it before use.
 */
@Keep
data class IHttpResponse<T>(

    @field:I_2("other")
    var other: String,

    @field:I_2("code")
    var code: Int,

    @field:I_2("data")
    var data: T?,

    @field:I_2("message")
    var message: String

)
