/*
 * Serves two pickers, chosen by mode. Mode 0 offers four countdown durations; any other mode
 * offers five preview scales, with the 1:1 view kept in extraItem. The init block inflates the
 * matching layout, binds the option views and registers this object as their click listener. A
 * click works out the new value, redraws the icons and, if callbacks are present, saves the choice
 * as an ordinal preference and pushes it into the activity's state and left toolbar; scale changes
 * also go to the presenter. Callers must put the callbacks in the field that the mode reads, which
 * is selectedValue for countdown and sizeListener for scale, because a wrong type fails the cast
 * on click.
 */
package com.velronor.moudle.camera.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.camera2.camera.CountDownDuration
import com.calvetec.camera2.camera.PreviewScale
import app.util.AppUtil

class ShootOptionPopup(activity: CameraActivity, val mode: Int) : PopupWindow(activity, null, 0),
    View.OnClickListener {
    /**
     * The four options are bound in init from whichever layout the mode inflated, so they refer to
     * different views in each mode.
     */
    val firstOption: ImageView
    val secondOption: ImageView
    val thirdOption: ImageView
    val fourthOption: ImageView

    // 1:1 option view in scale mode, selected countdown in countdown mode
    var extraItem: Any? = null

    // Selected preview scale in scale mode, callbacks in countdown mode
    var selectedValue: Any? = null
    /**
     * This field is read only in scale mode and is cast to CameraActivityCallbacks there; any
     * other non-null type throws on click.
     */
    var sizeListener: Any? = null

    /**
     * This method is for countdown mode only. It overwrites extraItem, which in scale mode holds
     * the 1:1 view, and that would break the ImageView cast in updateScaleIcons.
     */
    fun updateCountdownIcons(countDownDuration: CountDownDuration) {
        extraItem = countDownDuration
        // The highlight follows the ordinal: 1 lights 3s, 2 lights 5s, 3 lights 10s, and anything
        // else lights the no-countdown icon. For example, ordinal 2 highlights only thirdOption.
        when (countDownDuration.ordinal) {
            1 -> {
                firstOption.setImageResource(R.drawable.ic_countdown_36)
                secondOption.setImageResource(R.drawable.ic_countdown_3s_hl_36)
                thirdOption.setImageResource(R.drawable.ic_countdown_5s_36)
                fourthOption.setImageResource(R.drawable.ic_countdown_10s_36)
            }

            2 -> {
                firstOption.setImageResource(R.drawable.ic_countdown_36)
                secondOption.setImageResource(R.drawable.ic_countdown_3s_36)
                thirdOption.setImageResource(R.drawable.ic_countdown_5s_hl_36)
                fourthOption.setImageResource(R.drawable.ic_countdown_10s_36)
            }

            3 -> {
                firstOption.setImageResource(R.drawable.ic_countdown_36)
                secondOption.setImageResource(R.drawable.ic_countdown_3s_36)
                thirdOption.setImageResource(R.drawable.ic_countdown_5s_36)
                fourthOption.setImageResource(R.drawable.ic_countdown_10s_hl_36)
            }

            else -> {
                firstOption.setImageResource(R.drawable.ic_countdown_hl_36)
                secondOption.setImageResource(R.drawable.ic_countdown_3s_36)
                thirdOption.setImageResource(R.drawable.ic_countdown_5s_36)
                fourthOption.setImageResource(R.drawable.ic_countdown_10s_36)
            }
        }
    }

    /**
     * This method is for scale mode only, because it casts extraItem to ImageView; in mode 0 that
     * field holds a CountDownDuration and the cast throws.
     */
    fun updateScaleIcons(previewScale: PreviewScale) {
        selectedValue = previewScale
        // Ordinals map as 0 to full, 1 to 1:1, 4 to 16:9 and 3 to 3:2, with any other ordinal,
        // such as 2, falling to 4:3. The branches are not in ordinal order.
        when (previewScale.ordinal) {
            0 -> {
                firstOption.setImageResource(R.drawable.ic_photo_scale_full_hl_36)
                secondOption.setImageResource(R.drawable.ic_photo_scale_169_36)
                thirdOption.setImageResource(R.drawable.ic_photo_scale_43_36)
                fourthOption.setImageResource(R.drawable.ic_photo_scale_32_36)
                (extraItem as ImageView).setImageResource(R.drawable.ic_photo_scale_11_36)
            }

            1 -> {
                firstOption.setImageResource(R.drawable.ic_photo_scale_full_36)
                secondOption.setImageResource(R.drawable.ic_photo_scale_169_36)
                thirdOption.setImageResource(R.drawable.ic_photo_scale_43_36)
                fourthOption.setImageResource(R.drawable.ic_photo_scale_32_36)
                (extraItem as ImageView).setImageResource(R.drawable.ic_photo_scale_11_hl_36)
            }

            4 -> {
                firstOption.setImageResource(R.drawable.ic_photo_scale_full_36)
                secondOption.setImageResource(R.drawable.ic_photo_scale_169_hl_36)
                thirdOption.setImageResource(R.drawable.ic_photo_scale_43_36)
                fourthOption.setImageResource(R.drawable.ic_photo_scale_32_36)
                (extraItem as ImageView).setImageResource(R.drawable.ic_photo_scale_11_36)
            }

            3 -> {
                firstOption.setImageResource(R.drawable.ic_photo_scale_full_36)
                secondOption.setImageResource(R.drawable.ic_photo_scale_169_36)
                thirdOption.setImageResource(R.drawable.ic_photo_scale_43_36)
                fourthOption.setImageResource(R.drawable.ic_photo_scale_32_hl_36)
                (extraItem as ImageView).setImageResource(R.drawable.ic_photo_scale_11_36)
            }

            else -> {
                firstOption.setImageResource(R.drawable.ic_photo_scale_full_36)
                secondOption.setImageResource(R.drawable.ic_photo_scale_169_36)
                thirdOption.setImageResource(R.drawable.ic_photo_scale_43_hl_36)
                fourthOption.setImageResource(R.drawable.ic_photo_scale_32_36)
                (extraItem as ImageView).setImageResource(R.drawable.ic_photo_scale_11_36)
            }
        }
    }

    override fun onClick(view: View?) {

        if (mode == 0) {
            // A nullable cast: before any duration is stored this is null, and any option tap then
            // counts as a change.
            val currentDuration = extraItem as CountDownDuration?
            var newDuration = currentDuration
            if (view === firstOption) {
                newDuration = CountDownDuration.NONE
            } else if (view === secondOption) {
                newDuration = CountDownDuration.SEC_3
            } else if (view === thirdOption) {
                newDuration = CountDownDuration.SEC_5
            } else if (view === fourthOption) {
                newDuration = CountDownDuration.SEC_10
            }
            // Identity comparison is enough for enum constants. The !! below cannot fail, because
            // the only null case is when nothing was stored and nothing matched, and then both
            // sides are null and the branch is skipped.
            if (currentDuration !== newDuration) {
                updateCountdownIcons(newDuration!!)
                val callbacks = selectedValue as CameraActivityCallbacks?
                if (callbacks != null) {
                    val cameraActivity = callbacks.activity
                    // The ordinal is what gets saved, so the enum's order defines the stored
                    // preference value.
                    AppUtil.setIntPref(cameraActivity, newDuration.ordinal, "PHOTO_TIMER_INDEX")
                    cameraActivity.cameraState.countdownDuration = newDuration
                    val leftView = cameraActivity.mCameraLeftView
                    leftView.countDownDuration = newDuration
                    val icon = CameraLeftView.getCountDownIcon(newDuration, false)
                    val highlightIcon = CameraLeftView.getCountDownIcon(newDuration, true)
                    // The toolbar item is redrawn only when both the plain and the highlighted
                    // icon resolve to non-null.
                    if (icon != null && highlightIcon != null) {
                        leftView.updateItemIcons(7, icon, highlightIcon)
                    }
                    // Seconds come from the ordinal and are stored in milliseconds; for example,
                    // ordinal 2 gives 5 and saves 5000, and NONE or any other ordinal saves 0.
                    val seconds = when (newDuration.ordinal) {
                        1 -> 3
                        2 -> 5
                        3 -> 10
                        else -> 0
                    }
                    AppUtil.setIntPref(cameraActivity, seconds * 1000, "TIMER_PHOTO_GRAPH_TIME")
                }
            }
        } else {
            // The search starts from the current scale, so a tap on an unknown view leaves it
            // unchanged and skips the update.
            var newScale = selectedValue as PreviewScale?

            if (view === firstOption) {
                newScale = PreviewScale.FULL
            } else if (view === secondOption) {
                newScale = PreviewScale.SCALE_169
            } else if (view === thirdOption) {
                newScale = PreviewScale.SCALE_43
            } else if (view === fourthOption) {
                newScale = PreviewScale.SCALE_32
            } else if (view === extraItem) {
                newScale = PreviewScale.SCALE_11
            }

            // The !! below holds for the same reason as in countdown mode: a null value only
            // reaches this point when nothing matched, so both sides are null and the check fails.
            if (selectedValue != newScale) {
                updateScaleIcons(newScale!!)
                val callbacks = sizeListener as CameraActivityCallbacks?
                if (callbacks != null) {
                    val cameraActivity = callbacks.activity
                    // The scale is saved by ordinal, like the countdown, so enum order again
                    // defines the stored value.
                    AppUtil.setIntPref(cameraActivity, newScale.ordinal, "PHOTO_SIZE_INDEX")
                    val leftView = cameraActivity.mCameraLeftView
                    val icon = CameraLeftView.getPreviewScaleIcon(newScale, false)
                    val highlightIcon = CameraLeftView.getPreviewScaleIcon(newScale, true)
                    if (icon != null && highlightIcon != null) {
                        leftView.updateItemIcons(6, icon, highlightIcon)
                    }
                    // The new scale is sent to the activity as a message together with its pattern
                    // type, then written to the camera state and the presenter, in that order.
                    cameraActivity.sendPreviewScaleMessage(newScale, cameraActivity.patternType)
                    cameraActivity.cameraState.previewScale = newScale
                    cameraActivity.mCameraPresenter.setPreviewScale(newScale)
                }
            }
        }
    }

    /**
     * This block must assign all four val options on both branches. In scale mode it also replaces
     * extraItem's initial null with the 1:1 view, which updateScaleIcons and onClick later rely
     * on.
     */
    init {
        if (mode == 0) {
            val countdownView =
                LayoutInflater.from(activity).inflate(R.layout.view_countdown_duration_popup, null)
            firstOption = countdownView.findViewById<View>(R.id.v_popup_cdd_0s) as ImageView
            secondOption = countdownView.findViewById<View>(R.id.v_popup_cdd_3s) as ImageView
            thirdOption = countdownView.findViewById<View>(R.id.v_popup_cdd_5s) as ImageView
            fourthOption = countdownView.findViewById<View>(R.id.v_popup_cdd_10s) as ImageView
            firstOption.setOnClickListener(this)
            secondOption.setOnClickListener(this)
            thirdOption.setOnClickListener(this)
            fourthOption.setOnClickListener(this)
            // The inflated layout becomes the popup's content, so only the views of the active
            // mode are shown and clickable.
            contentView = countdownView
        } else {
            val scaleView =
                LayoutInflater.from(activity).inflate(R.layout.view_photo_scale_popup, null)
            firstOption = scaleView.findViewById<View>(R.id.v_popup_ps_full) as ImageView
            secondOption = scaleView.findViewById<View>(R.id.v_popup_ps_169) as ImageView
            thirdOption = scaleView.findViewById<View>(R.id.v_popup_ps_43) as ImageView
            fourthOption = scaleView.findViewById<View>(R.id.v_popup_ps_32) as ImageView
            extraItem = scaleView.findViewById<View>(R.id.v_popup_ps_11) as ImageView
            firstOption.setOnClickListener(this)
            secondOption.setOnClickListener(this)
            thirdOption.setOnClickListener(this)
            fourthOption.setOnClickListener(this)
            (extraItem as ImageView).setOnClickListener(this)
            contentView = scaleView
        }
    }
}
