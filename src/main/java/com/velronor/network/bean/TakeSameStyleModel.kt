package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

@Keep
data class TakeSameStyleModel(
    @NameAlias("id")
    val id: String,
    @NameAlias("title")
    val title: String,
    @NameAlias("templates")
    val templates: List<TakeSameStyleTemplate>
)
