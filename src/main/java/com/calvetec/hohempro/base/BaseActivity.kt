package com.calvetec.hohempro.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.nav.GlideUtils
import app.util.AppUtil
import com.velronor.moudle.camera.view.CameraActionDispatcher
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.view.PubToolBar

abstract class BaseActivity : BaseLibActivity() {
    abstract fun getLayoutId(): Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val instance = AudioDisplayUtils.getInstance()
        // Only the first activity to get here becomes the shared context; later activities leave
        // it unchanged.
        if (instance.context == null) {
            instance.context = this
        }
        // The layout is set before applyUiVisibility, so subclasses that override it can already
        // reach their views.
        setContentView(getLayoutId())
        applyUiVisibility()
        initViews()
    }

    /**
     * Looks up and sets up the views of getLayoutId(); onCreate calls it once the layout is set.
     * Screens that name their setup initView get it through here.
     */
    open fun initViews() {
        initView()
    }

    /** Setup step of the screens that override initView; the base screen has no views of its own. */
    open fun initView() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        GlideUtils.getInstance()
        GlideUtils.popActivity(this)
        super.finish()
    }

    open fun applyUiVisibility() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * True only when a stored phone number and a non-empty USER_TOKEN in "velronor_joy" both exist;
     * if either is missing, the result is false.
     */
    fun isLoggedIn(): Boolean {
        val phoneNum = AppUtil.getStringPref(currentActivity, "PHONE_NUMBER", "")
        if (phoneNum.isNotEmpty()) {
            val preferences = getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
            if (!TextUtils.isEmpty(preferences.getString("USER_TOKEN", ""))) {
                return true
            }
        }
        return false
    }
    fun setupToolBar(toolBar: PubToolBar, titleId: Int) {
        toolBar.setTextTitle(titleId)
        toolBar.setPubToolBarLister(CameraActionDispatcher(this, 28))
    }
}
