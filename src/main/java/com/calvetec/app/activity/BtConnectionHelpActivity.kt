package com.calvetec.app.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.calvetec.app.R
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import ui.click.OnItemClickListener as DeviceListEvent
import app.device.ui.DeviceListFragment

/**
 * 蓝牙连接指导
 */
open class BtConnectionHelpActivity : BaseLibActivity() {

    private lateinit var container: FrameLayout
    private lateinit var helpFragment: DeviceListFragment
    /**
     * Any device list event closes this screen; the three event arguments are ignored.
     */
    private val helpListener = DeviceListEvent { _, _, _ ->
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        container = findViewById(R.id.container)
        // The fragment reports back only through this listener, which is attached before it is
        // added.
        helpFragment = DeviceListFragment().apply { setBtConnectionHelpListener(helpListener) }
        supportFragmentManager.beginTransaction()
            .add(container.id, helpFragment)
            .commit()
    }
}
