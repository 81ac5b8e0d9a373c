/*
 * Shows five panorama choices and marks the current one with a highlighted icon. A tap is mapped
 * to a PanoramaType. Only when it differs from the stored type does the popup redraw its icons
 * through updatePanoramaIcons, which also stores the type, and then pass a numeric code to the
 * activity's setPanoramaType. The constructor does not assign the five lateinit image views, so
 * they must be set before updatePanoramaIcons or onClick runs; reading one first throws
 * UninitializedPropertyAccessException.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.calvetec.camera2.bean.PanoramaType
import com.calvetec.hohempro.baselib.Imp.OrientationType

class PanoramaPopup : PopupWindow, View.OnClickListener {
    lateinit var grid3x3Item: ImageView
    lateinit var item180: ImageView
    lateinit var item240: ImageView
    lateinit var item360: ImageView
    lateinit var magicCloneItem: ImageView
    /**
     * This is null until updatePanoramaIcons runs, and while it is null any tap on an item counts
     * as a change.
     */
    var panoramaType: PanoramaType? = null
    var listener: CameraActivityCallbacks? = null
    /**
     * No code in this class reads this field.
     */
    var IOrientation: OrientationType? = null

    /**
     * The highlight is chosen by the enum's ordinal position, not by the named constant, so
     * reordering PanoramaType changes which icon lights up.
     */
    fun updatePanoramaIcons(type: PanoramaType) {
        panoramaType = type
        // Ordinals 2 to 5 light the 180, 240, 360 and clone icons in turn; any other ordinal,
        // including 0 and 1, lights the 3x3 grid. For example, ordinal 3 gives only item240 its
        // highlighted icon.
        when (type.ordinal) {
            2 -> {
                grid3x3Item.setImageResource(R.drawable.ic_pano_3x3_36)
                item180.setImageResource(R.drawable.ic_pano_180_hl_36)
                item240.setImageResource(R.drawable.ic_pano_240_36)
                item360.setImageResource(R.drawable.ic_pano_360_36)
                magicCloneItem.setImageResource(R.drawable.ic_pano_clone_36)
            }

            3 -> {
                grid3x3Item.setImageResource(R.drawable.ic_pano_3x3_36)
                item180.setImageResource(R.drawable.ic_pano_180_36)
                item240.setImageResource(R.drawable.ic_pano_240_hl_36)
                item360.setImageResource(R.drawable.ic_pano_360_36)
                magicCloneItem.setImageResource(R.drawable.ic_pano_clone_36)
            }

            4 -> {
                grid3x3Item.setImageResource(R.drawable.ic_pano_3x3_36)
                item180.setImageResource(R.drawable.ic_pano_180_36)
                item240.setImageResource(R.drawable.ic_pano_240_36)
                item360.setImageResource(R.drawable.ic_pano_360_hl_36)
                magicCloneItem.setImageResource(R.drawable.ic_pano_clone_36)
            }

            5 -> {
                grid3x3Item.setImageResource(R.drawable.ic_pano_3x3_36)
                item180.setImageResource(R.drawable.ic_pano_180_36)
                item240.setImageResource(R.drawable.ic_pano_240_36)
                item360.setImageResource(R.drawable.ic_pano_360_36)
                magicCloneItem.setImageResource(R.drawable.ic_pano_clone_hl_36)
            }

            else -> {
                grid3x3Item.setImageResource(R.drawable.ic_pano_3x3_hl_36)
                item180.setImageResource(R.drawable.ic_pano_180_36)
                item240.setImageResource(R.drawable.ic_pano_240_36)
                item360.setImageResource(R.drawable.ic_pano_360_36)
                magicCloneItem.setImageResource(R.drawable.ic_pano_clone_36)
            }
        }
    }

    override fun onClick(view: View?) {
        // The search starts from the current type, so a tap on a view that is not one of the five
        // leaves newType unchanged and does nothing.
        var newType = panoramaType
        if (view === grid3x3Item) {
            newType = PanoramaType.GRID_3X3
        } else if (view === item180) {
            newType = PanoramaType.A180
        } else if (view === item240) {
            newType = PanoramaType.A240
        } else if (view === item360) {
            newType = PanoramaType.A360
        } else if (view === magicCloneItem) {
            newType = PanoramaType.MAGIC_CLONE
        }
        // Icons are updated even when no listener is set; only the activity call depends on the
        // listener.
        if (newType != null && panoramaType != newType) {
            updatePanoramaIcons(newType)
            if (listener != null) {
                val activity = listener!!.activity
                // The codes sent are 32 for the grid, 33, 34 and 35 for 180, 240 and 360, and 36
                // for the clone. Any other type sends nothing.
                when (newType) {
                    PanoramaType.A180 -> activity.setPanoramaType(33)
                    PanoramaType.A240 -> activity.setPanoramaType(34)
                    PanoramaType.A360 -> activity.setPanoramaType(35)
                    PanoramaType.GRID_3X3 -> activity.setPanoramaType(32)
                    PanoramaType.MAGIC_CLONE -> activity.setPanoramaType(36)
                    else -> {}
                }
            }
        }
    }

    /**
     * This is the only constructor; it creates no content view and binds no item views.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
