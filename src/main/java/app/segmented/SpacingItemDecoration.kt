/*
 * Adds a fixed pixel gap to one side of each RecyclerView item, and kind decides which side. Each
 * constructor fixes kind and derives spacing once: from dimension resources, from the
 * SegmentedProcessView's context, or from a raw pixel value. getItemOffsets then applies that
 * spacing per item, and onDraw adds no drawing beyond the base class.
 */
package app.segmented

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView

/**
 * 列表间距，[kind] 决定间距加在哪一边
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration {
    var spacing:Int = 0
    val kind: Int

    /**
     * Kind 5 uses getDimensionPixelOffset, which truncates. The other kinds use
     * getDimensionPixelSize, which rounds and keeps any non-zero size at least 1 px.
     */
    constructor(context: Context,kind:Int){
        this.kind = kind
        spacing =when(kind){
            5->{
                context.resources.getDimensionPixelOffset(R.dimen.dp_4)
            }else->{
                context.resources.getDimensionPixelSize(R.dimen.dp_4)
            }
        }
    }

    constructor(kind: Int ,context: View){
        this.kind = kind
        spacing =when(kind){
            3->{
                context.resources.getDimensionPixelSize(R.dimen.dp_16)
            }else->{
                context.resources.getDimensionPixelOffset(R.dimen.dp_12)
            }
        }
    }

    constructor(kind: SegmentedProcessView){
        this.kind = 0
        spacing =kind.context.resources.getDimensionPixelSize(R.dimen.dp_4)
    }

    constructor(spacing: Int){
        kind = 1
        this.spacing = spacing
    }


    /**
     * Each branch calls super first, which zeroes outRect, so any side a branch does not set stays
     * 0.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when(kind){
            0->{
                super.getItemOffsets(outRect, view, parent, state)
                // Kind 0 puts the gap to the left of every item except adapter position 0, so gaps
                // appear only between items.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = spacing
                }
            }
            1->{
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = spacing
            }
            2->{
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = spacing
            }
            3->{
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition =  parent.getChildAdapterPosition(view)
                outRect.top = spacing
                // In the two-column layout of kind 3, even positions are the first column. With
                // spacing 48 px, the first column gets left 48 and right 24, and the second gets
                // left 24 and right 48. That gives 48 px at both outer edges and between the
                // columns, plus 48 px on top of every item.
                if (childAdapterPosition % 2 == 0) { // 如果是第一列
                    outRect.left = spacing
                    outRect.right = spacing / 2
                } else { // 如果是第二列
                    outRect.left = spacing / 2
                    outRect.right = spacing
                }

            }
            4->{
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = spacing
            }
            else->{
                super.getItemOffsets(outRect, view, parent, state)
                // Kind 5 and any other unlisted kind put a top gap on every item except the first.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = spacing
                }
            }
        }
    }

    /**
     * Both branches only call the base onDraw, so the decoration draws nothing of its own.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when(kind){
            1->{
                super.onDraw(c, parent, state)
            }else->{
                super.onDraw(c, parent, state)
            }
        }

    }
}
