package com.velronor.moudle.camera.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velronor.moudle.camera.R

/**
 * Full-screen tip shown over the camera while a panorama is composed or a moment video is merged:
 * the tip text, followed by the merge progress once one is reported.
 */
class PanoramicTipState : Fragment() {
    var text: String? = null
    /** Last reported merge progress, or -1 before the first report. */
    var lastProgress: Float = -1f
    var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_merge_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView = view.findViewById(R.id.fragment_merge_tip_tv_text)
        showText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        textView = null
    }

    /** progress runs from 0 to 1; it is shown as a whole percentage after the text. */
    fun setProgress(progress: Float) {
        lastProgress = progress
        showText()
    }

    fun showText() {
        val view = textView ?: return
        val tip = text ?: ""
        view.text = if (lastProgress < 0f) tip else tip + " " + (lastProgress * 100).toInt() + "%"
    }
}
