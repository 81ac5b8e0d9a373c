/*
 * Gson-mapped firmware record with code, series type, number, content and an integer
 * checkFullVersion; only productNumber and address are nullable, so either may be null.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultFirmwareInfo(

        @field:SerializedName("code")
        var code: String,

        @field:SerializedName("checkFullVersion")
        var checkFullVersion: Int,

        @field:SerializedName("seriesType")
        var seriesType: String,

        @field:SerializedName("productNumber")
        var productNumber: String?,

        @field:SerializedName("number")
        var number: String,

        @field:SerializedName("content")
        var content: String,

        @field:SerializedName("address")
        var address: String?

)
