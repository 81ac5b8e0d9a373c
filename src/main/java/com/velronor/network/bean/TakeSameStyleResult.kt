package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * Top-level response body; the models arrive under the "list" key.
 */
@Keep
data class TakeSameStyleResult(
    @NameAlias("list")
    val list: List<TakeSameStyleModel>
)
