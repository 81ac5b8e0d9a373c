package com.velronor.moudle.camera.view

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvetec.camera2.camera.ExposureCompensationRange
import com.velronor.moudle.camera.R
import com.velronor.remote.widget.timelapse.CenteredRecyclerView
import com.velronor.remote.widget.timelapse.bean.CenteredEntity
import com.velronor.settings.DividingView

/**
 * Manual exposure strip with an ISO picker, a shutter picker ("1/x" or whole seconds), an
 * exposure compensation scale and an auto/manual switch. ManagerListener reports the pickers and
 * the scale to the listener.
 */
class CameraManualView2 : RelativeLayout, View.OnClickListener {

    @JvmField
    var listener: ItemEventListener? = null
    @JvmField
    val isoPicker: CenteredRecyclerView
    @JvmField
    val shutterPicker: CenteredRecyclerView
    val evScale: DividingView
    val modeView: TextView
    val wbView: TextView
    @JvmField
    val isoItems = ArrayList<CenteredEntity>()
    @JvmField
    val shutterItems = ArrayList<CenteredEntity>()
    @JvmField
    var isoValue = 0
    @JvmField
    var shutterValue = 0
    @JvmField
    var sliderValue = 0
    @JvmField var supportManual = false
    @JvmField var autoMode = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_camera_manual2, this)
        modeView = findViewById(R.id.cmv2_tv_mode)
        wbView = findViewById(R.id.cmv2_tv_wb)
        isoPicker = findViewById(R.id.cmv2_crv_iso)
        shutterPicker = findViewById(R.id.cmv2_crv_shutter)
        evScale = findViewById(R.id.cmv2_dv_ev)
        isoPicker.setCenteredItemScrolledListener(ManagerListener(this, 0))
        shutterPicker.setCenteredItemScrolledListener(ManagerListener(this, 1))
        evScale.setDividingViewListener(ManagerListener(this, 0))
        modeView.setOnClickListener(this)
        updateEnabled()
    }

    /** Without manual support the switch stays in auto and the pickers are disabled. */
    fun setSupportManual(support: Boolean) {
        supportManual = support
        if (!support) {
            autoMode = true
        }
        updateEnabled()
    }

    private fun updateEnabled() {
        val manual = supportManual && !autoMode
        isoPicker.isEnabled = manual
        shutterPicker.isEnabled = manual
        modeView.isEnabled = supportManual
    }

    override fun onClick(v: View) {
        if (v.id == R.id.cmv2_tv_mode && supportManual) {
            autoMode = !autoMode
            updateEnabled()
            listener?.onMovingChanged(!autoMode)
        }
    }

    fun setIsoValues(values: List<Int>) {
        isoItems.clear()
        for (value in values) {
            isoItems.add(CenteredEntity.createTextCenteredEntity(value.toString()))
        }
        isoPicker.setItems(isoItems)
        updateSensitivity(isoValue)
    }

    /** ISO values from min to max in steps of step; a step below 1 gives only min and max. */
    fun setIsoRange(min: Int, max: Int, step: Int) {
        val values = ArrayList<Int>()
        if (step > 0) {
            var value = min
            while (value <= max) {
                values.add(value)
                value += step
            }
        } else {
            values.add(min)
            if (max != min) {
                values.add(max)
            }
        }
        setIsoValues(values)
    }

    /**
     * Each value is a 1/x denominator, shown as "1/x"; ManagerListener reads the denominator back
     * from the text.
     */
    fun setShutterValues(values: List<Int>) {
        shutterItems.clear()
        for (value in values) {
            shutterItems.add(CenteredEntity.createTextCenteredEntity("1/$value"))
        }
        shutterPicker.setItems(shutterItems)
        updateExposureTime(shutterValue)
    }

    /**
     * Keeps the denominators of SHUTTER_DENOMINATORS whose exposure (1e9 / x ns) lies inside the
     * sensor's range; a null range keeps them all.
     */
    fun setExposureTimeRange(range: Range<Long>?) {
        val values = ArrayList<Int>()
        for (denominator in SHUTTER_DENOMINATORS) {
            val exposureNs = 1000000000L / denominator
            if (range == null || range.contains(exposureNs)) {
                values.add(denominator)
            }
        }
        setShutterValues(values)
    }

    fun setExposureRange(min: Float, max: Float, step: Float) {
        evScale.setRange(min, max, step)
    }

    fun setExposureCompensationRange(range: ExposureCompensationRange?) {
        if (range != null) {
            setExposureRange(range.min, range.max, range.step)
        }
    }

    fun setExposureCompensation(value: Float) {
        evScale.setValue(value)
        sliderValue = value.toInt()
    }

    fun getExposureCompensation(): Float = evScale.value

    fun setEv(ev: Int) {
        setExposureCompensation(ev.toFloat())
    }

    fun getSensitivity(): Int = isoValue

    fun getExposureTime(): Int = shutterValue

    /** Moves the ISO picker to the item showing iso; 0 (auto) or an unknown value only stores it. */
    fun updateSensitivity(iso: Int) {
        isoValue = iso
        val index = isoItems.indexOfFirst { it.text == iso.toString() }
        if (index >= 0) {
            isoPicker.setTargetPosition(index)
        }
    }

    /** Moves the shutter picker to the item with this 1/x denominator; 0 (auto) only stores it. */
    fun updateExposureTime(denominator: Int) {
        shutterValue = denominator
        val index = shutterItems.indexOfFirst { it.text == "1/$denominator" }
        if (index >= 0) {
            shutterPicker.setTargetPosition(index)
        }
    }

    fun setIso(iso: Int) {
        updateSensitivity(iso)
    }

    fun setShutterSpeed(speed: Int) {
        updateExposureTime(speed)
    }

    /** awb is a CaptureRequest CONTROL_AWB_MODE value; off (0) and unknown modes read as auto. */
    fun setWb(awb: Int) {
        wbView.setText(
            when (awb) {
                2 -> R.string.white_balance_incandescent
                3, 4 -> R.string.white_balance_fluorescent
                5 -> R.string.white_balance_daylight
                6 -> R.string.white_balance_cloudy
                7 -> R.string.white_balance_twilight
                8 -> R.string.white_balance_shade
                else -> R.string.camera_manual_auto
            }
        )
    }

    companion object {
        /** The usual shutter series, as 1/x denominators. */
        val SHUTTER_DENOMINATORS = intArrayOf(8000, 4000, 2000, 1000, 500, 250, 125, 60, 30, 15, 8, 4, 2)
    }
}
