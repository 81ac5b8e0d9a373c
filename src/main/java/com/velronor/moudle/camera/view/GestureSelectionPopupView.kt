/*
 * Inflates a popup panel with a title, a help icon, a switch and three mutually exclusive
 * track-type options, and routes the option, title and help clicks through one onClick. A tap on
 * an option, accepted only while the items are enabled, reports the TrackType to the listener and
 * then repaints the selection with setTrackType, which highlights one button and shows only its
 * description. setItemsEnabled stores the flag that onClick checks and dims all six option views
 * to half alpha when it is false; the constructor starts in that disabled state. The title and
 * help icon open a help popup that is built once and cached on the activity.
 */
package com.velronor.moudle.camera.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import chip.CheckedChangeDispatcher
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.calvetec.camera2.bean.TrackType
import app.animation.ClickDispatcher

@SuppressLint("UseSwitchCompatOrMaterialCode")
class GestureSelectionPopupView : FrameLayout, View.OnClickListener {
    private val titleView: TextView
    private val helpIcon: ImageView
    val switcher: SwitchCompat
    /**
     * Read by onClick to accept or ignore option taps; it starts false because the constructor
     * ends with setItemsEnabled(false).
     */
    private var enabled = false

    /**
     * Each option is a button frame paired with a description frame; setTrackType and
     * setItemsEnabled always update all six of these views together.
     */
    private val trackCaptureButton: FrameLayout
    private val trackCaptureDescription: FrameLayout
    private val trackButton: FrameLayout
    private val trackDescription: FrameLayout
    private val captureButton: FrameLayout
    private val captureDescription: FrameLayout

    /**
     * When set, this must be a CameraActivityCallbacks2, because onClick casts it without a check;
     * any other GestureSelectionListener throws ClassCastException on the first help or option
     * tap.
     */
    var listener: GestureSelectionListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below must come after it; while the view is still unattached, rootView is this view
        // itself.
        inflate(context, R.layout.view_gesture_selection_popup_w, this)
        titleView = rootView.findViewById(R.id.v_popup_gesture_sel_tv_title)
        helpIcon = rootView.findViewById(R.id.v_popup_gesture_sel_iv_help)
        switcher = rootView.findViewById(R.id.v_popup_gesture_sel_switcher)
        trackCaptureButton = rootView.findViewById(R.id.v_popup_gesture_sel_btn_fs)
        trackCaptureDescription = rootView.findViewById(R.id.v_popup_gesture_sel_des_fs)
        trackButton = rootView.findViewById(R.id.v_popup_gesture_sel_btn_follow)
        trackDescription = rootView.findViewById(R.id.v_popup_gesture_sel_des_follow)
        captureButton = rootView.findViewById(R.id.v_popup_gesture_sel_btn_shoot)
        captureDescription = rootView.findViewById(R.id.v_popup_gesture_sel_des_shoot)
        // The title, the help icon and the three option buttons share this view's onClick; the
        // description frames get no listener.
        titleView.setOnClickListener(this)
        helpIcon.setOnClickListener(this)
        trackCaptureButton.setOnClickListener(this)
        trackButton.setOnClickListener(this)
        captureButton.setOnClickListener(this)
        // The switch is wired to separate dispatcher objects for clicks and checked changes, so it
        // never reaches this view's onClick.
        switcher.setOnClickListener(ClickDispatcher(this, 14))
        switcher.setOnCheckedChangeListener(CheckedChangeDispatcher(1, this))
        // The options start dimmed, and onClick ignores them until a caller enables the items.
        setItemsEnabled(false)
    }

    fun setGestureSelectionListener(listener: GestureSelectionListener) {
        this.listener = listener
    }

    /**
     * TRACK_ONLY and CAPTURE_ONLY each have their own branch, and every other value,
     * TRACK_AND_CAPTURE included, highlights the combined option; each branch clears the other two
     * backgrounds so the previous highlight does not stay on. This only changes the look and never
     * calls the listener, so a change that must be reported has to be reported by the caller, as
     * onClick does before calling this.
     */
    fun setTrackType(type: TrackType) {

        val captureButton = captureButton
        val captureDescription = captureDescription
        val trackButton = trackButton
        val trackDescription = trackDescription
        val trackCaptureButton = trackCaptureButton
        val trackCaptureDescription = trackCaptureDescription
        when (type) {
            TrackType.TRACK_ONLY -> {
                trackCaptureButton.background = null
                trackButton.setBackgroundResource(R.drawable.bg_velronor_color_round_4dp)
                captureButton.background = null
                trackCaptureDescription.visibility = View.GONE
                trackDescription.visibility = View.VISIBLE
                captureDescription.visibility = View.GONE
            }
            TrackType.CAPTURE_ONLY -> {
                trackCaptureButton.background = null
                trackButton.background = null
                captureButton.setBackgroundResource(R.drawable.bg_velronor_color_round_4dp)
                trackCaptureDescription.visibility = View.GONE
                trackDescription.visibility = View.GONE
                captureDescription.visibility = View.VISIBLE
            }
            else -> {
                trackCaptureButton.setBackgroundResource(R.drawable.bg_velronor_color_round_4dp)
                trackButton.background = null
                captureButton.background = null
                trackCaptureDescription.visibility = View.VISIBLE
                trackDescription.visibility = View.GONE
                captureDescription.visibility = View.GONE
            }
        }
    }

    /**
     * Only the alpha (1 or 0.5) and the flag change; the views stay clickable, so taps still reach
     * onClick, which then drops option taps while the flag is false.
     */
    fun setItemsEnabled(enabled: Boolean) {
        this.enabled = enabled
        val captureButton = captureButton
        val captureDescription = captureDescription
        val trackButton = trackButton
        val trackDescription = trackDescription
        val trackCaptureButton = trackCaptureButton
        val trackCaptureDescription = trackCaptureDescription
        if (enabled) {
            trackCaptureButton.alpha = 1f
            trackButton.alpha = 1f
            captureButton.alpha = 1f
            trackCaptureDescription.alpha = 1f
            trackDescription.alpha = 1f
            captureDescription.alpha = 1f
        } else {
            trackCaptureButton.alpha = 0.5f
            trackButton.alpha = .5f
            captureButton.alpha = .5f
            trackCaptureDescription.alpha = .5f
            trackDescription.alpha = .5f
            captureDescription.alpha = .5f
        }
    }

    /**
     * Dispatches on the identity of the clicked view, and every branch returns, so a click runs at
     * most one action.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // The help popup opens whatever the enabled flag is.
        if (v == titleView || v == helpIcon) {
            listener?.let { l ->
                val activity = (l as CameraActivityCallbacks2).activity
                activity.tag
                activity.optionsPopupWindow.toString()
                activity.hideModeTipParent()
                // The popup is built lazily and cached in activity.optionsPopupWindow, so later
                // taps reuse it; if a popup is already stored there, that one is shown instead of
                // new help content.
                if (activity.optionsPopupWindow == null) {
                    val popupWindow = CameraPopupWindow(activity, null, 0)
                    val view = LayoutInflater.from(activity).inflate(
                        R.layout.layout_popup_gesture_help, null
                    )
                    val contentView = view.findViewById<View>(R.id.layout_pgh_view)
                    // 添加关闭事件
                    val clickListener = ClickDispatcher(popupWindow, 13)
                    // The nullable lookup with ?. leaves the close icon unwired, without failing,
                    // when the layout has no such view.
                    contentView.findViewById<ImageView?>(R.id.view_gesture_help_iv_close)?.setOnClickListener(
                        clickListener
                    )
                    view.setOnClickListener(clickListener)
                    popupWindow.contentView = view
                    val owner = CameraActivityCallbacks2(activity)
                    popupWindow.owner = owner
                    activity.optionsPopupWindow = popupWindow
                }
                activity.optionsPopupWindow?.let {
                    // statusLayout is force-unwrapped, so this throws if the activity has no
                    // status layout yet; the popup is centered on it with zero offsets.
                    it.showAtLocation(
                        activity.statusLayout!!,
                        Gravity.CENTER,
                        0,
                        0
                    )
                }
            }
            return
        }
        if (v == trackCaptureButton) {
            // The listener hears of the change first and the view repaints afterwards; a disabled
            // tap is consumed with no change.
            if (enabled) {
                val trackType = TrackType.TRACK_AND_CAPTURE
                listener?.let { it ->
                    (it as CameraActivityCallbacks2).onTrackTypeChanged(trackType)
                }
                setTrackType(trackType)
            }

            return
        }
        if (v == trackButton) {
            if (enabled) {
                val trackType = TrackType.TRACK_ONLY
                listener?.let { it ->
                    (it as CameraActivityCallbacks2).onTrackTypeChanged(trackType)
                }
                setTrackType(trackType)
            }

            return
        }
        // The enabled check is part of the condition here, so a disabled tap on this button simply
        // falls through to the end.
        if (v == captureButton && enabled) {
            val trackType = TrackType.CAPTURE_ONLY
            listener?.let { it ->
                (it as CameraActivityCallbacks2).onTrackTypeChanged(trackType)
            }

            setTrackType(trackType)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
