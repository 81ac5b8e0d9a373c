/*
 * Runs a settings screen. onCreate sizes a status-bar spacer, makes this activity the click
 * listener for the back image and every settings row, shows the version name, and starts a
 * cache-size load through PreferencesViewModel, whose LiveData fills a text view. onClick then
 * routes by view id to another screen, a confirmation dialog, an external web page, a hidden
 * toast, or finish. Clicks only work after onCreate, because the clear-cache branch reads the
 * lateinit viewModel.
 */
package com.calvetec.app.main.preferences

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import common.AppInfo
import selection.FlashSelectionTarget
import app.common2.CommonUtils
import app.device.CommonDialog
import app.device.DialogUtils
import androidx.lifecycle.ViewModelProvider
import app.nav.GlideUtils as ActivityHelper
import app.utils.AppUtils
import com.calvetec.app.R
import com.velronor.network.usecase.GuideDialogHandler
import com.calvetec.hohempro.activity.DeleteAccountActivity
import com.calvetec.hohempro.activity.DeviceInfoActivity
import com.calvetec.hohempro.activity.ForgetPwdActivity
import com.calvetec.hohempro.activity.PrivacyActivity
import com.calvetec.hohempro.activity.UserInfoActivity
import com.calvetec.hohempro.baselib.utils.FileUtils
import com.calvetec.hohempro.baselib.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 设置
 */
class AppPreferencesActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate; the clear-cache branch of onClick would throw if it ran before that.
     */
    private lateinit var viewModel: PreferencesViewModel
    /**
     * Counts consecutive taps on the version row that each came within 500 ms of the tap before.
     */
    private var tapCount: Int = 0
    /**
     * Time of the last version-row tap; because it starts at creation time, a tap within 500 ms of
     * opening the screen already counts as quick.
     */
    private var lastTapTime: Long = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558431)

        viewModel = ViewModelProvider(this).get(PreferencesViewModel::class.java)

        val orientation = resources.configuration.orientation
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val statusBarView = findViewById<View>(2131361951)
        val statusBarHeight = CommonUtils.getStatusBarHeight(window)
        // With no reported height the spacer keeps its layout height and visibility; otherwise it
        // is sized to the bar and hidden in landscape.
        if (statusBarHeight > 0) {
            val layoutParams = statusBarView.layoutParams
            layoutParams.height = statusBarHeight
            statusBarView.layoutParams = layoutParams
            statusBarView.visibility = if (isLandscape) View.GONE else View.VISIBLE
        }
        findViewById<ImageView>(2131361935).setOnClickListener(this)
        findViewById<FrameLayout>(2131361945).setOnClickListener(this)
        findViewById<FrameLayout>(2131361941).setOnClickListener(this)
        findViewById<FrameLayout>(2131361946).setOnClickListener(this)
        findViewById<FrameLayout>(2131361948).setOnClickListener(this)
        findViewById<FrameLayout>(2131361939).setOnClickListener(this)
        findViewById<FrameLayout>(2131361942).setOnClickListener(this)
        findViewById<FrameLayout>(2131361940).setOnClickListener(this)
        findViewById<FrameLayout>(2131361947).setOnClickListener(this)
        findViewById<FrameLayout>(2131361944).setOnClickListener(this)
        findViewById<FrameLayout>(2131361943).setOnClickListener(this)

        findViewById<TextView>(2131361949).text = AppInfo.getInfo().versionName
        val tvCacheSize = findViewById<TextView>(2131361950)
        // The observer is bound to this activity's lifecycle, so the text is only updated while
        // the activity is started.
        viewModel.cacheSize.observe(this) { tvCacheSize.text = it }
        // Load the current cache size into the view model
        viewModel.viewModelScope.launch {
            // postValue hands the computed size to the LiveData, and the observer above writes it
            // into the cache-size text view.
            viewModel.cacheSize.postValue(FileUtils.getCacheSize(this@AppPreferencesActivity, null))
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val id = v.getId()
        if (id == 2131361945) {
            val intent = Intent()
            intent.setClass(this, UserInfoActivity::class.java)
            ActivityHelper.getInstance()
            // With CLEAR_TOP, if the target activity already runs in this task, the activities
            // above it are closed rather than a new copy being stacked over them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
        } else if (id == 2131361941) {
            val intent = Intent()
            intent.setClass(this, ForgetPwdActivity::class.java)
            ActivityHelper.getInstance()
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
        } else if (id == 2131361942) {
            // The listener holds the view model and reaches the dialog wrapped in
            // FlashSelectionTarget; this branch itself only builds and shows the dialog.
            val listener = ClearCacheListener(viewModel)
            val title = resources.getString(2131952058)
            val message = resources.getString(2131952026)
            val cancelText = resources.getString(2131951932)
            val okText = resources.getString(2131952433)
            val dialog: CommonDialog? =
                CommonDialog(
                    this,
                    title,
                    message,
                    cancelText,
                    okText,
                    FlashSelectionTarget(25, this, listener)
                )
            dialog!!.show()
        } else if (id == 2131361947) {
            val title = resources.getString(R.string.exit_account)
            val message = resources.getString(R.string.exit_account_pls)
            val cancelText = resources.getString(R.string.cancel)
            val okText = resources.getString(R.string.ok)
            val dialog: CommonDialog? =
                CommonDialog(this, title, message, cancelText, okText, GuideDialogHandler(this))
            dialog!!.show()
        } else if (id == 2131361939) {
            // Opens one of two fixed web pages in an external viewer, chosen by whether
            // AppUtils.isSimplifiedChinese() returns true.
            val intent = Intent(
                Intent.ACTION_VIEW,
                if (AppUtils.isSimplifiedChinese()) Uri.parse("https://www.vendor-cn.example/") else Uri.parse(
                    "https://www.vendor.example/"
                )
            )
            startActivity(intent)
        } else if (id == 2131361948) {
            val title = resources.getString(2131952688)
            // PrivacyActivity serves two rows; only the title string and the url extra (from
            // DialogUtils.getServiceName or getBrandName) differ between them.
            val intent = Intent()
            intent.setClass(this, PrivacyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", DialogUtils.getServiceName())
            ActivityHelper.getInstance()
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
        } else if (id == 2131361946) {
            val title = resources.getString(2131952190)
            val intent = Intent()
            intent.setClass(this, PrivacyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", DialogUtils.getBrandName())
            ActivityHelper.getInstance()
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
        } else if (id == 2131361944) {
            val intent = Intent()
            intent.setClass(this, DeleteAccountActivity::class.java)
            ActivityHelper.getInstance()
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
        } else if (id == 2131361943) {
            val intent = Intent()
            intent.setClass(this, DeviceInfoActivity::class.java)
            ActivityHelper.getInstance()
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
        } else if (id == 2131361940) {
            // Two quick taps show the internal code
            if (System.currentTimeMillis() - lastTapTime < 500) {
                tapCount++
                if (tapCount >= 2) {
                    tapCount = 0

                    val code = AppInfo.getInfo().code
                    ToastUtils.showToast(this, 0, "code: $code")
                }
            } else {
                tapCount = 0
            }
            // Updated on every tap, so each gap is measured from the previous tap, not from the
            // first one.
            lastTapTime = System.currentTimeMillis()
        } else if (id == 2131361935) {
            finish()
        }
    }
}
