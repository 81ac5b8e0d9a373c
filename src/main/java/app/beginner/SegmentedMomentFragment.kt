/*
 * Runs one segmented-moment shoot in a fragment. Each template script becomes a MergerItem whose
 * done flag tracks whether that segment has a clip. addVideo records a captured clip into the
 * SegmentedProject under currentIndex, saves a draft and plays the clip back over the preview.
 * Reshoot clears the current segment. Next step either jumps to the first unfinished segment or,
 * once all are done, hands the sorted clip paths to the host activity's merge playback. cameraHost
 * must be set before the view is created for sizing and before onNextStep for merging.
 */
package app.beginner

import adapter.MsBeanAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.room.Room
import app.drafts.DraftDaoImpl
import app.util.AppUtil
import com.velronor.moment.draft.repository.AppDatabase
import draftentity.DraftEntity
import app.camera4.SyncLock
import com.google.android.material.internal.AppHelpers
import com.velronor.moment.bean.MergerProject
import com.velronor.moment.bean.SegmentedProject
import com.velronor.moment.bean.SegmentedVideo
import com.velronor.moment.takesame.LayoutSizeListener
import com.velronor.moment.takesame.SegmentSelectListener
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.DrawingRectHolder
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView
import com.calvetec.camera2.camera.CaptureFile
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.ToastUtils
import viewholder.MomentViewHolder
import branetia.MergerItem
import java.util.ArrayList
import java.util.LinkedList
import java.util.Objects

class SegmentedMomentFragment : Fragment() {

    val project = SegmentedProject()
    var pattern = PatternType.SEGMENTED
    var orientation = OrientationType.LANDSCAPE

    var containerLayout: RelativeLayout? = null
    var backgroundView: View? = null
    var playbackLayout: FrameLayout? = null
    var playbackTextureView: TextureView? = null
    var reshootView: TextView? = null
    var nextStepView: TextView? = null
    var processView: SegmentedProcessView? = null

    /**
     * One entry per template script, holding its index and duration; the done flags decide where
     * onNextStep goes.
     */
    val items = LinkedList<MergerItem>()
    val surfaceListener = PlayerSurfaceListener()
    /**
     * Segment that addVideo, updateProgress, reshoot and resumePlayback act on; it indexes both
     * items and processView.segments.
     */
    var currentIndex = 0
    val logTag = "SegmentedMomentFragment"
    /**
     * Filled by showPlaybackLayout once the playback layout has a height.
     */
    var previewWidth = 0
    var previewHeight = 0

    /**
     * Action 1 clears the current segment and hides the playback views and action 2 advances;
     * any other value does nothing.
     */
    class SegmentClickListener(private val host: SegmentedMomentFragment, private val action: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                1 -> {
                    // getOrNull leaves the items alone for an out-of-range index, but the views
                    // are still hidden.
                    host.items.getOrNull(host.currentIndex)?.let {
                        it.done = false
                        it.progress = 0f
                    }
                    host.processView?.apply {
                        setPlaybackMode(false)
                        refresh()
                    }
                    host.hidePlaybackViews()
                }
                2 -> host.onNextStep()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_segmented_moment, container, false)
    }

    var cameraHost: DrawingRectHolder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Objects.toString(pattern)
        synchronized(SyncLock::class.java) {}
        containerLayout = view.findViewById(R.id.fragment_seg_moment_fl_container)

        val backView = view.findViewById<ImageView>(R.id.fragment_seg_moment_iv_back)
        backView?.setOnClickListener(app.beginner.SegmentClickListener(this, 0))

        backgroundView = view.findViewById(R.id.fragment_seg_moment_v_background)
        playbackLayout = view.findViewById(R.id.fragment_seg_moment_fl_playback)
        playbackTextureView = view.findViewById(R.id.fragment_seg_moment_ttv_playback)

        view.findViewById<TextView>(R.id.fragment_seg_moment_tv_reshoot)?.let {
            it.setOnClickListener(SegmentClickListener(this, 1))
            reshootView = it
        }

        view.findViewById<TextView>(R.id.fragment_seg_moment_tv_next_step)?.let {
            it.setOnClickListener(SegmentClickListener(this, 2))
            nextStepView = it
        }

        processView = view.findViewById(R.id.fragment_seg_moment_msv_progress)
        playbackTextureView?.surfaceTextureListener = surfaceListener
        // The container takes its width and height from the host's drawing rect by changing its
        // existing layout params in place.
        cameraHost?.let { host ->
            val rect = host.computeDrawingRect()
            containerLayout?.apply {
                val layoutParams = layoutParams
                layoutParams.apply {
                    width = rect.width()
                    height = rect.height()
                }
            }

        }

        processView?.setMomentSegmentedViewListener(SegmentSelectListener(this, 1))
        // Items are built only when the list is empty, so the fragment's existing segment state
        // survives when its view is recreated; a template with three scripts yields items 0, 1 and
        // 2 carrying their media durations.
        if (pattern.isMultiMerger() && items.isEmpty()) {
            val mergerProject = loadMergerProject(context, pattern)
            Objects.toString(pattern)
            Objects.toString(mergerProject)
            mergerProject?.scripts?.forEachIndexed { index, script ->
                items.add(MergerItem(index, script.mediaDuration.toFloat()))
            }
        }

        setProgressItems(items)

        // Playback resumes only when every item is done, which also holds for an empty list.
        var play = true
        for (item in items) {
            if (!item.done) {
                play = false
                break
            }
        }

        if (play) resumePlayback()
    }

    fun onNextStep() {
        // With done flags [true, false, true] this gives 1; it gives -1 when every segment is
        // done.
        val selectPosition = items.indexOfFirst { !it.done }

        if (selectPosition > -1) {
            currentIndex = selectPosition
            processView?.apply {
                setSelectedIndex(selectPosition)
                setPlaybackMode(false)
                refresh()
            }
            hidePlaybackViews()
        } else {
            surfaceListener.stopPlayback()
            cameraHost?.let { host ->
                val project = project
                // Without recorded videos the merge is skipped entirely.
                val sortedVideos: MutableList<SegmentedVideo> = project.segmentedVideos ?: return@let
                // Sorting puts the clips in their natural order before their paths are collected
                // for the template.
                sortedVideos.sort()
                val videoList: List<String> = ArrayList(
                        sortedVideos.map(SegmentedVideo::getVideoPath))
                val activity = host.activity
                activity.replaceMergePlaybackFragment()
                val patternType = activity.patternType
                val merger = activity.playbackHolder
                if (merger != null) {
                    merger.loadTemplate(activity, patternType, ArrayList(videoList))
                }
            }
        }
        // Both branches end by hiding the playback views through the activity's fragment
        // reference; the !! throws if the activity holds none.
        cameraHost?.let { host ->
            host.activity.segmentedMomentFragment!!.hidePlaybackViews()
        }
    }

    /**
     * A clip whose position matches currentIndex replaces the stored one, so reshooting segment 2
     * overwrites its earlier clip instead of adding a second.
     */
    fun addVideo(captureFile: CaptureFile) {

        // A capture without a file path is logged and dropped, leaving the segment unfinished.
        if (captureFile.filePath == null) {
            SyncLock.logError("addVideo: add view failed!")
            return
        }

        if (project.segmentedVideos == null) {
            project.segmentedVideos = ArrayList()
        }

        val segmentedVideo: SegmentedVideo = SegmentedVideo.newPrivateVideo()
        segmentedVideo.position = currentIndex
        segmentedVideo.videoPath = captureFile.filePath
        segmentedVideo.width = captureFile.width
        segmentedVideo.height = captureFile.height
        segmentedVideo.orientation = captureFile.orientation
        segmentedVideo.toString()
        synchronized(SyncLock::class.java) {}

        val position = currentIndex
        var index = -1

        project.segmentedVideos?.let {
            for ((pos, video) in it.withIndex()) {
                if (video.position == position) {
                    index = pos
                    break
                }
            }
        } ?: kotlin.run { project.segmentedVideos = ArrayList() }

        if (index >= 0) {
            project.segmentedVideos?.set(index, segmentedVideo)
        } else {
            project.segmentedVideos?.add(segmentedVideo)
        }

        context?.let { saveDraft(it) }

        // Throws if currentIndex is outside items.
        items[currentIndex].done = true
        Objects.toString(items[currentIndex])
        SyncLock.isLoggable()

        postPlayVideo(segmentedVideo)

        startPlayback(segmentedVideo)
        showPlaybackLayout()
        postPlayVideo(segmentedVideo)
        processView?.apply {
            setSelectedIndex(currentIndex)
            setPlaybackMode(true)
            refresh()
        }
    }

    /**
     * Keeps the draft in the drafts database under the name the camera gave it (KEY_SEGMENTED_MOMENT),
     * one row per draft: a later segment replaces the row and its modified time.
     */
    fun saveDraft(context: Context) {
        val name = AppUtil.getStringPrefOrEmpty(context, "KEY_SEGMENTED_MOMENT")
        val now = System.currentTimeMillis()
        // createTime is set only on the first save; every save refreshes the modified time.
        if (project.createTime == 0L) project.createTime = now
        project.modifiedTime = now
        // The database is opened for each save and closed after the insert, and main-thread
        // queries are allowed because the caller's thread runs the insert.
        val db = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app-base-data")
            .allowMainThreadQueries()
            .build()
        (db.draftDao() as DraftDaoImpl).insertionAdapter.insert(
            DraftEntity(name.hashCode(), pattern, name, project.createTime, now, null))
        db.close()
    }

    fun postPlayVideo(video: SegmentedVideo) {
        playbackTextureView?.let {
            // Posting queues the task behind pending work on the view's message queue; with no
            // texture view nothing is posted.
            it.post(androidx.emoji2.text.FitVideoToPreviewTask(12, this, video, it))
        }
    }

    /**
     * Turns milliseconds into seconds for the current segment, so 2500 ms becomes 2.5. When the
     * adapter is not selectable, only a holder that is currently laid out is rebound.
     */
    fun updateProgress(progressMillis: Long) {
        processView?.let { processView ->
            if (processView.itemCount <= 0)
                // With no segments there is nothing to update.
                return@let

            val position = currentIndex
            processView.segments[position].progress = progressMillis / 1000f

            val adapter = processView.rvItemListView.adapter as MsBeanAdapter
            if (adapter.selectable) {
                Objects.toString(processView.segments[position])
                synchronized(SyncLock::class.java) {}
            } else {
                val holder = processView.rvItemListView
                        .findViewHolderForAdapterPosition(position)

                if (holder != null) {
                    (holder as MomentViewHolder).bind(processView.segments[position])
                }
            }
        }
    }

    /**
     * The segments take the same MergerItem objects, not copies, so progress written through
     * processView.segments shows up in items as well.
     */
    fun setProgressItems(items: LinkedList<MergerItem>) {
        Objects.toString(this.items)
        synchronized(SyncLock::class.java) {}
        processView?.apply {
            segments.apply {
                clear()
                addAll(items)
            }
            refresh()
        }
    }

    /**
     * Failures that escape the player surface as a system-error toast when the fragment still has
     * a context.
     */
    fun startPlayback(video: SegmentedVideo) {
        try {
            surfaceListener.playSegmentedVideo(video)
        } catch (e: Throwable) {
            e.printStackTrace()
            context?.let { ToastUtils.showToastResource(it, R.string.system_error, 0) }
        }
    }

    fun showPlaybackLayout() {
        playbackLayout?.apply {
            backgroundView?.setBackgroundResource(R.color.black_alpha_80)
            playbackLayout?.visibility = View.VISIBLE
            backgroundView?.visibility = View.VISIBLE
            nextStepView?.visibility = View.VISIBLE
            reshootView?.visibility = View.VISIBLE
            visibility = View.VISIBLE

            // With no height yet, the sizing is left to a LayoutSizeListener on the next global
            // layout.
            if (height <= 0) {
                viewTreeObserver.addOnGlobalLayoutListener(LayoutSizeListener(this@SegmentedMomentFragment, 2, this))
            } else {
                // 16:9 preview sized from the layout height
                val width = (height / 0.5625).toInt()
                this@SegmentedMomentFragment.previewWidth = width
                this@SegmentedMomentFragment.previewHeight = height
                layoutParams.width = width
                requestLayout()
            }
        }
    }

    /**
     * Shows the playback layout even when no video is stored for currentIndex; only playing the
     * clip is skipped.
     */
    fun resumePlayback() {
        synchronized(SyncLock::class.java) {}
        showPlaybackLayout()
        project.getSegmentedVideoSafety(currentIndex)?.let {
            postPlayVideo(it)
            startPlayback(it)
        }
        processView?.apply {
            setSelectedIndex(currentIndex)
            setPlaybackMode(true)
            refresh()
        }
    }

    fun hidePlaybackViews() {
        // The player is stopped first so the hidden texture stops playing.
        surfaceListener.stopPlayback()
        playbackLayout?.visibility = View.GONE
        backgroundView?.visibility = View.GONE
        nextStepView?.visibility = View.GONE
        reshootView?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun loadMergerProject(context: Context?, patternType: PatternType): MergerProject? {
            val template = when (patternType) {
                PatternType.MOMENT_CLASSIC_MOVIE -> AppHelpers.scriptPath("RetroStyleFilm.json")
                PatternType.MOMENT_SEASIDE -> AppHelpers.scriptPath("SeasideRelaxation.json")
                PatternType.MOMENT_CONTROL_RAIN -> AppHelpers.scriptPath("ControlWaterDroplets.json")
                PatternType.MOMENT_NIGHT_RAIN -> AppHelpers.scriptPath("WindowRaindrops.json")
                PatternType.MOMENT_TRAVEL -> AppHelpers.scriptPath("HaveANiceTravel.json")
                PatternType.MOMENT_MAGIC_CLONE_VIDEO -> AppHelpers.scriptPath("MagicClone.json")
                else -> null
            }
            synchronized(SyncLock::class.java) {}
            if (template != null) {
                val mergerProject = AppHelpers.loadMergerProject(context, template)
                Objects.toString(mergerProject)
                SyncLock.isLoggable()
                return mergerProject
            }
            return null
        }
    }
}
