/*
 * Builds the video detail screen once its view exists: onViewCreated looks up the views, sizes the
 * status bar strip for the current orientation, wires the click listeners and swaps the listener
 * on the shared VideoPlayerHelper player, then gets a fragment-scoped VideoDetailViewModel. Three
 * LiveData fields drive the UI through observers: commentLiveData sets the favorite icon,
 * videoDetail binds author, cover and labels, and loadingFlag sets the play icon. The
 * CommunityVideoInfo from the arguments is pushed into the view model last, so the observers
 * already registered render it at once.
 */
package com.calvetec.app.main.videodetial

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.Api33Compat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.BlurDialogHelper
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.velronor.moment.takesame.FunctionObserver
import com.velronor.moment.takesame.TakeSameClickDispatcher
import com.velronor.network.bean.CommunityVideoInfo
import com.calvetec.app.R
import app.common2.CommonUtils
import androidx.lifecycle.ViewModelProvider
import player.VideoPlayerHelper
import app.segmented.SpacingItemDecoration

/**
 * Community video detail screen: player, author, labels and the favorite/share actions.
 */
class CommunityVideoDetailFragment : Fragment() {

    /**
     * Assigned in onViewCreated; the observers and click listeners read these views, so they must
     * not be touched before the view is created.
     */
    lateinit var viewModel: VideoDetailViewModel
    lateinit var ivFavorite: ImageView
    lateinit var ivShareVideo: ImageView
    lateinit var ivPlayState: ImageView
    lateinit var ivFullScreen: ImageView
    lateinit var playerView: StyledPlayerView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.videodetail_fragment_community_video_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // Falls back to 0 when the fragment has no activity, which skips the resizing below.
        val statusBarHeight = activity?.let { CommonUtils.getStatusBarHeight(it.window) } ?: 0
        val isLandscape = view.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val topBar = view.findViewById<View>(R.id.bar_top)
        // The strip matches the status bar: in portrait it is full width and statusBarHeight tall,
        // in landscape statusBarHeight wide and full height; for a height of 72 px that gives
        // MATCH_PARENT x 72 or 72 x MATCH_PARENT.
        if (topBar.layoutParams is ViewGroup.MarginLayoutParams && statusBarHeight > 0) {
            val topBarParams = topBar.layoutParams as ViewGroup.MarginLayoutParams
            if (isLandscape) {
                topBarParams.width = statusBarHeight
                topBarParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                topBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                topBarParams.height = statusBarHeight
            }
            topBar.layoutParams = topBarParams
            topBar.visibility = View.VISIBLE
        }
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        val ivNotInterested = view.findViewById<ImageView>(R.id.iv_not_interested)
        ivNotInterested.visibility = View.GONE
        ivPlayState = view.findViewById<ImageView>(R.id.iv_play_state)
        ivFullScreen = view.findViewById<ImageView>(R.id.iv_fullscreen)
        val ivAuthorAvatar = view.findViewById<ImageView>(R.id.iv_author_avatar)
        val tvAuthor = view.findViewById<TextView>(R.id.tv_author)
        val videoCover = view.findViewById<ImageView>(R.id.video_cover)
        val tvFollowLabel = view.findViewById<TextView>(R.id.tv_follow_label)
        val tagsRecyclerView = view.findViewById<RecyclerView>(R.id.tags_recyclerview)
        val clBottom = view.findViewById<ConstraintLayout>(R.id.cl_bottom)
        // The bottom panel is shown only in portrait, and in landscape the fullscreen button shows
        // the minimize icon.
        clBottom.visibility = if (!isLandscape) View.VISIBLE else View.GONE
        ivFullScreen.setImageResource(if (isLandscape) R.drawable.ic_minimize_video else R.drawable.ic_fullscreen)
        ivFavorite = view.findViewById<ImageView>(R.id.iv_favorite)
        ivShareVideo = view.findViewById<ImageView>(R.id.iv_share_video)
        playerView = view.findViewById<StyledPlayerView>(R.id.player_view)
        playerView.showController()

        // The integer tells apart the views that share VideoDetailClickListener: 0 for back, 1 for
        // avatar and author name, 2 for favorite, 3 for share.
        ivBack.setOnClickListener(VideoDetailClickListener(this, 0))

        val labelAdapter = LabelAdapter(
            BlurDialogHelper()
        )

        // Labels scroll horizontally in a single row.
        tagsRecyclerView.setLayoutManager(
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        )
        tagsRecyclerView.adapter = labelAdapter
        tagsRecyclerView.addItemDecoration(
            SpacingItemDecoration(context, 4)
        )
        val authorClickListener = VideoDetailClickListener(this, 1)
        ivAuthorAvatar.setOnClickListener(authorClickListener)
        tvAuthor.setOnClickListener(authorClickListener)
        ivFavorite.setOnClickListener(VideoDetailClickListener(this, 2))
        ivShareVideo.setOnClickListener(VideoDetailClickListener(this, 3))
        // Replace the previously registered player listener with a new one
        val previousListener = VideoPlayerHelper.mediaSource
        // mediaSource holds the listener last attached to the shared player, so removing it first
        // keeps repeated view creations from stacking listeners; if player is null, the new
        // listener is stored but not attached.
        if (previousListener != null) {
            VideoPlayerHelper.player ?.removeListener(previousListener)
            VideoPlayerHelper.mediaSource = null
        }
        val playerEventListener = com.velronor.moment.takesame.PlayerEventListener(3)
        VideoPlayerHelper.mediaSource = playerEventListener
        VideoPlayerHelper.player ?.addListener(playerEventListener)
        ivPlayState.setOnClickListener(TakeSameClickDispatcher(2, videoCover, this))
        // The listener keeps the orientation seen now, so a tap requests the opposite one.
        ivFullScreen.setOnClickListener(
            FullScreenClickListener(this, isLandscape)
        )
        // Scoped to this fragment, so the view model survives view recreation within the same
        // fragment.
        viewModel = ViewModelProvider(this).get(VideoDetailViewModel::class.java)
        val observer4 = FavoriteObserver(
            this
        )
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch views that are gone.
        viewModel.commentLiveData.observe(viewLifecycleOwner, FunctionObserver(5, observer4))
        val observer5 = VideoInfoBinder(
            tvAuthor,
            tvFollowLabel,
            view,
            ivAuthorAvatar,
            videoCover,
            labelAdapter,
            tagsRecyclerView,
            this
        )
        viewModel.videoDetail.observe(viewLifecycleOwner, FunctionObserver(5, observer5))
        val observer6 = PlayStateObserver(
            this
        )
        viewModel.loadingFlag.observe(viewLifecycleOwner, FunctionObserver(5, observer6))
        val fragmentArguments = arguments
        val videoInfo: CommunityVideoInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragmentArguments?.let { Api33Compat.getCommunityVideoInfo(it) as CommunityVideoInfo? }
        } else {
            fragmentArguments?.getParcelable(CommunityVideoDetailFragment.EXTRA_VIDEO_INFO)
        }
        // Each observer fires as soon as these values are set; commentLiveData starts from
        // hasCollect() so the favorite icon matches the stored state. With no info, nothing is
        // rendered.
        if (videoInfo != null) {
            viewModel.videoDetail.value = videoInfo
            viewModel.commentLiveData.value = videoInfo.hasCollect()
        }
    }

    fun setFullScreen(fullScreen: Boolean) {
        activity.toString()
        // Does nothing when the fragment is detached or hosted by a different activity type.
        val activity = activity as? androidx.appcompat.app.AppCompatActivity ?: return
        // Fixes the orientation instead of letting it follow the sensor.
        activity.requestedOrientation = if (fullScreen) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    companion object {
        /**
         * Key shared by the activity's intent extra and the fragment's arguments.
         */
        const val EXTRA_VIDEO_INFO = "CommunityVideoDetail.DATA"
    }
}
