/*
 * Handles each page of community videos for load-more. An empty page ends paging: the footer shows
 * its hint text, hides its indicator and cancels its pageTask. Otherwise, new videos are appended
 * to the adapter. Both paths finish the refresh layout's load-more, after 1000 ms or 500 ms.
 */
package com.calvetec.app.main.home

import android.view.View
import androidx.lifecycle.Observer
import com.velronor.network.bean.CommunityVideoResult
import com.calvetec.app.main.refresh.VelronorClassicFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommunityVideoResultObserver(
    private val classicRefreshFooter: VelronorClassicFooter,
    private val refreshLayout: SmartRefreshLayout,
    private val videoListAdapter: VideoListAdapter
) : Observer<CommunityVideoResult> {
    override fun onChanged(t: CommunityVideoResult) {
        // Only a non-null empty list counts as the end; a null list takes the else branch, adds
        // nothing and finishes after 500 ms.
        if (t.lists?.isEmpty() == true) {
            classicRefreshFooter.hintText.visibility = View.VISIBLE
            classicRefreshFooter.indicator.visibility = View.INVISIBLE
            classicRefreshFooter.pageTask?.cancel()
            classicRefreshFooter.pageTask = null
            refreshLayout.finishLoadMore(1000)
        } else {
            // Append only videos that are not in the list yet.
            for (info in t.lists ?: emptyList()) {
                // Duplicates are found by id across the whole list. For example, with ids 1 and 2
                // present, a page of 2 and 3 appends only 3, at index 2.
                if (videoListAdapter.items.any { it.id == info.id }) {
                    continue
                }
                val size = videoListAdapter.items.size
                videoListAdapter.items.add(info)
                videoListAdapter.notifyItemInserted(size)
                videoListAdapter.notifyItemChanged(size)
            }
            refreshLayout.finishLoadMore(500)
        }
    }
}
