/*
 * Builds the home page: a banner, a grid of community videos, popup-ad signalling and a
 * pull-to-refresh layout. It also republishes the gimbal firmware download addresses. Data reaches
 * the views only through HomeViewModel live data: "error" carries the app configuration and
 * "videos" carries the video list. On view creation, any JSON results cached in the cache
 * directory are posted first, marked as local. A background coroutine then refreshes both results,
 * starting from those cached values. Banner autoplay follows resume and pause, and the shared
 * video player is paused on stop.
 */
package com.calvetec.app.main.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velronor.network.bean.AppConfigurationResult
import com.velronor.network.bean.AppResultImgAndLink
import com.velronor.network.bean.CommunityVideoResult
import com.velronor.network.usecase.AccountUseCase
import com.velronor.network.usecase.GuideDialogHandler
import com.calvetec.app.R
import com.calvetec.app.main.refresh.VelronorClassicFooter
import com.calvetec.app.main.refresh.SloganClassicHeader
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager
import com.calvetec.hohempro.baselib.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import app.animation.ClickDispatcher
import app.segmented.SpacingItemDecoration
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.util.AppUtil
import app.common2.CommonUtils
import app.ble2.BleServerHolder
import app.di.NtpTimeBase
import org.greenrobot.eventbus.EventBus
import player.VideoPlayerHelper
import popupevent.NullAdEvent
import popupevent.ShowPopupAdEvent
import java.io.File
import java.io.FileReader
import java.util.Objects
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.SharedDispatchers
import kotlinx.coroutines.launch
import com.youth.banner.listener.OnBannerListener
import player.PlayerFactory

class HomePageFragment : Fragment() {

    lateinit var constraintLayout: ConstraintLayout
    lateinit var videoListView: RecyclerView
    /**
     * BannerPageListener reads this through the fragment to fetch the item at the scrolled
     * position, so it must be assigned before that listener is added.
     */
    lateinit var banner: Banner<AppResultImgAndLink, BannerImageAdapter>
    lateinit var viewModel: HomeViewModel
    lateinit var clPopupAdsContainer: View

    /**
     * Starts as null, so the first call to setLightStatusBar always reaches the window.
     */
    private var lightStatusBar: Boolean? = null

    /**
     * Controls whether onResume and onPause start and stop the banner's automatic paging.
     */
    var autoPlayBanner = true

    private val useCase = AccountUseCase()
    val repository = VideoFavoriteRepository()

    /**
     * Only touches the window when the value changes. The value is recorded even when there is no
     * activity window to apply it to.
     */
    fun setLightStatusBar(isLight: Boolean) {
        if (lightStatusBar != isLight) {
            lightStatusBar = isLight
            activity?.window?.also {
                CommonUtils.setLightStatusBar(it, isLight)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLightStatusBar(false)

        val context = view.context

        val velronorLogoGray: ImageView = view.findViewById(R.id.velronor_logo_gray)
        val velronorLogo: ImageView = view.findViewById(R.id.velronor_logo)
        val headerR: SloganClassicHeader = view.findViewById(R.id.header)
        // Despite its name, this variable holds the footer view; it is passed to the loading
        // observer below.
        val header: VelronorClassicFooter = view.findViewById(R.id.footer)
        val headerLayout: View = view.findViewById(R.id.header_layout)
        val nestedScrollView: NestedScrollView = view.findViewById(R.id.nestedScrollView)
        val smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        val ivBackground: ImageView = view.findViewById(R.id.iv_background)
        banner = view.findViewById(R.id.banner)
        val titleTextView: TextView = view.findViewById(R.id.text_title)
        videoListView = view.findViewById(R.id.video_list)
        constraintLayout = view.findViewById(R.id.page_main)

        // The header is resized only when the notch flag is set and a positive safe-top height was
        // saved. For example, a 60 px dimen_20dp plus an 80 px notch gives a 140 px header, and
        // each logo gets a 40 px top margin.
        val isHasNotch = AppUtil.getBooleanPref(context, "IS_HAS_NOTCH", false)
        val notchHeightPx = context.getSharedPreferences("velronor_joy", 0).getInt("IS_HAS_NOTCH_SAFE_TOP", 0)
        if (isHasNotch && notchHeightPx > 0) {
            val realStatusHeight =
                context.resources.getDimensionPixelSize(R.dimen.dimen_20dp) + notchHeightPx
            headerLayout.layoutParams = headerLayout.layoutParams.apply {
                height = realStatusHeight
            }
            // Both logos must sit in a FrameLayout, or these casts throw a ClassCastException.
            velronorLogoGray.layoutParams = (velronorLogoGray.layoutParams as FrameLayout.LayoutParams).apply {
                val topMargin = notchHeightPx / 2
                setMargins(0, topMargin, 0, 0)
            }
            velronorLogo.layoutParams = (velronorLogo.layoutParams as FrameLayout.LayoutParams).apply {
                val topMargin = notchHeightPx / 2
                setMargins(0, topMargin, 0, 0)
            }
        }

        // Reuses the player held by VideoPlayerHelper if there is one. Otherwise a new player is
        // built on the application context, set to play when ready and stored there, so later
        // views share it.
        val videoPlayer = VideoPlayerHelper.player
            ?: PlayerFactory.createPlayer(view.context.applicationContext).apply {
                playWhenReady = true
            }.also {
                VideoPlayerHelper.player = it
            }

        val events = HomeEventImpl(this, context)

        val videoAdapter = VideoListAdapter().apply {
            listener = events
            items = arrayListOf()
        }
        videoListView.addItemDecoration(SpacingItemDecoration(2, view))
        videoListView.adapter = videoAdapter
        // Starts empty; the configuration observer fills it with setDatas.
        val bannerAdapter = BannerImageAdapter(listOf())
        banner.setAdapter(bannerAdapter).setIndicator(CircleIndicator(context))
        // This cast is unchecked; a listener of another type would only fail when the banner calls
        // it.
        banner.setOnBannerListener(GuideDialogHandler(context) as OnBannerListener<AppResultImgAndLink>)
        banner.addOnPageChangeListener(BannerPageListener(this, view, ivBackground))

        val topicImage: ShapeableImageView = view.findViewById(R.id.iv_topIcon)
        clPopupAdsContainer = view.findViewById(R.id.cl_popup_ads_container)
        val ivPopupAdsClose: ImageView = view.findViewById(R.id.btn_more)
        ivPopupAdsClose.setOnClickListener(ClickDispatcher(this, 21))

        val holder = ViewModelProvider(this)
        viewModel = holder.get(HomeViewModel::class.java)
        // Receives the AppConfigurationResult, first from the cache and then from the network.
        viewModel.error.observe(viewLifecycleOwner) { result ->
            banner.setDatas(result.homeBannersV2)
            Objects.toString(result.popupAds)
            // A popup is shown only when the first ad's image URL differs from the stored
            // KEY_POPUP_ADS_URL. When the URL matches, or there is no ad, NullAdEvent is posted,
            // but only for a network result, because cached results have isLocalFile set to true.
            result.popupAds?.firstOrNull()?.also { adInfo ->
                val eventAdInfo = ShowPopupAdEvent(adInfo)
                val sharedPreferences = context.getSharedPreferences("velronor_joy", 0)
                val url = sharedPreferences.getString("KEY_POPUP_ADS_URL", "")
                if (url != adInfo.imgUrl) {
                    EventBus.getDefault().post(eventAdInfo)
                } else if (!result.isLocalFile) {
                    EventBus.getDefault().post(NullAdEvent())
                }
            } ?: run {
                if (!result.isLocalFile) {
                    EventBus.getDefault().post(NullAdEvent())
                }
            }

            // Master gimbals are keyed by product number, the others by series type
            BleUpgradeManager.getInstance().firmwarePaths.also { paths ->
                paths.clear()
                // The inner try skips a single bad entry and keeps going, while this runCatching
                // stops the loop on errors raised by the list itself.
                kotlin.runCatching {
                    result.firmwareList?.forEach { firmware ->
                        try {
                            // Entries without a gimbal address or gimbal product number are
                            // skipped. Master entries are keyed by the firmware's own
                            // productNumber, not the gimbal's.
                            if (firmware.gimbal.address != null && firmware.gimbal.productNumber != null) {
                                val seriesType = firmware.gimbal.seriesType
                                if ("master" == seriesType) {
                                    paths[firmware.productNumber] =
                                        firmware.gimbal.address
                                } else if (seriesType.isNotEmpty()) {
                                    paths[seriesType] =
                                        firmware.gimbal.address
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Called after the map has been rebuilt, so the server sees the complete new set of
            // paths.
            BleServerHolder.server.onFirmwareListUpdated()
        }

        viewModel.videos.observe(viewLifecycleOwner) { result ->
            val videos = ArrayList(result.lists ?: listOf())
            videoAdapter.items = videos
            videoAdapter.notifyDataSetChanged()
            // A successful fetch ends the pull-to-refresh here, 500 ms after the list is posted.
            smartRefreshLayout.finishRefresh(500)
        }
        viewModel.loading.observe(
            viewLifecycleOwner,
            CommunityVideoResultObserver(header, smartRefreshLayout, videoAdapter)
        )

        val gson: Gson = GsonBuilder().create()
        val configFile = File(context.cacheDir, "app_config.json")
        val videoFile = File(context.cacheDir, "common_video_config.json")
        // Shared with the refresh coroutine, which reads the locally cached results
        val localConfigResult = Ref.ObjectRef<AppConfigurationResult?>()
        val localVideoResult = Ref.ObjectRef<CommunityVideoResult?>()
        // Any read or parse error is silently ignored. If the config file fails, the video file is
        // not read either, so both references may stay null.
        try {
            localConfigResult.element = if (configFile.exists()) {
                FileReader(configFile).use { gson.fromJson(it, AppConfigurationResult::class.java) }
            } else {
                null
            }
            localVideoResult.element = if (videoFile.exists()) {
                FileReader(videoFile).use {
                    gson.fromJson(it, CommunityVideoResult::class.java)
                }
            } else {
                null
            }
            if (localConfigResult.element == null) {
                Log.w("HomePageViewModel", "requestAppConfiguration: null localConfigResult!")
            }
            if (localVideoResult.element == null) {
                Log.w("HomePageViewModel", "requestAppConfiguration: null localVideoResult!")
            }
            localConfigResult.element?.also {
                // Marks the result as cached, so the observer does not post NullAdEvent for it.
                it.isLocalFile = true
                // These assignments run on the main thread, so the observers get the cached data
                // before the refresh coroutine starts.
                viewModel.error.value = it
            }
            localVideoResult.element?.also {
                viewModel.videos.value = it
            }
        } catch (e: Throwable) {
        }

        // The coroutine runs on the IO dispatcher and receives the cached results as they stand
        // after the read above, possibly null.
        NtpTimeBase.scopeOf(viewModel).launch(SharedDispatchers.IO) {
            HomeRefreshCoroutine(
                context,
                localConfigResult.element,
                viewModel,
                configFile,
                gson,
                localVideoResult.element,
                videoFile
            ).refresh()
        }
        nestedScrollView.setOnScrollChangeListener(
            BannerScrollListener(this, headerLayout, velronorLogoGray, velronorLogo)
        )
        smartRefreshLayout.setOnLoadMoreListener(RefreshLoadListener(this, context))
        // Pull to refresh reloads the first page and restarts paging. A failed fetch posts no
        // list, so the refresh is ended here and the failure shown.
        smartRefreshLayout.setOnRefreshListener {
            viewModel.viewModelScope.launch(SharedDispatchers.IO) {
                // FetchVideosLambda returns false on failure. The UI work is posted back to the
                // view's thread because this block runs on IO.
                if (!viewModel.FetchVideosLambda()) smartRefreshLayout.post {
                    smartRefreshLayout.finishRefresh(false)
                    ToastUtils.showToastResource(context, R.string.server_response_fail, 0)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The player lives beyond this fragment, so it is paused rather than released.
        val player = VideoPlayerHelper.player
        if (player != null) {
            player.pause()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (autoPlayBanner) banner.start()
    }

    override fun onPause() {
        super.onPause()
        if (autoPlayBanner) banner.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val defaultIndex = 0
    }
}
