package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 获取APP配置文件时返回的实体对象。
 */
@Keep
data class AppConfigurationResult(

    @field:SerializedName("startBanners")
    var startBanners: List<AppResultImgAndLink>,

    @field:SerializedName("homeBanners")
    var homeBanners: List<AppResultImgAndLink>,

    @field:SerializedName("homeBannersv2")
    var homeBannersV2: List<AppResultImgAndLink>,

    @field:SerializedName("popupAds")
    var popupAds: List<AppResultImgAndLink>,

    @field:SerializedName("bootVideo")
    var bootVideo: AppResultBootVideo?,

    @field:SerializedName("videoGroupv1")
    var videoGroups: List<AppResultVideoGroup>,

    @field:SerializedName("firmwareList")
    var firmwareList: List<AppResultProductFirmware>,

    @field:SerializedName("webMenu")
    var webMenu: AppResultWebMenu?,

    @field:SerializedName("android")
    var android: AppResultUpgradeVersion,

    @field:SerializedName("iphone")
    var iphone: AppResultUpgradeVersion,

    var isLocalFile: Boolean = false

)
