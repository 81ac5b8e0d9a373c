/*
 * Supplies the banner pages: onCreateHolder builds a full-size, center-cropped ImageView and wraps
 * it in a VideoViewHolder2, and onBindView loads the item's imgUrl into that holder's image with
 * Glide.
 */
package com.calvetec.app.main.home

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velronor.network.bean.AppResultImgAndLink
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(datas: List<AppResultImgAndLink>) :
    BannerAdapter<AppResultImgAndLink, VideoViewHolder2>(datas) {
    override fun onBindView(
        holder: VideoViewHolder2?,
        data: AppResultImgAndLink?,
        position: Int,
        size: Int
    ) {
        if (holder != null) {
            // Glide is tied to the item view's lifecycle, keeps the decoded resource in the disk
            // cache and skips the fade-in; a null holder binds nothing, while a null data item
            // throws at the !! call.
            Glide.with(holder.itemView).load(data!!.imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(holder.image)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): VideoViewHolder2 {
        // The parent must be non-null because its context creates the view; MATCH_PARENT lets each
        // page fill the banner.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return VideoViewHolder2(imageView)
    }
}
