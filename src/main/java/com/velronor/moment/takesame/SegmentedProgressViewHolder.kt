/*
 * Binds one MergerItem into a numbered cell of a segmented progress strip, after the parent
 * MomentViewHolder has done its own binding. The label is the row's one-based position, and the
 * colour pair depends on the selected flag. Recorded items are drawn as full; other items are left
 * to showProgress.
 */
package com.velronor.moment.takesame

import android.view.View
import com.velronor.moudle.camera.R
import branetia.MergerItem
import viewholder.MomentViewHolder

class SegmentedProgressViewHolder(itemView: View) :
    MomentViewHolder(itemView) {

    override fun bind(bean: MergerItem, playable: Boolean, selected: Boolean) {
        super.bind(bean, playable, selected)
        // absoluteAdapterPosition is zero-based, so the first row reads 1. A holder that is not
        // attached to an adapter reports NO_POSITION (-1), which would label it 0.
        val current = absoluteAdapterPosition + 1
        progressView.setText(current.toString())
        progressView.setDrawBorder(false)
        if (selected) {
            val textColor = R.color.color_velronor_theme
            val fillColor = R.color.color_velronor_theme
            // The colours are resource ids and are resolved through the view's context. invalidate
            // is then needed for the new values to be drawn.
            progressView.context?.also {
                progressView.normalTextColor = it.getColor(textColor)
                progressView.normalFillColor = it.getColor(fillColor)
                progressView.invalidate()
            }

            val activeTextColor = R.color.color_progress_text_view_activate
            val activeFillColor = R.color.color_progress_text_view_activate
            progressView.context?.also {
                progressView.activeTextColor = it.getColor(activeTextColor)
                progressView.activeFillColor = it.getColor(activeFillColor)
                progressView.invalidate()
            }
        } else {
            // Unselected cells swap the two colours between states. Normal text uses the normal
            // colour with the activate fill, while active text and fill take them the other way
            // round.
            val textColor = R.color.color_progress_text_view_normal
            val fillColor = R.color.color_progress_text_view_activate
            progressView.context?.also {
                progressView.normalTextColor = it.getColor(textColor)
                progressView.normalFillColor = it.getColor(fillColor)

                progressView.activeTextColor = it.getColor(fillColor)
                progressView.activeFillColor = it.getColor(textColor)
                progressView.invalidate()
            }
        }

        // A recorded item is forced to getMaxProgress(); otherwise showProgress sets the level
        // from the bean. postInvalidate after this requests one more redraw once the progress has
        // been set.
        if (bean.isRecord) {
            progressView.setProgress(progressView.getMaxProgress())
        } else {
            showProgress(bean)
        }
        progressView.postInvalidate()
    }

}
