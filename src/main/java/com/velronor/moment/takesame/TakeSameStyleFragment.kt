/*
 * Shows a screen for picking a "take the same style" template: topic and template tabs, a video
 * preview, a list of shots with their camera details, and a loading indicator. onCreateView builds
 * the view binding by hand. onViewCreated then wires the listeners and subscribes helper objects
 * to the view model's LiveData. It also seeds the model from a cached JSON file and starts a
 * coroutine refresh. The public methods (updateSelection, playShot, refreshHolders,
 * showLoadingIndicator, applyPadding) each receive or act on this fragment to change the screen
 * later. The player, the periodic TimerTask and the binding follow the view's lifetime, while the
 * Timer lasts until the fragment itself is destroyed.
 */
package com.velronor.moment.takesame

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.CallbackDispatcher
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.velronor.moudle.camera.R
import com.velronor.network.bean.TakeSameStyleResult
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import databinding.PlayerItemBinding
import lifecycle.ViewModelScopes
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import app.nav.GlideUtils
import app.bridge.CompatDelegate
import viewbinding.ViewFinder
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.io.FileReader
import java.util.Timer
import kotlinx.coroutines.launch

class TakeSameStyleFragment : Fragment() {

    lateinit var viewBinding: PlayerItemBinding
    /**
     * The player is nullable and every lifecycle method null-checks it; onDestroyView releases it
     * and sets it back to null.
     */
    @JvmField
    var player: ExoPlayer? = null
    /**
     * This holds the periodic task started by showLoadingIndicator; each call replaces it, and
     * onDestroyView cancels it.
     */
    @JvmField
    var refreshTask: TakeSameTimerTask? = null
    lateinit var viewModel: TakeSameExportViewModel
    /**
     * This is read from the "arg_fragment_parent" argument and stays "DEFAULT" when there are no
     * arguments or that key is absent.
     */
    @JvmField
    var parentName = "DEFAULT"

    @JvmField
    val helper = GlideUtils()

    /**
     * This stays -1 until refreshHolders records the adapter position that keeps its highlight.
     */
    @JvmField
    var selectedPosition = -1

    /**
     * One Timer serves every view created by this fragment, so onDestroyView only purges it. A
     * cancelled Timer rejects new tasks, which would make showLoadingIndicator throw after the
     * view is recreated.
     */
    @JvmField
    val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The "cutout_arg" value is read with a default of ZERO but not stored.
            getInt("cutout_arg", ZERO)
            parentName = getString("arg_fragment_parent", "DEFAULT")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_take_same_style_selection, container, false)
        // Look up every required child in layout order; the id of the first missing one is reported
        var id = R.id.ci_loading_indicator
        run {
            // Each lookup that returns null jumps out of run, leaving id set to the view that was
            // missing. The lookups whose results are discarded still make those views mandatory.
            val ciLoadingIndicator = ViewFinder.findChildViewById<CircleIndicator>(id, view) ?: return@run
            id = R.id.cl_action_bar
            val clActionBar = ViewFinder.findChildViewById<ConstraintLayout>(id, view) ?: return@run
            id = R.id.cl_content
            val clContent = ViewFinder.findChildViewById<ConstraintLayout>(id, view) ?: return@run
            id = R.id.fl_loading_indicator
            val flLoadingIndicator = ViewFinder.findChildViewById<FrameLayout>(id, view) ?: return@run
            id = R.id.fl_loading_indicator_bg
            val flLoadingIndicatorBg = ViewFinder.findChildViewById<FrameLayout>(id, view) ?: return@run
            id = R.id.fl_template_player_view_parent
            ViewFinder.findChildViewById<RoundRelativeLayout>(id, view) ?: return@run
            id = R.id.iv_back
            val ivBack = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
            id = R.id.iv_template_current_action_preview
            val ivTemplateCurrentActionPreview =
                ViewFinder.findChildViewById<ShapeableImageView>(id, view) ?: return@run
            id = R.id.iv_template_player_view_cover
            val ivTemplatePlayerViewCover = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
            id = R.id.ll_tsss_side_info
            val llTsssSideInfo = ViewFinder.findChildViewById<LinearLayout>(id, view) ?: return@run
            id = R.id.rv_template_actions
            val rvTemplateActions = ViewFinder.findChildViewById<RecyclerView>(id, view) ?: return@run
            id = R.id.template_player_view
            val templatePlayerView = ViewFinder.findChildViewById<StyledPlayerView>(id, view) ?: return@run
            id = R.id.tl_templates
            val tlTemplates = ViewFinder.findChildViewById<TabLayout>(id, view) ?: return@run
            id = R.id.tl_topics
            val tlTopics = ViewFinder.findChildViewById<TabLayout>(id, view) ?: return@run
            id = R.id.tv_template_action_count
            val tvTemplateActionCount = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_template_current_action_title
            val tvTemplateCurrentActionTitle = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_template_description
            val tvTemplateDescription = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_template_take_now
            val tvTemplateTakeNow = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_template_title
            val tvTemplateTitle = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_object_title
            ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_object_value
            val tvTsssObjectValue = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_shot_type
            val tvTsssShotType = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_shot_type_title
            ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_technique
            val tvTsssTechnique = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_technique_title
            ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_view_type
            val tvTsssViewType = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.tv_tsss_view_type_title
            ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = R.id.v_template_split
            ViewFinder.findChildViewById<View>(id, view) ?: return@run
            id = R.id.v_tsss_mask_left
            val vTsssMaskLeft = ViewFinder.findChildViewById<View>(id, view) ?: return@run
            id = R.id.v_tsss_mask_right
            val vTsssMaskRight = ViewFinder.findChildViewById<View>(id, view) ?: return@run
            // The layout root must be a ConstraintLayout; otherwise this cast throws
            // ClassCastException instead of the missing-view error below.
            val root = view as ConstraintLayout
            viewBinding = PlayerItemBinding(
                root,
                ciLoadingIndicator, clActionBar, clContent, flLoadingIndicator,
                flLoadingIndicatorBg, ivBack, ivTemplateCurrentActionPreview, ivTemplatePlayerViewCover, llTsssSideInfo,
                rvTemplateActions, templatePlayerView, tlTemplates, tlTopics, tvTemplateActionCount,
                tvTemplateCurrentActionTitle, tvTemplateDescription, tvTemplateTakeNow, tvTemplateTitle, tvTsssObjectValue,
                tvTsssShotType, tvTsssTechnique, tvTsssViewType, vTsssMaskLeft, vTsssMaskRight
            )
            return root
        }
        // This is reached only through a return@run, so id names exactly the lookup that failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here ends the Timer's background thread for good, which is only allowed once
        // no view can be created again.
        timer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshTask?.cancel()
        refreshTask = null
        // purge drops the cancelled refresh task from the Timer's queue, so repeated view
        // recreation does not pile up dead entries.
        timer.purge()
        player?.also {
            // The player is stopped first if it is still playing and is then released. Nulling the
            // field stops playShot, onPause and onResume from touching a released player.
            if(it.isPlaying) {
                it.stop()
            }
            it.release()
            player = null
        }
    }

    override fun onPause() {
        super.onPause()
        player?.apply {
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        player?.apply {
            // 3 is ExoPlayer's Player.STATE_READY. Playback restarts only when media is prepared;
            // in the idle, buffering or ended states nothing happens.
            if (playbackState == 3) {
                play()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // The ViewModel is scoped to the fragment rather than the view, so it keeps its LiveData
        // values across view recreation.
        viewModel = ViewModelProvider(this).get(TakeSameExportViewModel::class.java)
        viewBinding.apply {
            ivBack.setOnClickListener(TakeSameStyleClickListener(this@TakeSameStyleFragment, 0))
            ciLoadingIndicator.apply {
                // Normal and selected dots get the same colour, so only their width tells them
                // apart. For example, with dp_6 and dp_8, selected dots are 8dp wide and the gap
                // equals that selected width.
                indicatorConfig.setNormalColor(
                    this@TakeSameStyleFragment.resources.getColor(
                        R.color.white_alpha_50,
                        null
                    )
                )
                indicatorConfig.setSelectedColor(
                    this@TakeSameStyleFragment.resources.getColor(
                        R.color.white_alpha_50,
                        null
                    )
                )
                indicatorConfig.normalWidth =
                    this@TakeSameStyleFragment.resources.getDimensionPixelSize(R.dimen.dp_6)

                indicatorConfig.selectedWidth =
                    this@TakeSameStyleFragment.resources.getDimensionPixelSize(R.dimen.dp_8)
                indicatorConfig.indicatorSpace = indicatorConfig.selectedWidth
                indicatorConfig.indicatorSize = 3
                indicatorConfig.gravity = IndicatorConfig.Direction.CENTER

                // invalidate redraws the indicator so the config changes made after construction
                // take effect.
                invalidate()
            }

            ivTemplatePlayerViewCover.setOnClickListener(
                TakeSameClickDispatcher(0, this@TakeSameStyleFragment, context)
            )
            // The adapter is also passed to two of the observers below, which update its shot list
            // and shot count.
            val actionsAdapter = TakeSameStyleAdapter(CallbackDispatcher(this@TakeSameStyleFragment, 0))
            actionsRecycler.addOnScrollListener(FadeScrollListener(this@TakeSameStyleFragment))
            actionsRecycler.addItemDecoration(app.segmented.SpacingItemDecoration(context, 0))
            actionsRecycler.adapter = actionsAdapter
            // Mode 0 handles the style tabs (tlTopics, filled by StyleTabsUpdater), mode 1 the template tabs.
            tlTemplates.addOnTabSelectedListener(TakeSameSelectListener(this@TakeSameStyleFragment, context, 1))
            // 主题选择
            tlTopics.addOnTabSelectedListener(TakeSameSelectListener(this@TakeSameStyleFragment, context, 0))
            viewModel.apply {
                val updater0 = StyleTabsUpdater(this@TakeSameStyleFragment, context)
                // Each observer is tied to viewLifecycleOwner, so it is removed in onDestroyView
                // and re-added once per new view rather than accumulating. publicResultPath holds
                // the current TakeSameStyleTemplate and publicCancelSignal the current
                // TakeSameStyleShotGroup, as the casts in updateSelection and playShot show.
                publicStatus.observe(viewLifecycleOwner, FunctionObserver(0, updater0))
                val updater1 = TemplateTabsUpdater(this@TakeSameStyleFragment, context)
                publicErrorMessage.observe(viewLifecycleOwner, FunctionObserver(0, updater1))
                val action0 = TemplateBindAction(this@TakeSameStyleFragment)
                publicResultPath.observe(viewLifecycleOwner, FunctionObserver(0, action0))
                val action1 = ShotListUpdateAction(actionsAdapter)
                publicCancelSignal.observe(viewLifecycleOwner, FunctionObserver(0, action1))
                val action2 = ShotCountUpdateAction(actionsAdapter, this@TakeSameStyleFragment, context)
                publicFinished.observe(viewLifecycleOwner, FunctionObserver(0, action2))
                val action3 = WindowInsetsAction(this@TakeSameStyleFragment)
                publicCancelled.observe(viewLifecycleOwner, FunctionObserver(0, action3))
                // 展示加载指示器
                showLoadingIndicator()
                // 加载JSON
                val dir = FilePathUtils.getOrCreateDir(
                    context,
                    "takesame"
                )
                val file = File(dir, "TakeSameStyleResult.json")
                // A missing file, unreadable JSON or any other exception all give a null feed, and
                // the stack trace is the only trace left. Gson also yields null for an empty file.
                val feed = if (file.exists()) {
                    try {
                        FileReader(file).use { reader ->
                            Gson().fromJson(reader, TakeSameStyleResult::class.java)
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                // The cached list is posted only when parsing succeeded, so the tabs can fill from
                // the cache before the network refresh finishes.
                feed?.also {
                    status.value = it.list
                }
                ViewModelScopes.scopeOf(viewModel).launch {
                    // The refresh receives the possibly null cached feed and runs in the view
                    // model's coroutine scope, so it is not tied to this view's lifetime.
                    TakeSameListRefresher(viewModel, feed, context).refresh()
                }
            }
            // The preview and the take-now button share one mode-1 listener. Both stay hidden
            // until updateSelection makes them visible.
            val listener = TakeSameStyleClickListener(this@TakeSameStyleFragment, 1)
            currentActionPreview.setOnClickListener(listener)
            takeNowButton.setOnClickListener(listener)
            currentActionPreview.visibility = View.INVISIBLE
            takeNowButton.visibility = View.INVISIBLE
        }
    }

    /**
     * @param label 标签
     * @param value 值
     * @return 拼装类型
     */
    fun buildSpannedLabel(context: Context, label: String, value :String): SpannableStringBuilder {
        // The formatted label gets a trailing space and the ShotTitle style, and the value follows
        // with the ShotValue style. For example, a 6-character formatted label gives a 7-character
        // title spanning 0 to 7, and a 4-character value spans 7 to 11. INCLUSIVE_EXCLUSIVE means
        // text inserted at a span's start joins it, but text at its end does not.
        return SpannableStringBuilder().also {
            val title = "${context.getString(R.string.HH_Recreate_Format1, label)} "
            it.append(title)
            val length = title.length
            it.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_ShotTitle),
                ZERO,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val startIndex = length
            it.append(value)
            it.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_ShotValue),
                startIndex,
                startIndex + value.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Either branch makes the preview and take-now button visible. Only the selected branch resets
     * the title and info panels, so deselecting leaves whatever shot details playShot last showed.
     */
    fun updateSelection(isSelected: Boolean) {
        viewBinding.apply {
            currentActionPreview.visibility = View.VISIBLE
            takeNowButton.visibility = View.VISIBLE
            if (isSelected) {
                currentActionPreview.strokeWidth =
                    currentActionPreview.resources.getDimension(R.dimen.dimen_item_take_same_stroke_width)
                takeNowButton.setTextColor(
                    currentActionPreview.resources.getColor(
                        R.color.color_velronor_theme,
                        null
                    )
                )

                // This uses an empty title when no template has been posted yet.
                val title = (viewModel.publicResultPath.value as TakeSameStyleTemplate?)?.title ?: ""
                titleView.text = title
                tvTemplateActionCount.visibility = View.VISIBLE
                tvTemplateDescription.visibility = View.VISIBLE
                llTsssSideInfo.visibility = View.GONE
                (actionsRecycler.adapter as TakeSameStyleAdapter).selectedIndex = RecyclerView.NO_POSITION

            } else {
                currentActionPreview.strokeWidth = 0f
                takeNowButton.setTextColor(
                    currentActionPreview.resources.getColor(
                        R.color.white,
                        null
                    )
                )
            }
        }
    }

    /**
     * This does nothing unless a player exists and both a shot group and a template are posted. It
     * also requires storyboards to be non-null, because the !! throws NullPointerException, and
     * the list must be larger than position. It calls setMediaSource and prepare but not play, so
     * onResume or other code decides when playback starts.
     */
    fun playShot(position: Int) {
        player?.apply {
            val group = (viewModel.publicCancelSignal.value as TakeSameStyleShotGroup?)
            val temp = (viewModel.publicResultPath.value as TakeSameStyleTemplate?)
            // A negative position passes this size check but fails the range check below. The
            // whole unclipped sample video is then loaded and the shot labels keep their old text.
            if(group != null && temp != null && group.storyboards!!.size > position){
                val file = CompatDelegate.getLocalSampleVideo(viewBinding.playerView.context, temp)
                var campy: MediaSource = DefaultMediaSourceFactory(viewBinding.playerView.context)
                    .createMediaSource(MediaItem.fromUri(file.absolutePath))
                if(position in 0 until group.storyboards!!.size) {
                    group.storyboards!![position].let {
                        viewBinding.apply {
                            titleView.text = it.title
                            // 机位
                            frameView.text = buildSpannedLabel(requireContext(), getString(R.string.HH_Recreate_Frame), it.frame)
                            // 运镜
                            cameraMovementView.text = buildSpannedLabel(requireContext(), getString(R.string.HH_Recreate_CameraMovement), it.cameraMovement)
                            // 景别
                            shotSizeView.text = buildSpannedLabel(requireContext(), getString(R.string.HH_Recreate_ShotSize), it.shotSize)
                            // 技法
                            techniqueView.text = buildSpannedLabel(requireContext(), getString(R.string.HH_Recreate_Technique), it.technique)
                            tvTemplateActionCount.visibility = View.GONE
                            tvTemplateDescription.visibility = View.GONE
                            llTsssSideInfo.visibility = View.VISIBLE
                        }
                        // Shot bounds in microseconds
                        val startUs = (it.startTime * 1000000f).toLong()
                        val endUs = startUs + (it.duration * 1000000f).toLong()
                        campy = ClippingMediaSource(campy, startUs, endUs)
                    }
                }
                // setMediaSource replaces whatever was loaded before, so each call shows only the
                // chosen shot or the full video.
                setMediaSource(campy)
                prepare()
            }
        }
    }

    /**
     * Only the bound visible rows are cleared. The target row is skipped so its own highlight
     * stays as it is, and rows off screen are not touched here.
     */
    fun refreshHolders(target: Int) {
        selectedPosition = target
        viewBinding.apply {
            actionsRecycler.childCount
            val manager = actionsRecycler.layoutManager as LinearLayoutManager
            val firstPosition = manager.findFirstVisibleItemPosition()
            val lastPosition = manager.findLastVisibleItemPosition()
            for (index in firstPosition..lastPosition) {
                if (index == target) {
                    continue
                }
                (actionsRecycler.findViewHolderForAdapterPosition(index) as? TakeSameViewHolder)?.setSelected(false)
            }
        }
    }

    fun showLoadingIndicator() {
        viewBinding.apply {
            flLoadingIndicator.visibility = View.VISIBLE
            flLoadingIndicatorBg.visibility = View.VISIBLE
        }
        // A cancelled TimerTask cannot be scheduled again, so each call cancels the old task and
        // makes a new one. This keeps only one task running.
        refreshTask?.cancel()
        val task = TakeSameTimerTask(this@TakeSameStyleFragment)
        // The task runs on the Timer's own background thread, first immediately and then every 500
        // ms, until it is cancelled or the view is destroyed.
        timer.schedule(task, 0, 500)
        refreshTask = task
    }

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun TakeSameStyleFragment.applyPadding(horizontal: Int, vertical: Int) {
            // Horizontal insets win: when both values are positive, only the horizontal branch
            // runs. When both are zero or negative, the existing padding is left unchanged.
            when {
                horizontal > 0 -> {
                    // the content keeps its default side margin on top of the horizontal inset
                    val sideMaring = viewBinding.contentLayout.resources.getDimensionPixelSize(
                        R.dimen.dimen_take_same_style_content_default_margin
                    )
                    viewBinding.actionBar.setPadding(horizontal, 0, horizontal, 0)
                    // For example, with a default margin of 16 px and a horizontal value of 40,
                    // the action bar gets 40 px on each side and the content gets 56 px on each
                    // side.
                    viewBinding.contentLayout.setPadding(
                        sideMaring + horizontal,
                        0,
                        sideMaring + horizontal,
                        0
                    )
                }

                vertical > 0 -> {
                    // only the action bar is pushed down by the vertical inset
                    viewBinding.actionBar.setPadding(0, vertical, 0, 0)
                    // This branch clears the content's padding, including any side padding set
                    // earlier by the horizontal branch.
                    viewBinding.contentLayout.setPadding(0, 0, 0, 0)
                }

                else -> Unit
            }
        }
    }
}
