/*
 * Feeds the shot strip of a take-same template. Each row shows a shot's title, a mark when its
 * video file exists, a preview image taken by position from shotBundle, and a selected state. Row
 * clicks travel through ItemClickListener back to the item listener passed in.
 */
package com.velronor.moment.takesame

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.CallbackDispatcher
import com.velronor.moudle.camera.R
import com.velronor.network.bean.TakeSameStyleShot
import ui.click.OnItemClickListener

class TakeSameStyleAdapter(mItemClickListener : CallbackDispatcher?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val itemClickListener: OnItemClickListener? = mItemClickListener
    val shots = ArrayList<TakeSameStyleShot>()
    /**
     * Its templateShotImg entries line up with shots by index; a null bundle or a shorter list
     * leaves that row's preview unloaded.
     */
    var shotBundle : TakeSameStyleShotAndImg? = null

    // 当前选中的位置
    var selectedIndex = -1
    override fun getItemCount(): Int {
        return shots.size
    }

    /**
     * 创建视图
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TakeSameViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_take_same_style_action, parent, false )
        )
    }

    /**
     * 数据显示到界面上
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TakeSameViewHolder
        holder.setSelected(selectedIndex == position)
        // A new listener is made on each bind, so a click carries this bind's holder and position.
        holder.itemView.setOnClickListener(
            ItemClickListener(
                this, holder, position, ItemClickListener.SHOT_GROUP
            )
        )
        if(position < shots.size){
            val shotTitle = shots[position].title
            holder.titleView.text = shotTitle
            val visibility = if(shots[position].isFileExists()) View.VISIBLE else View.GONE
            holder.fileAvailableIcon.visibility = visibility
        }
        val bundle = shotBundle
        if(bundle != null){
            val list = bundle.templateShotImg
            if(list != null && position < list.size){
                Glide.with(holder.previewImage).load(list[position]).into(holder.previewImage)
            }
        }
    }
}
