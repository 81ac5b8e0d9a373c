/*
 * Activity for the device management screen, built from the activity_velronor_ble layout with two
 * buttons whose clicks go to separate listener objects. It registers a NoOpScanListener on the
 * shared GlideUtils instance during creation. On destroy it tears down that instance's connected
 * device. Its own onClick does nothing, because clicks are handled by the listeners set in
 * onCreate.
 */
package com.velronor.ble

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.animation.ClickDispatcher
import app.ble.IndexedClickListener
import app.ble.NoOpScanListener
import app.camera4.SyncLock
import com.velronor.moudle.camera.R
import com.calvetec.hohempro.baselib.utils.GlideUtils

/**
 * Hohem设备管理页面
 * */
class VelronorBleActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velronor_ble)

        // 展示扫描到的设备
        findViewById<Button>(R.id.ahb_btn_show_device_list).setOnClickListener(ClickDispatcher(this, 7))
        // 重设关联设备
        findViewById<Button>(R.id.ahb_btn_reset).setOnClickListener(IndexedClickListener(0))

        GlideUtils.getSharedInstance().addCallback(NoOpScanListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        val instance = GlideUtils.getSharedInstance()
        // The empty synchronized block only takes and releases the SyncLock class monitor, so
        // teardown waits until any other thread holding that lock lets go.
        synchronized(SyncLock::class.java) {}
        // 断开当前连接的设备
        val connectedDevice = instance.connectedDevice
        if (connectedDevice != null) {
            // The GATT link is disconnected before its reference is cleared, and only then is the
            // device dropped from the shared instance.
            if (connectedDevice.gatt != null) {
                connectedDevice.gatt?.disconnect()
                connectedDevice.gatt = null
            }
            instance.connectedDevice = null
        }
    }

    override fun onClick(v: View?) {
    }
}
