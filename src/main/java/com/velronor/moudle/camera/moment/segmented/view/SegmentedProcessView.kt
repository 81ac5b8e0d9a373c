/*
 * Shows a list of MergerItem segments in a RecyclerView and caps the view's height at 50dp. The
 * display_mode attribute picks which adapter draws the list. The segments list is the same object
 * the adapter reads, so callers change segments and then call refresh to redraw. Selection state
 * lives in the adapter's selectedPosition and selectable fields, and this view only forwards
 * values to them. A listener set here is stored in momentListener.
 */
package com.velronor.moudle.camera.moment.segmented.view

import adapter.MomentSegmentedAdapter
import adapter.MsBeanAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moment.takesame.TakeSameSegmentedAdapter
import com.velronor.moudle.camera.R
import app.segmented.ItemSelectionListener
import app.segmented.SegmentedItemClickListener
import app.segmented.SpacingItemDecoration
import branetia.MergerItem
import java.util.LinkedList

class SegmentedProcessView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This same instance is given to the adapter, so changes here show up only after refresh;
     * itemCount reads its size.
     */
    val segments = LinkedList<MergerItem>()
    val itemCount: Int
        get() = segments.size
    lateinit var rvItemListView: RecyclerView
    private lateinit var segmentedProcessAdapter: MsBeanAdapter

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SegmentedProcessView)
        // When the attribute is absent it reads as 0, which picks MomentSegmentedAdapter with
        // click code 0; any other value picks TakeSameSegmentedAdapter with code 1.
        val displayMode = array.getInteger(R.styleable.SegmentedProcessView_display_mode, defaultMode)
        // The attributes are only needed for display_mode, so the array is recycled before the
        // layout is inflated.
        array.recycle()
        View.inflate(getContext(), R.layout.view_moment_segmented_progress, this)
        rvItemListView = findViewById(R.id.view_ms_rv_list)
        val spacingItemDecoration = SpacingItemDecoration(this)
        segmentedProcessAdapter = if (displayMode == defaultMode)
            MomentSegmentedAdapter(segments, SegmentedItemClickListener(this, 0))
        else
            TakeSameSegmentedAdapter(segments, SegmentedItemClickListener(this, 1))
        rvItemListView.setAdapter(segmentedProcessAdapter)
        rvItemListView.addItemDecoration(spacingItemDecoration)
        // Sample segments for the layout preview
        if (isInEditMode) {
            segments.add(MergerItem(0, 2.4f))
            segments.add(MergerItem(1, 5.8f))
            segments.add(MergerItem(2, 2.4f))
            segments.add(MergerItem(3, 33.4f))
            segments.add(MergerItem(4, 2.4f))
        }
    }

    fun refresh() {
        segmentedProcessAdapter.notifyDataSetChanged()
    }

    // Height is limited to 50dp at most
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's width spec is passed through unchanged, while the height spec is always
        // replaced: on a density-3 screen, even an exact 200px height becomes AT_MOST 150px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resources.getDimensionPixelSize(R.dimen.dimen_50dp), MeasureSpec.AT_MOST))
    }

    var momentListener: ItemSelectionListener? = null
    fun setMomentSegmentedViewListener(listener: ItemSelectionListener) {
        momentListener = listener
    }

    fun setPlaybackMode(isPlayback: Boolean) {
        // Setting isPlayback to true turns the adapter's selectable flag on, and false turns it
        // off; nothing is redrawn here.
        segmentedProcessAdapter.selectable = isPlayback
    }

    fun setSelectedIndex(index: Int) {
        // This only writes the adapter's field and does not redraw, which is why
        // updateSelectionDeferred calls refresh afterwards.
        if (index != segmentedProcessAdapter.selectedPosition) {
            segmentedProcessAdapter.selectedPosition = index
        }
    }

    /**
     * Selects index and redraws the list. A segment tap posts this to the list, so it runs after
     * the tap's own update.
     */
    fun updateSelectionDeferred(index: Int) {
        setSelectedIndex(index)
        refresh()
    }

    companion object {
        const val defaultMode = 0
    }
}
