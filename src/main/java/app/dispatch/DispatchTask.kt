/*
 * Runs one UI action picked by kind, casting target to the type that action needs and passing
 * value as its single integer argument. Kinds 0 to 7 report a font failure, forward an audio focus
 * change, set a side sheet state, center or scroll list items, or move a zoom view, while any
 * other kind only casts target. A target of the wrong type throws ClassCastException when run.
 */
package app.dispatch

import android.media.AudioManager
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView
import com.velronor.moudle.camera.view.CameraActionDispatcher
import com.velronor.moudle.camera.view.ZoomValueView
import com.velronor.remote.widget.timelapse.TimelapsePointRecyclerView
import com.velronor.remote.widget.timelapse.TimelapseTemplateView
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo

/**
 * kind and target must agree, and value is used as a reason code, a focus code, a sheet state, an
 * adapter position or a translation, depending on kind.
 */
class DispatchTask(val value: Int, val kind: Int, val target: Any) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as ResourcesCompat.FontCallback
                // value is passed on as the reason the font retrieval failed.
                callback.onFontRetrievalFailed(value)
            }
            1 -> {
                // value is an AudioManager focus-change code. The player's audio focus listener
                // hands it to the player's own focus handling (duck, pause, stop or resume).
                (target as AudioManager.OnAudioFocusChangeListener).onAudioFocusChange(value)
            }
            2 -> {
                val behavior = target as SideSheetBehavior<*>
                // Settles the sheet's view into state value once it is laid out.
                behavior.state = value
            }
            3 -> {
                val view = target as SegmentedProcessView
                val position = SegmentedProcessView.defaultMode
                val recyclerView = view.rvItemListView
                // Negative positions are ignored, so nothing scrolls.
                if (value >= 0) {
                    recyclerView.stopScroll()
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        val screenMiddle = recyclerView.width / 2

                        val first = layoutManager.findFirstVisibleItemPosition()
                        val last = layoutManager.findLastVisibleItemPosition()

                        // A visible item is scrolled so its real center meets the list's center,
                        // e.g. list width 1000, item x 600 and width 200 give 700 − 500 = 200
                        // pixels.
                        if (first <= value && value <= last) {
                            val targetViewHolder = recyclerView.findViewHolderForAdapterPosition(value)
                            if (targetViewHolder != null) {
                                val targetPosition =
                                    targetViewHolder.itemView.x + targetViewHolder.itemView.width / 2
                                recyclerView.smoothScrollBy((targetPosition - screenMiddle).toInt(), 0)
                            }

                        } else {

                            // For an off-screen item the spacing is estimated from the first
                            // visible item and the next one, e.g. x values −50 and 50 give 100, so
                            // position 10 with first 2 lands at −50 + 50 + 8 × 100 = 800.
                            val firstViewHolder = recyclerView.findViewHolderForAdapterPosition(first)
                            val lastViewHolder = recyclerView.findViewHolderForAdapterPosition(first + 1)

                            // If either holder is missing, no scroll happens.
                            if (firstViewHolder != null && lastViewHolder != null) {
                                val itemWidth =
                                    lastViewHolder.itemView.x - firstViewHolder.itemView.x
                                val targetPosition =
                                    firstViewHolder.itemView.x + firstViewHolder.itemView.width / 2 + (value - first) * itemWidth
                                recyclerView.smoothScrollBy((targetPosition - screenMiddle).toInt(), 0)
                            }

                        }
                    }
                }
            }
            4 -> {
                val view4 = target as ZoomValueView
                val position = ZoomValueView.DEFAULT_STATE
                // value goes straight to the zoom view's translation update.
                view4.updateTranslation(value)
            }

            5 -> {
                val view7 = target as TimelapsePointRecyclerView
                val position = TimelapsePointRecyclerView.initFlag
                view7.smoothScrollToPosition(value)
                val adapter = view7.pointAdapter
                // A full data-set change redraws every row so the new selection shows.
                adapter.selectedPosition = value
                adapter.notifyDataSetChanged()
            }
            6 -> {
                val view8 = target as TimelapseTemplateView
                val recyclerView = view8.keypointRecycler
                val holder = recyclerView.findViewHolderForAdapterPosition(value)
                if (holder != null) {
                    // Position 0 scrolls back by half an item, and other positions are centered,
                    // e.g. left 400, width 100 and list width 600 give 400 + 50 − 300 = 150.
                    val itemCount = if (value == 0) (-holder.itemView.width / 2) else holder.itemView.left + holder.itemView.width / 2 - recyclerView.width / 2
                    recyclerView.smoothScrollBy(itemCount, 0)
                }
            }

            7 -> {
                val view5 = target as CameraActionDispatcher
                // The dispatcher's own target must be a TimelapseTemplateView.
                val view10 = view5.target as TimelapseTemplateView
                val recyclerView = view10.templateRecycler
                recyclerView.smoothScrollToPosition(value)
                return
            }

            else -> {
                target as ActivityEditVideo
            }
        }
    }




}
