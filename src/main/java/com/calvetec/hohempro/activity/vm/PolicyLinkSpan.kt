/*
 * Clickable span for the agreement text that opens PrivacyActivity, where `type` picks the page
 * title and the "url" extra. Types 0 and anything above 2 pass DialogUtils.getBrandName(), while
 * types 1 and 2 pass getServiceName(). Each branch builds the intent the same way, with CLEAR_TOP.
 * updateDrawState styles every type the same way. SplashViewModel creates types 0 and 1.
 */
package com.calvetec.hohempro.activity.vm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.calvetec.hohempro.R
import com.calvetec.hohempro.activity.PrivacyActivity
import app.device.DialogUtils
import app.nav.GlideUtils

class PolicyLinkSpan(private val context: Context, private val type: Int) : ClickableSpan() {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val title = context.getString(R.string.mool_product_agreement_spost_documents_title)
                val intent = Intent(context, PrivacyActivity::class.java)
                intent.putExtra("url", DialogUtils.getBrandName())
                intent.putExtra("title", title)
                //打开协议页面
                GlideUtils.getInstanceUnsafe()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // The context must be able to start activities. From SplashViewModel it is the
                // splash activity itself.
                context.startActivity(intent)
            }
            1 -> {
                // The title is looked up by a literal resource id rather than an R constant, so it
                // only works while that id matches the generated resources.
                val title = context.getString(2131952567)
                val intent = Intent(context, PrivacyActivity::class.java)
                intent.putExtra("url", DialogUtils.getServiceName())
                intent.putExtra("title", title)
                GlideUtils.getInstanceUnsafe()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
            2 -> {
                val title = context.resources.getString(R.string.privacy_summarize)
                val intent = Intent(context, PrivacyActivity::class.java)
                intent.putExtra("url", DialogUtils.getServiceName())
                intent.putExtra("title", title)
                GlideUtils.getInstanceUnsafe()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
            else -> {
                // Any type other than 0, 1 or 2 lands here.
                val title1 = context.resources.getString(R.string.keep_info)
                val intent = Intent(context, PrivacyActivity::class.java)
                intent.putExtra("url", DialogUtils.getBrandName())
                intent.putExtra("title", title1)
                GlideUtils.getInstanceUnsafe()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
        }
    }

    /**
     * Every branch sets the same orange-red colour with no underline, replacing the default link
     * styling.
     */
    override fun updateDrawState(paint: TextPaint) {
        when (type) {
            0 -> {
                paint.color = Color.parseColor("#FF4D00")
                paint.isUnderlineText = false
            }
            1 -> {
                paint.color = Color.parseColor("#FF4D00")
                paint.isUnderlineText = false
            }
            2 -> {
                paint.color = Color.parseColor("#FF4D00")
                paint.isUnderlineText = false
            }
            else -> {
                paint.color = Color.parseColor("#FF4D00")
                paint.isUnderlineText = false
            }
        }
    }
}
