/*
 * Full-screen activity that hosts one TakeSameStyleFragment in fl_container. The
 * arg_fragment_parent string extra, when present, is copied into the fragment's arguments. Every
 * window insets update is pushed into the fragment's viewModel.cancelled.
 */
package com.velronor.moment.takesame

import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import com.velronor.moudle.camera.R

class TakeSameStyleSelActivity : BaseFullActivity() {
    lateinit var takeSameStyleSelFragment: TakeSameStyleFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_same_style_sel)

        // 查看对应参数是否存在
        this.takeSameStyleSelFragment = if (intent.hasExtra(ARG_FRAGMENT_PARENT)) {
            // hasExtra only confirms that the key exists, and the !! throws if the stored value is
            // not a non-null String.
            val fragmentParent: String = intent.getStringExtra(ARG_FRAGMENT_PARENT)!!
            val styleFragment = TakeSameStyleFragment()
            val bundle = Bundle()
            bundle.putString(ARG_FRAGMENT_PARENT, fragmentParent)
            styleFragment.arguments = bundle
            styleFragment
        } else {
            TakeSameStyleFragment()
        }

        // 设置 fragment 视图
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fl_container, takeSameStyleSelFragment)
        // commit is asynchronous, so the fragment is attached after onCreate returns, not at this
        // line.
        beginTransaction.commit()
    }

    /**
     * The lateinit fragment must already be assigned when insets arrive. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun applyWindowInsets(windowInsets: WindowInsetsCompat) {
        super.applyWindowInsets(windowInsets)

        // 将 insets 交给 fragment 的 viewModel
        this.takeSameStyleSelFragment.viewModel.cancelled.value = windowInsets
    }

    companion object {
        private const val ARG_FRAGMENT_PARENT = "arg_fragment_parent"
    }
}
