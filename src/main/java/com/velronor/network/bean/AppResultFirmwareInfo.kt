package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as I_2

/**
 * Firmware entry kept from minification; only productNumber and address may be null, so check
 * those two before use.
 */
@Keep
data class AppResultFirmwareInfo(

        @field:I_2("code")
        var code: String,

        @field:I_2("checkFullVersion")
        var checkFullVersion: Int,

        @field:I_2("seriesType")
        var seriesType: String,

        @field:I_2("productNumber")
        var productNumber: String?,

        @field:I_2("number")
        var number: String,

        @field:I_2("content")
        var content: String,

        @field:I_2("address")
        var address: String?

)
