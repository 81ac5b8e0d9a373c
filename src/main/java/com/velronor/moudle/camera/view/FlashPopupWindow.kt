/*
 * Shows a popup of four flash icons and keeps the icon for the current FlashMode highlighted. A
 * click picks the mode for that icon and redraws the icons through setFlashMode. Then, when a
 * listener is set, it asks the listener's CameraActivity presenter to apply the mode and shows the
 * returned mode on the activity's flash controller.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.camera2.camera.FlashMode
import com.calvetec.hohempro.baselib.Imp.OrientationType
import selection.FlashSelectionTarget

class FlashPopupWindow(context: Context) : PopupWindow(context, null as AttributeSet?, 0), View.OnClickListener {
    var listener: FlashSelectionTarget? = null
    /**
     * Null until the first setFlashMode call, so that first call only highlights the new icon and
     * restores none.
     */
    var currentMode: FlashMode? = null
    var orientation: OrientationType? = null
    val ivOn: ImageView
    val ivOff: ImageView
    val ivAuto: ImageView
    val ivLight: ImageView

    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.view_flashlight_popup, null)
        ivOn = view.findViewById(R.id.v_popup_flash_iv_on)
        ivOff = view.findViewById(R.id.v_popup_flash_iv_off)
        ivAuto = view.findViewById(R.id.v_popup_flash_iv_auto)
        ivLight = view.findViewById(R.id.v_popup_flash_iv_light)
        ivOn.setOnClickListener(this)
        ivOff.setOnClickListener(this)
        ivAuto.setOnClickListener(this)
        ivLight.setOnClickListener(this)
        setContentView(view)
    }

    /**
     * Restores the previous mode's icon to its plain drawable and switches the new mode's icon to
     * its _hl_ drawable; for example, going from OFF to AUTO sets ivOff to ic_flash_off_36 and
     * ivAuto to ic_flash_auto_hl_36. Passing the mode already current changes no icon.
     */
    fun setFlashMode(newMode: FlashMode) {
        if (currentMode != newMode) {
            val oldMode = currentMode
            val iOn = ivOn
            val iOff = ivOff
            val iAuto = ivAuto
            val iLight = ivLight
            if (oldMode != null) { //设置原来的还原
                when (oldMode) {
                    FlashMode.ON -> iOn.setImageResource(R.drawable.ic_flash_on_36)
                    FlashMode.OFF -> iOff.setImageResource(R.drawable.ic_flash_off_36)
                    FlashMode.AUTO -> iAuto.setImageResource(R.drawable.ic_flash_auto_36)
                    FlashMode.LIGHT -> iLight.setImageResource(R.drawable.ic_flash_light_36)
                }
            }
            when (newMode) {
                FlashMode.ON -> iOn.setImageResource(R.drawable.ic_flash_on_hl_36)
                FlashMode.OFF -> iOff.setImageResource(R.drawable.ic_flash_off_hl_36)
                FlashMode.AUTO -> iAuto.setImageResource(R.drawable.ic_flash_auto_hl_36)
                FlashMode.LIGHT -> iLight.setImageResource(R.drawable.ic_flash_light_hl_36)
            }
        }
        currentMode = newMode
    }

    override fun onClick(view: View){
        // ivOff has no branch of its own: it and any view other than the three checked below fall
        // through to this OFF default.
        var newMode = FlashMode.OFF
        if (ivOn === view) {
            newMode = FlashMode.ON
        } else if (ivAuto === view) {
            newMode = FlashMode.AUTO
        } else if (ivLight === view) {
            newMode = FlashMode.LIGHT
        }
        //设置Ui
        setFlashMode(newMode)
        //触发操作
        if (listener != null) {
            // The listener's target must be a CameraActivity, or this cast throws when any icon
            // is clicked.
            val target = listener!!.target as CameraActivity
            val holder = listener!!.view
            val flashController = target.flashController
            // The popup's icons keep newMode even when the presenter returns a different mode for
            // the flash button.
            val mode = target.mCameraPresenter.setFlashMode(newMode)
            // The flash button shows the mode in force (OFF when the lens has no flash),
            // highlighted while this popup is open.
            flashController.setFlashMode(mode, true)
        }
    }

}
