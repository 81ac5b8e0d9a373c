/*
 * Base activity for full-screen pages. CommonUtils configures the window, and a
 * WindowInsetsApplier is installed on the decor view. Subclasses may override applyDisplayCutout
 * and applyWindowInsets, but in this base both only read inset values and discard them.
 * setContentView is final, so subclasses cannot change how layouts are set.
 */
package com.velronor.moment.takesame

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.WindowInsetsCompat
import app.common2.CommonUtils
import java.util.Objects

abstract class BaseFullActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getWindow can be null, so setup is skipped in that case.
        this.window?.let {
            // 全面屏适配
            CommonUtils.setupWindow(it)

            // 设置自定义inset回调
            it.decorView.setOnApplyWindowInsetsListener(WindowInsetsApplier(this, 0))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // 读取刘海屏的安全区域与遮挡区域
    open fun applyDisplayCutout(displayCutout: DisplayCutoutCompat) {
        // Each value is read and the result thrown away, so nothing is applied to the layout here.
        displayCutout.safeInsetTop
        displayCutout.safeInsetBottom
        displayCutout.safeInsetLeft
        displayCutout.safeInsetRight
        val freeformInsets = displayCutout.waterfallInsets
        val boundingRects = displayCutout.boundingRects

        freeformInsets.toString()
        Objects.toString(boundingRects)
    }

    // 读取状态栏与导航栏的 insets
    open fun applyWindowInsets(windowInsets: WindowInsetsCompat) {
        val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        // Status and navigation bar insets are read separately, and neither is stored.
        val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

        Objects.toString(statusBarInsets)
        Objects.toString(navigationBarInsets)
    }

    final override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
    }
}
