/*
 * Makes each settings icon clickable, and on a click resets the camera settings view for the first
 * callback kind, then updates the selected type.
 */
package app.settings

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.activity.CameraDialogCallback
import com.velronor.settings.VelronorSettingsView

 class SettingsItemHolder(val settingsView: VelronorSettingsView, val imageView: ImageView) : RecyclerView.ViewHolder(imageView),View.OnClickListener {

    override fun onClick(view: View) {
        val b = selectedType
        settingsView.apply {
            val callback = listener
            if (callback != null) {
                // Only the first callback kind reacts, by resetting the camera activity's settings view.
                val dialogCallback = callback as CameraDialogCallback
                when (dialogCallback.kind) {
                    0 -> {
                        val cameraSettingsView = (dialogCallback.mActivity as CameraActivity).settingsView
                        // Throws if the activity has no settings view.
                        cameraSettingsView!!.replaceSettingFragment(0)
                    }
                    else -> {}
                }
            }
            // The selection is set only when it differs from the current menu level.
            if (menuLevel != b) {
                setSelectedType(b)
            }
        }
    }

    var selectedType: Int = 0

    init {
        // The image view is also the item view, so the whole row handles clicks.
        imageView.setOnClickListener(this)
    }
}
