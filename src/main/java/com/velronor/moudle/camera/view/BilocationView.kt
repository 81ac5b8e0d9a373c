/*
 * Runs a multi-shot capture mode: the user picks a shot count of 3 to 7 from a wrapping horizontal
 * list, starts a run, and each captured picture arrives through addImage until the chosen count is
 * reached, when the pictures are merged into one JPEG on the camera presenter's thread. A non-null
 * motionSequencer marks a run in progress, and startShooting, handleBack, setDeviceConnected and
 * addImage all branch on it. Refresh messages go through messageHandler on the main looper, and
 * orientation changes rotate the preview frame to 270 or 0 degrees. closeBilocation hands the
 * screens back to the hosting CameraActivity and then calls resetState, so the next entry starts
 * idle.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.BilocationCountAdapter
import adapter.ScrollPositionListener
import app.camera3.CameraHandler
import app.camera3.DelayedDispatch
import app.camera3.MotionSequencer
import app.device.CommonOrientationDialog
import debug.DebugLog
import com.github.chrisbanes.photoview.PhotoView
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.BilocationCountInfo
import com.velronor.moudle.camera.bean.LeftBarInfo
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import device.control.OrientationManager
import observer.AdapterChangeObserver
import scale.ItemScaleTransformer
import tasks.ImageMergeCallback
import tasks.ImageMergeTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

class BilocationView : RelativeLayout, com.yarolegovich.discretescrollview.OnItemChangedListener, View.OnClickListener,
    ScrollPositionListener {
    /**
     * The context passed to the constructor. showOrientationDialog, handleBack and the
     * display-size lookups use it.
     */
    val hostContext: Context
    lateinit var leftBarLayout: LeftBarLayout
    lateinit var leftView: View
    lateinit var rightView: View
    lateinit var topView: View
    lateinit var bottomView: View
    lateinit var loadingLayout: RelativeLayout
    lateinit var loadingImage: ImageView
    lateinit var loadingAnimation: AnimationDrawable
    lateinit var mainPreView: RelativeLayout
    lateinit var previewLayout: RelativeLayout
    lateinit var countText: TextView
    lateinit var countArrow: ImageView
    lateinit var referenceLine: TextView
    lateinit var countDataLayout: RelativeLayout
    lateinit var landscapeCountText: TextView
    lateinit var proCountText: TextView
    lateinit var proImage: PhotoView
    lateinit var lanImage: PhotoView
    /**
     * Copy of displayWidth taken once in initViews.
     */
    var initialWidth = 0
    lateinit var proClose: ImageView
    lateinit var lanClose: ImageView
    lateinit var preImageLayout: RelativeLayout
    lateinit var operationButton: ImageView
    lateinit var operationLayout: RelativeLayout
    lateinit var discreteScrollView: DiscreteScrollView
    lateinit var totalCountText: TextView
    /**
     * Pictures received in the current run. It is zeroed at each start and in resetState, and
     * raised by one in addImage.
     */
    var currentCount = 0
    /**
     * Default of 3 matches the only entry initViews marks checked in countInfos.
     * onCurrentItemChanged overwrites it.
     */
    var targetCount = 3
    /**
     * Five options built in initViews, with totals 3 to 7 in list order.
     */
    val countInfos = ArrayList<BilocationCountInfo>()

    var cameraHandler: CameraHandler? = null
    var dialog: CommonOrientationDialog? = null
    var orientation: OrientationType? = null
    val imagePaths = ArrayList<String>()
    val leftBarInfos = ArrayList<LeftBarInfo>()
    var displayWidth = 0
    var displayHeight = 0
    /**
     * -1 is a value applyRotation never receives, so the next applyRotation call always runs in
     * full.
     */
    var currentRotation = -1
    var listener: CameraMarker? = null
    lateinit var countAdapter: BilocationCountAdapter
    /**
     * While false, onCurrentItemChanged ignores scrolls and targetCount keeps its value.
     */
    var scrollEnabled = true
    /**
     * Created by startShooting or the start button from cameraHandler, and set back to null when a
     * run merges, closes or resets.
     */
    var motionSequencer: MotionSequencer? = null

    constructor(context: Context) : super(context) {
        hostContext = context
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        hostContext = context
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        hostContext = context
        initViews(context)
    }

    /**
     * Called once per captured picture. When the count reaches targetCount while a run is active,
     * it stops the sequencer, queues two delayed what=400 messages (1 s and 2 s), and merges on
     * the presenter's camera thread (cameraHandler). listener must be a CameraActivity, or this
     * throws.
     */
    fun addImage(path: String) {
        // The count is raised before the comparison, so the target-th picture triggers the merge.
        // With targetCount 3, the third call gives amount 3, which meets 3.
        currentCount++
        imagePaths.add(path)
        // Removing first keeps at most one refresh queued, however fast pictures arrive.
        messageHandler.removeMessages(msgRefresh)
        messageHandler.sendEmptyMessage(msgRefresh)
        val amount = currentCount
        val totalCount = targetCount
        if (amount >= totalCount) {
            val sequencer = motionSequencer
            if (sequencer != null) {
                sequencer.stop()
                val messageDelayed: Handler = sequencer.handler
                messageDelayed.sendMessageDelayed(messageDelayed.obtainMessage().apply {
                    what = 400
                }, 1000)
                messageDelayed.sendMessageDelayed(messageDelayed.obtainMessage().apply {
                    what = 400
                }, 2000)
                val activity = listener as CameraActivity
                for (i in 0 until imagePaths.size) {
                    Objects.toString(imagePaths[i])
                }
                // The name uses a timestamp down to the second, so two merges started within the
                // same second get the same path.
                val outputPath = FilePathUtils.getDcimAlbumDir(activity).absolutePath + "/IMG_CL" +
                        SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
                val presenter = activity.mCameraPresenter
                presenter.mergeCallback = ImageMergeCallback(22, activity, imagePaths)
                // 在相机后台线程中合成所有拍摄的图片
                presenter.cameraHandler.post(ImageMergeTask(imagePaths, outputPath, 0, presenter, 2))
                // Clearing the sequencer ends the run. Later addImage calls reach the >= branch
                // with no sequencer and do nothing, and startShooting may start again.
                motionSequencer = null
            }
        } else {
            // Below the target, the sequencer is moved on with the total and the count so far. For
            // example, after the first of 3 pictures this calls startMove(3, 1, false).
            motionSequencer?.startMove(totalCount, amount, false)
        }
    }

    fun initViews(context: Context) {
        // Inflates layout_bilocation into this view itself, so every findViewById below searches
        // that layout.
        inflate(context, R.layout.layout_bilocation, this)
        leftBarLayout = findViewById(R.id.leftBarLayout_bilocation)
        leftView = findViewById(R.id.view_left)
        rightView = findViewById(R.id.view_right)
        val previewRoot = findViewById<RelativeLayout>(R.id.rl_preview)
        topView = findViewById(R.id.view_top)
        bottomView = findViewById(R.id.view_bottom)
        val relLoadingMiddle = findViewById<RelativeLayout>(R.id.rl_middle_loading)
        loadingLayout = findViewById(R.id.rl_loading)
        val titleCountText = findViewById<TextView>(R.id.tv_current)
        loadingImage = findViewById(R.id.iv_loading)
        loadingImage.setBackgroundResource(R.drawable.bg_loading)
        loadingAnimation = loadingImage.background as AnimationDrawable
        // i runs 0..4, giving totals 3, 4, 5, 6 and 7. Only i = 0 (total 3) is checked.
        for (i in 0..4) {
            val bilocationCountInfo = BilocationCountInfo()
            bilocationCountInfo.setChecked(i + 3 == 3)
            bilocationCountInfo.total = i + 3
            countInfos.add(bilocationCountInfo)
        }
        countAdapter = BilocationCountAdapter()
        countAdapter.items = countInfos
        countAdapter.view = this
        mainPreView = findViewById(R.id.rl_main_pre_view)
        val preViewMain = findViewById<RelativeLayout>(R.id.relayout_main)
        previewLayout = findViewById(R.id.rl_pre_view)
        val clickCountLayout = findViewById<RelativeLayout>(R.id.rl_bilocation_count)
        countText = findViewById(R.id.tv_bilocation_count_text)
        countArrow = findViewById(R.id.iv_bilocation_down)
        discreteScrollView = findViewById(R.id.discreteScrollView)
        landscapeCountText = findViewById(R.id.tv_landscape_bilocation_count)
        proCountText = findViewById(R.id.tv_pro_bilocation_count)
        operationButton = findViewById(R.id.iv_bilocation_operation)
        preImageLayout = findViewById(R.id.rl_pre_image)
        val proImageLayout = findViewById<RelativeLayout>(R.id.rl_pro_image)
        proImage = findViewById(R.id.pv_pro)
        lanImage = findViewById(R.id.pv_lan)
        lanClose = findViewById(R.id.iv_lan_closed)
        proClose = findViewById(R.id.iv_pro_closed)
        operationLayout = findViewById(R.id.rl_main_operation)
        referenceLine = findViewById(R.id.tv_reference_line)
        countDataLayout = findViewById(R.id.rl_count_data)
        // The display size is read once here, and displayWidth includes the notch area.
        AudioDisplayUtils.getInstance()
        displayWidth = AudioDisplayUtils.getDisplayWidthIncludingNotch(hostContext)
        AudioDisplayUtils.getInstance()
        val height = AudioDisplayUtils.getDisplayHeight(hostContext)
        initialWidth = displayWidth
        displayHeight = height
        DebugLog.getInstance()
        totalCountText = findViewById(R.id.tv_current_total)

        // This view handles all four taps itself in onClick, which branches on the view id.
        findViewById<View>(R.id.rl_item_bilocation_count).setOnClickListener(this)
        operationButton.setOnClickListener(this)
        proClose.setOnClickListener(this)
        lanClose.setOnClickListener(this)
        // 配置 DiscreteScrollView
        discreteScrollView.setOrientation(DSVOrientation.HORIZONTAL)
        // Registering here makes each settled scroll reach onCurrentItemChanged, which sets
        // targetCount.
        discreteScrollView.onItemChangedListeners.add(this)
        // 初始化适配器
        val infiniteAdapter = com.yarolegovich.discretescrollview.InfiniteScrollAdapter()
        infiniteAdapter.wrappedAdapter = countAdapter
        countAdapter.registerAdapterDataObserver(AdapterChangeObserver(infiniteAdapter))
        // scrollAdapter is assigned before setAdapter, because onCurrentItemChanged reads it once
        // the scroll view reports a current item.
        scrollAdapter = infiniteAdapter
        infiniteAdapter.wrappedAdapter.itemCount
        discreteScrollView.setAdapter(scrollAdapter)
        discreteScrollView.setItemTransitionTimeMillis(150) // 动画过渡时间
        // 添加缩放效果
        val scaleTransformer = ItemScaleTransformer()
        scaleTransformer.pivotX = Pivot.X.CENTER.create() // 动画支点在 X 轴中心
        scaleTransformer.pivotY = Pivot.Y.CENTER.create() // 动画支点在 Y 轴中心
        scaleTransformer.minScale = 1.0f // 最小缩放比例
        scaleTransformer.maxMinDiff = 1.0f - 1.0f // 最大与最小缩放比例之差
        discreteScrollView.setItemTransformer(scaleTransformer)
        // Five left-bar entries; the third argument is 0 for the first and last entries and 4 for
        // the three in between.
        var info: LeftBarInfo
        info = LeftBarInfo(R.mipmap.ic_camera_home, R.mipmap.ic_camera_home, 0)
        leftBarInfos.add(info)
        info = LeftBarInfo(R.mipmap.ic_camera_home, R.mipmap.ic_camera_home, 4)
        leftBarInfos.add(info)
        info = LeftBarInfo(R.mipmap.ic_camera_home, R.mipmap.ic_camera_home, 4)
        leftBarInfos.add(info)
        info = LeftBarInfo(R.mipmap.ic_camera_home, R.mipmap.ic_camera_home, 4)
        leftBarInfos.add(info)
        info = LeftBarInfo(R.mipmap.ic_record_switch_camera, R.mipmap.ic_record_switch_camera, 0)
        leftBarInfos.add(info)
        AudioDisplayUtils.getInstance()
        // The full display height is split evenly over the entries. For example, 2400 px / 5 gives
        // 480 px per item.
        val itemHeight = AudioDisplayUtils.getDisplayHeight(getContext()) / leftBarInfos.size
        val leftBarAdapter = leftBarLayout.adapter
        leftBarAdapter.items.clear()
        leftBarAdapter.items.addAll(leftBarInfos)
        leftBarAdapter.itemHeight = itemHeight
        leftBarAdapter.notifyDataSetChanged()
        // Of the three types, only LEFT_BAR_TIPS does anything here: it opens the orientation
        // dialog.
        leftBarLayout.setLeftBarLayoutListener { type ->
            if (type == LeftBarLayout.LEFT_BAR_TIPS) {
                showOrientationDialog(context)
            } else if (type == LeftBarLayout.LEFT_BAR_RECORD) {
                // SHOOT / STOP
            } else if (type == LeftBarLayout.LEFT_BAR_HOME) {
                // CLOSE
            }
        }
        // orientation is still null at this point, so this first call always passes the equality
        // check in updateOrientation.
        updateOrientation(OrientationManager.getInstance().orientation)
    }

    fun showOrientationDialog(context: Context) {
        val title = context.resources.getString(R.string.dialog_title)
        val message = context.resources.getString(R.string.clip_video_tips)
        val positive = context.resources.getString(R.string.cancel)
        val negative = context.resources.getString(R.string.ok)
        // The dialog is kept in the field so that handleBack can check isShowing and reach its
        // submitView. The close runs only when the callback's second argument is true.
        dialog =
            CommonOrientationDialog(context, title, message, positive, negative
            ) { _, p ->
                if (p) {
                    closeBilocation()
                }
            }
        dialog?.show()
    }

    /**
     * While a run is active, the first back press shows the dialog and a press while it is showing
     * clicks its submitView; both cases return false. With no run, the mode closes and the method
     * returns true.
     */
    fun handleBack(): Boolean {
        if (motionSequencer != null) {
            if (dialog == null || dialog?.isShowing == false) {
                showOrientationDialog(hostContext)
            } else {
                dialog?.submitView?.performClick()
            }
            return false
        }
        closeBilocation()
        return true
    }

    /**
     * Puts the controls back to their idle look. imagePaths is not cleared here; the next start
     * clears it.
     */
    fun resetState() {
        operationButton.isClickable = true
        operationButton.setImageResource(R.mipmap.ic_camera_recored)
        countDataLayout.visibility = GONE
        referenceLine.visibility = VISIBLE
        countArrow.setImageResource(R.mipmap.ic_arrow_right)
        currentCount = 0
        messageHandler.removeMessages(msgRefresh)
        messageHandler.sendEmptyMessage(msgRefresh)
        preImageLayout.visibility = GONE
        operationLayout.visibility = VISIBLE
        loadingLayout.visibility = GONE
        motionSequencer = null
        // Sets up the next applyRotation call to run in full. updateOrientation calls
        // applyRotation only when the orientation type differs from the stored one.
        currentRotation = -1
        updateOrientation(OrientationManager.getInstance().orientation)
    }

    /**
     * Only one run at a time: the guard returns while a sequencer exists. cameraHandler is read
     * here, so setUiHandler must come first for the sequencer to get it.
     */
    fun startShooting() {
        if (motionSequencer != null) {
            return
        }
        currentCount = 0
        imagePaths.clear()
        motionSequencer = MotionSequencer(cameraHandler)
        val totalCount = targetCount
        val amount = currentCount
        // Two posts on the sequencer's handler: a what=400 message after 50 ms, then a
        // DelayedDispatch after 1 s carrying the total and the count (0) as they are now.
        val messageDelayed: Handler = motionSequencer!!.handler
        messageDelayed.sendMessageDelayed(messageDelayed.obtainMessage().apply {
            what = 400
        }, 50)
        motionSequencer!!.handler.postDelayed(
            DelayedDispatch(
                motionSequencer!!,
                totalCount,
                amount
            ), 1000L
        )
        messageHandler.sendEmptyMessage(msgRefresh)
    }

    /**
     * The same type twice is a no-op. PORTRAIT rotates to 270, LANDSCAPE to 0, and any other type
     * only updates the field and the left bar.
     */
    fun updateOrientation(orientability: OrientationType) {
        if (orientability == orientation) return
        orientation = orientability
        leftBarLayout.updateOrientation(orientation!!)
        if (orientability == OrientationType.PORTRAIT) {
            applyRotation(270)
        } else if (orientability == OrientationType.LANDSCAPE) {
            applyRotation(0)
        }
    }

    /**
     * Ignored while scrollEnabled is false. The index from scrollAdapter.getRealPosition picks the
     * countInfos entry whose total becomes targetCount. A DelayedDispatch already posted keeps the
     * total it captured.
     */
    override fun onCurrentItemChanged(i: Int) {
        if (!scrollEnabled) {
            return
        }
        // Maps a wrapping position back to a countInfos index from 0 to 4. A real position of 2
        // gives a total of 5.
        val pos = scrollAdapter.getRealPosition(i)
        DebugLog.getInstance()
        countInfos[pos].toString()
        targetCount = countInfos[pos].total

        messageHandler.removeMessages(msgRefresh)
        messageHandler.sendEmptyMessage(msgRefresh)
    }

    /**
     * Restores the activity screens only when a listener is set, which must then be a
     * CameraActivity. It ends in resetState so the next entry starts idle.
     */
    fun closeBilocation() {
        // The sequencer is stopped before the UI is restored, so no further moves follow the
        // close.
        motionSequencer?.stop()
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop()
        }
        val marker = listener
        if (marker != null) {
            val activity = marker as CameraActivity
            DebugLog.getInstance()
            DebugLog.log("TAG_SMART_HITCHCOCK", " bilocationClosed ...", true)
            activity.restoreCameraUi()
            activity.restoreTopLayout()
            activity.restoreSettingLayout()
            activity.restoreSideLayout()
            activity.mBottomView.visibility = VISIBLE
            activity.isBilocationMode = false
        }
        // This stop runs whether or not the animation was running.
        loadingAnimation.stop()
        motionSequencer = null
        resetState()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_pro_closed || v.id == R.id.iv_lan_closed) {// 关闭并退出页面
            handleBack()
        } else if (v.id == R.id.iv_bilocation_operation) {
            // The button is disabled and grayed for the run; resetState re-enables it. Unlike
            // startShooting, an existing sequencer is reused here instead of returning early.
            operationButton.isClickable = false
            operationButton.setImageResource(R.drawable.bg_yuan_gray)
            currentCount = 0
            imagePaths.clear()
            if (motionSequencer == null) {
                motionSequencer = MotionSequencer(cameraHandler)
            }
            val totalCount = targetCount
            val amount = currentCount
            val messageDelayed: Handler = motionSequencer!!.handler
            messageDelayed.sendMessageDelayed(messageDelayed.obtainMessage().apply {
                what = 400
            }, 50)
            motionSequencer!!.handler.postDelayed(
                DelayedDispatch(
                    motionSequencer!!,
                    totalCount,
                    amount
                ), 1000L
            )
            messageHandler.sendEmptyMessage(msgRefresh)
        } else if (v.id == R.id.rl_item_bilocation_count) {
            // Toggles between the count list and the reference line, choosing the branch from
            // referenceLine's current visibility.
            if (referenceLine.visibility == VISIBLE) {
                countDataLayout.visibility = VISIBLE
                referenceLine.visibility = GONE
                countArrow.setImageResource(R.mipmap.ic_down)
            } else {
                countDataLayout.visibility = GONE
                referenceLine.visibility = VISIBLE
                countArrow.setImageResource(R.mipmap.ic_arrow_right)
            }
        }
    }

    val msgOne = 3000
    val msgTwo = 3100
    val msgThree = 3200
    /**
     * The only message id this view sends; each sender removes pending copies first.
     */
    val msgRefresh = 3300
    val msgFour = 3400
    val msgFive = 3500
    /**
     * Bound to the main looper, so refresh messages are handled on the UI thread whichever thread
     * calls addImage.
     */
    val messageHandler: Handler = androidx.core.view.DelayedMessageHandler(this, Looper.getMainLooper(), 18)

    lateinit var scrollAdapter: com.yarolegovich.discretescrollview.InfiniteScrollAdapter

    /**
     * Repeating a rotation is a no-op. Values other than 270 and 0 set only the rotation, not the
     * visibilities.
     */
    fun applyRotation(rotation: Int) {
        if (currentRotation == rotation)
            return
        currentRotation = rotation
        DebugLog.getInstance()
        previewLayout.rotation = rotation.toFloat()
        if (rotation == 270) {
            // Shifts the portrait frame left by half of leftView's width. A width of 200 px gives
            // translationX -100. Before the first layout pass the width is 0, so the shift is 0.
            val translation = -leftView.width / 2.0f
            previewLayout.translationX = translation
            topView.visibility = VISIBLE
            bottomView.visibility = VISIBLE
            leftView.visibility = INVISIBLE
            rightView.visibility = INVISIBLE
            landscapeCountText.visibility = INVISIBLE
            proCountText.visibility = VISIBLE
        } else if (rotation == 0) {
            previewLayout.translationX = 0f
            topView.visibility = INVISIBLE
            bottomView.visibility = INVISIBLE
            leftView.visibility = VISIBLE
            rightView.visibility = VISIBLE
            landscapeCountText.visibility = VISIBLE
            proCountText.visibility = INVISIBLE
        }
    }

    /**
     * Sizes the preview frame to the camera preview. CameraActivity passes the preview size, with
     * width and height swapped once the sensor size is known.
     */
    fun setPreviewSize(width: Int, height: Int) {
        // The existing layout params are changed and set back, which makes the new size take
        // effect.
        val params = previewLayout.layoutParams
        params.width = width
        params.height = height
        previewLayout.layoutParams = params
    }

    /**
     * The shots are taken while the gimbal turns, so without a connected gimbal the start button
     * keeps the grayed look and takes no taps. A run in progress is left alone.
     */
    fun setDeviceConnected(connected: Boolean) {
        if (motionSequencer != null) {
            return
        }
        operationButton.isClickable = connected
        if (connected) {
            operationButton.setImageResource(R.mipmap.ic_camera_recored)
        } else {
            operationButton.setImageResource(R.drawable.bg_yuan_gray)
        }
    }

    /**
     * Passed to each MotionSequencer at creation, so changing it does not reach a sequencer that
     * already exists.
     */
    fun setUiHandler(cameraHandler: CameraHandler?) {
        this.cameraHandler = cameraHandler
    }

    /**
     * addImage and closeBilocation cast this to CameraActivity.
     */
    fun setBilocationViewListener(marker: CameraMarker?) {
        listener = marker
    }

    /** True while the count list is being scrolled by hand; a tap on a count ends it. */
    var isScrolling = false
}
