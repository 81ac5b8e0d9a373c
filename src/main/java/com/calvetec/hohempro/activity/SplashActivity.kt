/*
 * Splash screen that decides at launch whether to show the agreement dialog, a cached start image
 * with a countdown, or a default layout, and then moves on to HomeProActivity. onCreate sizes the
 * status-bar and notch spacers, then branches on the stored agreement flag. If the user has
 * agreed, it observes the view model's token refresh result through SplashObserver and starts the
 * refresh. If not, it posts PicReminderTaskRunnable to the main handler. startOnce and
 * startSplashFlow each use their own one-shot flag, and the countdown Timer and handler callbacks
 * are torn down in onDestroy.
 */
package com.calvetec.hohempro.activity

import com.velronor.pro.activity.HomeProActivity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.ClickDispatcher
import app.ble.DispatchTask
import app.home.SplashObserver
import app.common2.CommonUtils
import app.nav.GlideUtils
import app.util.AppUtil
import com.bumptech.glide.Glide
import com.velronor.moment.takesame.TakeSameClickDispatcher
import com.calvetec.camera2.camera.MessageHandler
import com.calvetec.hohempro.R
import com.calvetec.hohempro.activity.vm.SplashViewModel
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import java.util.Timer
import com.google.firebase.messaging.SharedCallbacks
import com.google.firebase.messaging.TargetRunnable as PicReminderTaskRunnable
import androidx.lifecycle.ViewModelProvider

/**
 * 启动页
 */
class SplashActivity : BaseLibActivity() {

    private val mIntent = Intent()

    /**
     * Assigned in onCreate, so calling startSplashFlow or goToHome before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: SplashActivity
    lateinit var countdownView: TextView

    /**
     * Only one Timer is kept. startSplashFlow replaces the task on each schedule, and onDestroy
     * cancels and clears both.
     */
    private var timer: Timer? = null
    private var timerTask: DispatchTask? = null
    /**
     * Runs on the main looper. Every pending callback, including the runnable posted in onCreate,
     * is removed in onDestroy.
     */
    @JvmField
    val handler: MessageHandler =
        MessageHandler(this, Looper.getMainLooper(), 6)

    //确保启动流程只执行一次
    var canProceed = true

    //确保只跳转一次
    private var canNavigate = true

    //启动倒计时
    private val delayMillis = 10L

    @JvmField
    var retryCount = 4


    private lateinit var viewModel: SplashViewModel

    /**
     * Synchronized so that two callers cannot both see canProceed as true. Every call after the
     * first is ignored unless outside code resets the public flag.
     */
    @Synchronized
    fun startOnce() {
        if (canProceed) {
            canProceed = false
            startSplashFlow()
        }
    }

    //启动流程
    fun startSplashFlow() {
        // startSplashFlow is public, so this second flag keeps it to one run even when it is
        // called directly and bypasses startOnce.
        if (canNavigate) {
            canNavigate = false
            val intent = Intent()
            val isProtocol = AppUtil.getBooleanPref(activity, "ANGREEN_PROTOCOL", false)
            val localImgUrl = AppUtil.getStringPref(activity, "START_IMAGE_LOCAL_PATH", "")
            //开屏图本地路径
            if (isProtocol) {
                if (localImgUrl.isEmpty()) {
                    //没有本地图片，立马跳转到首页
                    goToHome()
                } else {
                    // If a task already exists it is cancelled before a new one is scheduled, so
                    // only one countdown runs at a time.
                    if (timer == null) {
                        timer = Timer()
                    }
                    if (timer != null && timerTask != null) {
                        timerTask!!.cancel()
                    }
                    timerTask = DispatchTask(this)
                    // First run comes after delayMillis (10 ms), then every 1000 ms, on the
                    // Timer's own background thread rather than the main thread.
                    timer!!.schedule(timerTask!!, delayMillis, 1000)
                }
            } else {
                // Not yet agreed: the dialog gets SharedCallbacks as its button listener.
                viewModel.showAgreementDialog(this, supportFragmentManager, SharedCallbacks(this, 27))
            }
        }
    }

    fun goToHome() {
        val intent = Intent()
        intent.setClass(activity, HomeProActivity::class.java)
        //跳转首页
        GlideUtils.getInstanceUnsafe()
        // CLEAR_TOP plus finish() keeps the splash screen out of the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        finish()
        // Guarded so that an exception from the transition cannot escape after the activity has
        // already finished.
        try {
            overrideTransitionAnim(13)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before anything else because startSplashFlow and the observer below both rely on
        // viewModel.
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        GlideUtils.pushActivity(this)
        setContentView(R.layout.activity_splash)
        activity = this
        // These flags are reset on every launch, before any branch is taken.
        AppUtil.setBooleanPref(this, "GET_NEW_TOKEN", false)
        AppUtil.setBooleanPref(activity, "IS_GO_ACTIVITON_PAGE", false)
        AppUtil.setBooleanPref(activity, "HOME_GUIDE_ICON_FLAG", true)
        AppUtil.setBooleanPref(activity, "IS_BOOT_VIDEO", true)

        val defaultLayout = findViewById<ConstraintLayout>(R.id.splash_default_layout)
        countdownView = findViewById(R.id.start_time)

        val splashLayout = findViewById<ConstraintLayout>(R.id.splash_layout)
        val splashCloseView = findViewById<ImageView>(R.id.splash_close)
        val splashImg = findViewById<ImageView>(R.id.iv_advert_bg)

        val waterView = findViewById<View>(R.id.top_view)
        val bannerTopView = findViewById<View>(R.id.banner_top_view)

        //顶部占位视图高度设为状态栏高度
        val bg = AudioDisplayUtils.getStatusBarHeight(this)
        // View.findViewById returns the view itself when its id matches, so this is bannerTopView.
        // Its height becomes the status-bar height.
        val topVIew = bannerTopView.findViewById<View>(R.id.banner_top_view)
        val params = topVIew.layoutParams
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        params.height = bg
        topVIew.layoutParams = params
        topVIew.visibility = View.VISIBLE
        //获取状态栏高度
        CommonUtils.getStatusBarHeight(window).let {
            if (it > 0) {
                val topImgVIew = splashCloseView.layoutParams as ViewGroup.MarginLayoutParams?
                if (topImgVIew != null) {
                    topImgVIew.topMargin = topImgVIew.topMargin + it
                    splashCloseView.layoutParams = topImgVIew
                }
            }
        }
        val isProtocol = AppUtil.getBooleanPref(activity, "ANGREEN_PROTOCOL", false)
        // On notched devices the spacer takes the stored safe-top height, which is 0 if none has
        // been saved.
        if (AppUtil.getBooleanPref(this, "IS_HAS_NOTCH", false)) {
            waterView.visibility = View.VISIBLE
            //获取首页状态栏高度数据
            val setbarHeight = getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                .getInt("IS_HAS_NOTCH_SAFE_TOP", 0)
            waterView.layoutParams.height = setbarHeight
        }

        // 获取跳转链接
        val urlLink = AppUtil.getStringPref(activity, "START_IMAGE_URL_LINK", "")
        Log.i(
            "changeTextLog",
            "get productNumber " + AppUtil.getStringPref(activity, "RECORD_DEVICES_NUMBER", "")
        )
        if (isProtocol) {
            val localImgUrl = AppUtil.getStringPref(activity, "START_IMAGE_LOCAL_PATH", "")
            // A cached image path switches to the advert layout. Taps on the close button and on
            // the image are handled by the dispatchers, and the image tap receives the stored
            // link.
            if (localImgUrl.isNotEmpty()) {
                defaultLayout.visibility = View.GONE
                splashLayout.visibility = View.VISIBLE
                //缓存图片不为空，就加载
                Glide.with(splashImg).load(localImgUrl)
                    .dontAnimate()
                    .into(splashImg)
                splashCloseView.setOnClickListener(ClickDispatcher(this, 24))
                splashImg.setOnClickListener(
                    TakeSameClickDispatcher(
                        4,
                        this,
                        urlLink
                    )
                )
            } else {
                //显示默认布局
                defaultLayout.visibility = View.VISIBLE
                countdownView.visibility = View.GONE
                splashLayout.visibility = View.GONE
            }
            // The start time is taken before the refresh begins and passed to the observer. The
            // observer is registered before freshToken, so the posted result reaches it.
            val startTime = SystemClock.elapsedRealtime()
            viewModel.resultData.observe(this, SplashObserver(this, startTime, 1))
            viewModel.freshToken(this)
        } else {
            //还没有同意协议
            val picReminderTaskRunnable =
                PicReminderTaskRunnable(this, 19)
            // A zero delay still runs after onCreate returns, as a later message on the main
            // looper.
            handler.postDelayed(picReminderTaskRunnable, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("timerTaskLog", "cancelTimerTask : ")
        if (timer != null) {
            // timerTask is always set right after timer is created in startSplashFlow, so it is
            // non-null whenever timer is. purge drops the cancelled tasks from the queue.
            timerTask!!.cancel()
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
        handler.removeCallbacksAndMessages(null)
        GlideUtils.popActivity(this)
    }

    override fun onRestart() {
        super.onRestart()
        Log.i("PermissionLog", "onRestart ")
    }

    /**
     * Android 8.0 (API 26) 以外固定为竖屏
     */
    override fun onResume() {
        // The orientation is requested before super.onResume, and only when it differs from
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        super.onResume()
    }

    companion object {
        const val ZERO_CODE = 0
    }
}
