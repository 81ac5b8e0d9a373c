/*
 * Base activity for camera screens: on creation it sets up the window and a decor-view insets
 * listener, and it adds or removes fragments through the support fragment manager. Every fragment
 * transaction is wrapped in a try/catch that only prints the stack trace, so a failed commit
 * leaves the fragments unchanged instead of crashing. addFragmentTo does nothing while the
 * activity is paused. onDestroy removes all remaining fragments synchronously before the
 * superclass teardown.
 */
package com.velronor.moudle.camera.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.velronor.moment.takesame.WindowInsetsApplier
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import app.common2.CommonUtils

open class BaseCameraActivity : BaseLibActivity() {
    /**
     * Exposed as a plain Java field. Nothing in this class assigns it.
     */
    @JvmField
    var insetsController: WindowInsetsCompat? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            CommonUtils.setupWindow(this)
            // WindowInsetsApplier in mode 1 receives the insets dispatched to the whole decor
            // view.
            this.decorView.setOnApplyWindowInsetsListener(WindowInsetsApplier(this@BaseCameraActivity, 1))
        }
    }

    fun addFragmentTo(f: Fragment?, viewId: FrameLayout?) {
        // paused comes from BaseLibActivity. A commit() after state has been saved throws
        // IllegalStateException, which is caught below.
        if (viewId == null || f == null || paused) {
            return
        }
        try {
            val transaction = supportFragmentManager.beginTransaction()
            // The FrameLayout is used only for its id as the container. The fragment is added, not
            // replaced, so fragments already in that container stay.
            transaction.add(viewId.id, f)
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeFragment(f: Fragment?) {
        f?.let {
            try {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(f)
                // commit() is asynchronous, so the fragment is removed on a later main-thread
                // pass, not before this method returns.
                transaction.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // Each fragment gets its own transaction and catch, so one failed removal does not stop
        // the rest.
        for (fragment in supportFragmentManager.fragments) {
            try {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                // 立即执行移除事务，不允许加入回退栈
                transaction.commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onDestroy()
    }

    /**
     * final stops subclasses from overriding setContentView(Int).
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }
}
