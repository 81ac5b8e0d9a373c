/*
 * Runs a settings panel made of a strip of category icons and a fragment area, and drives camera,
 * stabilizer, microphone and general settings from that one view. The category level picks which
 * SettingBean list is shown: 0 is camera, 1 is stabilizer, 2 is microphone and 3 is general, and
 * each goes through a SettingsFragment. Tapping a row of bean type 2 opens a
 * SettingsSelectionFragment, passed as level 4, which populateSubSettings fills with options.
 * Taps, switches and slider moves from both fragments come back through the SettingsListener
 * methods and resolve their row through displayedList. They then save the choice to the
 * velronor_joy preferences and push it to CameraActivity, to the SteadyDevice state behind
 * BleServerHolder.server, or to the mic controller. Incoming packets and connection changes call
 * back in to copy device state into the rows, and the fragment swaps need the listener set first
 * because the fragment manager comes from the activity behind it.
 */
package com.velronor.settings

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioEngine
import app.ble2.BleServerHolder
import app.ble2.SteadyDevice
import app.animation.ClickDispatcher
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.activity.CameraDialogCallback
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.remote.R
import com.velronor.settings.type.CameraSettingType
import com.velronor.settings.type.GridType
import com.velronor.settings.type.MicSettingType
import com.velronor.settings.type.MotorResponse
import com.velronor.settings.type.OthersSettingType
import com.velronor.settings.type.PtzSettingType
import com.velronor.settings.type.SubSettingType
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.bean.TrackType
import com.calvetec.camera2.camera.LensFacing
import com.calvetec.camera2.camera.PreviewScale
import com.calvetec.camera2.camera.features.AWBMode
import com.calvetec.hohempro.baselib.bean.MicStateConnect
import com.calvetec.hohempro.baselib.utils.DisplayUtils
import com.solvifen.swiss.provide.enums.State
import app.device.CommonOrientationDialog
import app.camera.MediaHelper
import app.camera.BlurDialogHelper
import push.PushAwakeHelper
import dispatch.LayoutCallback
import logging.LogHelper
import androidx.core.math.MathUtils
import device.control.MicController
import app.util.AppUtil
import codec.PacketCodec
import app.utils.AppUtils
import settings.viewholder.SettingViewHolder
import settings.viewholder.SubProgressHolder
import settings.viewholder.WhiteBalanceHolder
import app.settings.CameraSettingBridge
import app.settings.DialogDismissHandler
import app.settings.HorizontalSettingsLayoutManager
import app.settings.SettingBean
import app.settings.SettingIcon
import app.settings.SettingsActionListener
import app.settings.SettingsFragment
import app.settings.SettingsIconAdapter
import app.settings.SettingsListener
import app.settings.SettingsSelectionFragment
import app.settings.VerticalSettingsLayoutManager
import audio.MicDeviceController
import playerstate.PlayerStateHolder
import java.util.Locale
import kotlin.math.min

/**
 * Implements SettingsListener so both fragments can report row taps, switch toggles and slider
 * moves back to this view. The host supplies a SettingsActionListener, and on the camera screen
 * also a CameraSettingBridge.
 */
class VelronorSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), SettingsListener {

    /**
     * Static helpers used by the view and by outside callers. The two update helpers copy
     * stabilizer state into one row and report whether that row needs redrawing, and
     * refreshPtzItem uses that result to skip redraws.
     */
    companion object {
        /**
         * Fallback for every saved selection index read from the velronor_joy preferences, so an
         * option list with nothing stored highlights its first row.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Row progress is the speed limit less 20, so a limit of 70 shows as 50;
         * onRotationSpeedChanged adds the 20 back before sending. It returns false only when the
         * unclamped value already equals the progress, and the row is then left untouched. Without
         * follow mode the row is hidden and true is returned, so the newly hidden state gets
         * redrawn.
         */
        @JvmStatic
        fun updateRotationSpeedItem(settingBean: SettingBean, ptzSettings: SteadyDevice): Boolean {
            if (ptzSettings.supportsFollowMode()) {
                settingBean.visible = true
                val speed = ptzSettings.speedLimit - 20
                if (speed.toFloat() == settingBean.progress) {
                    return false
                }
                settingBean.progress = MathUtils.clamp(speed, 0, 100).toFloat()
            } else {
                settingBean.visible = false
            }
            return true
        }

        /**
         * The row is shown only for device types 67 and 82. durationIndex maps 1 to 5min, 2 to
         * 10min, 3 to 30min and 4 to 1h, and anything else, including 0, to 1min; an index of 3
         * therefore stores value 3 and label 30min. When the value already equals the index, the
         * method returns false before the label is written. Hiding the row for other types still
         * returns true.
         */
        @JvmStatic
        fun updateAbDurationItem(settingBean: SettingBean, ptzSettings: SteadyDevice): Boolean {
            val model = ptzSettings.deviceType
            if (model == 67 || model == 82) {
                settingBean.visible = true
                val p = ptzSettings.durationIndex
                val valueString = if (p == 1) "5min" else if (p == 2) "10min" else if (p == 3) "30min" else if (p == 4) "1h" else "1min"
                if (settingBean.value == p) {
                    return false
                }
                settingBean.value = p
                settingBean.valueString = valueString
            } else {
                settingBean.visible = false
            }
            settingBean.toString()
            return true
        }

        /**
         * Back from an option list clears inSubMenu first, so later taps are no longer read as
         * option picks. It then restores the level's rows, its list fragment and its title. At the
         * top level, host kind 0 stays open and any other host finishes its SettingsActivity.
         */
        @JvmStatic
        fun handleBack(view: VelronorSettingsView) {
            if (view.inSubMenu) {
                view.inSubMenu = false
                view.loadMenuForType(view.menuLevel)
                view.replaceSettingFragment(view.menuLevel)
                view.setMenuTitle(view.menuLevel)
            } else {
                val callback = view.listener as CameraDialogCallback
                when (callback.kind) {
                    0 -> {}
                    else -> (callback.mActivity as SettingsActivity).finish()
                }
            }
        }
    }

    /**
     * Lens indices the device offers, set through setLensingList. The CHOOSE_LENS option list
     * hides rows whose index is missing here, and shows all four rows while this is null.
     */
    private var lensList: List<Int>? = null
    /**
     * Each dialog field is non-null while its dialog is in use, and onSettingItemClick returns
     * early when the field is set, so a second tap does not open another copy. This class only
     * ever assigns these fields, to a new dialog; it never sets them back to null.
     */
    @JvmField var resetDialog: CommonOrientationDialog? = null
    @JvmField var aiResetDialog: CommonOrientationDialog? = null
    @JvmField var autoCalibrationDialog: CommonOrientationDialog? = null
    /**
     * Cast to CameraDialogCallback wherever it is used. Its kind picks the host: 0 means mActivity
     * is a CameraActivity, and any other value means it is a SettingsActivity.
     */
    internal var listener: SettingsActionListener? = null
    /**
     * Only the white balance option list and the white balance slider use this, cast to
     * CameraActivityCallbacks to reach the camera presenter. While it is null, that option list is
     * not opened and slider moves are not applied.
     */
    private var cameraBridge: CameraSettingBridge? = null
    private var listFragment: SettingsFragment? = null
    private var settingFragment: SettingsSelectionFragment? = null
    /**
     * Row lists for each level. Each is created empty and filled once on first use, and later
     * updates edit the beans in place instead of rebuilding the list.
     */
    private var cameraSettings: ArrayList<SettingBean>? = null
    private var ptzSettings: ArrayList<SettingBean>? = null
    private var micSettings: ArrayList<SettingBean>? = null
    private var othersSettings: ArrayList<SettingBean>? = null
    /**
     * Rows of the option list at level 4. populateSubSettings builds this list before
     * replaceSettingFragment copies it into the selection fragment.
     */
    private var currentSettings: ArrayList<SettingBean>? = null
    /**
     * The list currently on screen, either category rows or option rows. Every row callback
     * resolves its position through getSettingBean against this list.
     */
    private var displayedList: List<SettingBean>? = null
    /**
     * Type of the row whose option list is open, compared by identity in populateSubSettings,
     * onDataReceived and the click branch for rows without an enum type.
     */
    private var selectedType: Any? = null
    /**
     * Category icons for the strip; each SettingIcon carries the level number it opens. The
     * adapter was built on this list, and the buildMenu methods clear it and fill it again.
     */
    @JvmField val items = ArrayList<SettingIcon>()
    /**
     * Current category level. It starts at 3, so a fresh view opens on the general settings.
     */
    @JvmField internal var menuLevel: Int = 3
    /**
     * True from the moment onSettingSelected opens an option list until handleBack or
     * setSelectedType leaves it.
     */
    private var inSubMenu: Boolean = false
    private var portrait: Boolean = false
    /**
     * When true, a global layout listener is added at init and on each setVisibility call, and
     * swapping back to a category list hides the back arrow.
     */
    @JvmField var areaLimited: Boolean = false
    private var hasHeadMargin: Boolean = false
    private var normalBgRes: Int = 0
    /**
     * Position of the parent row in its level list; setSettingParentValue writes the chosen
     * option's label back into that row. It is -1 from init until a row opens an option list.
     */
    private var selectedIndex: Int = 0
    /**
     * Holds the shorter side of the real display in pixels, and menuWidth holds 270 dp_1 units.
     * updateLayoutParams uses both and does nothing while either is zero.
     */
    private var screenSize: Int = 0
    private var menuWidth: Int = 0
    /**
     * Rotation in degrees, set from outside. In updateLayoutParams, 0 and 180 give the narrow menu
     * width and any other value gives a square panel.
     */
    @JvmField var displayRotation: Int = 0
    /**
     * The constructor's context, kept for strings, preferences and locale lookups.
     */
    private val hostContext: Context = context
    @JvmField val recyclerView: RecyclerView
    private val container: FrameLayout?
    val content: RelativeLayout?
    private val titleView: TextView?
    @JvmField val backView: ImageView?
    private val layoutManager: LinearLayoutManager
    val adapter: SettingsIconAdapter

    /**
     * The order of steps matters. Attributes are read before inflating so the header and
     * background can be applied, views are looked up only after inflate, and the icon list is
     * filled only after the adapter and layout manager are attached. An exception while reading
     * attributes is printed and caught, and the defaults set above remain in place.
     */
    init {
        portrait = true
        areaLimited = false
        hasHeadMargin = false
        normalBgRes = 0
        selectedIndex = -1
        screenSize = 0
        menuWidth = 0
        displayRotation = 0
        if (attrs != null) {
            try {
                val arr = context.obtainStyledAttributes(attrs, R.styleable.VelronorSettingsView)
                areaLimited = arr.getBoolean(R.styleable.VelronorSettingsView_areaLimited, false)
                hasHeadMargin = arr.getBoolean(R.styleable.VelronorSettingsView_hasHeadMargin, false)
                normalBgRes = arr.getResourceId(R.styleable.VelronorSettingsView_background, 0)
                arr.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // portrait decides the icon order in buildMenuWithMic and buildMenuWithoutMic; the layout
        // manager choice below reads the orientation again and sets it to the same value.
        portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics reports the full display size. Taking the smaller side gives the same
        // value in either orientation, for example 1080 on a 1080 by 2400 screen.
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        screenSize = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // dp_1 is scaled by density, so on a screen where it resolves to 3 px the menu is 810 px
        // wide.
        menuWidth = context.resources.getDimensionPixelSize(R.dimen.dp_1) * 270
        View.inflate(context, R.layout.view_velronor_settings, this)
        // The head spacer is made visible only when hasHeadMargin is set, and DisplayUtils then
        // adjusts it.
        if (hasHeadMargin) {
            val view = findViewById<View>(R.id.view_hs_v_head)
            view.visibility = View.VISIBLE
            DisplayUtils.getInstance().adjustHeadView(getContext(), view)
        }
        // A resource id of 0 means no background attribute was given, so the parent keeps its
        // layout background.
        if (normalBgRes > 0) {
            findViewById<View>(R.id.view_hs_rl_parent).setBackgroundResource(normalBgRes)
        }
        recyclerView = findViewById(R.id.view_hs_rv_menu)
        container = findViewById(R.id.view_hs_fl_container)
        content = findViewById(R.id.view_hs_rl_content)
        titleView = findViewById(R.id.view_hs_tv_title)
        backView = findViewById(R.id.view_hs_iv_back)
        backView!!.setOnClickListener(ClickDispatcher(this, 19))
        // Portrait gets the horizontal icon strip and landscape the vertical one; both layout
        // managers are given this view.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true
            layoutManager = HorizontalSettingsLayoutManager(this)
        } else {
            portrait = false
            layoutManager = VerticalSettingsLayoutManager(this)
        }
        adapter = SettingsIconAdapter(this, items)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        // The microphone icon is added only while the mic reports CONNECT. onConnectionChanged
        // repeats the same choice later.
        if (MicController.INSTANCE.connectState === MicStateConnect.CONNECT) {
            buildMenuWithMic()
        } else {
            buildMenuWithoutMic()
        }
        // Registers a LayoutCallback on the global layout listener so sizing can run after layout.
        // setVisibility registers another one on each call.
        if (areaLimited) {
            viewTreeObserver.addOnGlobalLayoutListener(LayoutCallback(this, 11))
        }
    }

    /**
     * Levels 0 to 3 map to the camera, stabilizer, microphone and more-settings titles. Level 3
     * appends the unconnected label in parentheses while BleServerHolder.server reports no
     * connection. Any other level clears the title.
     */
    private fun setMenuTitle(level: Int) {
        val title = titleView ?: return
        when (level) {
            0 -> title.setText(R.string.camera_parameter_setting)
            1 -> title.setText(R.string.stabilizer_parameter_setting)
            2 -> title.setText(R.string.microphone)
            3 -> {
                if (!BleServerHolder.server.isConnected()) {
                    val text = hostContext.getString(R.string.camera_hint_more_settings) + "(" +
                            hostContext.getString(R.string.ble_state_unconnect) + ")"
                    title.text = text
                    return
                }
                title.setText(R.string.camera_hint_more_settings)
            }

            else -> title.text = ""
        }
    }

    /**
     * Used for option lists, where the title is the parent row's title; null leaves the old title
     * in place.
     */
    private fun setMenuTitle(title: String?) {
        if (title != null) {
            titleView?.text = title
        }
    }

    /**
     * Copies the picked option's label into the parent row at selectedIndex in the current level's
     * list, then redraws that row. Any level other than 0, 1 or 2 is left unchanged. The method
     * expects listFragment and the level list to exist, which holds once a row has opened an
     * option list.
     */
    private fun setSettingParentValue(value: String?) {
        when (menuLevel) {
            0 -> {
                cameraSettings!![selectedIndex].valueString = value
                cameraSettings!![selectedIndex].toString()
                listFragment!!.refreshItem(selectedIndex)
            }

            1 -> {
                ptzSettings!![selectedIndex].valueString = value
                ptzSettings!![selectedIndex].toString()
                listFragment!!.refreshItem(selectedIndex)
            }

            2 -> {
                micSettings!![selectedIndex].valueString = value
                micSettings!![selectedIndex].toString()
                listFragment!!.refreshItem(selectedIndex)
            }
        }
    }

    /**
     * Only the camera host, kind 0, applies a switch at once, by writing to CameraActivity's
     * cameraState. For other hosts only the preference saved by onSwitchCheckChanged records the
     * change. Types not listed here have no effect.
     */
    fun applyCameraSwitch(settingType: CameraSettingType, enabled: Boolean) {
        if (listener != null) {
            val callback = listener as CameraDialogCallback
            when (callback.kind) {
                0 -> {
                    val activity = callback.mActivity
                    if (settingType === CameraSettingType.MIRROR_SELFIE) {
                        (activity as CameraActivity).cameraState.selfieMirror = enabled
                    } else if (settingType === CameraSettingType.SHUTTER_TONE) {
                        (activity as CameraActivity).cameraState.shutterSoundEnabled = enabled
                    } else if (settingType === CameraSettingType.SW_COMPATIBILITY) {
                        // Slow-motion compatibility is applied at once only when slow motion is
                        // the active pattern. Enabled switches the presenter to SLOW_MOTION_NEW
                        // and disabled switches it back to SLOW_MOTION; in any other pattern only
                        // the state flag changes.
                        val cameraActivity = activity as CameraActivity
                        cameraActivity.cameraState.slowMotionCompatible = enabled
                        cameraActivity.patternType.toString()
                        if (cameraActivity.patternType === PatternType.SLOW_MOTION) {
                            cameraActivity.mCameraPresenter
                                .setCameraMode(if (enabled) CameraMode.SLOW_MOTION_NEW else CameraMode.SLOW_MOTION)
                        }
                    } else if (settingType === CameraSettingType.AUTO_CENTER_CAPTURE) {
                        (activity as CameraActivity).cameraState.autoCenterCapture = enabled
                    } else if (settingType === CameraSettingType.RECORD_COMPATIBILITY) {
                        (activity as CameraActivity).cameraState.recordCompatibility = enabled
                    } else if (settingType === CameraSettingType.USE_LEGACY_GESTURE) {
                        (activity as CameraActivity).cameraState.useLegacyGesture = enabled
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * position is the index of the picked option and is mapped straight onto an enum entry or a
     * value for each type. Each option list must therefore be built in the same order as the enum
     * or table it feeds. Only host kind 0 acts, and PROFESS_MODE is handled in onSettingItemClick
     * instead.
     */
    fun applyCameraSetting(settingType: CameraSettingType, position: Int) {
        if (listener != null) {
            val callback = listener as CameraDialogCallback
            when (callback.kind) {
                0 -> {
                    settingType.toString()
                    // Sync point with the logger.
                    synchronized(LogHelper::class.java) {}
                    when (settingType) {
                        CameraSettingType.PHOTO_SIZE -> {
                            // PreviewScale.values()[position] throws for a position past the enum,
                            // so photo_scale_array must not have more entries than PreviewScale.
                            val scale = PreviewScale.values()[position]
                            val activity = callback.mActivity as CameraActivity
                            activity.sendPreviewScaleMessage(scale, activity.patternType)
                            activity.cameraState.previewScale = scale
                            activity.mCameraPresenter.setPreviewScale(scale)
                        }

                        CameraSettingType.GRID_TYPE -> {
                            val activity = callback.mActivity as CameraActivity
                            // Fails fast when the presenter is not initialised yet.
                            activity.mCameraPresenter
                            val gridLayout = activity.gridLineLayout!!
                            gridLayout.setGridType(GridType.values()[position])
                            // The grid shows over the preview, or hides for none (3035 to showGrid).
                            activity.handler.obtainMessage(3035, position != 0).sendToTarget()
                        }

                        CameraSettingType.PHOTO_TIMER -> {
                            // Delay in milliseconds saved under TIMER_PHOTO_GRAPH_TIME. Option 1
                            // gives 3000, 2 gives 5000 and 3 gives 10000, while 0 (closed) or any
                            // other value gives 0. This matches the Closed, 3s, 5s, 10s list built
                            // in populateSubSettings.
                            val timerMs = when (position) {
                                1 -> 3000
                                2 -> 5000
                                3 -> 10000
                                else -> 0
                            }
                            AppUtil.setIntPref(
                                (callback.mActivity as CameraActivity).appContext,
                                timerMs,
                                "TIMER_PHOTO_GRAPH_TIME"
                            )
                        }

                        CameraSettingType.GESTURE_TYPE -> {
                            // Track type changes go through a new CameraActivityCallbacks2 wrapped
                            // around the activity.
                            val trackType = TrackType.values()[position]
                            CameraActivityCallbacks2(callback.mActivity as CameraActivity).onTrackTypeChanged(trackType)
                        }

                        CameraSettingType.CHOOSE_LENS -> {
                            val lens = LensFacing.values()[position]
                            val activity = callback.mActivity as CameraActivity
                            // If the presenter reports the chosen lens as unavailable, the camera
                            // is first set back to VIDEO mode and the bottom bar's pattern is
                            // synced. The lens switch below therefore runs after that mode change.
                            if (!activity.mCameraPresenter.isLensAvailable(lens)) {
                                activity.mCameraPresenter.setCameraMode(CameraMode.VIDEO)
                                activity.onCameraModeReset()
                                val bottomView = activity.mBottomView
                                bottomView.setPattern(PatternType.VIDEO, false)
                                activity.setPatternType(bottomView.pattern)
                            }
                            lens.getIdStr()
                            lens.toString()
                            LogHelper.trace()
                            // The lens switch happens before the zoom range and lens views are
                            // refreshed, so both refreshes run after the presenter has been given
                            // the new lens.
                            activity.mCameraPresenter.switchLens(lens)
                            activity.onLensTypeChanged()
                            activity.mCameraPresenter.currentLensFacing.toString()
                            LogHelper.trace()
                            activity.refreshZoomRange()
                            activity.refreshLensViews()
                        }

                        CameraSettingType.PROFESS_MODE -> {}

                        CameraSettingType.WHITE_BALANCE -> {
                            val entries = AWBMode.values()
                            // Positions past the AWBMode entries are ignored. For OFF, the saved
                            // temperature progress (194 when nothing is saved) is converted
                            // through getRangeValueWithProgress and set before the mode itself, so
                            // a manual temperature is in place when the mode changes.
                            if (position < entries.size) {
                                val mode = entries[position]
                                val activity = callback.mActivity as CameraActivity
                                if (mode == AWBMode.OFF) {
                                    activity.mCameraPresenter.setColorTemperature(
                                        AWBMode.getRangeValueWithProgress(
                                            activity.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                                                .getInt("KEY_CAMERA_COLOR_TEMPERATURE", 194)
                                        )
                                    )
                                }
                                mode.toString()
                                activity.mCameraPresenter.setAwbMode(mode)
                            }
                        }

                        else -> {
                            settingType.toString()
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Option picks on stabilizer rows report their type to the host through
     * showAiCalibrationDialog before the new value is stored or sent.
     */
    fun notifyPtzSetting(settingType: PtzSettingType, position: Int) {
        if (listener != null) {
            (listener as CameraDialogCallback).showAiCalibrationDialog(settingType)
        }
    }

    /**
     * Builds the option rows for selectedType at the current level, and every branch ends the same
     * way. It stores the rows in currentSettings, swaps in the selection fragment with
     * replaceSettingFragment(4), then marks the current choice, which has to come after the swap
     * that prepares the fragment. The current choice comes from stabilizer state at level 1 and
     * from saved preferences otherwise. Finally displayedList points at the new rows so taps
     * resolve to options; if no branch matches, it takes whatever currentSettings last held.
     */
    fun populateSubSettings() {
        if (menuLevel == 1) {
            val ptzSettings = BleServerHolder.server.settings
            if (selectedType === PtzSettingType.WORKING_MODE) {
                val context = hostContext
                val standardList = ArrayList<SettingBean>()
                // For device types 66, 67 and 82 the first two options swap places, so position 0
                // means pf there and ptf on other devices. The labels written in updatePtzSettings
                // for work modes 0 and 1 use the same split, so the two places must change
                // together.
                if ((ptzSettings.deviceType == 66 || ptzSettings.deviceType == 67 || ptzSettings.deviceType == 82)) {
                    standardList.add(SettingBean.createSection(context.getString(R.string.gb_mode_pf)))
                    standardList.add(SettingBean.createSection(context.getString(R.string.gb_mode_ptf)))
                } else {
                    standardList.add(SettingBean.createSection(context.getString(R.string.gb_mode_ptf)))
                    standardList.add(SettingBean.createSection(context.getString(R.string.gb_mode_pf)))
                }
                standardList.add(SettingBean.createSection(context.getString(R.string.gb_mode_lock)))
                standardList.add(SettingBean.createSection(context.getString(R.string.gb_mode_pov)))
                for (item in standardList) {
                    item.enumType = SubSettingType.SUB_GB_WORK_MODE
                }
                currentSettings = standardList
                replaceSettingFragment(4)
                val workMode = ptzSettings.workMode
                // The work mode byte also serves as the row position, and the picture for that
                // mode is shown beside the list.
                settingFragment!!.setSelectedPosition(workMode.toInt())
                settingFragment!!.setIndicatorVisible(true)
                val fragment = settingFragment!!
                val iconResId = AppUtil.getImageResId(hostContext, ptzSettings, workMode.toInt())
                fragment.iconRes = iconResId
                fragment.indicatorView?.setImageResource(iconResId)
            } else if (selectedType === PtzSettingType.FOLLOW_SPEED) {
                val context = hostContext
                val gimbalTypeList = ArrayList<SettingBean>()
                // V2S models offer three styles in the order slow, normal, sport, while other
                // models offer four, starting with normal. The labels in updatePtzSettings under
                // ordinal 1 follow the same two orders.
                if (!ptzSettings.isModelV2S()) {
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_normal)))
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_slow)))
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_sport)))
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_speed)))
                } else {
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_slow)))
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_normal)))
                    gimbalTypeList.add(SettingBean.createSection(context.getString(R.string.gb_follow_sport)))
                }
                for (item in gimbalTypeList) {
                    item.enumType = SubSettingType.SUB_GB_FOLLOW_MODE
                }
                currentSettings = gimbalTypeList
                replaceSettingFragment(4)
                val followSpeed = ptzSettings.followSpeed
                // On V2S a stored speed past the three rows, such as 3, selects row 1 (normal)
                // instead of a row that does not exist.
                val selected =
                    if (ptzSettings.isModelV2S() && followSpeed >= currentSettings!!.size) 1.toByte() else followSpeed
                settingFragment!!.setSelectedPosition(selected.toInt())
                settingFragment!!.setIndicatorVisible(true)
                val fragment = settingFragment!!
                // API 24 and later read the first locale in the list; older releases only have the
                // single deprecated locale field.
                val locale: Locale = if (Build.VERSION.SDK_INT >= 24) {
                    hostContext.resources.configuration.locales.get(0)
                } else {
                    @Suppress("DEPRECATION")
                    hostContext.resources.configuration.locale
                }
                val threeStyles = ptzSettings.isModelV2S()
                val language = locale.language
                val country = locale.country
                // The explanatory picture is chosen by language and by whether the three-style or
                // four-style set applies. Chinese splits on country CN, and any language not
                // listed falls back to the English picture.
                val defaultResId = if (language.equals("ja", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_ja else R.mipmap.follow_speed_ja
                } else if (language.equals("es", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_es else R.mipmap.follow_speed_es
                } else if (language.equals("zh", ignoreCase = true)) {
                    if (country.equals("CN", ignoreCase = true)) {
                        if (threeStyles) R.mipmap.gb_3styles_cn else R.mipmap.follow_speed_cn
                    } else if (threeStyles) {
                        R.mipmap.gb_3styles_hans
                    } else {
                        R.mipmap.follow_speed_hk
                    }
                } else if (language.equals("de", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_de else R.mipmap.follow_speed_de
                } else if (language.equals("fr", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_fr else R.mipmap.follow_speed_fr
                } else if (language.equals("it", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_it else R.mipmap.follow_speed_it
                } else if (language.equals("ko", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_ko else R.mipmap.follow_speed_ko
                } else if (language.equals("ru", ignoreCase = true)) {
                    if (threeStyles) R.mipmap.gb_3styles_ru else R.mipmap.follow_speed_ru
                } else if (threeStyles) {
                    R.mipmap.gb_3styles_en
                } else {
                    R.mipmap.follow_speed_en
                }
                fragment.iconRes = defaultResId
                fragment.indicatorView?.setImageResource(defaultResId)
            } else if (selectedType === PtzSettingType.MOTOR_RESPONSE) {
                val context = hostContext
                val motorList = ArrayList<SettingBean>()
                // IMT2 models get one slider from 1 to 4 per axis instead of levels. motorResponse
                // packs two bits per axis: tilt in bits 0-1, roll in 2-3 and pan in 4-5, each
                // shown plus one. For 38 (binary 100110), tilt is 2+1=3, roll is 1+1=2 and pan is
                // 2+1=3.
                if (ptzSettings.isModelIMT2()) {
                    val tiltSetting = SettingBean.createRange(
                        context.getString(R.string.gb_tilt),
                        1.0f,
                        4.0f,
                        1.0f,
                        ((ptzSettings.motorResponse.toInt() and 3) + 1).toFloat()
                    )
                    tiltSetting.type = 13
                    tiltSetting.enumType = MotorResponse.MOTOR_TILT
                    motorList.add(tiltSetting)
                    val rollSetting = SettingBean.createRange(
                        context.getString(R.string.gb_roll),
                        1.0f,
                        4.0f,
                        1.0f,
                        (((ptzSettings.motorResponse.toInt() shr 2) and 3) + 1).toFloat()
                    )
                    rollSetting.type = 13
                    rollSetting.enumType = MotorResponse.MOTOR_ROLL
                    motorList.add(rollSetting)
                    val panSetting = SettingBean.createRange(
                        context.getString(R.string.gb_pan),
                        1.0f,
                        4.0f,
                        1.0f,
                        (((ptzSettings.motorResponse.toInt() shr 4) and 3) + 1).toFloat()
                    )
                    panSetting.type = 13
                    panSetting.enumType = MotorResponse.MOTOR_PAN
                    motorList.add(panSetting)
                    val autoSetting = SettingBean.createPlaceholder(context.getString(R.string.AutoMotorForce))
                    autoSetting.enumType = MotorResponse.MOTOR_AUTO
                    motorList.add(autoSetting)
                } else {
                    // Other models choose between three levels, which updatePtzSettings labels as
                    // 0 low, 2 high and any other value medium.
                    motorList.add(SettingBean.createSection(context.getString(R.string.gb_level_low)))
                    motorList.add(SettingBean.createSection(context.getString(R.string.gb_level_medium)))
                    motorList.add(SettingBean.createSection(context.getString(R.string.gb_level_high)))
                    for (item in motorList) {
                        item.enumType = SubSettingType.SUB_GB_MOTOR_RESPONSE
                    }
                }
                currentSettings = motorList
                replaceSettingFragment(4)
                // The raw motorResponse is used as the row position in both branches. For IMT2 the
                // indicator picture stays hidden.
                settingFragment!!.setSelectedPosition(ptzSettings.motorResponse.toInt())
                if (ptzSettings.isModelIMT2()) {
                    settingFragment!!.setIndicatorVisible(false)
                } else {
                    settingFragment!!.setIndicatorVisible(true)
                    val fragment = settingFragment!!
                    // Motor response has its own picture set, which also covers Portuguese.
                    // Chinese outside CN uses the Hong Kong picture, and languages not listed fall
                    // back to English.
                    val locale: Locale = if (Build.VERSION.SDK_INT >= 24) {
                        hostContext.resources.configuration.locales.get(0)
                    } else {
                        @Suppress("DEPRECATION")
                        hostContext.resources.configuration.locale
                    }
                    val language = locale.language
                    val country = locale.country
                    val defaultResId = if (language.equals("ja", ignoreCase = true)) {
                        R.mipmap.motor_response_ja
                    } else if (language.equals("es", ignoreCase = true)) {
                        R.mipmap.motor_response_es
                    } else if (language.equals("zh", ignoreCase = true)) {
                        if (country.equals("CN", ignoreCase = true)) {
                            R.mipmap.motor_response_cn
                        } else {
                            R.mipmap.motor_response_cn_hk
                        }
                    } else if (language.equals("de", ignoreCase = true)) {
                        R.mipmap.motor_response_de
                    } else if (language.equals("fr", ignoreCase = true)) {
                        R.mipmap.motor_response_fr
                    } else if (language.equals("it", ignoreCase = true)) {
                        R.mipmap.motor_response_it
                    } else if (language.equals("ko", ignoreCase = true)) {
                        R.mipmap.motor_response_ko
                    } else if (language.equals("ru", ignoreCase = true)) {
                        R.mipmap.motor_response_ru
                    } else if (language.equals("en", ignoreCase = true)) {
                        R.mipmap.motor_response_en
                    } else if (language.equals("pt", ignoreCase = true)) {
                        R.mipmap.motor_response_pt
                    } else {
                        R.mipmap.motor_response_en
                    }
                    fragment.iconRes = defaultResId
                    fragment.indicatorView?.setImageResource(defaultResId)
                }
            } else if (selectedType === PtzSettingType.CTR_AB_DURATION) {
                val context = hostContext
                val durationList = ArrayList<SettingBean>()
                // Duration labels come from the ab_durations array, and the saved durationIndex is
                // the row position, so the array has to follow the index order used in
                // updateAbDurationItem.
                val durationStrings = context.resources.getStringArray(R.array.ab_durations)
                if (durationStrings != null) {
                    for (duration in durationStrings) {
                        durationList.add(SettingBean.createSection(duration))
                    }
                }
                for (item in durationList) {
                    item.enumType = SubSettingType.SUB_GB_AB_DURATION
                }
                currentSettings = durationList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(ptzSettings.durationIndex)
            } else if (selectedType === PtzSettingType.LEFT_RIGHT_JOYSTICK) {
                val context = hostContext
                val joystickList = ArrayList<SettingBean>()
                // Position 0 is the course axis and 1 the roll axis, matching joystickRLMode as
                // labelled in updatePtzSettings under ordinal 6.
                joystickList.add(SettingBean.createSection(context.getString(R.string.course_axis)))
                joystickList.add(SettingBean.createSection(context.getString(R.string.roll_axis)))
                for (item in joystickList) {
                    item.enumType = SubSettingType.SUB_GB_JOYSTICK_MODE
                }
                currentSettings = joystickList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(ptzSettings.joystickRLMode.toInt())
            } else if (selectedType === PtzSettingType.LR_JOYSTICK_SPEED) {
                // The selection uses the level index, not the raw speed sent to the device;
                // SUB_GB_JOYSTICK_LR_SPEED maps levels 0, 1 and 2 to raw speeds 2, 5 and 9.
                val speedList = AppUtils.buildLevelOptions(hostContext)
                for (item in speedList) {
                    item.enumType = SubSettingType.SUB_GB_JOYSTICK_LR_SPEED
                }
                currentSettings = speedList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(ptzSettings.joystickLRSpeedLevel)
            } else if (selectedType === PtzSettingType.UD_JOYSTICK_SPEED) {
                // As for left-right, the selection uses the level index; SUB_GB_JOYSTICK_UD_SPEED
                // maps levels 0, 1 and 2 to raw speeds 1, 3 and 7.
                val speedList = AppUtils.buildLevelOptions(hostContext)
                for (item in speedList) {
                    item.enumType = SubSettingType.SUB_GB_JOYSTICK_UD_SPEED
                }
                currentSettings = speedList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(ptzSettings.joystickUDSpeedLevel)
            }
        } else if (menuLevel == 0) {
            if (selectedType === CameraSettingType.PHOTO_SIZE) {
                val context = hostContext
                val sizeList = ArrayList<SettingBean>()
                val sizes = context.resources.getStringArray(R.array.photo_scale_array)
                if (sizes != null) {
                    for (size in sizes) {
                        sizeList.add(SettingBean.createSection(size))
                    }
                    // The first size entry is built but hidden, so positions still line up with
                    // PHOTO_SIZE_INDEX and with PreviewScale.
                    sizeList[0].visible = false
                }
                for (item in sizeList) {
                    item.enumType = SubSettingType.SUB_PHOTO_SIZE
                }
                currentSettings = sizeList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(
                    hostContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                        .getInt("PHOTO_SIZE_INDEX", DEFAULT_INDEX)
                )
            } else if (selectedType === CameraSettingType.PHOTO_TIMER) {
                // Timer rows get no enumType. onSettingItemClick sends taps on rows without an
                // enum type to its PHOTO_TIMER branch by checking selectedType.
                val context = hostContext
                val timerList = ArrayList<SettingBean>()
                timerList.add(SettingBean.createSection(context.getString(R.string.closed)))
                timerList.add(SettingBean.createSection("3s"))
                timerList.add(SettingBean.createSection("5s"))
                timerList.add(SettingBean.createSection("10s"))
                currentSettings = timerList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(
                    hostContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                        .getInt("PHOTO_TIMER_INDEX", DEFAULT_INDEX)
                )
            } else if (selectedType === CameraSettingType.GRID_TYPE) {
                val context = hostContext
                val layerList = ArrayList<SettingBean>()
                layerList.add(SettingBean.createSection(context.getString(R.string.cross_no)))
                layerList.add(SettingBean.createSection(context.getString(R.string.cross_wire)))
                layerList.add(SettingBean.createSection(context.getString(R.string.cross)))
                layerList.add(SettingBean.createSection(context.getString(R.string.gide_line)))
                for (item in layerList) {
                    item.enumType = SubSettingType.SUB_PHOTO_GRID
                }
                currentSettings = layerList
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(
                    hostContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                        .getInt("GRID_TYPE_INDEX", DEFAULT_INDEX)
                )
            } else if (selectedType === CameraSettingType.GESTURE_TYPE) {
                val context = hostContext
                val subSettings = ArrayList<SettingBean>()
                subSettings.add(SettingBean.createSection(context.getString(R.string.track_type_follow_and_shoot)))
                subSettings.add(SettingBean.createSection(context.getString(R.string.track_type_follow_only)))
                subSettings.add(SettingBean.createSection(context.getString(R.string.track_type_shoot_only)))
                for (item in subSettings) {
                    item.enumType = SubSettingType.SUB_GESTURE_MODE
                }
                currentSettings = subSettings
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(
                    hostContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                        .getInt("KEY_GESTURE_TYPE", DEFAULT_INDEX)
                )
            } else if (selectedType === CameraSettingType.CHOOSE_LENS) {
                val context = hostContext
                val list = lensList
                val lensBeans = ArrayList<SettingBean>()
                // Builds four fixed lens rows: back, front, ultra wide and telephoto. Each row
                // keeps its index in value so a tap saves the lens index, and rows missing from
                // lensList are hidden. Like the timer rows, they carry no enumType.
                for (index in 0 until 4) {
                    val lensBean = when (index) {
                        0 -> SettingBean.createSection(context.getString(R.string.name_back_camera))
                        1 -> SettingBean.createSection(context.getString(R.string.name_front_camera))
                        2 -> SettingBean.createSection(context.getString(R.string.name_ultra_wide_camera))
                        else -> SettingBean.createSection(context.getString(R.string.name_telephoto_camera))
                    }
                    lensBean.value = index
                    if (list != null) {
                        lensBean.visible = list.contains(index)
                    }
                    lensBeans.add(lensBean)
                }
                currentSettings = lensBeans
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(
                    hostContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                        .getInt("KEY_CAMERA_LENS_TYPE", DEFAULT_INDEX)
                )
            } else if (selectedType === CameraSettingType.WHITE_BALANCE && cameraBridge != null) {
                // The saved mode index picks the highlighted row. The options come from the modes
                // the camera controller reports, read under the presenter's lock, or from an empty
                // list when no controller exists yet.
                val context = hostContext
                val currentMode = AWBMode.values()[context.getSharedPreferences(
                    "velronor_joy",
                    Context.MODE_PRIVATE
                ).getInt("KEY_CAMERA_WHITE_BALANCE", DEFAULT_INDEX)]
                val presenter = (cameraBridge as CameraActivityCallbacks).activity.mCameraPresenter
                val supportedModes = synchronized(presenter.lock) {
                    presenter.cameraController?.cameraSettings?.awbModes ?: ArrayList()
                }
                currentSettings = AppUtils.buildWhiteBalanceOptions(hostContext, supportedModes)
                replaceSettingFragment(4)
                settingFragment!!.setSelectedPosition(currentMode.ordinal)
            }
        } else if (menuLevel == 2 && selectedType === MicSettingType.NOISELESS_LEVEL) {
            currentSettings = AppUtils.buildMicNoiseOptions(hostContext)
            replaceSettingFragment(4)
            settingFragment!!.setSelectedPosition(
                hostContext.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                    .getInt("NOISE_REDUCTION_INDEX", DEFAULT_INDEX)
            )
        }
        displayedList = currentSettings
    }

    /**
     * Refreshes the general rows from stabilizer state, then runs updatePtzSettings so the
     * stabilizer rows are current too. The list is created and filled under this view's lock. With
     * disconnected set, the serial, firmware and Bluetooth version rows are cleared to null; the
     * device name is copied either way. The tutorial row is shown only while the stabilizer
     * settings report a connection.
     */
    fun refreshOthersSettings(disconnected: Boolean) {
        synchronized(this) {
            if (othersSettings == null) {
                othersSettings = ArrayList()
            }
            if (othersSettings!!.isEmpty()) {
                AppUtils.fillOthersSettings(getContext(), othersSettings!!)
            }
        }
        val ptzSettings = BleServerHolder.server.settings
        for (item in othersSettings!!) {
            val value = item.enumType
            if (value === OthersSettingType.DEVICE_NAME) {
                item.valueString = ptzSettings.bluetoothName
                continue
            }
            if (value === OthersSettingType.SERIAL_NUMBER) {
                if (disconnected) {
                    item.valueString = null
                    continue
                }
                // The serial shown is the serial number followed by the product date, with each
                // U+00FF character replaced by U+0000.
                item.valueString = (ptzSettings.serialNumber + ptzSettings.productDate).replace(
                    "\u00FF",
                    "\u0000"
                )
                continue
            }
            if (value === OthersSettingType.FIRMWARE_VERSION) {
                val version: String? = if (disconnected) null else ptzSettings.firmwareVersion
                item.valueString = version
                continue
            }
            if (value === OthersSettingType.BLUETOOTH_VERSION) {
                val btVersion: String? = if (disconnected) null else ptzSettings.bluetoothVersion
                item.valueString = btVersion
                continue
            }
            if (value === OthersSettingType.BEGINNER_TUTORIAL) {
                if (ptzSettings.isConnected()) {
                    item.visible = true
                    continue
                }
                item.visible = false
            }
        }
        updatePtzSettings()
    }

    /**
     * Copies stabilizer state into the stabilizer rows and returns true when any tracked value
     * differed from what its row held, so refreshList redraws only on change. While the settings
     * report no connection nothing is updated and false is returned. Each change is counted before
     * the row is overwritten; for example, follow speed 2 against a row value of 0 counts one
     * change and sets the sport label on a non-V2S model.
     */
    fun updatePtzSettings(): Boolean {
        loadPtzSettings()
        val server = BleServerHolder.server
        val ptzSettings = server.settings
        if (!ptzSettings.isConnected()) {
            return false
        }
        val firmwareSeries = ptzSettings.deviceType
        val connected = server.isConnected()
        var changesMade = 0
        for (item in this.ptzSettings!!) {
            item.enabled = !connected
            val enumType = item.enumType
            if (enumType is PtzSettingType) {
                val ctx = hostContext
                // Ordinals follow the declaration order of PtzSettingType.
                when (enumType.ordinal) {
                    // Ordinals 15 and 16 are left untouched, 11 and 13 are hidden on every pass,
                    // and 17 follows the connection state.
                    15, 16 -> {}

                    // Shown when the device is IMT2, supports the joystick, or is IM6.
                    18 -> {
                        if (!ptzSettings.isModelIMT2() && !ptzSettings.supportsJoystick() &&
                            !ptzSettings.isModelIM6()
                        ) {
                            item.visible = false
                        } else {
                            item.visible = true
                        }
                    }

                    0 -> {
                        item.visible = ptzSettings.isConnected()
                        val workingMode = ptzSettings.workMode
                        if (workingMode.toInt() != item.value) {
                            changesMade++
                        }
                        item.value = workingMode.toInt()
                        // Labels for modes 0 and 1 swap for device types 66, 67 and 82, mirroring
                        // the row order in populateSubSettings. Mode 2 is lock and any other value
                        // is POV.
                        item.valueString = if (workingMode.toInt() == 0) {
                            if (firmwareSeries != 66 && firmwareSeries != 67 && firmwareSeries != 82) {
                                ctx.getString(R.string.gb_mode_ptf)
                            } else {
                                ctx.getString(R.string.gb_mode_pf)
                            }
                        } else if (workingMode.toInt() == 1) {
                            if (firmwareSeries != 66 && firmwareSeries != 67 && firmwareSeries != 82) {
                                ctx.getString(R.string.gb_mode_pf)
                            } else {
                                ctx.getString(R.string.gb_mode_ptf)
                            }
                        } else if (workingMode.toInt() == 2) {
                            ctx.getString(R.string.gb_mode_lock)
                        } else {
                            ctx.getString(R.string.gb_mode_pov)
                        }
                    }

                    1 -> {
                        val followSpeed = ptzSettings.followSpeed
                        if (followSpeed.toInt() != item.value) {
                            changesMade++
                        }
                        item.value = followSpeed.toInt()
                        // On models other than V2S, 1 is slow, 2 sport, 3 speed and anything else
                        // normal. On V2S, 0 is slow, 2 sport and anything else normal, so a speed
                        // of 1 reads slow on one family and normal on the other.
                        item.valueString = if (!ptzSettings.isModelV2S()) {
                            when (followSpeed.toInt()) {
                                1 -> ctx.getString(R.string.gb_follow_slow)
                                2 -> ctx.getString(R.string.gb_follow_sport)
                                3 -> ctx.getString(R.string.gb_follow_speed)
                                else -> ctx.getString(R.string.gb_follow_normal)
                            }
                        } else {
                            when (followSpeed.toInt()) {
                                0 -> ctx.getString(R.string.gb_follow_slow)
                                2 -> ctx.getString(R.string.gb_follow_sport)
                                else -> ctx.getString(R.string.gb_follow_normal)
                            }
                        }
                    }

                    2 -> {
                        val motorResponse = ptzSettings.motorResponse
                        if (motorResponse.toInt() != item.value) {
                            changesMade++
                        }
                        item.value = motorResponse.toInt()
                        // IMT2 shows no text here, because the value holds three packed axis
                        // fields rather than one level.
                        if (ptzSettings.isModelIMT2()) {
                            item.valueString = ""
                        } else {
                            item.valueString = when (ptzSettings.motorResponse.toInt()) {
                                0 -> ctx.getString(R.string.gb_level_low)
                                2 -> ctx.getString(R.string.gb_level_high)
                                else -> ctx.getString(R.string.gb_level_medium)
                            }
                        }
                    }

                    3 -> {
                        // Smart roll is shown only where it is supported and the model is neither
                        // V2S nor IMT2.
                        if (ptzSettings.supportsSmartRoll() && !ptzSettings.isModelV2S() &&
                            !ptzSettings.isModelIMT2()
                        ) {
                            val rollAuto = ptzSettings.smartRollOpen
                            if (rollAuto != item.booleanValue) {
                                changesMade++
                            }
                            item.booleanValue = rollAuto
                            item.visible = true
                        } else {
                            item.visible = false
                        }
                    }

                    4 -> {
                        // The change is counted by comparing durationIndex with the row value
                        // before updateAbDurationItem writes it; the helper's own return value is
                        // not used here.
                        if (ptzSettings.durationIndex != item.value) {
                            changesMade++
                        }
                        updateAbDurationItem(item, ptzSettings)
                    }

                    5 -> {
                        if (ptzSettings.speedLimit.toFloat() != item.progress) {
                            changesMade++
                        }
                        updateRotationSpeedItem(item, ptzSettings)
                    }

                    6 -> {
                        // On IMT2 the axis value and label are left as they were, but the row is
                        // still shown. Other models show it only with joystick support. Mode 1
                        // reads roll axis and any other value course axis.
                        if (!ptzSettings.isModelIMT2()) {
                            val joystickMode = ptzSettings.joystickRLMode
                            if (joystickMode.toInt() != item.value) {
                                changesMade++
                            }
                            item.value = joystickMode.toInt()
                            enumType.toString()
                            item.valueString = if (ptzSettings.joystickRLMode.toInt() == 1) {
                                ctx.getString(R.string.roll_axis)
                            } else {
                                ctx.getString(R.string.course_axis)
                            }
                        }
                        if (!ptzSettings.isModelIMT2() && !ptzSettings.supportsJoystick()) {
                            item.visible = false
                        } else {
                            item.visible = true
                        }
                    }

                    7 -> {
                        // Reverse flags arrive as bytes, and any value above 0 turns the switch
                        // on.
                        val lrReverse = ptzSettings.joystickLRReserve
                        if ((lrReverse > 0) != item.booleanValue) {
                            changesMade++
                        }
                        item.booleanValue = lrReverse > 0
                    }

                    8 -> {
                        // Level 0 or any unknown value reads low, 1 medium and 2 high; the up-down
                        // level below uses the same mapping.
                        if (ptzSettings.joystickLRSpeedLevel != item.value) {
                            changesMade++
                        }
                        item.value = ptzSettings.joystickLRSpeedLevel
                        val level = ptzSettings.joystickLRSpeedLevel
                        item.valueString = when (level) {
                            1 -> ctx.getString(R.string.gb_level_medium)
                            2 -> ctx.getString(R.string.gb_level_high)
                            else -> ctx.getString(R.string.gb_level_low)
                        }
                    }

                    9 -> {
                        val udReverse = ptzSettings.joystickUDReserve
                        if ((udReverse > 0) != item.booleanValue) {
                            changesMade++
                        }
                        item.booleanValue = udReverse > 0
                    }

                    10 -> {
                        if (ptzSettings.joystickUDSpeedLevel != item.value) {
                            changesMade++
                        }
                        item.value = ptzSettings.joystickUDSpeedLevel
                        val udLevel = ptzSettings.joystickUDSpeedLevel
                        item.valueString = when (udLevel) {
                            1 -> ctx.getString(R.string.gb_level_medium)
                            2 -> ctx.getString(R.string.gb_level_high)
                            else -> ctx.getString(R.string.gb_level_low)
                        }
                    }

                    11 -> item.visible = false

                    12 -> {
                        if (ptzSettings.supportsAdvancedMode()) {
                            // The decoded roll correction is kept twice: value holds it times ten
                            // as an integer for the change check, and progress holds the decoded
                            // float. A correction of 1.5 gives value 15 and progress 1.5.
                            if (SteadyDevice.decodeAngle(ptzSettings.rollCorrection) * 10.0f != item.value.toFloat()) {
                                changesMade++
                            }
                            item.value = (SteadyDevice.decodeAngle(ptzSettings.rollCorrection) * 10.0f).toInt()
                            item.visible = true
                            item.progress = SteadyDevice.decodeAngle(ptzSettings.rollCorrection)
                        } else {
                            item.visible = false
                        }
                    }

                    13 -> item.visible = false

                    14 -> {
                        if (ptzSettings.supportsJoystick()) {
                            val beepEnabled = ptzSettings.motionEnabled
                            // A hidden row that becomes visible also counts as a change, so the
                            // newly shown switch gets redrawn.
                            if (beepEnabled != item.booleanValue || !item.visible) {
                                changesMade++
                            }
                            item.booleanValue = beepEnabled
                            item.visible = true
                        } else {
                            item.visible = false
                        }
                    }

                    17 -> {
                        if (ptzSettings.isConnected()) {
                            item.visible = true
                        } else {
                            item.visible = false
                        }
                    }

                    else -> {
                        enumType.toString()
                    }
                }
            }
        }
        return changesMade > 0
    }

    /**
     * Reacts to stabilizer packets by the byte at index 5, so packets of six bytes or fewer are
     * ignored. Type 87 re-reads all stabilizer rows and, if an option list is open, moves its
     * selection to the device's value. Types -46 and -63 refresh only the A-B duration row or the
     * rotation speed row. Kotlin bytes are signed, so -46 is the unsigned byte 210.
     */
    fun onDataReceived(data: ByteArray) {
        if (data.size > 5) {
            val packetType = data[5]
            if (packetType.toInt() == 87) {
                val ptzSettings = BleServerHolder.server.settings
                refreshList()
                val fragment = settingFragment
                if (fragment != null && inSubMenu) {
                    val selectedPos = fragment.selectedPosition
                    if (selectedType === PtzSettingType.WORKING_MODE) {
                        val workingMode = ptzSettings.workMode
                        if (selectedPos != workingMode.toInt()) {
                            fragment.setSelectedPosition(workingMode.toInt())
                            val current = settingFragment!!
                            val iconResId = AppUtil.getImageResId(hostContext, ptzSettings, workingMode.toInt())
                            current.iconRes = iconResId
                            current.indicatorView?.setImageResource(iconResId)
                        }
                    } else if (selectedType === PtzSettingType.FOLLOW_SPEED) {
                        val followSpeed = ptzSettings.followSpeed
                        if (selectedPos != followSpeed.toInt()) {
                            fragment.setSelectedPosition(followSpeed.toInt())
                        }
                    } else if (selectedType === PtzSettingType.MOTOR_RESPONSE) {
                        if (selectedPos != ptzSettings.motorResponse.toInt()) {
                            if (ptzSettings.isModelIMT2()) {
                                // For IMT2 the option rows are per-axis sliders. Their progress is
                                // derived again from the same two-bit fields used when the list
                                // was built, under this view's lock, and the whole list is then
                                // redrawn.
                                synchronized(this) {
                                    for (item in currentSettings!!) {
                                        val value = item.enumType
                                        if (value === MotorResponse.MOTOR_TILT) {
                                            item.progress = ((ptzSettings.motorResponse.toInt() and 3) + 1).toFloat()
                                            continue
                                        }
                                        if (value === MotorResponse.MOTOR_ROLL) {
                                            item.progress = (((ptzSettings.motorResponse.toInt() shr 2) and 3) + 1).toFloat()
                                            continue
                                        }
                                        if (value === MotorResponse.MOTOR_PAN) {
                                            item.progress = (((ptzSettings.motorResponse.toInt() shr 4) and 3) + 1).toFloat()
                                        }
                                    }
                                }
                                val listView = settingFragment!!.listView
                                if (listView != null) {
                                    listView.adapter?.notifyDataSetChanged()
                                }
                            }
                            settingFragment!!.setSelectedPosition(ptzSettings.motorResponse.toInt())
                        }
                    } else if (selectedType === PtzSettingType.LEFT_RIGHT_JOYSTICK) {
                        val joystickMode = ptzSettings.joystickRLMode
                        if (selectedPos != joystickMode.toInt()) {
                            fragment.setSelectedPosition(joystickMode.toInt())
                        }
                    } else if (selectedType === PtzSettingType.LR_JOYSTICK_SPEED) {
                        if (selectedPos != ptzSettings.joystickLRSpeed.toInt()) {
                            fragment.setSelectedPosition(ptzSettings.joystickLRSpeedLevel)
                        }
                    } else if (selectedType === PtzSettingType.UD_JOYSTICK_SPEED &&
                        selectedPos != ptzSettings.joystickUDSpeed.toInt()
                    ) {
                        fragment.setSelectedPosition(ptzSettings.joystickUDSpeedLevel)
                    }
                }
            } else if (packetType.toInt() == -46) {
                refreshPtzItem(PtzSettingType.CTR_AB_DURATION)
            } else if (packetType.toInt() == -63) {
                refreshPtzItem(PtzSettingType.CTR_LCP_ROTATION_SPEED)
            }
        }
    }

    /**
     * When the stabilizer settings report no connection, the icon strip is rebuilt without the
     * stabilizer icon, and a view showing the stabilizer level moves to the camera level. The
     * connected argument then decides whether the general rows are filled or cleared. The list is
     * redrawn on levels 3 and 1, and level 3 also updates its title with the unconnected suffix.
     */
    fun onConnectionChanged(connected: Boolean) {
        if (!BleServerHolder.server.settings.isConnected()) {
            if (MicController.INSTANCE.connectState === MicStateConnect.CONNECT) {
                buildMenuWithMic()
            } else {
                buildMenuWithoutMic()
            }
            if (menuLevel == 1) {
                setSelectedType(0)
            }
        }
        if (connected) {
            refreshOthersSettings(false)
        } else {
            refreshOthersSettings(true)
        }
        if (menuLevel == 3 || menuLevel == 1) {
            val fragment = listFragment
            if (fragment != null) {
                fragment.settingsList?.adapter?.notifyDataSetChanged()
            }
            if (menuLevel == 3) {
                setMenuTitle(menuLevel)
            }
        }
    }

    /**
     * Level 1 redraws only when updatePtzSettings found a change, while level 3 redraws on every
     * call. On other levels the stabilizer rows are updated in memory only.
     */
    fun refreshList() {
        val refresh = updatePtzSettings()
        if (menuLevel == 1 && refresh) {
            val fragment = listFragment
            if (fragment != null) {
                fragment.settingsList?.adapter?.notifyDataSetChanged()
            }
        } else if (menuLevel == 3) {
            val fragment = listFragment
            if (fragment != null) {
                fragment.settingsList?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Updates a single stabilizer row after a packet that carries only that value, stopping at the
     * first row of the given type. For rotation speed and A-B duration, a false result from the
     * helper means nothing changed and the redraw is skipped; other types are redrawn without an
     * update. The redraw happens only while the stabilizer list is the one on screen.
     */
    fun refreshPtzItem(settingType: PtzSettingType) {
        loadPtzSettings()
        val ptzSettings = BleServerHolder.server.settings
        for (index in this.ptzSettings!!.indices) {
            val item = this.ptzSettings!![index]
            val itemType = item.enumType
            if (itemType !== settingType) {
                continue
            }
            if (settingType === PtzSettingType.CTR_LCP_ROTATION_SPEED) {
                if (!updateRotationSpeedItem(item, ptzSettings)) {
                    return
                }
            } else if (itemType === PtzSettingType.CTR_AB_DURATION) {
                if (!updateAbDurationItem(item, ptzSettings)) {
                    return
                }
            }
            if (menuLevel == 1) {
                val list = this.ptzSettings
                if (list != null && index < list.size) {
                    listFragment?.refreshItem(index)
                }
            }
            break
        }
    }

    /**
     * Slider moves arrive here. Only user moves to a new whole value are handled, so programmatic
     * updates and repeats of the current value return early. Each handled type stores the new
     * progress in its row, saves it to preferences and applies it: zoom goes to the camera
     * activity, white balance to the presenter and host, and microphone levels to the mic
     * controller and audio engine.
     */
    fun onProgressChanged(holder: SettingViewHolder?, position: Int, progress: Int, fromUser: Boolean) {
        val item = getSettingBean(position)
        if (item == null) {
            Log.w("VelronorSettingView", "onProgressChanged: null SettingBean, position = $position")
            return
        }
        item.enumType.toString()
        val currentProgress = item.progress
        if (!fromUser || progress == currentProgress.toInt()) {
            return
        }
        val enumType = item.enumType
        if (enumType is CameraSettingType) {
            if (enumType === CameraSettingType.SPEED_ZOOM) {
                item.progress = progress.toFloat()
                val zoomProgress = item.progress
                AppUtil.setIntPref(hostContext, progress, "ZOOM_PROGRESS")
                if (listener != null) {
                    val callback = listener as CameraDialogCallback
                    when (callback.kind) {
                        0 -> if (enumType === CameraSettingType.SPEED_ZOOM && fromUser) {
                            val activity = callback.mActivity as CameraActivity
                            // The zoom target is a plain percentage of the zoom range above the
                            // minimum; with range 9, minimum 1 and progress 50 it is 5.5.
                            activity.zoomTarget = (activity.zoomRange * zoomProgress * 0.01 + activity.zoomMin).toFloat()
                        }

                        else -> {}
                    }
                }
            }
        } else if (enumType is SubSettingType) {
            if (enumType === SubSettingType.SUB_WHITE_BALANCE) {
                item.progress = progress.toFloat()
                // Without a camera bridge the row keeps its new progress but nothing is applied.
                // The preference and label change only when the converted temperature differs from
                // the controller's, which counts as 5500 while no controller exists.
                if (cameraBridge != null) {
                    val colorTemp = AWBMode.getRangeValueWithProgress(progress)
                    if (holder is WhiteBalanceHolder) {
                        val presenter = (cameraBridge as CameraActivityCallbacks).activity.mCameraPresenter
                        val currentTemp = synchronized(presenter.lock) {
                            presenter.cameraController?.getColorTemperature() ?: 5500
                        }
                        if (currentTemp != colorTemp) {
                            AppUtil.setIntPref(hostContext, progress, "KEY_CAMERA_COLOR_TEMPERATURE")
                            val progressHolder: SubProgressHolder = holder
                            // The label drops the last two digits, so 5678 shows as 5600K.
                            val tempString = (colorTemp - colorTemp % 100).toString() + "K"
                            progressHolder.valueView.setText(tempString)
                        }
                    }
                    if (listener != null) {
                        (listener as CameraDialogCallback).onAwbModeChanged(AWBMode.OFF, colorTemp)
                    }
                }
            }
        } else if (enumType !is PtzSettingType && enumType is MicSettingType) {
            // level stays 0 for negative progress and is capped at 100, so 130 sends 100. The
            // preference and controller field are updated even when the mic is disconnected, but
            // engine parameters are set only once the dispatcher session reports ready.
            var level = 0
            if (enumType === MicSettingType.EXTERNAL_GAIN) {
                item.progress = progress.toFloat()
                AppUtil.setIntPref(hostContext, progress, "MIKE_ADD_PROGRESS")
                val controller = MicController.INSTANCE
                controller.micAddProgress = progress
                if (controller.isConnected()) {
                    val session = PlayerStateHolder.INSTANCE.dispatcher
                    if (session != null) {
                        if (progress >= 0) {
                            level = if (progress > 100) 100 else progress
                        }
                        if (session.isReady()) {
                            (session.first as AudioEngine).setParameter(5, level)
                        }
                    }
                }
            } else if (enumType === MicSettingType.EXTERNAL_MONITOR) {
                item.progress = progress.toFloat()
                AppUtil.setIntPref(hostContext, progress, "CHECK_LISTENER_PROGRESS")
                val controller = MicController.INSTANCE
                controller.checkListenerProgress = progress
                if (controller.isConnected()) {
                    val session = PlayerStateHolder.INSTANCE.dispatcher
                    if (session != null) {
                        if (progress >= 0) {
                            level = if (progress > 100) 100 else progress
                        }
                        if (session.isReady()) {
                            (session.first as AudioEngine).setParameter(8, level)
                            (session.first as AudioEngine).setParameter(11, level)
                        }
                    }
                }
            } else if (enumType === MicSettingType.EXTERNAL_MIX_LOCAL) {
                item.progress = progress.toFloat()
                AppUtil.setIntPref(hostContext, progress, "SOUND_MIX_PROGRESS")
                val controller = MicController.INSTANCE
                controller.soundMixProgress = progress
                if (controller.isConnected()) {
                    val session = PlayerStateHolder.INSTANCE.dispatcher
                    if (session != null) {
                        if (progress >= 0) {
                            level = if (progress > 100) 100 else progress
                        }
                        if (session.isReady()) {
                            (session.first as AudioEngine).setParameter(16, level)
                        }
                    }
                }
            } else if (enumType === MicSettingType.USE_MIX_BGM) {
                item.progress = progress.toFloat()
                AppUtil.setIntPref(hostContext, progress, "MUSIC_PROGRESS")
                val controller = MicController.INSTANCE
                controller.musicProgress = progress
                // Music volume is set on the music stream as a share of the mic volume; mic volume
                // 15 at progress 60 gives 9. Nothing is set while music mixing is off.
                if (controller.musicMixEnabled) {
                    controller.musicProgress = progress
                    val audioManager = controller.audioManager
                    audioManager?.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        (controller.micVolume * progress * 0.01).toInt(),
                        AudioManager.FLAG_PLAY_SOUND
                    )
                }
            }
            // Every microphone slider also reports its type and raw progress to the host through
            // onAwbModeChanged.
            if (listener != null) {
                (listener as CameraDialogCallback).onAwbModeChanged(enumType, progress)
            }
        }
    }

    /**
     * Writes the rotation speed only for moves not flagged as user moves, while the stabilizer
     * list is on screen and the position falls inside it. The device limit is progress plus 20,
     * the reverse of updateRotationSpeedItem; the divide and multiply by 100 leave progress as it
     * was, so progress 50 sends 70.
     */
    fun onRotationSpeedChanged(position: Int, progress: Int, fromUser: Boolean) {
        val item = getSettingBean(position)
        if (item == null) {
            Log.w("VelronorSettingView", "onProgressChanged: null SettingBean, position = $position")
            return
        }
        if (!fromUser && menuLevel == 1) {
            if (position >= ptzSettings!!.size) {
                return
            }
            if (item.enumType === PtzSettingType.CTR_LCP_ROTATION_SPEED) {
                item.progress = progress.toFloat()
                BleServerHolder.server.settings
                    .setSpeedLimitBy50((item.progress / 100.0f * 100.0f + 20.0f).toInt().toByte())
            }
        }
    }

    /**
     * Resolves a row by position in the list on screen, under the same lock populateSubSettings
     * and replaceSettingFragment hold while swapping lists. A missing list or a position out of
     * range returns null, and callers then log and return.
     */
    fun getSettingBean(position: Int): SettingBean? {
        synchronized(this) {
            val list = displayedList
            if (list == null || position <= -1 || position >= list.size) {
                return null
            }
            return list[position]
        }
    }

    /**
     * Routes a row tap by the row's enum type. Option rows save or send the choice, copy its label
     * to the parent row and move the highlight. Category rows open an option list through
     * onSettingSelected or act directly, and the calibration and reset rows open a confirmation
     * dialog at most once at a time. Rows without an enum type are the timer and lens options,
     * told apart by selectedType.
     */
    fun onSettingItemClick(position: Int) {
        val item = getSettingBean(position)
        if (item == null) {
            Log.w("VelronorSettingView", "onSettingItemClick: null setting bean, position = $position")
            return
        }
        val enumType = item.enumType
        enumType.toString()
        if (enumType == null) {
            if (inSubMenu && menuLevel == 0 && selectedType === CameraSettingType.PHOTO_TIMER) {
                AppUtil.setIntPref(hostContext, position, "PHOTO_TIMER_INDEX")
                setSettingParentValue(item.title)
                applyCameraSetting(CameraSettingType.PHOTO_TIMER, position)
                settingFragment?.setSelectedPosition(position)
            } else if (inSubMenu && menuLevel == 0 && selectedType === CameraSettingType.CHOOSE_LENS) {
                // The lens row's value is saved and applied rather than its position; the two
                // agree because all four lens rows are always built.
                AppUtil.setIntPref(hostContext, item.value, "KEY_CAMERA_LENS_TYPE")
                setSettingParentValue(item.title)
                applyCameraSetting(CameraSettingType.CHOOSE_LENS, item.value)
                settingFragment?.setSelectedPosition(position)
            }
            return
        }
        when (enumType) {
            is SubSettingType -> {
                val ptzSettings = BleServerHolder.server.settings
                val context = hostContext
                when (enumType) {
                    SubSettingType.SUB_PHOTO_SIZE -> {
                        AppUtil.setIntPref(context, position, "PHOTO_SIZE_INDEX")
                        setSettingParentValue(item.title)
                        applyCameraSetting(CameraSettingType.PHOTO_SIZE, position)
                    }

                    SubSettingType.SUB_PHOTO_GRID -> {
                        AppUtil.setIntPref(context, position, "GRID_TYPE_INDEX")
                        setSettingParentValue(item.title)
                        applyCameraSetting(CameraSettingType.GRID_TYPE, position)
                    }

                    SubSettingType.SUB_GESTURE_MODE -> {
                        AppUtil.setIntPref(context, position, "KEY_GESTURE_TYPE")
                        setSettingParentValue(item.title)
                        applyCameraSetting(CameraSettingType.GESTURE_TYPE, position)
                    }

                    SubSettingType.SUB_WHITE_BALANCE -> {
                        AppUtil.setIntPref(context, position, "KEY_CAMERA_WHITE_BALANCE")
                        // The label is read from currentSettings at the tapped position, which is
                        // the same list displayedList holds while the option list is open.
                        setSettingParentValue(currentSettings!![position].title)
                        applyCameraSetting(CameraSettingType.WHITE_BALANCE, position)
                    }

                    SubSettingType.SUB_GB_WORK_MODE -> {
                        notifyPtzSetting(PtzSettingType.WORKING_MODE, position)
                        setSettingParentValue(item.title)
                        ptzSettings.setWorkMode(position)
                        val fragment = settingFragment
                        if (fragment != null) {
                            // The indicator picture follows the picked mode at once instead of
                            // waiting for the device to report it.
                            val iconResId = AppUtil.getImageResId(context, ptzSettings, position)
                            fragment.iconRes = iconResId
                            fragment.indicatorView?.setImageResource(iconResId)
                        }
                    }

                    SubSettingType.SUB_GB_FOLLOW_MODE -> {
                        notifyPtzSetting(PtzSettingType.FOLLOW_SPEED, position)
                        setSettingParentValue(item.title)
                        // The speed is stored in the cached state and sent in a frame together
                        // with the joystick roll flags and the work mode. With joystickRLMode 0
                        // the first flag is 1 and the second 0, and mode 1 gives the reverse. The
                        // position is also saved as STEADY_STYLE.
                        val positionByte = position.toByte()
                        ptzSettings.followSpeed = positionByte
                        val joyMode = ptzSettings.joystickRLMode.toInt()
                        val rollAuto = (if (joyMode == 0) 1 else 0).toByte()
                        val rollFixed = (if (joyMode == 1) 1 else 0).toByte()
                        SteadyDevice.sendFrame(rollAuto, rollFixed, ptzSettings.workMode, positionByte)
                        AppUtil.setIntPref(context, position, "STEADY_STYLE")
                    }

                    SubSettingType.SUB_GB_MOTOR_RESPONSE -> {
                        // On IMT2 the position is not used; the packed response value is passed
                        // through mergeBits with 1 and 6 and then set, and neither the host notice
                        // nor the parent label runs.
                        if (ptzSettings.isModelIMT2()) {
                            ptzSettings.setMotorResponse(
                                SteadyDevice.mergeBits(ptzSettings.motorResponse, 1.toByte(), 6).toInt()
                            )
                        } else {
                            notifyPtzSetting(PtzSettingType.MOTOR_RESPONSE, position)
                            setSettingParentValue(item.title)
                            ptzSettings.setMotorResponse(position)
                        }
                    }

                    SubSettingType.SUB_GB_JOYSTICK_MODE -> {
                        notifyPtzSetting(PtzSettingType.LEFT_RIGHT_JOYSTICK, position)
                        setSettingParentValue(item.title)
                        // The picked axis is stored, then a frame is sent with the flag pair (1,
                        // 0) for mode 0 or (0, 1) for mode 1, in the same order as the follow mode
                        // branch, along with the current work mode and follow speed.
                        val directionMode = position.toByte()
                        ptzSettings.joystickRLMode = directionMode
                        val rollFixed = (if (directionMode.toInt() == 0) 1 else 0).toByte()
                        val rollAuto = (if (directionMode.toInt() == 1) 1 else 0).toByte()
                        SteadyDevice.sendFrame(
                            rollFixed,
                            rollAuto,
                            ptzSettings.workMode,
                            ptzSettings.followSpeed
                        )
                    }

                    SubSettingType.SUB_GB_JOYSTICK_LR_SPEED -> {
                        notifyPtzSetting(PtzSettingType.LR_JOYSTICK_SPEED, position)
                        setSettingParentValue(item.title)
                        // Levels map to raw joystick speeds: 0 gives 2, 1 gives 5 and anything
                        // else 9. Command 121 also carries the cached reverse flags and up-down
                        // speed.
                        var joyLR = 2
                        if (position != 0) {
                            joyLR = if (position == 1) 5 else 9
                        }
                        ptzSettings.joystickLRSpeed = joyLR.toByte()
                        SteadyDevice.sendCommand121(
                            ptzSettings.joystickLRReserve,
                            joyLR.toByte(),
                            ptzSettings.joystickUDReserve,
                            ptzSettings.joystickUDSpeed
                        )
                    }

                    SubSettingType.SUB_GB_JOYSTICK_UD_SPEED -> {
                        setSettingParentValue(item.title)
                        notifyPtzSetting(PtzSettingType.UD_JOYSTICK_SPEED, position)
                        // Up-down levels map 0 to 1, 2 to 7, and 1 or anything else to 3.
                        var joyUD = 3
                        if (position == 0) {
                            joyUD = 1
                        } else if (position != 1 && position == 2) {
                            joyUD = 7
                        }
                        ptzSettings.joystickUDSpeed = joyUD.toByte()
                        SteadyDevice.sendCommand121(
                            ptzSettings.joystickLRReserve,
                            ptzSettings.joystickLRSpeed,
                            ptzSettings.joystickUDReserve,
                            joyUD.toByte()
                        )
                    }

                    SubSettingType.SUB_GB_AB_DURATION -> {
                        notifyPtzSetting(PtzSettingType.CTR_AB_DURATION, position)
                        setSettingParentValue(item.title)
                        ptzSettings.setDuration(position)
                    }

                    SubSettingType.SUB_MIC_NOISELESS -> {
                        Log.d("VelronorSettingView", "handleNextSelectionMenuClick: SUB_MIC_NOISELESS")
                        setSettingParentValue(item.title)
                        AppUtil.setIntPref(context, position, "NOISE_REDUCTION_INDEX")
                        MicController.INSTANCE.setAnsLevel(position)
                    }

                    else -> {}
                }
                // Every option tap, including types with no action, moves the highlight to the
                // tapped row.
                settingFragment?.setSelectedPosition(position)
            }

            is CameraSettingType -> {
                // Camera rows that have option lists open them here; on the camera host,
                // PROFESS_MODE is then toggled.
                onSettingSelected(item, enumType, position)
                if (listener != null) {
                    val callback = listener as CameraDialogCallback
                    when (callback.kind) {
                        0 -> if (enumType === CameraSettingType.PROFESS_MODE) {
                            val activity = callback.mActivity as CameraActivity
                            val cameraState = activity.cameraState
                            // The toggle flips the current professional mode and saves 1 or 0
                            // under PROFESS_MODE_STATE. It then shows or hides the panel and sets
                            // the presenter's manual mode, resetting manual controls when leaving
                            // it and enabling them when entering.
                            val enabled = if (!cameraState.professionalMode) 1 else 0
                            cameraState.professionalMode = enabled != 0
                            AppUtil.setIntPref(activity.appContext, enabled, "PROFESS_MODE_STATE")
                            if (enabled != 0) {
                                activity.showProfessionalPanel()
                            } else {
                                activity.hideProfessionalPanel()
                            }
                            val presenter = activity.mCameraPresenter
                            presenter.isManualMode = enabled != 0
                            if (enabled == 0) {
                                presenter.cameraController?.resetManualControls()
                            } else {
                                presenter.cameraController?.enableManualControls()
                            }
                        }

                        else -> {}
                    }
                }
            }

            is PtzSettingType -> {
                when (enumType) {
                    PtzSettingType.AUTO_CALIBRATION -> {
                        // Each confirmation dialog opens only while its field is null, and each
                        // gets a DialogDismissHandler with its own code, 0, 1 or 2.
                        if (autoCalibrationDialog != null) {
                            return
                        }
                        val context = getContext()
                        val dismissHandler = DialogDismissHandler(this, 0)
                        val title = context.resources.getString(R.string.dialog_autoCalibration_content_01)
                        val message = context.resources.getString(R.string.dialog_autoCalibration_content_02)
                        val cancel = context.resources.getString(R.string.cancel)
                        val ok = context.resources.getString(R.string.ok)
                        val dialog = CommonOrientationDialog(context, title, message, cancel, ok, MediaHelper.getInstance())
                        dialog.setOnDismissListener(dismissHandler)
                        autoCalibrationDialog = dialog
                        dialog.show()
                    }

                    PtzSettingType.RESTORE_SETTINGS -> {
                        if (resetDialog != null) {
                            return
                        }
                        val context = getContext()
                        val dismissHandler = DialogDismissHandler(this, 1)
                        val title = context.resources.getString(R.string.title_reset)
                        val message = context.resources.getString(R.string.gimbal_parameter_reset)
                        val cancel = context.resources.getString(R.string.cancel)
                        val ok = context.resources.getString(R.string.ok)
                        val dialog = CommonOrientationDialog(context, title, message, cancel, ok, BlurDialogHelper.getInstance())
                        dialog.setOnDismissListener(dismissHandler)
                        resetDialog = dialog
                        dialog.show()
                    }

                    PtzSettingType.RESTORE_AI_SETTINGS -> {
                        if (aiResetDialog != null) {
                            return
                        }
                        val context = getContext()
                        val dismissHandler = DialogDismissHandler(this, 2)
                        val title = context.resources.getString(R.string.restore_ai_factory_settings)
                        val cancel = context.resources.getString(R.string.cancel)
                        val ok = context.resources.getString(R.string.ok)
                        val dialog = CommonOrientationDialog(context, title, "", cancel, ok, PushAwakeHelper())
                        dialog.setOnDismissListener(dismissHandler)
                        aiResetDialog = dialog
                        dialog.show()
                    }

                    else -> {
                        onSettingSelected(item, enumType, position)
                    }
                }
                // Stabilizer row taps are also reported to the host through
                // showAiCalibrationDialog, unless a dialog branch above returned early because its
                // dialog was already set.
                if (listener != null) {
                    (listener as CameraDialogCallback).showAiCalibrationDialog(enumType)
                }
            }

            is MicSettingType -> {
                onSettingSelected(item, enumType, position)
            }

            is OthersSettingType -> {
                if (listener != null) {
                    val callback = listener as CameraDialogCallback
                    when (callback.kind) {
                        // Only the tutorial row acts, and only on the camera host, where it
                        // replaces the view with the beginner guide.
                        0 -> if (enumType === OthersSettingType.BEGINNER_TUTORIAL) {
                            (callback.mActivity as CameraActivity).replaceBeginnerGuide()
                        }

                        else -> {}
                    }
                }
            }

            else -> {
                Log.w("VelronorSettingView", "onSettingItemClick: unknown enumType $enumType")
            }
        }
    }

    /**
     * Switch toggles set the row's booleanValue first, then save or send the change by type.
     * Camera switches save a preference and apply it through applyCameraSwitch. Stabilizer
     * switches update the cached device state and send a command that repeats the other fields
     * from that cache. Microphone switches save a preference and, for gain and music mixing, also
     * update the mic device while it is connected.
     */
    fun onSwitchCheckChanged(position: Int, checked: Boolean) {
        val item = getSettingBean(position)
        if (item == null) {
            Log.w("VelronorSettingView", "onSwitchCheckChanged: null SettingBean, position = $position")
            return
        }
        val enumType = item.enumType
        enumType.toString()
        val context = hostContext
        if (enumType is CameraSettingType) {
            item.booleanValue = checked
            if (enumType === CameraSettingType.MIRROR_SELFIE) {
                AppUtil.setBooleanPref(context, "KEY_MIRROR_SELFIE", checked)
                applyCameraSwitch(enumType, checked)
            } else if (enumType === CameraSettingType.AUTO_CENTER_CAPTURE) {
                AppUtil.setBooleanPref(context, "AUTO_CENTER_CAPTURE_INDEX", checked)
                applyCameraSwitch(enumType, checked)
            } else if (enumType === CameraSettingType.SHUTTER_TONE) {
                AppUtil.setBooleanPref(context, "KEY_SHUTTER_TONE", checked)
                applyCameraSwitch(enumType, checked)
            } else if (enumType === CameraSettingType.SW_COMPATIBILITY) {
                AppUtil.setBooleanPref(context, "KEY_SLOW_MOTION_COMPATIBILITY2", checked)
                applyCameraSwitch(enumType, checked)
            } else if (enumType === CameraSettingType.RECORD_COMPATIBILITY) {
                AppUtil.setBooleanPref(context, "KEY_RECORD_COMPATIBILITY", checked)
                applyCameraSwitch(enumType, checked)
            } else if (enumType === CameraSettingType.USE_LEGACY_GESTURE) {
                AppUtil.setBooleanPref(context, "USE_LEGACY_GESTURE", checked)
                applyCameraSwitch(enumType, checked)
            }
        } else if (enumType is PtzSettingType) {
            item.booleanValue = checked
            val server = BleServerHolder.server
            val ptzSettings = server.settings
            if (enumType === PtzSettingType.ROLL_AUTO_ROTATION) {
                // Roll auto rotation goes out inverted: a checked switch sends 0 and an unchecked
                // one sends 1, along with the current normal mode, motor response and scene mode.
                val rollAuto = (if (!checked) 1 else 0).toByte()
                ptzSettings.smartRollState = rollAuto
                SteadyDevice.sendCommand122(
                    ptzSettings.normalMode,
                    ptzSettings.motorResponse,
                    ptzSettings.sceneMode,
                    rollAuto
                )
            } else if (enumType === PtzSettingType.LR_JOYSTICK_REVERSE) {
                // Command 121 always carries both reverse flags and both speeds, so each toggle
                // resends the cached values of the other three.
                val lrReverse = (if (checked) 1 else 0).toByte()
                ptzSettings.joystickLRReserve = lrReverse
                SteadyDevice.sendCommand121(
                    lrReverse,
                    ptzSettings.joystickLRSpeed,
                    ptzSettings.joystickUDReserve,
                    ptzSettings.joystickUDSpeed
                )
            } else if (enumType === PtzSettingType.UD_JOYSTICK_REVERSE) {
                val udReverse = (if (checked) 1 else 0).toByte()
                ptzSettings.joystickUDReserve = udReverse
                SteadyDevice.sendCommand121(
                    ptzSettings.joystickLRReserve,
                    ptzSettings.joystickLRSpeed,
                    udReverse,
                    ptzSettings.joystickUDSpeed
                )
            } else if (enumType === PtzSettingType.GIMBAL_BEEP) {
                ptzSettings.motionEnabled = checked
                server.sendNormal(PacketCodec.buildSoundCommand(false, !checked))
            }
        } else if (enumType is MicSettingType) {
            item.booleanValue = checked
            // USE_EXTERNAL and USE_LOCAL only save preferences here; nothing is sent to a device.
            if (enumType === MicSettingType.USE_EXTERNAL) {
                AppUtil.setBooleanPref(context, "IS_USE_MIC", checked)
            } else if (enumType === MicSettingType.USE_LOCAL) {
                AppUtil.setBooleanPref(context, "IS_OPEN_PHONE_MIC", checked)
            } else if (enumType === MicSettingType.EXTERNAL_GAIN) {
                AppUtil.setBooleanPref(context, "USE_EXTERNAL_MIC_GAIN", checked)
                val controller = MicController.INSTANCE
                controller.externalMicGain = checked
                if (controller.isConnected()) {
                    MicDeviceController.INSTANCE.setAutoGainState(if (checked) State.OPEN else State.CLOSE)
                }
            } else if (enumType === MicSettingType.USE_MIX_BGM) {
                AppUtil.setBooleanPref(context, "USE_MUSIC_MIX", checked)
                val controller = MicController.INSTANCE
                controller.musicMixEnabled = checked
                if (controller.isConnected()) {
                    MicController.INSTANCE.applyState(if (checked) State.OPEN else State.CLOSE)
                }
            }
        }
    }

    @Synchronized
    fun loadCameraSettings() {
        if (cameraSettings == null) {
            cameraSettings = ArrayList()
        }
        if (cameraSettings!!.isEmpty()) {
            AppUtils.fillCameraSettings(getContext(), cameraSettings!!)
        }
    }

    /**
     * Hands the list to the list fragment and its list view when a fragment exists, then records
     * it for getSettingBean. Without a fragment only displayedList changes, and
     * replaceSettingFragment loads the rows when it first creates one.
     */
    fun setDisplayList(items: List<SettingBean>?) {
        val fragment = listFragment
        if (fragment != null) {
            fragment.items = items
            fragment.settingsList?.setItems(items)
        }
        displayedList = items
    }

    /**
     * Records a lens chosen from outside in the camera row, with the camera's name as its label.
     * The row is redrawn only on the camera level. If the lens option list is open, its highlight
     * moves to the lens index, which matches the row position because all four lens rows exist.
     */
    fun setCameraLensSelect(lensIndex: Int) {
        loadCameraSettings()
        for (index in cameraSettings!!.indices) {
            val item = cameraSettings!![index]
            if (item.enumType !== CameraSettingType.CHOOSE_LENS) {
                continue
            }
            item.value = lensIndex
            item.valueString = AppUtil.getCameraName(lensIndex, hostContext)
            if (menuLevel == 0) {
                val list = cameraSettings
                if (list != null && index < list.size) {
                    listFragment?.refreshItem(index)
                }
            }
            if (menuLevel == 0 && selectedType === CameraSettingType.CHOOSE_LENS) {
                settingFragment?.setSelectedPosition(lensIndex)
            }
            break
        }
    }

    fun setCameraSettingBridge(bridge: CameraSettingBridge?) {
        cameraBridge = bridge
    }

    /**
     * Switches category. It leaves any option list, sets the title, points displayedList and the
     * list fragment at the level's rows, and redraws the icon strip. It does not replace the
     * fragment itself.
     */
    fun setSelectedType(level: Int) {
        menuLevel = level
        inSubMenu = false
        setMenuTitle(level)
        loadMenuForType(level)
        adapter.notifyDataSetChanged()
    }

    fun setSettingsViewListener(listener: SettingsActionListener?) {
        this.listener = listener
    }

    /**
     * Finds the left-right joystick row and sets its enabled flag from hasSwitch. The row is
     * redrawn only while the stabilizer list is showing.
     */
    fun setSupportLRModeSwitch(hasSwitch: Boolean) {
        loadPtzSettings()
        for (index in ptzSettings!!.indices) {
            val item = ptzSettings!![index]
            if (item.enumType !== PtzSettingType.LEFT_RIGHT_JOYSTICK) {
                continue
            }
            item.enabled = !hasSwitch
            if (menuLevel == 1) {
                val list = ptzSettings
                if (list != null && index < list.size) {
                    listFragment?.refreshItem(index)
                }
            }
            break
        }
    }

    /**
     * Same pattern for the slow-motion compatibility row, redrawn only while the camera list is
     * showing.
     */
    fun setSupportSlowMotion(supported: Boolean) {
        loadCameraSettings()
        for (i in cameraSettings!!.indices) {
            val item = cameraSettings!![i]
            if (item.enumType !== CameraSettingType.SW_COMPATIBILITY) {
                continue
            }
            item.enabled = !supported
            if (menuLevel == 0) {
                val list = cameraSettings
                if (list != null && i < list.size) {
                    listFragment?.refreshItem(i)
                }
            }
            break
        }
    }

    /**
     * The professional-mode row takes the session's manual-mode support in enabled (as the other
     * capability rows take theirs) and is shown only while pro mode can be selected; it is redrawn
     * only while the camera list is showing.
     */
    fun setSupportProMode(supported: Boolean, selectable: Boolean) {
        loadCameraSettings()
        for (i in cameraSettings!!.indices) {
            val item = cameraSettings!![i]
            if (item.enumType !== CameraSettingType.PROFESS_MODE) {
                continue
            }
            item.enabled = !supported
            item.visible = selectable
            if (menuLevel == 0) {
                val list = cameraSettings
                if (list != null && i < list.size) {
                    listFragment?.refreshItem(i)
                }
            }
            break
        }
    }

    /**
     * With area limiting, each visibility change adds another LayoutCallback, so sizing runs again
     * on the next layout.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (areaLimited) {
            viewTreeObserver.addOnGlobalLayoutListener(LayoutCallback(this, 11))
        }
    }

    /**
     * Fills the icon strip with all four categories and leaves out stabilizer while its settings
     * report no connection. Portrait runs 3, 2, 1, 0 and landscape 0, 1, 2, 3. The adapter is not
     * notified here.
     */
    fun buildMenuWithMic() {
        items.clear()
        val ptzSettings = BleServerHolder.server.settings
        if (portrait) {
            items.add(SettingIcon(3))
            items.add(SettingIcon(2))
            if (ptzSettings.isConnected()) {
                items.add(SettingIcon(1))
            }
            items.add(SettingIcon(0))
        } else {
            items.add(SettingIcon(0))
            if (ptzSettings.isConnected()) {
                items.add(SettingIcon(1))
            }
            items.add(SettingIcon(2))
            items.add(SettingIcon(3))
        }
    }

    /**
     * Creates and fills the stabilizer rows once, under this view's monitor. Each stabilizer
     * update method calls this first, so the list is not null after it.
     */
    @Synchronized
    fun loadPtzSettings() {
        if (ptzSettings == null) {
            ptzSettings = ArrayList()
        }
        if (ptzSettings!!.isEmpty()) {
            AppUtils.fillPtzSettings(getContext(), ptzSettings!!)
        }
    }

    /**
     * Same as buildMenuWithMic without the microphone icon: portrait runs 3, 1, 0 and landscape 0,
     * 1, 3.
     */
    fun buildMenuWithoutMic() {
        items.clear()
        val ptzSettings = BleServerHolder.server.settings
        if (portrait) {
            items.add(SettingIcon(3))
            if (ptzSettings.isConnected()) {
                items.add(SettingIcon(1))
            }
            items.add(SettingIcon(0))
        } else {
            items.add(SettingIcon(0))
            if (ptzSettings.isConnected()) {
                items.add(SettingIcon(1))
            }
            items.add(SettingIcon(3))
        }
    }

    /**
     * Makes sure a category's rows exist and shows them. Stabilizer rows get their first device
     * snapshot only when the list is created here. Microphone rows are built once, from
     * MicController state, in MicSettingType order. General rows are refreshed from the connection
     * state on every call.
     */
    fun loadMenuForType(type: Int) {
        when (type) {
            0 -> {
                loadCameraSettings()
                setDisplayList(cameraSettings)
            }

            1 -> {
                val exists = ptzSettings != null
                loadPtzSettings()
                if (!exists) {
                    updatePtzSettings()
                }
                setDisplayList(ptzSettings)
            }

            2 -> {
                if (micSettings == null) {
                    micSettings = ArrayList()
                }
                if (micSettings!!.isEmpty()) {
                    val context = getContext()
                    val micList = micSettings!!
                    micList.clear()
                    val disabled = MicController.INSTANCE.connectState !== MicStateConnect.CONNECT
                    for (micType in MicSettingType.values()) {
                        // Gain and mix rows are built by hand with type 19 and hold both a switch
                        // state in booleanValue and a slider value in progress. Types without a
                        // case give null and are skipped.
                        val bean: SettingBean? = when (micType) {
                            MicSettingType.USE_EXTERNAL -> SettingBean.createSwitch(
                                context.getString(R.string.enable_velronor_smart_mic),
                                MicController.INSTANCE.isMicUsable()
                            )

                            MicSettingType.USE_LOCAL -> SettingBean.createSwitch(
                                context.getString(R.string.mobile_microphone),
                                MicController.INSTANCE.isPhoneMicEnabled()
                            )

                            MicSettingType.EXTERNAL_GAIN -> {
                                val title = context.getString(R.string.microphone_gain)
                                val controller = MicController.INSTANCE
                                val useGain = controller.externalMicGain
                                val gain = controller.micAddProgress
                                val gainBean = SettingBean()
                                gainBean.type = 19
                                gainBean.title = title
                                gainBean.progress = gain.toFloat()
                                gainBean.booleanValue = useGain
                                gainBean.options = null
                                gainBean
                            }

                            MicSettingType.EXTERNAL_MONITOR -> {
                                val title = context.getString(R.string.monitor)
                                SettingBean.createProgress(MicController.INSTANCE.checkListenerProgress, title)
                            }

                            MicSettingType.EXTERNAL_MIX_LOCAL -> {
                                val title = context.getString(R.string.microphone_mixer)
                                SettingBean.createProgress(MicController.INSTANCE.soundMixProgress, title)
                            }

                            MicSettingType.NOISELESS_LEVEL -> {
                                val title = context.getString(R.string.noise_cancellation)
                                val levels = AppUtils.buildMicNoiseOptions(context)
                                val noiseLevel = MicController.INSTANCE.noiseReductionIndex
                                val noiseBean = SettingBean.createList(levels, title, noiseLevel)
                                // The label comes from the option at the saved noise index, so
                                // that index has to stay within the rows returned by
                                // buildMicNoiseOptions.
                                noiseBean.valueString = levels[noiseLevel].title
                                noiseBean
                            }

                            MicSettingType.USE_MIX_BGM -> {
                                val title = context.getString(R.string.mix)
                                val controller = MicController.INSTANCE
                                val mixEnabled = controller.musicMixEnabled
                                val musicVolume = controller.musicProgress
                                val mixBean = SettingBean()
                                mixBean.type = 19
                                mixBean.title = title
                                mixBean.progress = musicVolume.toFloat()
                                mixBean.booleanValue = mixEnabled
                                mixBean.options = null
                                mixBean
                            }

                            else -> null
                        }
                        if (bean != null) {
                            bean.enumType = micType
                            bean.enabled = disabled
                            micList.add(bean)
                        }
                    }
                }
                setDisplayList(micSettings)
            }

            3 -> {
                if (othersSettings == null) {
                    othersSettings = ArrayList()
                }
                if (othersSettings!!.isEmpty()) {
                    AppUtils.fillOthersSettings(getContext(), othersSettings!!)
                }
                if (BleServerHolder.server.isConnected()) {
                    refreshOthersSettings(false)
                } else {
                    refreshOthersSettings(true)
                }
                setDisplayList(othersSettings)
            }
        }
    }

    /**
     * Swaps the fragment in the container: level 4 shows the option fragment with currentSettings,
     * and any other value shows the category list fragment. The fragment manager comes from the
     * host activity chosen by kind. The swap is skipped when the activity is destroyed or no
     * listener is set. Both fragments are created once and reused across calls.
     */
    fun replaceSettingFragment(menuLevel: Int) {
        if (listener == null) {
            Log.w("VelronorSettingView", "replaceSettingFragment: null listener")
            return
        }
        val callback = listener as CameraDialogCallback
        val fm = when (callback.kind) {
            0 -> {
                val activity = callback.mActivity as CameraActivity
                if (activity.isDestroyed) null else activity.supportFragmentManager
            }

            else -> {
                val activity = callback.mActivity as SettingsActivity
                if (activity.isDestroyed) null else activity.supportFragmentManager
            }
        }
        if (fm == null) {
            Log.w("VelronorSettingView", "replaceSettingFragment: null fragmentManager")
        } else if (menuLevel == 4) {
            if (settingFragment == null) {
                settingFragment = SettingsSelectionFragment()
            }
            val fragment = settingFragment!!
            fragment.listener = this
            fragment.listView?.setSettingsListener(this)
            // The indicator is hidden on every swap; the work mode, follow speed and motor
            // response lists turn it back on after this returns.
            settingFragment!!.setIndicatorVisible(false)
            // The copy is made under this view's lock, which onSettingSelected already holds when
            // it calls populateSubSettings. JVM monitors are reentrant, so this nesting is
            // allowed.
            synchronized(this) {
                val current = settingFragment!!
                current.items = this.currentSettings
                val list = this.currentSettings
                current.listView?.setItems(list)
            }
            val ft = fm.beginTransaction()
            ft.replace(container!!.id, settingFragment!!)
            // commit schedules the swap instead of running it at once, so the fragment's view may
            // appear only after this method returns.
            ft.commit()
            backView?.visibility = View.VISIBLE
        } else {
            if (listFragment == null) {
                val fragment = SettingsFragment(0)
                fragment.selectedPosition = -1
                fragment.listener = this
                listFragment = fragment
                // A new list takes the rows of its level.
                loadMenuForType(menuLevel)
            }
            val ft = fm.beginTransaction()
            ft.replace(container!!.id, listFragment!!)
            ft.commit()
            // The back arrow is hidden on category lists only in area-limited mode; otherwise it
            // keeps its current state.
            if (backView != null && areaLimited) {
                backView.visibility = View.GONE
            }
        }
    }

    /**
     * Sizes the content panel from the screen's shorter side. Rotations other than 0 and 180 give
     * a square panel of screenSize by screenSize. For 0 and 180, the height stays at screenSize,
     * the width narrows to menuWidth and any translation is reset, so screenSize 1080 with
     * menuWidth 810 gives 810 by 1080. Nothing changes while either size is 0.
     */
    fun updateLayoutParams() {
        if (screenSize > 0) {
            val width = menuWidth
            if (width > 0) {
                val layout = content!!
                var params = layout.layoutParams
                if (params == null) {
                    params = RelativeLayout.LayoutParams(screenSize, screenSize)
                } else {
                    params.width = screenSize
                    params.height = screenSize
                }
                if (displayRotation != 0 && displayRotation != 180) {
                    params.height = screenSize
                } else {
                    params.width = width
                    layout.translationX = 0.0f
                    layout.translationY = 0.0f
                }
                layout.layoutParams = params
            }
        }
    }

    /**
     * Only rows of type 2 open an option list. They record the opening row's type and position for
     * setSettingParentValue and onDataReceived, take the row's title, and build the options under
     * this view's lock. Rows of other types leave the state unchanged.
     */
    fun onSettingSelected(
        settingBean: SettingBean,
        settingType: Enum<*>,
        position: Int
    ) {
        if (settingBean.type == 2) {
            inSubMenu = true
            selectedType = settingType
            selectedIndex = position
            setMenuTitle(settingBean.title)
            synchronized(this) {
                populateSubSettings()
            }
        }
    }

    /**
     * Read by setVisibility and by category fragment swaps; changing it does not add or remove a
     * layout listener by itself.
     */
    fun setAreaLimited(limited: Boolean) {
        areaLimited = limited
    }

    /**
     * A null list makes every lens row visible the next time the lens option list is built.
     */
    fun setLensingList(list: List<Int>?) {
        lensList = list
    }
}
