/*
 * Shows three selectable rows for shutter, ISO and white balance above a horizontally scrolling
 * ManualScrollView. Tapping a row highlights its title and value, sets selectedIndex (0 shutter, 1
 * ISO, 2 white balance) and, once a callback is set, lists AUTO and then that setting's values on
 * the activity's manualView, scrolled to the stored index. setItems widens the scroll step for
 * short lists so the longest label fits. The value setters turn raw values into display text:
 * setWBValueBy maps mode keys to strings, and setShutterValue(Long) writes a fraction.
 */
package com.velronor.moudle.camera.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.camera4.SyncLock
import com.calvetec.camera2.camera.features.AWBMode
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.ManualItem
import com.velronor.moudle.camera.bean.StringManualItem

class CameraManualView : RelativeLayout, View.OnClickListener,
    ManualSelectListener {

    val normalColor: Int
    val selectedColor: Int
    /**
     * Tapping a row uses this only when it is set, and casts it to CameraActivity.
     */
    var callback: CameraManualListener? = null
    val scrollView: ManualScrollView
    var animatorSet: AnimatorSet? = null
    /**
     * 0 means shutter, 1 ISO and 2 white balance, set by onClick and setSelectLayout.
     */
    var selectedIndex = 0
    val isoValueView: TextView
    val isoTitleView: TextView
    /**
     * Position in the list, counting AUTO as 0, that the ISO list scrolls to on open.
     */
    var isoIndex = 0
    val shutterValueView: TextView
    val shutterTitleView: TextView
    /**
     * Position in the list, counting AUTO as 0, that the shutter list scrolls to.
     */
    var shutterIndex = 0
    val wbTitleView: TextView
    val wbValueView: TextView
    /**
     * Position in the list, counting AUTO as 0, that the white balance list scrolls to.
     */
    var whiteBalanceIndex = 0
    var pIndex = 0
    var qIndex = 0
    var rIndex = 0
    public var items: List<ManualItem?>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The one-argument and two-argument constructors both delegate here with defStyleAttr 0,
        // so all setup happens in this block.
        val context1: Context = getContext()
        normalColor = resources.getColor(R.color.white)
        selectedColor = resources.getColor(R.color.textSelectedColor)
        inflate(context1, R.layout.view_camera_manual, this)
        scrollView = findViewById<ManualScrollView>(R.id.cmv_view_msv)
        scrollView.setOnManualSelectListener(this)
        findViewById<View>(R.id.cmv_ll_shutter).setOnClickListener(this)
        findViewById<View>(R.id.cmv_ll_iso).setOnClickListener(this)
        findViewById<View>(R.id.cmv_ll_wb).setOnClickListener(this)
        shutterTitleView = findViewById<TextView>(R.id.cmv_tv_shutter_title)
        shutterValueView = findViewById<TextView>(R.id.cmv_tv_shutter)
        isoTitleView = findViewById(R.id.cmv_tv_iso_title)
        isoValueView = findViewById(R.id.cmv_tv_iso)
        wbTitleView = findViewById<TextView>(R.id.cmv_tv_wb_title)
        wbValueView = findViewById<TextView>(R.id.cmv_tv_wb)
        items = ArrayList()
    }

    private fun setISOSelected(selected: Boolean) {
        isoTitleView.setTextColor(if (selected) selectedColor else normalColor)
        isoValueView.setTextColor(if (selected) selectedColor else normalColor)
    }

    private fun setShutterSelected(selected: Boolean) {
        shutterTitleView.setTextColor(if (selected) selectedColor else normalColor)
        shutterValueView.setTextColor(if (selected) selectedColor else normalColor)
    }

    private fun setWBSelected(selected: Boolean) {
        wbTitleView.setTextColor(if (selected) selectedColor else normalColor)
        wbValueView.setTextColor(if (selected) selectedColor else normalColor)
    }

    fun setISOValue(value: String?) {
        isoValueView.text = value
    }

    fun setScrollInterval(interval: Int) {
        scrollView.setScrollInterval(interval)
    }

    fun setItems(items: ArrayList<*>) {
        // The list is cast without a check; any element that is not a ManualItem fails only when
        // it is used.
        this.items = items as List<ManualItem>
        scrollView.items = items
        // Under 8 items, the step grows to fit the widest text label. For example, a widest label
        // of 130 px with stepWidth 40 gives 130/40 + 1 = 4. With 8 or more items the step is fixed
        // at 4.
        if (items.size < 8) {
            var max = scrollView.itemWidth
            for (item in items as ArrayList<ManualItem>) {
                if (item is StringManualItem) {
                    val newWidth = scrollView.normalPaint!!.measureText(item.text).toInt()
                    if (newWidth > max) {
                        max = newWidth
                    }
                }
            }
            if (scrollView.itemWidth != max) {
                scrollView.setScrollInterval(max / scrollView.stepWidth + 1)
            }
        } else {
            scrollView.setScrollInterval(4)
        }
        // A new list starts from the left end and is redrawn at once.
        scrollView.scrollTo(0, 0)
        scrollView.invalidate()
    }

    /**
     * Any index other than 0, 1 or 2 changes neither the colors nor selectedIndex.
     */
    fun setSelectLayout(selectedIndex: Int) {
        if (1 == selectedIndex) {
            setISOSelected(true)
            setShutterSelected(false)
            setWBSelected(false)
            this.selectedIndex = 1
        } else if (0 == selectedIndex) {
            setISOSelected(false)
            setShutterSelected(true)
            setWBSelected(false)
            this.selectedIndex = 0
        } else if (2 == selectedIndex) {
            setISOSelected(false)
            setShutterSelected(false)
            setWBSelected(true)
            this.selectedIndex = 2
        }
    }

    fun setShutterValue(value: String?) {
        shutterValueView.text = value
    }

    fun setWBValue(value: String?) {
        wbValueView.text = value
    }

    override fun onClick(v: View) {
        if (v.id == R.id.cmv_ll_shutter) {
            setShutterSelected(true)
            setISOSelected(false)
            setWBSelected(false)
            selectedIndex = 0
            // The list is rebuilt on the activity's manualView, which must be non-null.
            callback?.let { cb ->
                val activity = cb as CameraActivity
                synchronized(SyncLock::class.java) {}
                val mv = activity.manualView!!
                // Each speed is listed as "1/" plus the value, so 250 becomes "1/250", after an
                // AUTO entry at index 0.
                val isoArray = activity.mCameraPresenter.getSupportedShutterSpeeds()
                val items = ArrayList<ManualItem?>()
                items.add(StringManualItem("AUTO"))
                for (value in isoArray) {
                    items.add(StringManualItem("1/${value}"))
                }
                mv.setItems(items)
                mv.scrollView.let { sv ->
                    val targetX = mv.shutterIndex * sv.itemWidth
                    if (targetX != sv.scrollX) {
                        sv.scrollTo(targetX, 0)
                        sv.invalidate()
                    }
                }
            }
        } else if (v.id == R.id.cmv_ll_iso) {
            setShutterSelected(false)
            setISOSelected(true)
            setWBSelected(false)
            selectedIndex = 1
            // AUTO and then the ISO ladder of the lens in use, scrolled to the chosen ISO.
            callback?.let {
                val activity = it as CameraActivity
                // With no camera controller, the list is empty and only AUTO is shown.
                val isoValues = activity.mCameraPresenter.cameraController?.isoValues ?: ArrayList()
                showManualItems(activity, isoValues.map { iso -> iso.toString() }, activity.manualView!!.isoIndex)
            }
        } else if (v.id == R.id.cmv_ll_wb) {
            setShutterSelected(false)
            setISOSelected(false)
            setWBSelected(true)
            selectedIndex = 2
            // AUTO and then the white balance modes of the lens in use, scrolled to the chosen one.
            callback?.let {
                val activity = it as CameraActivity
                // With no camera controller, the list is empty and only AUTO is shown.
                val modes = activity.mCameraPresenter.cameraController?.getSupportedSizes() ?: ArrayList<AWBMode>()
                showManualItems(activity, modes.map { mode -> whiteBalanceLabel(mode) }, activity.manualView!!.whiteBalanceIndex)
            }
        }
    }

    /**
     * Lists AUTO followed by labels on the activity's manual view, as the shutter branch does, and
     * scrolls the list to index.
     */
    private fun showManualItems(activity: CameraActivity, labels: List<String>, index: Int) {
        val mv = activity.manualView!!
        val items = ArrayList<ManualItem?>()
        items.add(StringManualItem("AUTO"))
        for (label in labels) {
            items.add(StringManualItem(label))
        }
        mv.setItems(items)
        mv.scrollView.let { sv ->
            val targetX = index * sv.itemWidth
            if (targetX != sv.scrollX) {
                sv.scrollTo(targetX, 0)
                sv.invalidate()
            }
        }
    }

    /** The name the white balance value text uses for mode; modes without one show their own name. */
    private fun whiteBalanceLabel(mode: AWBMode): String {
        // The else branch returns at once with the enum name, so only the seven mapped modes reach
        // getString.
        val id = when (mode) {
            AWBMode.AUTO -> R.string.camera_manual_auto
            AWBMode.DAYLIGHT -> R.string.white_balance_daylight
            AWBMode.INCANDESCENT -> R.string.white_balance_incandescent
            AWBMode.SHADE -> R.string.white_balance_shade
            AWBMode.FLUORESCENT -> R.string.white_balance_fluorescent
            AWBMode.CLOUDY_DAYLIGHT -> R.string.white_balance_cloudy
            AWBMode.TWILIGHT -> R.string.white_balance_twilight
            else -> return mode.name
        }
        return context.getString(id)
    }

    fun setWBValueBy(value: String?) {
        if (value != null) {
            // An unknown key leaves id at -1, and the current text stays as it is. A null value
            // shows AUTO instead.
            val id = when (value) {
                "awb_mode_daylight" -> {
                    R.string.white_balance_daylight
                }

                "awb_mode_incandescent" -> {
                    R.string.white_balance_incandescent
                }

                "awb_mode_shade" -> {
                    R.string.white_balance_shade
                }

                "awb_mode_auto" -> {
                    R.string.camera_manual_auto
                }

                "awb_mode_fluorescent" -> {
                    R.string.white_balance_fluorescent
                }

                "awb_mode_cloudy_daylight" -> {
                    R.string.white_balance_cloudy
                }

                "awb_mode_twilight" -> {
                    R.string.white_balance_twilight
                }

                else -> -1
            }
            if (id != -1) {
                wbValueView.setText(id)
            }
        } else {
            wbValueView.setText(R.string.camera_manual_auto)
        }
    }

    fun setShutterValue(value: Long?) {
        if (value != null){
            // v is 1e9 divided by value. A value of 4,000,000 gives v = 250 and shows "1/250". A
            // value of 2,000,000,000 gives v = 0.5, which takes the first branch and shows 1/0.5 =
            // "2". v exactly 1 shows "1".
            val v = 1000000000.00f/value
            if (v <= 1.0f){
                shutterValueView.text = (1.0f / v).toInt().toString()
            }else {
                shutterValueView.text = "1/" + v.toInt()
            }
        }else {
            shutterValueView.setText(R.string.camera_manual_auto)
        }
    }
}
