package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * Bluetooth, camera and gimbal firmware all share the AppResultFirmwareInfo type; codes is a plain
 * list of strings.
 */
@Keep
data class AppResultProductFirmware(
    @field:NameAlias("codes")
    var codes: List<String>,
    @field:NameAlias("productId")
    var productId: String,
    @field:NameAlias("productNumber")
    var productNumber: String,
    @field:NameAlias("bluetooth")
    var bluetooth: AppResultFirmwareInfo,//蓝牙
    @field:NameAlias("camera")
    var camera: AppResultFirmwareInfo,//相机
    @field:NameAlias("gimbal")
    var gimbal: AppResultFirmwareInfo//云台
)
