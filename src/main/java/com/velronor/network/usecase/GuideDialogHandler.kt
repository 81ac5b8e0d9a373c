/*
 * Reacts to two UI events: a banner tap opens the item's link in an external viewer, and a confirm
 * dialog result either just dismisses or resets stored preferences and restarts at
 * HomeProActivity. On reset, three device values are saved, the velronor_joy file is cleared,
 * fixed first-run flags are forced true, and the saved values are written back. Only then is the
 * home screen started and the dialog dismissed.
 */
package com.velronor.network.usecase

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.velronor.network.bean.AppResultImgAndLink
import com.velronor.pro.activity.HomeProActivity
import com.youth.banner.listener.OnBannerListener
import app.nav.GlideUtils
import app.device.DialogResultListener
import app.util.AppUtil

/**
 * 处理轮播图点击以及重置确认弹窗的结果
 */
class GuideDialogHandler(
    private val context: Context?
) : DialogResultListener, OnBannerListener<Any?> {

    override fun OnBannerClick(data: Any?, position: Int) {
        val item = data as AppResultImgAndLink?
        item?.linkUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            val ctx = context!!
            // Text before the first "http" is dropped, so a link "x:http..." with "http" at index
            // 2 opens from index 2; links without "http" do nothing.
            if (url.contains("http")) {
                val httpIndex = url.indexOf("http")
                val validUrl = url.substring(httpIndex, url.length)
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(validUrl)))
            }
        }
    }

    override fun onResult(dialog: Dialog, isPositive: Boolean) {
        val context = context!!
        if (!isPositive) {
            dialog.dismiss()
            return
        }

        context.run {
            // These values are read before clear() wipes the whole "velronor_joy" file, and are
            // written back afterwards.
            val cameraGuideFlag = AppUtil.getBooleanPref(context, "CAMERA_GUIDE_ICON_FLAG", false)
            val hasNotch = AppUtil.getBooleanPref(context, "IS_HAS_NOTCH", false)
            val notchTop = getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                .getInt("IS_HAS_NOTCH_SAFE_TOP", 0)

            getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).edit().clear().apply()

            // 恢复偏好设置
            AppUtil.setBooleanPref(context, "IS_FRIST_START", true)
            AppUtil.setBooleanPref(context, "ANGREEN_PROTOCOL", true)
            AppUtil.setBooleanPref(context, "IS_BOOT_VIDEO", true)
            AppUtil.setBooleanPref(context, "HOME_GUIDE_ICON_FLAG", true)
            AppUtil.setBooleanPref(context, "CAMERA_GUIDE_ICON_FLAG", cameraGuideFlag)
            AppUtil.setBooleanPref(context, "IS_HAS_NOTCH", hasNotch)
            // setIntPref takes the value before the key, the reverse of the key-first order used
            // by the Boolean calls.
            AppUtil.setIntPref(context, notchTop, "IS_HAS_NOTCH_SAFE_TOP")

            // 启动主页
            val intent = Intent(this, HomeProActivity::class.java).apply {
                putExtra("isSwitchUserFragment", false)
            }
            GlideUtils.getInstance()
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        dialog.dismiss()
    }
}
