/*
 * Dialog that lists BLE devices from BleServerHolder.server in a ViewPager2 and swaps panels among
 * these states: searching, device list, connecting, success, failure and the Bluetooth-off screen
 * with a permission hint. The constructor used fixes the portrait or landscape layout. onCreate
 * binds every view, then shows either the server's current list or the Bluetooth-off panel. show()
 * starts scanning, setDevices refreshes the pager, startConnecting asks the server to connect and
 * schedules a delayed task, and setConnectResult shows the outcome. The views are bound only in
 * onCreate, so the state methods other than showSearching must not run before it.
 */
package sytatia

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ble2.BleServerHolder
import app.ble2.PhoneStateManager
import com.calvetec.camera2.impl.CameraPresenter
import com.velronor.moudle.camera.view.CameraTaskRunnable
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.PhoneState
import com.calvetec.camera2.camera.MessageHandler
import com.calvetec.hohempro.baselib.R
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.camera2.view.VerticalTextView
import app.di.NtpTimeBase

/**
 * 搜索BLE设备
 */

class SytaTiaDialog : Dialog {
    /**
     * While true, setDevices drops every update and the displayed list stays frozen.
     */
    var paused = false
    /**
     * Position in devices that setDevices uses to find the previously shown device in the new
     * list.
     */
    var currentIndex = 0
    val devices = ArrayList<BleBaseDevice>()
    fun setDevices(devices: List<BleBaseDevice>) {
        if (paused) return
        // Looks up the old device before devices is cleared, using BleBaseDevice equality.
        // Example: old [A,B,C] with currentIndex 1 and new [B,D] gives 0, so B stays shown; if B
        // is absent, indexOf gives -1, which becomes 0 below.
        var index = if (currentIndex < this.devices.size) devices.indexOf(this.devices[currentIndex]) else -1
        if (index < 0) index = 0
        this.devices.clear()
        this.devices.addAll(devices)
        // Tests the incoming list; if it is empty, the searching view is shown instead.
        if (devices.isNotEmpty()) {
            pagerPanel!!.visibility = View.VISIBLE
            searchingPanel.visibility = View.GONE
            openBlePanel.visibility = View.GONE
            permissionText.visibility = View.GONE
            devNameView.visibility = View.VISIBLE
            devDescView.visibility = View.VISIBLE
            notMineText.visibility = View.VISIBLE
            connectionText.visibility = View.VISIBLE
            closeButton.visibility = View.VISIBLE
            connectingPanel.visibility = View.GONE
            helpButton.visibility = View.VISIBLE
            // Arrows for paging appear only when there is more than one device.
            if (this.devices.size > 1) {
                leftArrow.visibility = View.VISIBLE
                rightArrow.visibility = View.VISIBLE
            } else {
                leftArrow.visibility = View.GONE
                rightArrow.visibility = View.GONE
            }

            // The adapter's list is replaced and refreshed under the adapter's lock.
            synchronized(deviceAdapter) {
                deviceAdapter.devices.clear()
                deviceAdapter.devices.addAll(devices)
                deviceAdapter.notifyDataSetChanged()
            }
            // Any failure to move the pager is printed and ignored, so the device info below is
            // still shown.
            try {
                viewPager.currentItem = index
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // index is always in range here: it came from indexOf on this non-empty list, or it
            // was reset to 0.
            showDeviceInfo(devices[index])
        } else {
            showSearching()
        }
    }

    /**
     * The name views are TextView in the portrait layout and VerticalTextView in the landscape
     * one, so the cast follows portrait.
     */
    fun showDeviceInfo(device: BleBaseDevice) {
        if (portrait) {
            (devNameView as TextView).setText(device.productName)
            (devDescView as TextView).setText(device.bleName)
        } else {
            (devNameView as VerticalTextView).setText(device.productName)
            (devDescView as VerticalTextView).setText(device.bleName)
        }
    }

    /**
     * Time of the last throttled reconnect in startConnecting, in milliseconds since the epoch.
     */
    var lastScanTime = 0L
    /**
     * Hides list controls and arrows and disables swiping, so the selection cannot change while a
     * connection is pending.
     */
    fun startConnecting(device: BleBaseDevice) {
        notMineText.visibility = View.GONE
        connectionText.visibility = View.GONE
        connectingPanel.visibility = View.VISIBLE
        failPanel.visibility = View.GONE
        openBlePanel.visibility = View.GONE
        permissionText.visibility = View.GONE
        leftArrow.visibility = View.GONE
        rightArrow.visibility = View.GONE
        viewPager.isUserInputEnabled = false
        openCameraButton.visibility = View.GONE
        helpButton.visibility = View.INVISIBLE
        // Runs at most once per 7000 ms and only with devices present. Example: first call at time
        // t runs, a call at t+5000 skips, and t+8000 runs again. The timestamp is updated even
        // when cameraHolder is null.
        if (devices.size > 0 && System.currentTimeMillis() - lastScanTime > 7000) {
            lastScanTime = System.currentTimeMillis()
            val i = viewPager.currentItem
            // With a camera presenter, this resets upgrading, calls onScanTimeout(0L) and connects
            // to the pager's current device. It then replaces any pending message 3005 on
            // CameraActivity's handler with one 2 s out.
            cameraHolder?.let {
                val tmp = devices[i]
                val server = BleServerHolder.server
                server.upgrading = false
                server.onScanTimeout(0L)
                server.connect(tmp)
                (it.activity as CameraActivity).handler!!.removeMessages(3005)
                (it.activity as CameraActivity).handler!!.sendEmptyMessageDelayed(3005, 2000)
            }
        }
        // Whatever the throttle did, connects to the given device and posts
        // CameraTaskRunnable(this, 23) on the pager 12 s later.
        synchronized(this) {
            val server = BleServerHolder.server
            server.connect(device)
            viewPager.postDelayed(CameraTaskRunnable(this, 23), 12000)
            val ani = connectingIcon
            if (ani != null) {
                // The spinner animation is created once and reused: a full turn about the icon's
                // centre every 2000 ms, repeating forever.
                if (rotateAnimation == null) {
                    rotateAnimation = RotateAnimation(
                        0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    rotateAnimation?.repeatCount = Animation.INFINITE
                    rotateAnimation?.duration = 2000L
                }
                ani.startAnimation(rotateAnimation)
            }
        }
    }

    var connected = false
    /**
     * Records the result. On success the icon stops spinning, rests at 0° and switches to the
     * success image with the success text.
     */
    fun setConnectResult(success: Boolean) {
        connected = success
        if (success) {
            connectingIcon?.let {
                it.clearAnimation()
                it.rotation = 0f
            }
            connectingPanel.visibility = View.VISIBLE
            connectingIcon!!.setImageResource(R.drawable.icon_success)
            if (portrait) {
                (resultView as TextView).setText(context.getString(R.string.connect_success))
            } else {
                (resultView as VerticalTextView).setText(context.getString(R.string.connect_success))
            }
            failPanel.visibility = View.GONE
            notMineText.visibility = View.GONE
            connectionText.visibility = View.GONE
            // Clears every pending handler message and callback first, so only the freshly sent
            // 137 remains queued.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(137)
        } else {
            showConnectFailed()
        }
    }

    /**
     * INVISIBLE for help keeps its layout space, unlike the GONE views.
     */
    fun showConnectFailed() {
        notMineText.visibility = View.GONE
        connectionText.visibility = View.GONE
        connectingPanel.visibility = View.GONE
        failPanel.visibility = View.VISIBLE
        openBlePanel.visibility = View.GONE
        openCameraButton.visibility = View.GONE
        helpButton.visibility = View.INVISIBLE
    }

    /**
     * Changes only notFoundText's colour and text; no panel visibility is touched.
     */
    fun showNotFound() {
        if (portrait) {
            (notFoundText as TextView).setTextColor(Color.parseColor("#FF3B30"))
            (notFoundText as TextView).setText(context.getString(R.string.devices_not_found))
        } else {
            (notFoundText as VerticalTextView).setTextColor(Color.parseColor("#FF3B30"))
            (notFoundText as VerticalTextView).setText(context.getString(R.string.devices_not_found))
        }
    }

    fun showSearching() {
        // A null pagerPanel means onCreate has not bound the views yet, so nothing is changed.
        pagerPanel ?: return
        pagerPanel?.visibility = View.GONE
        searchingPanel.visibility = View.VISIBLE
        openBlePanel.visibility = View.GONE
        permissionText.visibility = View.GONE
        devNameView.visibility = View.GONE
        devDescView.visibility = View.GONE
        notMineText.visibility = View.GONE
        connectionText.visibility = View.GONE
        closeButton.visibility = View.VISIBLE
        connectingPanel.visibility = View.GONE
        failPanel.visibility = View.GONE
        // In portrait the open-camera button keeps whatever visibility it had.
        if (!portrait) {
            openCameraButton.visibility = View.GONE
        }
    }

    private val context: Context
    /**
     * True for the two-argument constructor and false for the one-argument one; this picks the
     * layout, the view casts and the pager orientation.
     */
    val portrait: Boolean

    /**
     * Portrait dialog styled with dialog_comm_style.
     */
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog_comm_style) {
        this.context = context
        this.portrait = true
    }

    /**
     * Landscape dialog styled with dialog_search_ble.
     */
    constructor(context: Context) : super(context, R.style.dialog_search_ble) {
        this.context = context
        this.portrait = false
    }

    /**
     * Dropping pending handler work first keeps queued messages from running against a dismissed
     * dialog.
     */
    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar tweaks are best-effort; any exception is ignored.
        try {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = 0
        } catch (_: Exception) {
        }
        if (portrait) {
            setContentView(R.layout.pub_dlg_search_ble)
        } else {
            setContentView(R.layout.pub_dlg_search_ble_land)
        }
        // Screen height in pixels becomes the landscape window height.
        val d = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        d.getMetrics(outMetrics)
        val p = window?.attributes
        val bottom = outMetrics.heightPixels
        // Portrait fills the screen, anchored to the bottom.
        if (portrait) {
            p!!.height = ViewGroup.LayoutParams.MATCH_PARENT
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.gravity = Gravity.BOTTOM
        } else {
            AudioDisplayUtils.dipToPx(context, 16f)
            val rightEdgeMargin = AudioDisplayUtils.dipToPx(context, 399f)
            val width = AudioDisplayUtils.dipToPx(context, 244f)
            // Landscape width is dipToPx(399), and x is that width minus dipToPx(244). Example: if
            // these convert to 798 and 488 px, x is 310.
            p!!.width = rightEdgeMargin
            p.height = bottom
            p.x = p.width - width
        }
        window?.attributes = p


        // Each listener gets a distinct code, so one ClickListener type can serve every button;
        // codes 0 to 7 are ClickListener and 0 to 1 TextClickListener.
        openCameraButton = findViewById(R.id.pdsb_tv_open_camera)
        openCameraButton.setOnClickListener(ClickListener(this, 0))
        closeButton = findViewById(R.id.pdsb_close)
        closeButton.setOnClickListener(ClickListener(this, 1))
        helpButton = findViewById(R.id.pdsb_help)
        helpButton.setOnClickListener(ClickListener(this, 2))
        openBlePanel = findViewById(R.id.pdsb_panel_open_ble)
        failPanel = findViewById(R.id.pdsb_panel_fail)
        leftArrow = findViewById(R.id.pdsb_p1_left)
        rightArrow = findViewById(R.id.pdsb_p1_right)
        pagerPanel = findViewById(R.id.pdsb_panel_pager)
        viewPager = findViewById(R.id.pdsb_view_pager)
        searchingPanel = findViewById(R.id.pdsb_panel_searching)
        notFoundText = findViewById(R.id.pdsb_ref_tv1)
        devNameView = findViewById(R.id.pdsb_p1_dev_name)
        devDescView = findViewById(R.id.pdsb_p1_dev_desc)
        notMineText = findViewById(R.id.pdsb_p1_not_mine)
        connectingPanel = findViewById(R.id.pdsb_p1_connecting)
        connectionText = findViewById(R.id.pdsb_p1_connection)
        connectingIcon = findViewById(R.id.pdsb_p1_img)
        resultView = findViewById(R.id.pdsb_p1_result)
        settingText = findViewById(R.id.pdsb_p1_setting)
        helpText = findViewById(R.id.pdsb_p1_help)
        permissionText = findViewById(R.id.pdsb_ref_tv4)
        permissionText.setOnClickListener(ClickListener(this, 3))
        settingText.setOnClickListener(ClickListener(this, 4))
        helpText.setOnClickListener(ClickListener(this, 5))
        notMineText.setOnClickListener(TextClickListener(this, 0))
        connectionText.setOnClickListener(TextClickListener(this, 1))
        leftArrow.setOnClickListener(ClickListener(this, 6))
        rightArrow.setOnClickListener(ClickListener(this, 7))

        // The adapter is built from this dialog's devices list; landscape pages scroll vertically.
        deviceAdapter = DeviceListAdapter(context, devices, portrait)
        viewPager.adapter = deviceAdapter
        if (!portrait) {
            viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        }
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        // 显示当前蓝牙列表内容
        val server = BleServerHolder.server
        // With the phone's Bluetooth state ON, searching is shown first, and setDevices switches
        // to the pager if the server already has devices.
        if (PhoneStateManager.getInstance().phoneState == PhoneState.ON) {
            showSearching()
            setDevices(server.deviceList)
        } else {
            // Otherwise, the Bluetooth-off panel is shown, with a hint naming any missing
            // permissions.
            failPanel.visibility = View.GONE
            pagerPanel!!.visibility = View.GONE
            searchingPanel.visibility = View.GONE
            openBlePanel.visibility = View.VISIBLE
            val context = getContext()
            if (context != null) {
                val check = NtpTimeBase.isLocationPermissionsGranted
                // Bluetooth counts as granted only when the whole Bluetooth set (scan and connect) is.
                val btCheck = NtpTimeBase.isBluetoothPermissionsGranted
                // Collects the missing permissions as bracketed names, Bluetooth first; with both
                // missing it holds two groups, such as "[…][…]".
                val b1 = StringBuilder()
                if (!btCheck) {
                    b1.append("[")
                    b1.append(context.getString(R.string.HH_Permissions_BluetoothScan))
                    b1.append("]")
                }
                if (!check) {
                    b1.append("[")
                    b1.append(context.getString(R.string.HH_Permissions_Location))
                    b1.append("]")
                }
                // With nothing missing, the permission hint is hidden.
                if (b1.isNotEmpty()) {
                    val text = context.getString(R.string.HH_Permissions_GotoSettingViewTip, b1.toString())
                    val settingText = context.getString(R.string.HH_Permissions_GotoSettingView)
                    // Colours only the settings phrase inside the tip. Example: a phrase of length
                    // 8 found at 6 gives the span 6 to 14. If it is not found, index1 is -1 and
                    // the whole text is coloured instead.
                    val index1 = text.indexOf(settingText)
                    var index2 = index1 + settingText.length
                    if (index2 > text.length) {
                        index2 = text.length - 1
                    }
                    if (index1 >= 0 && index2 >= 0) {
                        val spText = SpannableString(text).apply {
                            this.setSpan(
                                ForegroundColorSpan(context.getColor(R.color.color_velronor_theme)),
                                index1,
                                index2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        permissionText.setText(spText)
                    } else {
                        permissionText.setText(text)
                        permissionText.setTextColor(context.getColor(R.color.color_velronor_theme))
                    }
                    permissionText.visibility = View.VISIBLE
                } else {
                    permissionText.visibility = View.GONE
                }
            }
            // Device details, help text and the connecting panel are hidden.
            devNameView.visibility = View.GONE
            devDescView.visibility = View.GONE
            notMineText.visibility = View.GONE
            connectionText.visibility = View.GONE
            helpText.visibility = View.GONE
            closeButton.visibility = View.VISIBLE
            helpButton.visibility = View.VISIBLE
            connectingPanel.visibility = View.GONE
        }
    }

    /**
     * Every lateinit view is assigned in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException. Typed View because its class depends on the layout.
     */
    lateinit var devNameView: View
    lateinit var devDescView: View
    lateinit var notMineText: TextView
    lateinit var connectionText: TextView

    lateinit var settingText: TextView
    lateinit var helpText: TextView
    lateinit var permissionText: TextView
    lateinit var openBlePanel: ConstraintLayout

    lateinit var closeButton: RelativeLayout
    lateinit var helpButton: RelativeLayout
    lateinit var searchingPanel: ConstraintLayout
    lateinit var notFoundText: View
    /**
     * Nullable so showSearching can tell whether the views are bound yet.
     */
    var pagerPanel: ConstraintLayout? = null
    lateinit var viewPager: ViewPager2

    lateinit var connectingPanel: View
    var connectingIcon: ImageView? = null
    lateinit var resultView: View
    lateinit var failPanel: View
    /**
     * Created lazily by startConnecting and reused on later calls.
     */
    var rotateAnimation: RotateAnimation? = null
    lateinit var deviceAdapter: DeviceListAdapter

    // 其他
    lateinit var openCameraButton: View

    //ui
    lateinit var leftArrow: ImageView
    lateinit var rightArrow: ImageView

    /**
     * Scanning restarts on every show, after the window is shown.
     */
    override fun show() {
        super.show()
        BleServerHolder.server.startScanning()
    }

    var bleScanner: DialogListener? = null
    /**
     * Main-looper handler; dismiss and a successful setConnectResult clear all its pending work.
     */
    val handler = MessageHandler(this, Looper.getMainLooper(), 10)
    /**
     * When null, startConnecting skips its throttled reconnect block; its activity is cast to
     * CameraActivity.
     */
    var cameraHolder: CameraPresenter? = null

}
