package com.calvetec.app.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.calvetec.app.R
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import com.google.android.material.internal.ScreenCallbacks
import app.device.ui.DeviceListFragment

/**
 * 蓝牙连接指导
 */
open class BtConnectionHelpActivity : BaseLibActivity() {

    private lateinit var container: FrameLayout
    private lateinit var helpFragment: DeviceListFragment
    /**
     * The fragment's model as a device help screen (kind 21): its back button closes this screen.
     */
    private val helpListener = ScreenCallbacks(this, 21)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        container = findViewById(R.id.container)
        // The fragment reports back only through this listener, which is attached to the new or
        // restored fragment.
        helpFragment = ((supportFragmentManager.findFragmentById(container.id) as? DeviceListFragment)
            ?: DeviceListFragment()).apply { viewModel = helpListener }
        if (!helpFragment.isAdded) supportFragmentManager.beginTransaction()
            .add(container.id, helpFragment)
            .commit()
    }
}
