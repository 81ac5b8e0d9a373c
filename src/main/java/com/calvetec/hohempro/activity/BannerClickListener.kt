/*
 * Handles taps on the home screen's popup ad, where the constructor's `type` picks the action and
 * decides how the untyped `view` and `viewGroup` arguments must be cast. Type 0 removes the ad's
 * close layer from its parent and starts device scanning on the activity. Any other type opens the
 * ad's link in a browser, or calls the given fallback listener when the link is empty.
 */
package com.calvetec.hohempro.activity

import com.velronor.pro.activity.HomeProActivity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calvetec.hohempro.R
import com.calvetec.hohempro.baselib.utils.ToastUtils
import popupevent.ShowPopupAdEvent

class BannerClickListener(
    private val activity: HomeProActivity,
    private val view: Any?,
    private val viewGroup: Any?,
    private val type: Int
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> { //关闭广告图片
                // For type 0, `view` must be a FrameLayout and `viewGroup` a ViewGroup, or the
                // casts throw ClassCastException.
                val closeView = view as FrameLayout
                val parentView = viewGroup as ViewGroup
                closeView.visibility = View.GONE
                parentView.removeView(closeView)
                activity.startDeviceScanning()
            }
            else -> { //点击广告图片，跳转链接
                // For non-zero types, `view` must carry the ad data and `viewGroup` must be the
                // listener to call when there is no link.
                val showAdEvent = view as ShowPopupAdEvent
                val startHintDialog = viewGroup as View.OnClickListener
                val link = showAdEvent.imgAndLink.linkUrl
                if (link.isNullOrEmpty()) {
                    startHintDialog.onClick(v)
                } else {
                    try {
                        //需要其中的http链接，因此要删除之前的字符及符号
                        if (link.contains("http")) {
                            val subUrl = link.substring(link.indexOf("http"), link.length)
                            val uri = Uri.parse(subUrl)
                            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                    } catch (e: Exception) {
                        ToastUtils.showToastResource(activity, R.string.toast_ota_link_error, 0)
                    }
                }
            }
        }
    }


}
