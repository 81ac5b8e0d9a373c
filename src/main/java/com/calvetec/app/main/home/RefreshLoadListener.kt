package com.calvetec.app.main.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.j0_2
import kotlinx.coroutines.launch

class RefreshLoadListener(
    private val fragment: HomePageFragment,
    private val context: Context
) : yg.a_2 {
    override fun a(
        refreshLayout: wg.a_2,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // State changes need no handling here.
    }

    /**
     * Load more: no new load starts while loadMoreJob is non-null, so at most one load-more
     * request runs at once.
     */
    fun e(refreshLayout: wg.a_2) {
        val viewModel = fragment.viewModel
        if (viewModel.loadMoreJob != null) {
            Log.w("TAG", "requestMoreCommunityVideoOnly: job is running.")
        } else {
            viewModel.loadMoreJob = viewModel.viewModelScope.launch(j0_2.I) {
                viewModel.loadMoreCommunityVideo()
            }
        }
    }
}
