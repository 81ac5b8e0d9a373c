/*
 * Acts when a refresh-layout animation ends. In mode 0 it passes directLoading to
 * setStateDirectLoading. In any other mode it puts the layout into RefreshState.Refreshing and
 * posts a TagAdapter task when W is null. It also recomputes an offset for H0, and, when W is set,
 * H0 is a wg.o_2 and directLoading is true, it launches a community video fetch.
 */
package refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.Log
import com.google.android.gms.internal.measurement.LegacyApi
import com.calvetec.app.main.home.FetchVideosLambda
import com.calvetec.app.main.home.RefreshLoadListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.SharedDispatchers
import lifecycle.ViewModelScopes

class RefreshAnimatorListener(
    val refreshLayout: SmartRefreshLayout,
    val directLoading: Boolean,
    val animationMode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        when (animationMode) {
            0 -> {
                // A null animator counts as finished; only a non-null animator with zero duration
                // is ignored.
                if (animator == null || animator.duration != 0L) {
                    refreshLayout.setStateDirectLoading(directLoading)
                }
            }

            else -> {
                if (animator == null || animator.duration != 0L) {
                    refreshLayout.P0 = System.currentTimeMillis()
                    refreshLayout.q(RefreshState.Refreshing)
                    if (refreshLayout.W == null) {
                        val task = TagAdapter(refreshLayout, 0, false)
                        refreshLayout.L0.postDelayed(task, 3000)
                    }
                    val component = refreshLayout.H0
                    if (component != null) {
                        val ratio = refreshLayout.C0
                        // A C0 below 10 is scaled by w0, otherwise it is used as is. For example,
                        // C0 2.5 with w0 200 gives 500, and C0 300 gives 300; the result is
                        // truncated to Int.
                        val offset = (if (ratio < 10F) (ratio * refreshLayout.w0) else ratio).toInt()
                        component.l(refreshLayout, refreshLayout.w0, offset)
                    }
                    val loadListener = refreshLayout.W
                    if (loadListener != null && refreshLayout.H0 is wg.o_2) {
                        if (directLoading) {
                            // loads more community videos unless a request is still running
                            val listener = loadListener as RefreshLoadListener
                            val viewModel = listener.fragment.viewModel
                            val context: Context = listener.context
                            // This listener never clears communityJob. Once it is set, later calls
                            // only log the warning until it is null again.
                            if (viewModel.communityJob != null) {
                                Log.w("TAG", "requestCommunityVideoOnly: job is running.")
                            } else {
                                viewModel.communityJob = LegacyApi.launch(
                                    ViewModelScopes.viewModelScope(viewModel),
                                    SharedDispatchers.IO,
                                    FetchVideosLambda(viewModel, null),
                                    2
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
