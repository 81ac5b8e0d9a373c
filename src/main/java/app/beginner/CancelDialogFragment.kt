/*
 * Shows the back-confirmation card with a caller-supplied title and content, sized to 85% of the
 * screen's shorter side and rotated to suit the device orientation. Callers set title, content,
 * parentDialog and orientation before the view is created, because onViewCreated copies them into
 * the views only once. The confirm and cancel texts pass clicks to CancelDialogClickListener with
 * types 0 and 1. animateRotation keeps its running animator in rotationAnimator so that onDestroy
 * can cancel it.
 */
package app.beginner

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.common2.CommonUtils
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.PatternParams
import com.calvetec.hohempro.baselib.Imp.OrientationType

/**
 * @description：返回确认对话框
 * @className：CancelDialogFragment
 */
class CancelDialogFragment() : Fragment() {
    /**
     * Set in onViewCreated. Until then it is null and animateRotation does nothing.
     */
    var cardLayout: ConstraintLayout? = null
    var parentDialog: PatternParams? = null
    var rotationAnimator: ObjectAnimator? = null
    var orientation: OrientationType? = null
    var title = ""
    var content = ""

    companion object {
        val defaultValue: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cancel_dialog, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a rotation that may still be running, then drops the reference.
        if (rotationAnimator !== null) {
            val animator = rotationAnimator!!
            animator.cancel()
        }
        rotationAnimator = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentLayout = view.findViewById<ConstraintLayout>(R.id.fragment_cd_cl_parent)
        val screenSize = CommonUtils.getScreenSize(requireContext())
        // The shorter screen side keeps the card width the same in either orientation; for
        // example, 1080x2340 gives 1080 and a card width of 918.
        val minSide =
            if (screenSize.width > screenSize.height) screenSize.height else screenSize.width
        val layoutParams = parentLayout.layoutParams
        layoutParams.width = (minSide * 0.85f).toInt()
        parentLayout.layoutParams = layoutParams
        cardLayout = parentLayout
        val titleDialog = view.findViewById<TextView>(R.id.fragment_cd_tv_title)
        titleDialog.text = title
        val contentTv = view.findViewById<TextView>(R.id.fragment_cd_tv_content)
        contentTv.text = content
        val confirmText =
            view.findViewById<TextView>(R.id.fragment_cd_tv_submit)
        confirmText.setOnClickListener(
            CancelDialogClickListener(this, 0)
        )
        val cancelText = view.findViewById<TextView>(R.id.fragment_cd_tv_cancel)
        cancelText.setOnClickListener(CancelDialogClickListener(this, 1))
        // Applies the starting rotation without animation, using the orientation set before the
        // view was created.
        animateRotation(false)
    }

    fun animateRotation(animate: Boolean) {
        cardLayout?.let { card ->
            if (orientation == OrientationType.PORTRAIT || orientation == OrientationType.REVERSE_PORTRAIT) {
                if (animate) {
                    rotationAnimator = ObjectAnimator.ofFloat(
                        card, "rotation",
                        0f,
                        -90f
                    )
                    rotationAnimator?.duration = 500
                    rotationAnimator?.start()
                } else {
                    card.rotation = 270f
                }
            } else {
                // Any other orientation, including null, brings the card back to 0 degrees,
                // animating from -90 when asked.
                if (animate) {
                    rotationAnimator = ObjectAnimator.ofFloat(
                        card, "rotation",
                        -90f, 0f
                    )
                    rotationAnimator?.duration = 500
                    rotationAnimator?.start()
                } else {
                    card.rotation = 0f
                }
            }
        }
    }
}
