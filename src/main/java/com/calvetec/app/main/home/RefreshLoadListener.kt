/*
 * Starts paging for the home video list when the refresh layout asks for more. The view model's
 * job field lets only one load run at a time. LoadMoreCoroutine(viewModel).load() runs on
 * SharedDispatchers.IO within viewModelScope. State changes are ignored.
 */
package com.calvetec.app.main.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SharedDispatchers
import kotlinx.coroutines.launch

class RefreshLoadListener(
    val fragment: HomePageFragment,
    val context: Context
) : OnStateChangedListener, OnLoadMoreListener {
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // State changes need no handling here.
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val viewModel = fragment.viewModel
        // A new load starts only while viewModel.job is null; any other request is logged and
        // dropped.
        if (viewModel.job != null) {
            Log.w("TAG", "requestMoreCommunityVideoOnly: job is running.")
        } else {
            // The coroutine starts lazily so it can be stored in viewModel.job before its body
            // runs; start() is called only after that assignment.
            val job = viewModel.viewModelScope.launch(SharedDispatchers.IO, CoroutineStart.LAZY) {
                LoadMoreCoroutine(viewModel).load()
            }
            viewModel.job = job
            job.start()
        }
    }
}
