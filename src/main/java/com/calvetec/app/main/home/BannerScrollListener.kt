/*
 * Drives the home header from a scroll position. As scrollY moves from zero up to a threshold, the
 * top bar fades in and the colour logo gives way to the gray logo. Crossing that threshold also
 * switches the fragment's status bar style and stops or restarts banner autoplay. The fragment's
 * autoPlayBanner flag records the current autoplay state.
 */
package com.calvetec.app.main.home

import android.view.View
import android.widget.ImageView
import kotlin.math.abs

class BannerScrollListener(
    private val fragment: HomePageFragment,
    private val logoBackground: View,
    private val logo: ImageView,
    private val logoGray: ImageView
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val the = fragment
        val bar = logoBackground
        val logo = this.logo
        val logoGray = this.logoGray

        val bannerView = the.banner
        val bannerHeight = bannerView.height

        // The threshold is the banner height minus the bar height. For example, a 600 px banner
        // and a 150 px bar give 450, so scrollY 225 sets the colour logo, gray logo and bar to
        // alpha 0.5, 0.5 and 0.5.
        val debounceHeight = bannerHeight - bar.height
        if (debounceHeight > 0) {
            if (scrollY <= debounceHeight) {
                val progress = (scrollY.toFloat() / debounceHeight)
                val currentAlpha = bar.alpha
                // The bar's alpha holds the last progress applied, so changes smaller than 0.01
                // leave the views untouched.
                if (abs(currentAlpha - progress) > 0.01) {
                    logo.alpha = 1 - progress
                    logoGray.alpha = progress
                    bar.alpha = progress
                }
            } else {
                logo.alpha = 0.0f
                logoGray.alpha = 1.0f
                bar.alpha = 1.0f
            }
        } else if (scrollY > debounceHeight) {
            logo.alpha = 0.0f
            logoGray.alpha = 1.0f
            bar.alpha = 1.0f
        }

        if (scrollY > debounceHeight) {
            // Banner scrolled out of view
            the.setLightStatusBar(true)

            // Checking the flag first means stop() and start() run only when the threshold is
            // crossed, not on every scroll event.
            if (the.autoPlayBanner) {
                the.autoPlayBanner = false
                the.banner.stop()
            }
        } else {
            // Show banner
            the.setLightStatusBar(false)
            if (!the.autoPlayBanner) {
                the.autoPlayBanner = true
                the.banner.start()
            }
        }
    }
}
