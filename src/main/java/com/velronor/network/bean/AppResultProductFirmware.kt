/*
 * Gson bean for one product's firmware: its codes, plus one AppResultFirmwareInfo each for
 * bluetooth, camera and gimbal.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultProductFirmware(
    @field:SerializedName("codes")
    var codes: List<String>,
    @field:SerializedName("productId")
    var productId: String,
    @field:SerializedName("productNumber")
    var productNumber: String,
    @field:SerializedName("bluetooth")
    var bluetooth: AppResultFirmwareInfo,//蓝牙
    @field:SerializedName("camera")
    var camera: AppResultFirmwareInfo,//相机
    @field:SerializedName("gimbal")
    var gimbal: AppResultFirmwareInfo//云台
)
