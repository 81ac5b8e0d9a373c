package com.velronor.network.bean

import androidx.annotation.Keep

/**
 * Body of the token-conversion call: the stored user id and token, exchanged for a fresh login.
 */
@Keep
data class ConvertTokenBody(
    val userId: String,
    val token: String
)
