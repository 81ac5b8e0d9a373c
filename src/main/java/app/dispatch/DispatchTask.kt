package app.dispatch

import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView
import com.velronor.moudle.camera.view.CameraActionDispatcher
import com.velronor.moudle.camera.view.ZoomValueView
import com.velronor.remote.widget.timelapse.TimelapsePointRecyclerView
import com.velronor.remote.widget.timelapse.TimelapseTemplateView
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo

/**
 * Runs one action chosen by kind. target must have the type that kind casts to, or the cast throws
 * ClassCastException. value is the kind's argument: an error code, a focus change, a position or
 * an offset.
 */
class DispatchTask(val value: Int, val kind: Int, val target: Any) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as FontRetrievalCallback
                callback.onFontRetrievalFailed(value)
            }
            1 -> {
                // value is an AudioManager focus-change code. Codes other than those handled below
                // are only logged.
                val audioFocusManager = (target as com.google.android.exoplayer2.a_2).I
                when (value) {
                    AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        // Duck when possible; otherwise behave as for a transient loss.
                        if (audioFocusManager.a == null || audioFocusManager.a.contentType != 1) {
                            audioFocusManager.a(3)
                        } else {
                            audioFocusManager.I(0)
                            audioFocusManager.a(2)
                        }
                    }
                    AUDIOFOCUS_LOSS_TRANSIENT -> {
                        audioFocusManager.I(0)
                        audioFocusManager.a(2)
                    }
                    AUDIOFOCUS_LOSS -> {
                        audioFocusManager.I(-1)
                        audioFocusManager.l()
                    }
                    // 1 matches AudioManager.AUDIOFOCUS_GAIN.
                    1 -> {
                        audioFocusManager.a(1)
                        audioFocusManager.I(1)
                    }
                    else -> kotlin.collections.unsigned.l_2.v(
                        "Unknown focus change type: ",
                        value,
                        "AudioFocusManager"
                    )
                }
            }
            2 -> {
                val behavior = target as SideSheetBehavior<*>
                // The held view can be null. In that case nothing is done.
                val viewRef = behavior.n.get()
                viewRef?.let { behavior.y(it, value, false) }
            }
            3 -> {
                val view = target as SegmentedProcessView
                val position = SegmentedProcessView.defaultMode
                val recyclerView = view.rvItemListView
                // Negative positions are ignored.
                if (value >= 0) {
                    recyclerView.stopScroll()
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        // Scrolls so the item's centre lands on the list's centre. With width 1000
                        // and an item at x=700, width 200, the centre is 800, so it scrolls by
                        // 300.
                        val screenMiddle = recyclerView.width / 2

                        val first = layoutManager.findFirstVisibleItemPosition()
                        val last = layoutManager.findLastVisibleItemPosition()

                        // Visible items have a holder, so their real x is used.
                        if (first <= value && value <= last) {
                            val targetViewHolder = recyclerView.findViewHolderForAdapterPosition(value)
                            if (targetViewHolder != null) {
                                val targetPosition =
                                    targetViewHolder.itemView.x + targetViewHolder.itemView.width / 2
                                recyclerView.smoothScrollBy((targetPosition - screenMiddle).toInt(), 0)
                            }

                        } else {

                            // The item is off screen, so its centre is estimated from the spacing
                            // between the first two visible items, assuming even spacing. With
                            // first x=0, width 100 and the next at x=110, the spacing is 110. For
                            // value = first + 5 the centre is 50 + 550 = 600.
                            val firstViewHolder = recyclerView.findViewHolderForAdapterPosition(first)
                            val lastViewHolder = recyclerView.findViewHolderForAdapterPosition(first + 1)

                            // Without both holders, such as when only one item is laid out, no
                            // scroll happens.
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
                view4.updateTranslation(value)
            }

            5 -> {
                val view7 = target as TimelapsePointRecyclerView
                val position = TimelapsePointRecyclerView.initFlag
                view7.smoothScrollToPosition(value)
                val adapter = view7.pointAdapter
                // notifyDataSetChanged rebinds every row so the selection highlight moves to
                // value.
                adapter.selectedPosition = value
                adapter.notifyDataSetChanged()
            }
            6 -> {
                val view8 = target as TimelapseTemplateView
                val recyclerView = view8.keypointRecycler
                // Does nothing when the item at value isn't laid out.
                val holder = recyclerView.findViewHolderForAdapterPosition(value)
                if (holder != null) {
                    // Position 0 scrolls left by half its width. Other positions are centred: left
                    // 400, width 100 and list width 600 give 400 + 50 - 300 = 150.
                    val itemCount = if (value == 0) (-holder.itemView.width / 2) else holder.itemView.left + holder.itemView.width / 2 - recyclerView.width / 2
                    recyclerView.smoothScrollBy(itemCount, 0)
                }
            }

            7 -> {
                val view5 = target as CameraActionDispatcher
                // The dispatcher's target must be a TimelapseTemplateView.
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
