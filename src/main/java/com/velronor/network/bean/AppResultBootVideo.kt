package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as I_2

/**
 * Boot video entry, kept so minification leaves its fields and names intact.
 */
@Keep
data class AppResultBootVideo(

        @field:I_2("coverUrl")
        var coverUrl: String,

        @field:I_2("url")
        var url: String

)
