/*
 * Shows a video tutorial for one shot of a take-same-style template, with the shot's text details
 * and a page indicator over the camera screen. `bindTemplate` stores the template and shot group,
 * creates two looping, muted players if needed and marks which shots already have a file. Setting
 * `tutorialIndex` then calls `loadPlayerByPosition`, which fills the shot text and loads both
 * videos clipped to that shot's time window. Hiding the view with GONE releases both players.
 * Showing it again rebuilds them from the stored template and reloads the current shot.
 */
package com.velronor.moment.takesame

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import app.bridge.CompatDelegate
import app.databinding.TutorialViewBinding
import androidx.core.view.GestureDetectorCompat
import app.gesture.GestureListener
import player.PlayerFactory
import com.google.android.exoplayer2.source.ClippingMediaSource as ClippingSource
import viewbinding.ViewFinder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.search.TouchDispatcher
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout

/**
 * Custom view whose child views are all found once in `setUpViews`, which runs from `init`;
 * `viewBinding` is ready before any other member is used.
 */
@SuppressLint("ClickableViewAccessibility")
class TakeSameStyleTutorialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * Assigned in `setUpViews` during `init`, so it is always initialized once construction ends.
     */
    lateinit var viewBinding: TutorialViewBinding
    /**
     * Supplies the paths of the local sample and tutorial videos; while it is null,
     * `loadPlayerByPosition` does nothing.
     */
    private var template: TakeSameStyleTemplate? = null
    /**
     * Its `storyboards` list gives one entry per tutorial page; it is cleared together with
     * `template` when the back or close button is tapped.
     */
    internal var shotGroup: TakeSameStyleShotGroup? = null
    /**
     * Plays the clipped sample video in `spvTsstPlayerView`; while it is null,
     * `setVisibility(VISIBLE)` knows it must rebuild both players.
     */
    private var player1: ExoPlayer? = null
    /**
     * Plays the clipped tutorial video in `spvTsstPlayerView2`, inside `rlTsstPlayerViewParent2`.
     */
    private var player2: ExoPlayer? = null

    init {
        MutableLiveData<Any?>()
        setUpViews(context, GestureListener(this, 1))
    }

    /**
     * The starting value of 0 does not run the setter, so nothing loads until a caller assigns an
     * index. Each assignment stores the index first and then reloads the shot. Any exception from
     * loading is printed and swallowed, so the stored index can point at a shot that failed to
     * load.
     */
    var tutorialIndex = 0 // 0~n-1
        set(value) {
            field = value
            try {
                loadPlayerByPosition(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    internal var viewListener: TakeSameMarker? = null

    fun setViewListener(listener: TakeSameMarker) {
        viewListener = listener
    }

    /**
     * Back and close both release the players and drop the bound data before leaving take-same
     * mode, so a later `setVisibility(VISIBLE)` finds nothing to rebuild. Back also opens the
     * template selection screen.
     */
    override fun onClick(v: View?) {
        when (v) {
            viewBinding.ivTsstBack -> {
                releasePlayers()
                template = null
                shotGroup = null
                viewListener?.let {
                    val activity = (it as CameraActivityCallbacks2).activity
                    activity.closeTakeSame()
                    val intent = Intent(activity, TakeSameStyleSelActivity::class.java)
                    intent.putExtra("arg_fragment_parent", "CAMERA")
                    activity.permissionLauncher.launch(intent)
                }
            }
            viewBinding.ivTsstClose -> {
                releasePlayers()
                template = null
                shotGroup = null
                viewListener?.let {
                    (it as CameraActivityCallbacks2).activity.closeTakeSame()
                }
            }
            viewBinding.ivTsstInfo -> {
                // The side panel and its arrow are switched together from the panel's current
                // state, so they stay in step.
                val visible = viewBinding.llTsstSideInfo.isVisible
                viewBinding.llTsstSideInfo.visibility = if (!visible) View.VISIBLE else View.GONE
                viewBinding.ivSideInfoArrow.visibility = if (!visible) View.VISIBLE else View.GONE
            }
            viewBinding.ivTsstPlayback -> {
                viewListener?.let {
                    (it as CameraActivityCallbacks2).activity.showTakeSameStylePlayback()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Puts the formatted label plus one space before the value, each with its own text style. For
     * example, if the formatted label is 6 characters long, the label style covers 0 to 7
     * including the space. A value "Wide" would then take the value style over 7 to 11.
     */
    fun buildLabelSpan(context: Context, label: String, value: String) =
        SpannableStringBuilder().also {
            val labelWithSpace = context.getString(R.string.HH_Recreate_Format1, label) + " "
            it.append(labelWithSpace)
            it.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_ShotTitle),
                0,
                labelWithSpace.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.append(value)
            it.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_ShotValue),
                labelWithSpace.length,
                labelWithSpace.length + value.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

    fun hideBestDurationTip() {
        viewBinding.tvTipBestDuration.visibility = View.GONE
    }

    /**
     * Players are created only when missing, so calling this again reuses the current players and
     * only replaces the data and indicator state. Both start muted and loop the current item,
     * since repeat mode 1 is ExoPlayer's repeat-one mode.
     */
    fun bindTemplate(template: TakeSameStyleTemplate, shotGroup: TakeSameStyleShotGroup) {
        this.template = template
        this.shotGroup = shotGroup
        if (player1 == null) {
            player1 = PlayerFactory.createPlayer(context).apply {
                playWhenReady = true
                repeatMode = 1
                addListener(PlayerEventListener(0))
            }
            viewBinding.spvTsstPlayerView.player = player1
        }
        if (player2 == null) {
            player2 = PlayerFactory.createPlayer(context).apply {
                playWhenReady = true
                repeatMode = 1
                addListener(PlayerEventListener(1))
            }
            viewBinding.spvTsstPlayerView2.player = player2
        }
        setVideoMute(true)
        viewBinding.rlTsstPlayerViewParent2.visibility = View.VISIBLE
        viewBinding.ivTsstPlayback.visibility = View.VISIBLE
        viewBinding.ivTsstClose.visibility = View.VISIBLE

        // The indicator gets one dot per storyboard, and a shot's position counts as selected only
        // when its file exists. For example, three shots with files for the first and last give
        // size 3 and positions {0, 2}. The old positions are cleared first, so stale marks never
        // remain.
        shotGroup.storyboards?.let { shotList ->
            viewBinding.indicator.indicatorConfig.apply {
                this.setIndicatorSize(shotList.size)
            }.run {
                viewBinding.indicator.selectedPositions.clear()
                viewBinding.indicator.invalidate()
                shotList.forEachIndexed { idx, shot ->
                    if (shot.isFileExists()) viewBinding.indicator.selectedPositions.add(idx)
                }
                viewBinding.indicator.invalidate()
            }
        }
    }

    /**
     * Runs through the `tutorialIndex` setter and also works when called directly. An index
     * outside the storyboard list logs a warning and hides the playback button, leaving the text
     * and videos of the previous shot on screen.
     */
    fun loadPlayerByPosition(position: Int) {
        val template = this.template ?: return
        val shot = shotGroup?.storyboards?.getOrNull(position) ?: run {
            Log.w(TAG, "loadPlayerByPosition: null shot")
            viewBinding.ivTsstPlayback.visibility = View.GONE
            return
        }
        viewBinding.tvTsstTitle.text = shot.title
        viewBinding.tvTsstTitle.isSelected = true
        // setup shot 信息
        viewBinding.tvTsstObjectValue.text = buildLabelSpan(
            context,
            context.getString(R.string.HH_Recreate_Frame),
            shot.frame
        )
        viewBinding.tvTsstShotType.text = buildLabelSpan(
            context,
            context.getString(R.string.HH_Recreate_CameraMovement),
            shot.cameraMovement
        )
        viewBinding.tvTsstViewType.text = buildLabelSpan(
            context,
            context.getString(R.string.HH_Recreate_ShotSize),
            shot.shotSize
        )
        viewBinding.tvTsstTechnique.text = buildLabelSpan(
            context,
            context.getString(R.string.HH_Recreate_Technique),
            shot.technique
        )
        // Playback is offered only for a shot whose file exists, which matches the indicator's
        // selected dots.
        viewBinding.ivTsstPlayback.visibility = if (shot.isFileExists()) View.VISIBLE else View.GONE
        viewBinding.indicator.onPageSelected(position)
        val sampleVideo = CompatDelegate.getLocalSampleVideo(context, template)
        val tutorialVideo = CompatDelegate.getLocalTutorialVideo(context, template)
        // The shot times are multiplied by 1,000,000 because ClippingMediaSource takes
        // microseconds. For example, a shot from 1.5 to 4 gives a clip from 1,500,000 to
        // 4,000,000. When a video file is missing, its player keeps whatever media it had before.
        if (sampleVideo.exists()) {
            val sampleVideoMediaSource = CompatDelegate.createVideoSource(context, sampleVideo.absolutePath)
            val clippingMediaSource = ClippingSource(
                sampleVideoMediaSource,
                (shot.startTime * 1000000).toLong(),
                (shot.endTime * 1000000).toLong()
            )
            player1?.setMediaSource(clippingMediaSource)
            player1?.prepare()
        }
        // The tutorial video is clipped to the same time window as the sample, so both players
        // show the same shot.
        if (tutorialVideo.exists()) {
            val tutorialVideoMediaSource = CompatDelegate.createVideoSource(context, tutorialVideo.absolutePath)
            val clippingMediaSource = ClippingSource(
                tutorialVideoMediaSource,
                (shot.startTime * 1000000).toLong(),
                (shot.endTime * 1000000).toLong()
            )
            player2?.setMediaSource(clippingMediaSource)
            player2?.prepare()
        }
    }

    /**
     * Does nothing while the players are released. `false` stops playback and `true` calls prepare
     * on the player's current media.
     */
    fun setVideo1PlayState(toPlay: Boolean) {
        if (toPlay) player1?.prepare() else player1?.stop()
    }

    fun setVideo2PlayState(toPlay: Boolean) {
        if (toPlay) player2?.prepare() else player2?.stop()
    }

    /**
     * When the second video is hidden, back and close become INVISIBLE rather than GONE, so they
     * keep their layout space. They are still restored to VISIBLE together with the video.
     */
    fun setVideo2Visible(visible: Boolean) {
        viewBinding.rlTsstPlayerViewParent2.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            viewBinding.ivTsstBack.visibility = VISIBLE
            viewBinding.ivTsstClose.visibility = VISIBLE
        } else {
            viewBinding.ivTsstBack.visibility = INVISIBLE
            viewBinding.ivTsstClose.visibility = INVISIBLE
        }
    }

    /**
     * Acts only on players that exist. Players created later start muted through `bindTemplate`,
     * whatever was set here before.
     */
    fun setVideoMute(mute: Boolean) {
        if (mute) {
            player1?.volume = 0f
            player2?.volume = 0f
        } else {
            player1?.volume = 1f
            player2?.volume = 1f
        }
    }

    /**
     * Showing the view rebuilds the players only when `player1` was released and a template and
     * shot group are still stored. Hiding it with GONE releases the players. INVISIBLE keeps them.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when (visibility) {
            VISIBLE -> {
                if (player1 == null) {
                    val template = this.template
                    val shotGroup = this.shotGroup
                    if (template != null && shotGroup != null) {
                        bindTemplate(template, shotGroup)
                        // re-applying the index reloads the clips of the current shot
                        tutorialIndex = tutorialIndex
                    }
                }
            }
            GONE -> {
                releasePlayers()
            }
        }
    }

    /**
     * Each player is stopped if playing, released and detached from its view. The field is then
     * set to null, which is what lets `bindTemplate` and `setVisibility` create a new player
     * later. Calling this again with both fields null does nothing.
     */
    fun releasePlayers() {
        player1?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
            viewBinding.spvTsstPlayerView.player = null
            player1 = null
        }
        player2?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
            viewBinding.spvTsstPlayerView2.player = null
            player2 = null
        }
    }

    /**
     * Inflates the layout into this view, gathers its children into `viewBinding`, routes clicks
     * to `onClick` and sets up the indicator's look. Touches on the gesture overlay go to the
     * given listener through a gesture detector.
     */
    private fun setUpViews(context: Context, gestureListener: GestureListener) {
        LayoutInflater.from(context).inflate(R.layout.view_take_same_style_tutorial, this)
        // every child is required, checked in layout order; the first missing one fails
        val indicator = requireChildView<TakeSameCircleIndicator>(R.id.ci_toturial_indicator)
        requireChildView<ConstraintLayout>(R.id.cl_tsst_player_parent)
        val ivSideInfoArrow = requireChildView<ImageView>(R.id.iv_side_info_arrow)
        val ivTsstBack = requireChildView<ImageView>(R.id.iv_tsst_back)
        val ivTsstClose = requireChildView<ImageView>(R.id.iv_tsst_close)
        val ivTsstInfo = requireChildView<ImageView>(R.id.iv_tsst_info)
        val ivTsstPlayback = requireChildView<ImageView>(R.id.iv_tsst_playback)
        val llTsstSideInfo = requireChildView<LinearLayout>(R.id.ll_tsst_side_info)
        requireChildView<RoundRelativeLayout>(R.id.rl_tsst_player_view_parent)
        val rlTsstPlayerViewParent2 = requireChildView<RoundRelativeLayout>(R.id.rl_tsst_player_view_parent2)
        val spvTsstPlayerView = requireChildView<StyledPlayerView>(R.id.spv_tsst_player_view)
        val spvTsstPlayerView2 = requireChildView<StyledPlayerView>(R.id.spv_tsst_player_view2)
        val tvTipBestDuration = requireChildView<TextView>(R.id.tv_tip_best_duration)
        val tvTsstObjectValue = requireChildView<TextView>(R.id.tv_tsst_object_value)
        requireChildView<TextView>(R.id.tv_tsst_object_value_title)
        val tvTsstShotType = requireChildView<TextView>(R.id.tv_tsst_shot_type)
        requireChildView<TextView>(R.id.tv_tsst_shot_type_title)
        val tvTsstTechnique = requireChildView<TextView>(R.id.tv_tsst_technique)
        requireChildView<TextView>(R.id.tv_tsst_technique_title)
        val tvTsstTitle = requireChildView<TextView>(R.id.tv_tsst_title)
        val tvTsstViewType = requireChildView<TextView>(R.id.tv_tsst_view_type)
        requireChildView<TextView>(R.id.tv_tsst_view_type_title)
        val vTsstGesture = requireChildView<View>(R.id.v_tsst_gesture)
        viewBinding = TutorialViewBinding(
            indicator,
            ivSideInfoArrow,
            ivTsstBack,
            ivTsstClose,
            ivTsstInfo,
            ivTsstPlayback,
            llTsstSideInfo,
            rlTsstPlayerViewParent2,
            spvTsstPlayerView,
            spvTsstPlayerView2,
            tvTipBestDuration,
            tvTsstObjectValue,
            tvTsstShotType,
            tvTsstTechnique,
            tvTsstTitle,
            tvTsstViewType,
            vTsstGesture
        )

        viewBinding.ivTsstBack.setOnClickListener(this)
        viewBinding.ivTsstInfo.setOnClickListener(this)
        viewBinding.ivTsstClose.setOnClickListener(this)
        viewBinding.ivTsstPlayback.setOnClickListener(this)
        // The playback button stays hidden until a loaded shot has an existing file.
        viewBinding.ivTsstPlayback.visibility = GONE
        viewBinding.indicator.indicatorConfig.apply {
            this.setNormalColor(
                resources.getColor(R.color.color_take_same_indicator_normal, null)
            )
            this.setSelectedColor(
                resources.getColor(R.color.color_take_same_indicator_selected, null)
            )
            this.setNormalWidth(resources.getDimensionPixelSize(R.dimen.dp_8))
            this.setSelectedWidth(resources.getDimensionPixelSize(R.dimen.dp_12))
            this.setIndicatorSpace(resources.getDimensionPixelSize(R.dimen.dp_8))
            this.setGravity(Gravity.CENTER_HORIZONTAL)
            // In the layout editor there is no data, so eight dots are shown for the preview.
            if (isInEditMode) {
                this.setIndicatorSize(8)
            }
        }
        viewBinding.vTsstGesture.setOnTouchListener(TouchDispatcher(GestureDetectorCompat(context, gestureListener), 2))

    }

    // Finds a required child of the inflated layout, failing with its resource name when absent.
    private inline fun <reified T : View> requireChildView(id: Int): T =
        ViewFinder.findChildViewById<View>(id, this) as T?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    companion object {

        // Matches the starting value of `tutorialIndex`.
        const val DEFAULT_INDEX = 0

        // Tag used by `Log.w` when a requested shot is missing.
        private const val TAG = "TakeSameStyleTutorialView"

    }
}
