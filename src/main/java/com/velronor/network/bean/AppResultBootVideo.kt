/*
 * Gson-mapped boot video entry: the video URL and the URL of its cover image.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultBootVideo(

        @field:SerializedName("coverUrl")
        var coverUrl: String,

        @field:SerializedName("url")
        var url: String

)
