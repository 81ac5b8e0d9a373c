/*
 * Routes a click on a list row to the handler for that row's kind. The type code picks a branch,
 * which casts the stored adapter and payload to the classes that kind needs. It then either
 * forwards the click, with the stored position, to the adapter's item listener or, for a course
 * group, opens the teaching video list. The general constructor takes any adapter and payload with
 * an explicit type, while the second fixes the type to GROUP and stores the group entry as
 * payload. A type outside the four constants makes onClick throw.
 */
package com.velronor.moment.takesame

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import catalog.CourseGroupAdapter
import app.moment.list.BeanAdapter
import app.ui.viewholder.ItemViewHolder
import com.calvetec.hohempro.activity.TeachVideoListActivity
import com.calvetec.hohempro.entity.v2.CourseOperationInfo.ListsBeanGroup
import com.calvetec.hohempro.fragment.ProductItemListener
import adapter.MsBeanAdapter
import app.nav.GlideUtils
import viewholder.MomentViewHolder
import debug.DebugLog

class ItemClickListener : View.OnClickListener {
    /**
     * Selects the branch in onClick; owner and payload must be of the classes that branch casts
     * to, or the cast throws.
     */
    private val type: Int
    /**
     * Position given at construction and passed on unchanged, so the click reports the position of
     * the bind that built this listener rather than one read at click time.
     */
    private val position: Int
    private val owner : RecyclerView.Adapter<*>?
    private val payload : Any?

    constructor(owner: RecyclerView.Adapter<*>?, payload: Any?, position: Int, type: Int) {
        this.type = type
        this.owner = owner
        this.payload = payload
        this.position = position
    }

    constructor(owner: CourseGroupAdapter?, position: Int, groupDetail: ListsBeanGroup?) {
        type = GROUP
        this.owner = owner
        this.position = position
        this.payload = groupDetail
    }

    override fun onClick(v: View) {

        when (type) {
            SHOT_GROUP -> {
                val adapter = owner as TakeSameStyleAdapter
                val holder = payload as TakeSameViewHolder
                adapter.itemClickListener?.onItemClick(holder, v, position)
            }
            MOMENT -> {
                val adapter = owner as MsBeanAdapter
                val holder = payload as MomentViewHolder
                adapter.onItemClickListener.onItemClick(holder, v, position)
            }
            COURSE -> {
                val adapter = owner as BeanAdapter
                // Unlike the other forwarding branches, this passes the row's root view instead of
                // the clicked view v, and nothing happens when the adapter has no listener.
                val mHolder = payload as ItemViewHolder
                val listener = adapter.itemListener
                if (listener != null) {
                    listener.onItemClick(mHolder, mHolder.itemView, position)
                }
            }
            GROUP -> {
                val adapter = owner as CourseGroupAdapter
                val groupDetail = payload as ListsBeanGroup
                if (adapter.productType != null) {
                    val productListener = adapter.listener

                   if(productListener != null){
                       val activity = (productListener as ProductItemListener).owner
                       val mProductType = activity.productType
                       // The adapter's productType only gates this branch; the id sent comes from
                       // the hosting activity's productType, and both it and its id must be
                       // non-null before the list screen opens.
                       if (mProductType != null && mProductType.id != null) {
                           val id = mProductType.id
                           val groupId = groupDetail.groupId
                           val title = groupDetail.groupTitle
                           val intent = Intent()
                           intent.setClass(activity.context, TeachVideoListActivity::class.java)
                           intent.putExtra("COURSE_PRODUCT_ID", id)
                           intent.putExtra("COURSE_GROUP_ID", groupId )
                           intent.putExtra("COURSE_START_INDEX", "0" )
                           intent.putExtra("COURSE_GROUP_NAME", title )
                           GlideUtils.getInstance()
                           intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                           activity.context.startActivity(intent)
                       }
                   }
                } else {
                    DebugLog.log()
                }
            }
            else -> throw UnsupportedOperationException("BannerAdapter runs this itself")
        }
    }

    companion object {
        const val SHOT_GROUP = 0
        const val MOMENT = 1
        const val COURSE = 2
        const val GROUP = 3
    }
}
