/*
 * Runs the smart zoom capture screen. It inflates one layout holding a top icon bar, a record
 * button, album and beauty buttons, a target overlay for each orientation, a bottom sliding layout
 * and an example-video player, and sends taps to the camera activity reached through listener.
 * updateOrientation shows the overlay for the new orientation, rotates the icons and picks the
 * guide animation, and updateState passes the shared state to both overlays and starts or stops
 * that guide. The animating flag is set by startAnimations and cleared by stopAnimations, and only
 * while it is set does a record tap start the countdown. onClick casts listener directly, so
 * listener must be a CameraActivityCallbacks2 before any button is tapped.
 */
package com.velronor.moudle.camera.view.intelligencezoom

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.MediaHelper
import app.camera.MomentModuleFactory
import app.device.CommonOrientationDialog
import camera.ui.SmartMomentStatusListener
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.activity.PreviewForeseeActivity
import com.velronor.moudle.camera.bean.ResultVideo
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.velronor.moudle.camera.view.CameraActionDispatcher
import com.velronor.moudle.camera.view.ExampleVideoProLayout
import com.calvetec.camera2.view.VerticalTextView
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.utils.GlideUtils
import com.calvetec.hohempro.baselib.utils.ToastHelper
import adapter.TopHomeAdapter2
import device.control.OrientationManager
import app.util.AppUtil
import zoom.ZoomStateCallback
import debug.DebugLog
import hub.ListenerHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Every constructor stores the context before calling initViews, because initViews reads mContext;
 * all lateinit views are assigned there, so they are ready once construction ends.
 */
open class IntelligenceZoomView : RelativeLayout, View.OnClickListener {
    private lateinit var beautyImage: ImageView
    private lateinit var albumImage: ImageView
    lateinit var operationImage: ImageView

    /**
     * currentAnimation holds whichever of these two sets updateOrientation last chose; until a
     * LANDSCAPE or PORTRAIT orientation arrives it stays null and startAnimations does nothing.
     */
    private var portraitAnimation: AnimationSet? = null
    private var landscapeAnimation: AnimationSet? = null
    private var currentAnimation: AnimationSet? = null
    private lateinit var scaleAnimation: ScaleAnimation
    var listener: ZoomStateCallback? = null

    /**
     * Asset paths read by loadDemoVideo; moveIn decides which one is used.
     */
    private val forwardDemoVideo = "moment_v1/demo_smarthitchcock_forward.mp4"
    private val backDemoVideo = "moment_v1/demo_smarthitchcock_back.mp4"

    /**
     * -1 equals Animation.INFINITE, so the guide and scale animations loop until they are cleared.
     */
    private val repeatCount = -1
    private val animationDuration = 1000L


    /**
     * True from startAnimations until stopAnimations. onClick starts the countdown only while it
     * is true, and a rotation restarts the guide only while it is true.
     */
    private var animating = false

    /**
     * Null until the first updateOrientation; the equality check there turns repeat calls with the
     * same value into no-ops.
     */
    private var orientation: OrientationType? = null
    private var moveIn = false

    /**
     * The last state given to updateState, replayed on the overlay that becomes visible when the
     * orientation changes.
     */
    private var state = SmartHitchcockState.NORMAL

    private lateinit var topRecycler: RecyclerView
    private lateinit var adapter: TopHomeAdapter2

    private lateinit var landView: SmartHitchcockParentLandView
    lateinit var proView: SmartHitchcockParentProView
    private lateinit var bottomSlideLayout: BottomScalingSlideLayout
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var scaleImage: ImageView
    private lateinit var exampleLayout: ExampleVideoProLayout

    private var previewResultVideo: ResultVideo? = null
    private var backResultVideo: ResultVideo? = null

    private val mContext: Context

    companion object {
        const val ZERO = 0
    }

    constructor(context: Context) : super(context) {
        mContext = context
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        initViews(context)
    }

    /**
     * 横屏的默认动画
     */
    private fun initLandscapeAnimation() {
        // Offsets are fractions of this view's own size. X goes from -0.1 to -0.9 of the width and
        // Y from 0 to -0.65 of the height, so a 100 by 40 px view moves from (-10, 0) to (-90,
        // -26) px over one second.
        landscapeAnimation = AnimationSet(true)
        val translateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                -.1f,
                Animation.RELATIVE_TO_SELF,
                -.9f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -.65f
            )
        translateAnimation.duration = animationDuration
        translateAnimation.repeatCount = repeatCount
        landscapeAnimation?.addAnimation(translateAnimation)
    }

    /**
     * 竖屏的默认动画
     */
    private fun initPortraitAnimation() {
        // Same X path as the landscape set, but Y goes from -2.15 to -1.5 heights, so a 40 px tall
        // view moves from -86 to -60 px.
        portraitAnimation = AnimationSet(true)
        val translateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                -.1f,
                Animation.RELATIVE_TO_SELF,
                -.9f,
                Animation.RELATIVE_TO_SELF,
                -2.15f,
                Animation.RELATIVE_TO_SELF,
                -1.5f
            )
        translateAnimation.duration = animationDuration
        translateAnimation.repeatCount = repeatCount
        portraitAnimation?.addAnimation(translateAnimation)
    }

    private fun initViews(context: Context) {
        // Inflating with this as the parent attaches the layout here, so every findViewById below
        // searches inside it.
        inflate(context, R.layout.layout_intelligence_zoom, this)
        val header = findViewById<View>(R.id.liz_v_header)
        AudioDisplayUtils.adjustNotchView(mContext, header)
        bottomSlideLayout = findViewById(R.id.bottomScalingSlideLayout)
        landView = findViewById(R.id.smartHitchcockParentLandView)
        proView = findViewById(R.id.smartHitchcockParentProView)
        exampleLayout = findViewById(R.id.exampleVideoProLayoutZoom)
        // Once the example layout's surface is ready, its video is stored and the view switches to
        // the PREVIEW state.
        exampleLayout.setListener {
            previewResultVideo = exampleLayout.resultVideo
            updateState(SmartHitchcockState.PREVIEW)
        }

        topRecycler = findViewById(R.id.rv_home_top)
        // The list starts vertical; updateOrientation then sets reverseLayout and the row rotation
        // for each orientation.
        layoutManager = LinearLayoutManager(this.context)
        layoutManager?.orientation = RecyclerView.VERTICAL
        adapter = TopHomeAdapter2(this.context, CameraActionDispatcher(this, 8))
        topRecycler.layoutManager = layoutManager
        topRecycler.adapter = adapter

        beautyImage = findViewById(R.id.iv_intelligence_camera_beauty)
        operationImage = findViewById(R.id.iv_moment_operation)
        albumImage = findViewById(R.id.iv_intelligence_camera_album)
        val tvCurrentType = findViewById<VerticalTextView>(R.id.tv_current_type)
        scaleImage = findViewById(R.id.ic_scale)

        operationImage.setOnClickListener(this)
        beautyImage.setOnClickListener(this)
        albumImage.setOnClickListener(this)

        // Grows from half size to full size around the image's centre. With RESTART it jumps back
        // to 0.5 at the start of each one-second cycle.
        scaleAnimation = ScaleAnimation(
            0.5f,
            1f,
            0.5f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.duration = animationDuration
        scaleAnimation.repeatCount = -1
        scaleAnimation.repeatMode = Animation.RESTART

        // Both sets are built up front so updateOrientation can point currentAnimation at either
        // one.
        initLandscapeAnimation()
        initPortraitAnimation()

        postDelayed({
        }, 3000)
        // orientation is still null here, so any non-null value the manager reports goes past the
        // equality check and sets up the icons and overlays right away.
        updateOrientation(OrientationManager.getInstance().orientation)

        // The bottom bar's id matches no branch in onClick, so its taps are consumed and do
        // nothing else.
        findViewById<View>(R.id.rl_intelligence_bottom_bar).setOnClickListener(this)
    }

    /**
     * backResultVideo is read when the user confirms, not when the dialog opens, so a
     * setBackResultVideo call made while the dialog is up is used.
     */
    fun showClipDialog(context: Context) {
        val title = context.resources.getString(R.string.dialog_title)
        val message = context.resources.getString(R.string.clip_video_tips)
        val button1 = context.resources.getString(R.string.cancel)
        val button2 = context.resources.getString(R.string.ok)
        CommonOrientationDialog(
            context,
            title,
            message,
            button1,
            button2
        ){ _, confirmed ->
            when (confirmed) {
                // Any other button only closes the dialog. With no back video set, the path
                // extra is null and the clip screen closes at once.
                true -> {
                    //跳转到裁剪页
                    context.startActivity(
                        Intent(context, PreviewForeseeActivity::class.java).putExtra(
                            PreviewForeseeActivity.TYPE,
                            PreviewForeseeActivity.IS_CLIPPING
                        ).putExtra(PreviewForeseeActivity.VIDEO_PATH, backResultVideo?.path)
                    )
                }
                false -> {}
            }
        }.show()
    }

    private fun startAnimations() {
        // Before the first landscape or portrait update nothing starts, not even the scale pulse
        // or the bottom layout, and animating stays false.
        if (null == currentAnimation) {
            return
        }
        animating = true
        // The image is made visible before its animation starts so the pulse is on screen from the
        // first frame.
        scaleImage.visibility = View.VISIBLE
        currentAnimation?.start()
        scaleAnimation.start()
        scaleImage.startAnimation(scaleAnimation)
        bottomSlideLayout.visibility = View.VISIBLE
        bottomSlideLayout.show()
    }

    private fun stopAnimations() {
        animating = false

        // The image was shown only by startAnimations, so the check clears the animation only when
        // it could be running. INVISIBLE keeps the image's layout space.
        if (scaleImage.visibility == View.VISIBLE) {
            scaleImage.clearAnimation()
            scaleImage.visibility = View.INVISIBLE
        }

        bottomSlideLayout.hide()
        bottomSlideLayout.visibility = View.INVISIBLE
    }

    fun updateOrientation(o: OrientationType?) {
        if (o == orientation) {
            return
        }

        orientation = o
        // Any value other than LANDSCAPE or PORTRAIT is still stored in orientation, so a later
        // call with that same value returns early.
        if (o == OrientationType.LANDSCAPE && null != layoutManager) {
            layoutManager?.reverseLayout = false

            adapter.rotation = ZERO
            adapter.notifyDataSetChanged()

            beautyImage.rotation = 0f
            albumImage.rotation = 0f

            currentAnimation = landscapeAnimation

            // A running guide is stopped and started again, so the scale pulse and bottom layout
            // carry on in the new orientation.
            if (animating) {
                stopAnimations()
                initLandscapeAnimation()
                startAnimations()
            }

            proView.visibility = View.GONE

            landView.visibility = View.VISIBLE
            // The overlay now shown gets the stored state, so it matches what the other overlay
            // was showing.
            landView.updateState(state)
            bottomSlideLayout.updateForOrientation(o)
            exampleLayout.applyOrientation(o)

        } else if (o == OrientationType.PORTRAIT && null != layoutManager) {
            // Portrait reverses the list order and turns each row by 270 degrees; the beauty and
            // album icons get the same turn so they stay upright.
            layoutManager?.reverseLayout = true
            adapter.rotation = 270
            adapter.notifyDataSetChanged()

            beautyImage.rotation = 270f
            albumImage.rotation = 270f


            currentAnimation = portraitAnimation

            if (animating) {
                stopAnimations()
                initPortraitAnimation()
                startAnimations()
            }

            landView.visibility = View.GONE

            proView.visibility = View.VISIBLE
            proView.applyState(state)
            bottomSlideLayout.updateForOrientation(o)
            exampleLayout.applyOrientation(o)
        }
    }

    /**
     * 更新图标状态
     */
    fun updateRecordingIcon(isRecording: Boolean) {

        if (isRecording) {
            // The idle image matches the one setDeviceConnected shows when a device is connected.
            operationImage.setImageResource(R.mipmap.ic_camera_recording)
            albumImage.isClickable = true
        } else {
            operationImage.setImageResource(R.mipmap.ic_camera_recored)
            albumImage.isClickable = true
        }
    }

    /**
     * Both overlays are updated first. Then any guide still running is stopped, and the guide
     * starts again only for FINISH_SELECT_TARGET. For example, FINISH_SELECT_TARGET followed by
     * START_COUNT stops the guide and leaves it stopped.
     */
    fun updateState(s: SmartHitchcockState) {
        landView.updateState(s)
        proView.applyState(s)


        state = s

        // The bottom layout is visible only between startAnimations and stopAnimations, so its
        // visibility tells whether the guide is running.
        if (bottomSlideLayout.visibility == View.VISIBLE) {
            stopAnimations()
        }
        if (s != SmartHitchcockState.UN_SELECT_TARGET &&
            s != SmartHitchcockState.START_SELECT_TARGET
        ) {
            if (s == SmartHitchcockState.FINISH_SELECT_TARGET) {
                startAnimations()
            }
        }
        // The activity's bottom-view animation is turned on for FINISH_SELECT_TARGET and off for
        // UN_SELECT_TARGET or START_SELECT_TARGET; other states leave it as it is. With no
        // listener this step is skipped.
        listener?.let { it ->
            val callbacks = it as CameraActivityCallbacks2
            val activity = callbacks.activity
            if (s == SmartHitchcockState.FINISH_SELECT_TARGET) {
                activity.mBottomView.setAnimationState(true)
            } else if (s == SmartHitchcockState.UN_SELECT_TARGET ||
                s == SmartHitchcockState.START_SELECT_TARGET
            ) {
                activity.mBottomView.setAnimationState(false)
            }
        }
    }


    /** Back to the state the view starts in: no target chosen, guide animation stopped. */
    fun reset() {
        updateState(SmartHitchcockState.NORMAL)
    }

    /**
     * The stored flag also chooses which demo loadDemoVideo reads.
     */
    fun setMoveIn(moveIn: Boolean) {
        landView.setMoveIn(moveIn)
        proView.setMoveIn(moveIn)
        this.moveIn = moveIn
    }

    fun setZoom(zoom: Float) {
        landView.setZoom(zoom)
        proView.setZoom(zoom)
    }

    /**
     * Acts only while the example layout is visible. It stops the player, then flips the top bar's
     * row at index 2 so that row's selection follows the layout closing.
     */
    private fun hideExampleLayout() {
        if (exampleLayout.visibility == View.VISIBLE) {
            exampleLayout.stopPlayer()
            exampleLayout.visibility = View.GONE
            adapter.toggleItem(2)
        }
    }

    override fun onClick(v: View) {
        // While recording, a tap stops the recording and hides this view. Otherwise it acts only
        // while the guide animates, so a tap before a target is chosen does nothing.
        if (v.id == R.id.iv_moment_operation) {
            if (ListenerHub.getInstance().isRecording) {
                val activity = (listener as CameraActivityCallbacks2).activity
                activity.stopVideoRecord()
                // Messages with this code still waiting on the activity's UI handler are removed
                // before the view is hidden.
                activity.mUiHandler!!.removeMessages(3068)
                activity.intelligenceZoomView!!.updateRecordingIcon(false)
                activity.intelligenceZoomView!!.visibility = View.GONE
            } else
                if (animating) {
                    hideExampleLayout()
                    val activity = (listener as CameraActivityCallbacks2).activity
                    // Dispatchers.Main posts the coroutine, so hideBottomView runs after this
                    // click handler returns, while the countdown timer starts right away.
                    CoroutineScope(Dispatchers.Main).launch {
                        activity.hideBottomView()
                    }
                    activity.startCountdownTimer()
                    updateState(SmartHitchcockState.START_COUNT)
                    // The album stays locked through the countdown; updateRecordingIcon makes it
                    // clickable again.
                    albumImage.isClickable = false
                    stopAnimations()
                }
        } else if (v.id == R.id.iv_intelligence_camera_album) {
            // The example video closes even when a running recording keeps the gallery from
            // opening.
            hideExampleLayout()

            DebugLog.log()
            val callbacks = listener as CameraActivityCallbacks2
            val recording = ListenerHub.getInstance().isRecording
            val activity = callbacks.activity
            if (recording) {
                ToastHelper.getInstance().showWithRotation(
                    activity.mContext,
                    R.string.please_recording_first_before_using_other_features,
                    activity.screenRotation
                )
            } else {
                activity.openGallery()
            }
        } else if (v.id == R.id.iv_intelligence_camera_beauty) {
            // Same recording guard as the album button, but the example video is left open here.
            val callbacks = listener as CameraActivityCallbacks2
            val recording = ListenerHub.getInstance().isRecording
            val activity = callbacks.activity
            if (recording) {
                ToastHelper.getInstance().showWithRotation(
                    activity.mContext,
                    R.string.please_recording_first_before_using_other_features,
                    activity.screenRotation
                )
            } else {
                activity.onClickBtnBeauty(beautyImage)
            }
            DebugLog.log()
        }
    }

    /**
     * Three cases: for a non-empty path to an existing file, the path is saved under NEW_THUMBNAIL
     * and loaded as the thumbnail; for a missing file, the default album icon is shown; for an
     * empty path, only visibility changes and the current image stays.
     */
    fun setAlbumImagePath(albumPath: String) {
        if (albumPath.isNotEmpty()) {
            val file = File(albumPath)
            if (file.exists()) {
                AppUtil.setStringPref(mContext, "NEW_THUMBNAIL", albumPath)
                GlideUtils.displayPath(albumImage, albumPath)
                DebugLog.log()
            } else {
                albumImage.setImageResource(R.mipmap.ic_camera_album)
                DebugLog.log()
            }
        } else {
            albumImage.visibility = View.VISIBLE
            DebugLog.log()
        }
    }

    /**
     * Unlike the path overload, nothing is saved to preferences, and a null thumbnail leaves the
     * current image in place.
     */
    fun setAlbumImagePath(uri: Uri) {
        val bitmap = MediaHelper.getVideoThumbnail(mContext, uri)
        if (null != bitmap) {
            GlideUtils.displayBitmap(albumImage, bitmap)
            albumImage.setImageBitmap(bitmap)
        }
    }

    /**
     * 设置后置录制的视频数据
     */
    fun setBackResultVideo(resultVideo: ResultVideo) {
        // Kept for showClipDialog, which passes its path to the clip screen.
        this.backResultVideo = resultVideo
    }

    fun setRlCameraBeautyState(isBeauty: Boolean) {
        if (isBeauty) {
            beautyImage.setImageResource(R.mipmap.ic_camera_beauty_pressed)
        } else {
            beautyImage.setImageResource(R.mipmap.ic_camera_beauty)
        }
    }

    fun setSmartMomentStatusLayoutListener(statusListener: SmartMomentStatusListener) {
        landView.setSmartMomentStatusLayoutListener(statusListener)
        proView.setSmartMomentStatusLayoutListener(statusListener)
    }

    /**
     * The zoom follows the target with the gimbal, so without a connected gimbal the record button
     * keeps the grayed look and takes no taps. A running recording is left alone.
     */
    fun setDeviceConnected(connected: Boolean) {
        if (ListenerHub.getInstance().isRecording) {
            return
        }
        // Clickability follows the connection, and the gray drawable stands in for the record
        // image while no device is connected.
        operationImage.isClickable = connected
        if (connected) {
            operationImage.setImageResource(R.mipmap.ic_camera_recored)
        } else {
            operationImage.setImageResource(R.drawable.bg_yuan_gray)
        }
    }

    /**
     * The record button's idle and recording images. The camera screen decodes them once on the
     * first entry and keeps the bitmaps here for later entries.
     */
    val startIconRes = R.mipmap.ic_camera_recored
    val endIconRes = R.mipmap.ic_camera_recording
    var startIcon: android.graphics.Bitmap? = null
    var endIcon: android.graphics.Bitmap? = null

    /** The example-video layout that the top bar's video item shows and hides. */
    fun getExampleVideoLayout(): ExampleVideoProLayout = exampleLayout

    /** The top bar's adapter; each click on a row flips that row's selected state. */
    fun getTopAdapter(): TopHomeAdapter2 = adapter

    /**
     * The demo the top bar's video item plays: the forward demo while the view moves in, the back
     * demo otherwise, read from the assets; null when the asset cannot be read.
     */
    fun loadDemoVideo(): ResultVideo? =
        MomentModuleFactory.loadVideoInfo(mContext, if (moveIn) forwardDemoVideo else backDemoVideo)
}
