package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as I_2

/**
 * 获取APP配置文件时返回的实体对象。
 */
@Keep
data class AppConfigurationResult(

    @field:I_2("startBanners")
    var startBanners: List<AppResultImgAndLink>,

    @field:I_2("homeBanners")
    var homeBanners: List<AppResultImgAndLink>,

    @field:I_2("homeBannersv2")
    var homeBannersV2: List<AppResultImgAndLink>,

    @field:I_2("popupAds")
    var popupAds: List<AppResultImgAndLink>,

    @field:I_2("bootVideo")
    var bootVideo: AppResultBootVideo?,

    @field:I_2("videoGroupv1")
    var videoGroups: List<AppResultVideoGroup>,

    @field:I_2("firmwareList")
    var firmwareList: List<AppResultProductFirmware>,

    @field:I_2("webMenu")
    var webMenu: AppResultWebMenu?,

    @field:I_2("android")
    var android: AppResultUpgradeVersion,

    @field:I_2("iphone")
    var iphone: AppResultUpgradeVersion,

    var isLocalFile: Boolean = false

)
