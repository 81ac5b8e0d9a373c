/*
 * Hosts the camera's beauty panel: an on/off switch, thin-face and big-eye seek bars, and a
 * horizontal strip of six filter items. The constructors inflate the layout and call initView,
 * which wires the widgets and then builds the filter strip in initData. The switch, the seek bars
 * and the strip all act on the camera activity, reached by casting listener to CameraViewListener.
 * Through it they set reshape values on patternHelper, post handler messages 3044 and 3047, and
 * change face detection and renderer flags on cameraPresenter. Until a listener is set, the view
 * only changes its own widgets and list.
 */
package com.velronor.moudle.camera.view

import adapter.MagicStickAdapter
import adapter.MagicStickTypeListener
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraViewListener
import com.velronor.moudle.camera.bean.MagicStickInfo
import com.calvetec.camera2.bean.FilterInfo
import com.calvetec.camera2.bean.FilterType
import com.calvetec.camera2.camera.CameraDefaults
import debug.DebugLog
import java.util.Objects

/**
 * Serves as the adapter's type-selection callback and as the click handler for the beauty switch.
 */
class BeautifulFaceView : RelativeLayout, MagicStickTypeListener, View.OnClickListener {

    private var thinFaceSeekBar: SeekBar? = null
    private var bigEyeSeekBar: SeekBar? = null
    private var switchImage: ImageView? = null
    /**
     * Set in initView, so it is ready once any constructor returns.
     */
    private lateinit var filterRecyclerView: RecyclerView
    private var filterAdapter: MagicStickAdapter? = null
    /**
     * Each constructor assigns this before calling initView, because initView and initData read it
     * to build the layout manager and load strings.
     */
    private lateinit var context: Context

    /**
     * The adapter gets this same list instance, so initData clears and refills it in place;
     * replacing the object would leave the adapter showing the old list.
     */
    private var magicStickInfos = ArrayList<MagicStickInfo>()
    /**
     * Starts false and changes only when the switch is clicked; updateBeautyState gets it as an
     * argument.
     */
    private var beautyEnabled = false
    /**
     * Holds the ordinal of the last selected MagicStickInfo.Type. updateBeautyState compares it to
     * 0 and sets it to 1.
     */
    private var currentType = 0

    /**
     * Every use casts this to CameraViewListener, so any other CameraViewCallback implementation
     * throws ClassCastException on the first click or selection. While it is null, all
     * activity-side work is skipped.
     */
    var listener: CameraViewCallback? = null

    /**
     * Kotlin runs the property initializers before this body, so magicStickInfos already exists
     * when initView hands it to the adapter.
     */
    constructor(context: Context) : super(context) {
        this.context = context
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.context = context
        initView(context)

    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        this.context = context
        initView(context)
    }

    /**
     * Inflates into this layout, so every findViewById below looks in the inflated children. The
     * strip is bound to the still-empty list first, and initData fills it last.
     */
    fun initView(context: Context) {
        View.inflate(context, R.layout.layout_beautiful_face_view, this)
        val tvBeauty = findViewById<TextView>(R.id.tv_beauty)
        val rlOpenBeautyHint = findViewById<RelativeLayout>(R.id.rl_open_beauty_hint)
        val tvOpenBeauty = findViewById<TextView>(R.id.tv_open_beauty)
        switchImage = findViewById<ImageView>(R.id.iv_switch)
        val tvThinFace = findViewById<TextView>(R.id.tv_thin_face)
        thinFaceSeekBar = findViewById<SeekBar>(R.id.sb_thin_face)
        val tvBigEye = findViewById<TextView>(R.id.tv_big_eye)
        bigEyeSeekBar = findViewById<SeekBar>(R.id.sb_big_eye)
        val tvFilter = findViewById<TextView>(R.id.tv_filter)
        filterRecyclerView = findViewById<RecyclerView>(R.id.rv_filter)
        val rlItemMain = findViewById<LinearLayout>(R.id.rl_item_main)
        val magicStickInfolist = this.magicStickInfos
        filterAdapter = MagicStickAdapter(magicStickInfolist)
        val context = this.context
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        filterRecyclerView.setLayoutManager(linearLayoutManager)
        filterRecyclerView.setAdapter(filterAdapter)
        // Routes item taps back to onTypeSelected.
        filterAdapter!!.listener = this
        filterAdapter!!.notifyDataSetChanged()
        switchImage!!.setOnClickListener(this)
        val rlMain = findViewById<RelativeLayout>(R.id.rl_main)
        // The second argument tells the shared listener class which bar it serves: 0 for thin
        // face, 1 for big eye.
        thinFaceSeekBar!!.setOnSeekBarChangeListener(BeautifulSeekBarListener(this, 0))
        bigEyeSeekBar!!.setOnSeekBarChangeListener(BeautifulSeekBarListener(this, 1))
        // At construction, beautyEnabled is false and listener is still null. This call therefore
        // only disables the bars and shows the off icon and the disabled drawables.
        updateBeautyState(beautyEnabled)
        initData()
    }

    /**
     * Takes the first half of the filter catalogue, puts a no-filter item in front, then keeps
     * only six chosen positions. Each kept item gets a new index, title, icon and type. The result
     * replaces the contents of magicStickInfos, and item 0 is selected.
     */
    private fun initData() {
        DebugLog.log()
        val arrayList = ArrayList<MagicStickInfo>()
        val filterInfos: List<FilterInfo> = filterInfoArrayList
        val listSize = filterInfos.size
        for (i in filterInfos.indices) {
            val filterInfo = filterInfos[i]
            val name = filterInfo.getName()
            // Both branches give the same result for i below 8; icons repeat every 8, so i = 10
            // gives getFilterIcon(2).
            val resId: Int = if (i < 8) {
                getFilterIcon(i)
            } else {
                getFilterIcon(i % 8)
            }
            // The catalogue has 74 entries, so only i from 0 to 36 is kept, giving 37 items.
            if (i < listSize / 2) {
                val info = MagicStickInfo(resId, name, filterInfo.getFilter())
                // This flag is later cleared again by selectFilter(0).
                if (i == 0) {
                    info.setSelected(true)
                }
                info.setType(MagicStickInfo.Type.FILTER)
                info.setIndex(i)
                arrayList.add(info)
            }
        }
        val type = MagicStickInfo.Type.FILTER
        val magicStickInfo: MagicStickInfo = MagicStickInfo(getFilterIcon(0), "原图", FilterType.NO_FILTER)
        magicStickInfo.setType(type)
        // After this insert at position 0, every later position p holds the catalogue entry at
        // index p − 1, and the list has 38 items.
        arrayList.add(0, magicStickInfo)
        magicStickInfos.clear()
        if (arrayList.size > 0) {
            val arrayList2 = ArrayList<MagicStickInfo>()
            // Only positions 0, 1, 8, 9, 11 and 16 are copied; each gets a new index from 0 to 5
            // and a fixed type. The FilterType passed to the constructor stays as taken from the
            // catalogue entry.
            for (i in arrayList.indices) {
                val item = arrayList[i]
                if (i == 0) {
                    item.setIndex(0)
                    item.setTitle(context.resources.getString(R.string.filter_none))
                    item.setIconRes(R.mipmap.ic_filter_01)
                    arrayList2.add(item)
                    item.setType(MagicStickInfo.Type.NONE)
                } else if (i == 1) {
                    item.setIndex(1)
                    item.setTitle(context.resources.getString(R.string.filter_beauty))
                    item.setIconRes(R.mipmap.ic_filter_07)
                    arrayList2.add(item)
                    item.setType(MagicStickInfo.Type.BEAUTY)
                } else if (i == 8) {
                    item.setIndex(2)
                    item.setTitle(context.resources.getString(R.string.filter_sepia))
                    item.setIconRes(R.mipmap.ic_filter_04)
                    arrayList2.add(item)
                    item.setType(MagicStickInfo.Type.CLASSICAL)
                } else if (i == 9) {
                    item.setIndex(3)
                    item.setTitle(context.resources.getString(R.string.filter_grayscale))
                    item.setIconRes(R.mipmap.ic_filter_06)
                    arrayList2.add(item)
                    item.setType(MagicStickInfo.Type.GRAYSCALE)
                } else if (i == 11) {
                    item.setIndex(4)
                    item.setTitle(context.resources.getString(R.string.filter_sketch))
                    item.setIconRes(R.mipmap.ic_filter_03)
                    arrayList2.add(item)
                    item.setType(MagicStickInfo.Type.SKETCH)
                } else if (i == 16) {
                    item.setIndex(5)
                    item.setTitle(context.resources.getString(R.string.filter_gaussianBlur))
                    item.setIconRes(R.mipmap.ic_filter_05)
                    arrayList2.add(item)
                    item.setType(MagicStickInfo.Type.BLUR)
                }
            }
            // Always six items, since the catalogue is fixed, so positions 0 to 5 exist for
            // selectFilter and updateBeautyState.
            magicStickInfos.addAll(arrayList2)
            filterAdapter!!.notifyDataSetChanged()
            selectFilter(0)
        }
    }



    /**
     * Syncs the bars and switch icon with the given state. If beauty is being turned on while
     * currentType is 0, it first moves to item 1 and posts that item to the activity. When a
     * listener exists, saved slider values are restored and applied to the camera.
     */
    fun updateBeautyState(beautyEnabled: Boolean) {
        DebugLog.log()
        val opt = currentType
        // The size check guarantees items[1] exists before it is read.
        if (beautyEnabled && opt == 0) {
            val items = magicStickInfos
            if (items.size > 3) {
                listener?.let {
                    DebugLog.log()
                    currentType = 1
                    val info = items[currentType]
                    val activity = (it as CameraViewListener).activity
                    info.toString()
                    // hand the selected item to the camera activity as message 3044
                    activity.handler!!.removeMessages(3044)
                    val message = activity.handler!!.obtainMessage()
                    message.obj = info
                    message.what = 3044
                    activity.handler!!.sendMessage(message)
                }
            }
        }
        bigEyeSeekBar!!.isEnabled = beautyEnabled
        thinFaceSeekBar!!.isEnabled = beautyEnabled
        switchImage!!.setImageResource(if (beautyEnabled) R.mipmap.ic_switch_on else R.mipmap.ic_switch_off)
        // Both values come from the same private preferences file and default to 50 when no value
        // is stored.
        val bigEye = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getFloat(
            "BEAUTIFUL_BIG_EYE", 50f
        )
        val thinFace = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getFloat(
            "BEAUTIFUL_THIN_FACE", 50f
        )
        val listener = listener
        if (beautyEnabled && listener != null) {
            // Progress is set only when turning on; when turning off, the bars keep their last
            // position and are only disabled.
            thinFaceSeekBar!!.progress = thinFace.toInt()
            bigEyeSeekBar!!.progress = bigEye.toInt()
            val activity = (listener as CameraViewListener).activity
            // Slider units become a fraction: the default 50 gives 0.5. Each value is applied on
            // its own call, so the presenter sees eyesLarge before faceThin is set.
            activity.patternHelper.eyesLarge = (0.01 * bigEye).toFloat()
            activity.cameraPresenter.applyReshapeParam(activity.patternHelper)
            activity.patternHelper.faceThin = (0.01 * thinFace).toFloat()
            activity.cameraPresenter.applyReshapeParam(activity.patternHelper)
        }
        // This runs with or without a listener, so the look of the bars always matches their
        // enabled state.
        if (beautyEnabled) {
            bigEyeSeekBar!!.thumb = context.getDrawable(R.drawable.ic_zoom_point)
            thinFaceSeekBar!!.thumb = context.getDrawable(R.drawable.ic_zoom_point)
            bigEyeSeekBar!!.progressDrawable = context.getDrawable(R.drawable.bg_beautiful_seekbar_drawable)
            thinFaceSeekBar!!.progressDrawable = context.getDrawable(R.drawable.bg_beautiful_seekbar_drawable)
        } else {
            bigEyeSeekBar!!.thumb = context.getDrawable(R.drawable.ic_zoom_point_disable)
            thinFaceSeekBar!!.thumb = context.getDrawable(R.drawable.ic_zoom_point_disable)
            bigEyeSeekBar!!.progressDrawable = context.getDrawable(R.drawable.my_seekbar_disable)
            thinFaceSeekBar!!.progressDrawable = context.getDrawable(R.drawable.my_seekbar_disable)
        }
    }

    /**
     * The switch's click path. updateBeautyState runs first, then the activity is updated in this
     * order: reshape values, the beautyOpen default, face detection and the renderer refresh.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_switch -> {
                beautyEnabled = !beautyEnabled
                updateBeautyState(beautyEnabled)
                val listener = listener
                if (listener != null) {
                    val enabled = beautyEnabled
                    val activity = (listener as CameraViewListener).activity
                    // Turning off zeroes both reshape values and applies them. updateBeautyState
                    // restores saved values only when turning on.
                    if (!enabled) {
                        val patternHelper = activity.patternHelper
                        patternHelper.faceThin = 0f
                        patternHelper.eyesLarge = 0f
                        activity.cameraPresenter.applyReshapeParam(activity.patternHelper)
                    }
                    Objects.toString(activity.patternHelper)
                    // Called after updateBeautyState has already pushed the saved slider values.
                    if (enabled) {
                        activity.applyBeauty()
                    }
                    val presenter = activity.cameraPresenter
                    // Set before the renderer reads it two steps below.
                    CameraDefaults.beautyOpen = enabled
                    val filterRenderer = presenter.filterRenderer
                    val visionHelper = presenter.visionHelper
                    // face detection stays on while beauty is on or tracking needs it
                    if (!enabled) {
                        if (!presenter.workState.isTracking) {
                            visionHelper.setOnFaceDetectListener(null)
                            filterRenderer.setFaceData(null)
                        } else {
                            visionHelper.setOnFaceDetectListener(presenter)
                        }
                    } else {
                        visionHelper.setOnFaceDetectListener(presenter)
                    }
                    val filterMode = CameraDefaults.filterMode
                    CameraDefaults.filterMode = filterMode
                    Log.d("b", "switchFilterMode: $filterMode")
                    // The renderer gets the current filter mode and beauty flag before
                    // refreshFilter, so the refresh uses both values.
                    filterRenderer.filterMode = filterMode
                    filterRenderer.beautyEnabled = CameraDefaults.beautyOpen
                    presenter.refreshFilter()
                    // Face detection stays open while tracking even with beauty off, but landmarks
                    // follow the beauty flag alone.
                    visionHelper.setOpenFace(enabled || presenter.workState.isTracking)
                    visionHelper.setFaceLandmark(enabled)
                }
            }
        }
    }


    /**
     * Stores the chosen type's ordinal even without a listener, so a later updateBeautyState sees
     * the choice.
     */
    override fun onTypeSelected(type: MagicStickInfo.Type) {
        currentType = type.ordinal
        val listener = listener
        if (listener != null) {
            val ordinal = type.ordinal
            val activity = (listener as CameraViewListener).activity
            type.toString()
            // Choosing the active mode again, or choosing before the preview is ready, changes
            // nothing on the camera side.
            if (ordinal != CameraDefaults.filterMode && activity.previewReady) {
                activity.switchFilter(ordinal)
                // message 3047 is sent again after a short delay to settle the filter change
                activity.handler!!.removeMessages(3047)
                activity.handler!!.sendEmptyMessageDelayed(3047, 200L)
            }
        }
    }

    /**
     * Clears every selection flag, then selects one item. An idx outside 0 to 5 throws before
     * anything is redrawn.
     */
    fun selectFilter(idx: Int) {
        for (filterInfo in magicStickInfos) {
            filterInfo.setSelected(false)
        }
        magicStickInfos[idx].setSelected(true)
        // Posting to the main looper keeps the adapter refresh on the UI thread, even when the
        // caller runs elsewhere.
        Handler(Looper.getMainLooper()).post { filterAdapter!!.notifyDataSetChanged() }
    }

    /**
     * Same value as the public listener property.
     */
    fun getBeautifulFaceViewListener(): CameraViewCallback? {
        return listener
    }

    fun setBeautifulFaceViewListener(listener: CameraViewCallback?) {
        this.listener = listener
    }

    /**
     * Builds a new list of 74 entries on every read; initData reads it once and uses only the
     * first 37.
     */
    val filterInfoArrayList: List<FilterInfo>
        get() {
            val filters = ArrayList<FilterInfo>()
            filters.add(FilterInfo("NoFilter", FilterType.NO_FILTER))
            filters.add(FilterInfo("Beauty", FilterType.BEAUTY))
            filters.add(FilterInfo("Contrast", FilterType.CONTRAST))
            filters.add(FilterInfo("Invert", FilterType.INVERT))
            filters.add(FilterInfo("Pixelation", FilterType.PIXELATION))
            filters.add(FilterInfo("Hue", FilterType.HUE))
            filters.add(FilterInfo("Gamma", FilterType.GAMMA))
            filters.add(FilterInfo("Brightness", FilterType.BRIGHTNESS))
            filters.add(FilterInfo("Sepia", FilterType.SEPIA))
            filters.add(FilterInfo("Grayscale", FilterType.GRAYSCALE))
            filters.add(FilterInfo("Sharpness", FilterType.SHARPEN))
            filters.add(FilterInfo("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION))
            filters.add(FilterInfo("3x3 Convolution", FilterType.THREE_X_THREE_CONVOLUTION))
            filters.add(FilterInfo("Emboss", FilterType.EMBOSS))
            filters.add(FilterInfo("Posterize", FilterType.POSTERIZE))
            filters.add(FilterInfo("Grouped filters", FilterType.FILTER_GROUP))
            filters.add(FilterInfo("Saturation", FilterType.SATURATION))
            filters.add(FilterInfo("Exposure", FilterType.EXPOSURE))
            filters.add(FilterInfo("Highlight Shadow", FilterType.HIGHLIGHT_SHADOW))
            filters.add(FilterInfo("Monochrome", FilterType.MONOCHROME))
            filters.add(FilterInfo("Opacity", FilterType.OPACITY))
            filters.add(FilterInfo("RGB", FilterType.RGB))
            filters.add(FilterInfo("White Balance", FilterType.WHITE_BALANCE))
            filters.add(FilterInfo("Vignette", FilterType.VIGNETTE))
            filters.add(FilterInfo("ToneCurve", FilterType.TONE_CURVE))
            filters.add(FilterInfo("Blend (Difference)", FilterType.BLEND_DIFFERENCE))
            filters.add(FilterInfo("Blend (Source Over)", FilterType.BLEND_SOURCE_OVER))
            filters.add(FilterInfo("Blend (Color Burn)", FilterType.BLEND_COLOR_BURN))
            filters.add(FilterInfo("Blend (Color Dodge)", FilterType.BLEND_COLOR_DODGE))
            filters.add(FilterInfo("Blend (Darken)", FilterType.BLEND_DARKEN))
            filters.add(FilterInfo("Blend (Dissolve)", FilterType.BLEND_DISSOLVE))
            filters.add(FilterInfo("Blend (Exclusion)", FilterType.BLEND_EXCLUSION))
            filters.add(FilterInfo("Blend (Hard Light)", FilterType.BLEND_HARD_LIGHT))
            filters.add(FilterInfo("Blend (Lighten)", FilterType.BLEND_LIGHTEN))
            filters.add(FilterInfo("Blend (Add)", FilterType.BLEND_ADD))
            filters.add(FilterInfo("Blend (Divide)", FilterType.BLEND_DIVIDE))
            filters.add(FilterInfo("Blend (Multiply)", FilterType.BLEND_MULTIPLY))
            filters.add(FilterInfo("Blend (Overlay)", FilterType.BLEND_OVERLAY))
            filters.add(FilterInfo("Blend (Screen)", FilterType.BLEND_SCREEN))
            filters.add(FilterInfo("Blend (Alpha)", FilterType.BLEND_ALPHA))
            filters.add(FilterInfo("Blend (Color)", FilterType.BLEND_COLOR))
            filters.add(FilterInfo("Blend (Hue)", FilterType.BLEND_HUE))
            filters.add(FilterInfo("Blend (Saturation)", FilterType.BLEND_SATURATION))
            filters.add(FilterInfo("Blend (Luminosity)", FilterType.BLEND_LUMINOSITY))
            filters.add(FilterInfo("Blend (Linear Burn)", FilterType.BLEND_LINEAR_BURN))
            filters.add(FilterInfo("Blend (Soft Light)", FilterType.BLEND_SOFT_LIGHT))
            filters.add(FilterInfo("Blend (Subtract)", FilterType.BLEND_SUBTRACT))
            filters.add(FilterInfo("Blend (Chroma Key)", FilterType.BLEND_CHROMA_KEY))
            filters.add(FilterInfo("Blend (Normal)", FilterType.BLEND_NORMAL))
            filters.add(FilterInfo("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA))
            filters.add(FilterInfo("Gaussian Blur", FilterType.GAUSSIAN_BLUR))
            filters.add(FilterInfo("Crosshatch", FilterType.CROSSHATCH))
            filters.add(FilterInfo("Box Blur", FilterType.BOX_BLUR))
            filters.add(FilterInfo("CGA Color Space", FilterType.CGA_COLORSPACE))
            filters.add(FilterInfo("Dilation", FilterType.DILATION))
            filters.add(FilterInfo("Kuwahara", FilterType.KUWAHARA))
            filters.add(FilterInfo("RGB Dilation", FilterType.RGB_DILATION))
            filters.add(FilterInfo("Sketch", FilterType.SKETCH))
            filters.add(FilterInfo("Toon", FilterType.TOON))
            filters.add(FilterInfo("Smooth Toon", FilterType.SMOOTH_TOON))
            filters.add(FilterInfo("Halftone", FilterType.HALFTONE))
            filters.add(FilterInfo("Bulge Distortion", FilterType.BULGE_DISTORTION))
            filters.add(FilterInfo("Glass Sphere", FilterType.GLASS_SPHERE))
            filters.add(FilterInfo("Haze", FilterType.HAZE))
            filters.add(FilterInfo("Laplacian", FilterType.LAPLACIAN))
            filters.add(FilterInfo("Non Maximum Suppression", FilterType.NON_MAXIMUM_SUPPRESSION))
            filters.add(FilterInfo("Sphere Refraction", FilterType.SPHERE_REFRACTION))
            filters.add(FilterInfo("Swirl", FilterType.SWIRL))
            filters.add(FilterInfo("Weak Pixel Inclusion", FilterType.WEAK_PIXEL_INCLUSION))
            filters.add(FilterInfo("False Color", FilterType.FALSE_COLOR))
            filters.add(FilterInfo("Color Balance", FilterType.COLOR_BALANCE))
            filters.add(FilterInfo("Levels Min (Mid Adjust)", FilterType.LEVELS_FILTER_MIN))
            filters.add(FilterInfo("Bilateral", FilterType.BILATERAL_BLUR))
            filters.add(FilterInfo("Transform (2-D)", FilterType.TRANSFORM2D))
            return filters
        }



    companion object {
        @JvmStatic
        fun getFilterIcon(iconRes: Int): Int {
            return when (iconRes) {
                0 -> R.mipmap.ic_filter_01
                1 -> R.mipmap.ic_filter_02
                2 -> R.mipmap.ic_filter_03
                3 -> R.mipmap.ic_filter_04
                4 -> R.mipmap.ic_filter_05
                5 -> R.mipmap.ic_filter_06
                6 -> R.mipmap.ic_filter_07
                7 -> R.mipmap.ic_filter_08
                else -> R.mipmap.ic_filter_01
            }
        }
    }
}
