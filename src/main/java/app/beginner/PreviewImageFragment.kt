/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the path kept in the fragment
 * arguments. updateOrientation reloads the image only when the orientation actually changes. It
 * goes through ImageTransform in the portrait orientations and loads plainly otherwise. The close
 * button passes clicks to ClickDispatcher with code 10.
 */
package app.beginner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.animation.ClickDispatcher
import app.common2.CommonUtils
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.calvetec.hohempro.baselib.Imp.OrientationType

/**
 * @description：新手引导成片查看图片
 * @className：PreviewImageFragment
 */
class PreviewImageFragment(imagePath: String) : Fragment() {
    companion object {
        val defaultValue: Int = 0
    }

    /** Kept in the arguments, so a fragment the system recreates shows the same image. */
    val imagePath: String
        get() = arguments?.getString("imagePath") ?: ""

    init {
        // Runs from the primary constructor, which the no-argument constructor also calls, so the
        // arguments are always set.
        arguments = Bundle().apply { putString("imagePath", imagePath) }
    }

    var previewView: PhotoView? = null
    var host: CameraActivityCallbacks2? = null
    /**
     * Starts at LANDSCAPE, so a first call with LANDSCAPE does nothing and the image stays as
     * first loaded.
     */
    var orientation: OrientationType = OrientationType.LANDSCAPE

    constructor() : this("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_image_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogView = view.findViewById<PhotoView>(R.id.fragment_pid_pv_preview)
        // Skipped when there is no context. This first load never applies ImageTransform, whatever
        // the orientation.
        context?.let {
            Glide.with(it).load(imagePath).into(dialogView)
        }
        val minSize = CommonUtils.getMinScreenSide(requireContext())
        val layoutParams = dialogView.layoutParams
        // The width is the shorter screen side divided by 0.5625; for example, 1080 gives 1920.
        layoutParams.width = (minSize / 0.5625).toInt()
        previewView = dialogView
        val closeBtn = view.findViewById<ImageView>(R.id.fragment_pid_iv_closed)
        closeBtn.setOnClickListener(
            ClickDispatcher(
                this,
                10
            )
        )
    }

    fun updateOrientation(orientationType: OrientationType) {
        if (this.orientation != orientationType) {
            this.orientation = orientationType
            // previewView is null until onViewCreated, so an earlier call only records the new
            // orientation.
            previewView?.let {
                if (orientationType == OrientationType.PORTRAIT || orientationType == OrientationType.REVERSE_PORTRAIT) {
                    context?.let { ctx ->
                        Glide.with(ctx).load(imagePath).transform(ImageTransform())
                            .into(it)
                    }
                } else {
                    context?.let { ctx ->
                        Glide.with(ctx).load(imagePath).into(it)
                    }
                }
            }
        }

    }
}
