/*
 * Shows a review screen for one shot group of a take-same template: a looping clip of the
 * template's sample video for the current shot, a looping recording of the user's own take, and a
 * segmented strip of all shots. onCreateView fills a PlaybackParts holder, and every other method
 * reads views from it. onViewCreated then reads the template and shot group from the arguments,
 * creates both ExoPlayers and loads currentIndex into each of them. Taps go to
 * ShotActionClickListener and SegmentSelectListener objects built with this fragment, and
 * updateSelectionState reports the next unrecorded shot to playbackListener. onDestroyView stops
 * and releases both players, so it depends on onViewCreated having created them.
 */
package com.velronor.moment.takesame

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.PlaybackParts
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.TakeSameStyleNavigator
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout
import app.bridge.CompatDelegate
import viewbinding.ViewFinder
import app.dispatch.DispatchTask
import branetia.MergerItem
import player.PlayerFactory
import com.google.android.exoplayer2.source.ClippingMediaSource

class TakeSameStylePlaybackFragment : Fragment() {

    /**
     * Assigned only in onCreateView. Its letter fields are the views mapped there; for example, c
     * is the segmented indicator and g is the continue-shot text.
     */
    lateinit var viewBinding: PlaybackParts
    /**
     * Both players are created in onViewCreated. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sampleVideoPlayer: ExoPlayer
    lateinit var currentVideoPlayer: ExoPlayer
    /**
     * A zero-based index into shotGroup.storyboards, shared by both loaders and
     * updateSelectionState. Only loadCurrentShotVideo rewrites it.
     */
    var currentIndex = 0
    /**
     * When this is null, updateSelectionState still runs its search but reports the result to no
     * one.
     */
    var playbackListener: TakeSameStyleNavigator? = null
    /**
     * Set from arguments in onViewCreated. If the key is absent, the property stays uninitialised
     * and later reads throw.
     */
    lateinit var shotGroup: TakeSameStyleShotGroup
    lateinit var template: TakeSameStyleTemplate
    /**
     * Must be set before onViewCreated runs for the back button's start margin to follow the
     * display cutout.
     */
    var windowInsets: WindowInsetsCompat? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_take_same_style_playback, null, false)
        // the id of the first child view that is missing is reported below
        var id = R.id.iv_tssp_back
        // The run block returns from onCreateView only after every lookup succeeds. A missing view
        // makes return@run leave the block early while id still names that view, so execution
        // falls through to the throw below.
        run {
            val ivTsspBack = ViewFinder.findChildViewById<View>(id, view) as ImageView? ?: return@run
            id = R.id.iv_tssp_background
            val ivTsspBackground = ViewFinder.findChildViewById<View>(id, view) as ImageView? ?: return@run
            id = R.id.rl_tssp_example_parent
            val rlTsspExampleParent = ViewFinder.findChildViewById<View>(id, view) as RoundRelativeLayout? ?: return@run
            id = R.id.rl_tssp_mine_parent
            val rlTsspMineParent = ViewFinder.findChildViewById<View>(id, view) as RoundRelativeLayout? ?: return@run
            id = R.id.spv_indicator
            val spvIndicator = ViewFinder.findChildViewById<View>(id, view) as SegmentedProcessView? ?: return@run
            id = R.id.spv_tssp_current
            val spvTsspCurrent = ViewFinder.findChildViewById<View>(id, view) as StyledPlayerView? ?: return@run
            id = R.id.spv_tssp_sample
            val spvTsspSample = ViewFinder.findChildViewById<View>(id, view) as StyledPlayerView? ?: return@run
            id = R.id.spv_tssp_space
            val spvTsspSpace = ViewFinder.findChildViewById<View>(id, view) as Space? ?: return@run
            id = R.id.tv_tssp_continue_shot
            val tvTsspContinueShot = ViewFinder.findChildViewById<View>(id, view) as TextView? ?: return@run
            id = R.id.tv_tssp_mine
            val tvTsspMine = ViewFinder.findChildViewById<View>(id, view) as TextView? ?: return@run
            id = R.id.tv_tssp_reshot
            val tvTsspReshot = ViewFinder.findChildViewById<View>(id, view) as TextView? ?: return@run
            id = R.id.tv_tssp_sample
            val tvTsspSample = ViewFinder.findChildViewById<View>(id, view) as TextView? ?: return@run

            // Views are copied into the holder only after all twelve child lookups succeed, so a
            // partly filled holder is never stored.
            val binding = PlaybackParts(0)
            binding.l = view as ConstraintLayout
            binding.I = ivTsspBack
            binding.o = ivTsspBackground
            binding.a = rlTsspExampleParent
            binding.b = rlTsspMineParent
            binding.c = spvIndicator
            binding.d = spvTsspCurrent
            binding.e = spvTsspSample
            binding.f = spvTsspSpace
            binding.g = tvTsspContinueShot
            binding.h = tvTsspMine
            binding.i = tvTsspReshot
            binding.j = tvTsspSample
            viewBinding = binding
            return binding.l as ConstraintLayout
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Relies on both lateinit players existing. Once released, a player cannot be reused, and a
     * recreated view builds new ones in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sampleVideoPlayer.stop()
        sampleVideoPlayer.release()
        currentVideoPlayer.stop()
        currentVideoPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        // A key that is present but maps to null fails at the !! operator. A missing key leaves
        // the property unset.
        arguments?.also {
            if (it.containsKey("TSS.TEMPLATE")) {
                template = it.getParcelable<TakeSameStyleTemplate>("TSS.TEMPLATE")!!
            }
            if (it.containsKey("TSS.SHOT_GROUP")) {
                shotGroup = it.getParcelable<TakeSameStyleShotGroup>("TSS.SHOT_GROUP")!!
            }
        }

        (viewBinding.i as TextView).setOnClickListener(ShotActionClickListener(this, 0))
        (viewBinding.g as TextView).setOnClickListener(ShotActionClickListener(this, 1))
        (viewBinding.c as SegmentedProcessView).setMomentSegmentedViewListener(SegmentSelectListener(this, 0))
        (viewBinding.I as ImageView).setOnClickListener(ShotActionClickListener(this, 2))

        // 设置成回顾页面模式
        (viewBinding.c as SegmentedProcessView).setPlaybackMode(true)

        // repeatMode 1 is Player.REPEAT_MODE_ONE, so each clip loops. playWhenReady makes playback
        // start as soon as prepare completes.
        sampleVideoPlayer = PlayerFactory.createPlayer(context)
        sampleVideoPlayer.playWhenReady = true
        sampleVideoPlayer.repeatMode = 1
        (viewBinding.e as StyledPlayerView).setPlayer(sampleVideoPlayer)

        currentVideoPlayer = PlayerFactory.createPlayer(context)
        currentVideoPlayer.playWhenReady = true
        currentVideoPlayer.repeatMode = 1
        (viewBinding.d as StyledPlayerView).setPlayer(currentVideoPlayer)

        // fix back button marginStart
        windowInsets?.also { windowInsets ->
            windowInsets.displayCutout?.also { statusInsets ->
                (viewBinding.I as ImageView).layoutParams = (viewBinding.I as ImageView).layoutParams.apply {
                    (this as ConstraintLayout.LayoutParams).marginStart = statusInsets.safeInsetLeft
                }
            }
        }

        // The players must exist before either loader runs. The continue text is set to Next
        // first, and loadCurrentShotVideo may then replace it with Preview when every shot is
        // recorded.
        loadSampleClip(currentIndex)

        (viewBinding.g as TextView).setText(R.string.HH_Recreate_Next)
        loadCurrentShotVideo(currentIndex)
        val segmentedView = viewBinding.c as SegmentedProcessView
        // Posted to the list's message queue, so it runs after the work already pending there,
        // such as the layout triggered by refresh.
        segmentedView.rvItemListView.post(DispatchTask(currentIndex, 3, segmentedView))

        // A global layout listener is called on every layout pass of this view tree, not just the
        // first one.
        view.viewTreeObserver.addOnGlobalLayoutListener(LayoutSizeListener(this, 0, view))
    }

    /**
     * Finds the first shot with no recorded file, searching from currentIndex to the end and then
     * from 0 up to currentIndex. Example: with 4 shots, currentIndex 2 and files only for 0, 2 and
     * 3, the first pass finds files at 2 and 3. The second pass then finds 0 present and 1
     * missing, so it reports index 1 with the flag false. The flag is true only when there is at
     * least one shot and none is missing, in which case the index is -1. An empty list reports -1
     * and false, and null storyboards report nothing.
     */
    fun updateSelectionState() {
        val shots = shotGroup.storyboards
        var hasNextUnfinished = false
        val totalCount = shots?.size ?: 0
        if (shots != null) {
            var nextUnfinishedIndex = -1
            // next shot
            if (currentIndex < shots.size) {
                // 从下一个片段(包括本片段)开始找未完成的部分
                for (i in currentIndex until shots.size) {
                    if (!shots[i].isFileExists()) {
                        nextUnfinishedIndex = i
                        break
                    }
                }
            }

            // The second pass covers 0 through currentIndex inclusive, stopping at the last shot.
            if (nextUnfinishedIndex == -1) {
                // find from start
                if (currentIndex >= 0) {
                    // minOf keeps i inside the list when currentIndex is past the end. For an
                    // empty list the range is 0..-1, so nothing runs.
                    for (i in 0..minOf(currentIndex, shots.size - 1)) {
                        if (!shots[i].isFileExists()) {
                            nextUnfinishedIndex = i
                            break
                        }
                        if (i == currentIndex) {
                            // no more
                            break
                        }
                    }
                }
            }

            if (totalCount > 0 && nextUnfinishedIndex == -1) {
                hasNextUnfinished = true
            }
            playbackListener?.openTakeSameStep(nextUnfinishedIndex, hasNextUnfinished)
        }
    }

    /**
     * Returns before touching currentIndex if the fragment has no context. Otherwise it loads the
     * shot's recording into currentVideoPlayer and rebuilds the whole segment strip, including
     * when index is out of range.
     */
    fun loadCurrentShotVideo(index: Int) {
        val context = this.context
        if (context == null) {
            Log.w("TSSPlaybackFragment", "loadCurrentShotVideo: null context ")
            return
        }
        currentIndex = index
        shotGroup.storyboards?.also { shots ->
            if (shots.size > currentIndex) {
                val shot = shots[currentIndex]
                val videoPath = shot.videoPath
                if (videoPath != null) {
                    currentVideoPlayer.setMediaSource(CompatDelegate.createVideoSource(context, videoPath))
                    currentVideoPlayer.prepare()
                } else {
                    Log.w("TSSPlaybackFragment", "loadCurrentShotVideo: null current video path.")
                }
            }

            val items = mutableListOf<MergerItem>()
            var continuousFinished = true
            // Each shot becomes one item: progress 1f and true when its file exists, or 0f and
            // false when it does not.
            shots.forEachIndexed { i, shot ->
                val finished = shot.isFileExists()
                items.add(MergerItem(i, shot.duration, if (finished) 1f else 0f, finished))
                if (!finished) {
                    continuousFinished = false
                }
            }
            // This stays true only if every shot has a file, which includes an empty list. In that
            // case the continue button reads Preview; otherwise the earlier text is kept.
            if (continuousFinished) {
                (viewBinding.g as TextView).setText(R.string.HH_Recreate_Preview)
            }
            val segmentedView = viewBinding.c as SegmentedProcessView
            // Clearing before adding replaces the strip's items instead of appending a second
            // copy.
            segmentedView.segments.clear()
            segmentedView.segments.addAll(items)
            segmentedView.refresh()
            // The selection is set only for an index inside the new list, and the strip is then
            // refreshed again so the selection shows.
            if (items.size > index) {
                (viewBinding.c as SegmentedProcessView).setSelectedIndex(index)
                (viewBinding.c as SegmentedProcessView).refresh()
            }
        }
    }

    /**
     * Plays only the part of the template's sample video that matches the given shot. A null list
     * or an out-of-range index loads nothing, and currentIndex is not changed here.
     */
    fun loadSampleClip(index: Int) {
        val context = this.context
        if (context == null) {
            return
        }
        val shots = shotGroup.storyboards
        val shot = shots?.getOrNull(index)
        if (shot != null) {
            val sampleVideo = CompatDelegate.getLocalSampleVideo(context, template).absolutePath
            val videoSource = CompatDelegate.createVideoSource(context, sampleVideo)
            // s3 区间单位[us]
            val range = ClippingMediaSource(videoSource, (shot.startTime * 1000000f).toLong(), (shot.endTime * 1000000f).toLong())
            sampleVideoPlayer.setMediaSource(range)
            sampleVideoPlayer.prepare()
        }
    }

    companion object {
        /**
         * Equal to currentIndex's starting value of 0.
         */
        const val DEFAULT_INDEX = 0
    }

}
