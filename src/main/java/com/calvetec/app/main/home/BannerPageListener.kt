/*
 * Loads the image of the banner page at each scroll position and shows it, with rounded corners,
 * in a separate image view. The item comes from the fragment's banner adapter, and the Glide
 * request is tied to the given view. Any error during the lookup or while starting the load is
 * printed and then swallowed.
 */
package com.calvetec.app.main.home

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velronor.network.bean.AppResultImgAndLink
import com.youth.banner.listener.OnPageChangeListener
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class BannerPageListener(
    private val fragment: HomePageFragment,
    private val view: View,
    private val imageView: ImageView
) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        runCatching {
            if (position < 0) {
                Log.w(
                    "HomePageFragment",
                    "onPageScrolled: unknown index($position)"
                )
            } else {
                // The adapter data must hold AppResultImgAndLink items, because a cast to any
                // other type throws here and is caught by the runCatching above.
                val item = fragment.banner.adapter.getData(position) as AppResultImgAndLink

                Glide.with(view)
                    .asBitmap()
                    .load(item.imgUrl)
                    .apply(
                        RequestOptions.bitmapTransform(RoundedCorners(100))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(ImageBitmapTarget(imageView))
            }
        }.exceptionOrNull()?.printStackTrace()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

}
