/*
 * Shows a video's more-options dialog with share, close and not-interested actions, all routed
 * through one click handler by view id. The dialog acts only once host is set, and it takes the
 * video, context, view model and list adapter from host. Not interested dismisses the dialog. For
 * a logged-in user it then shows a toast, launches VideoFetchCoroutine in the view model's scope
 * and drops the video from the adapter. Otherwise it hands the activity to
 * AccountUseCase.navigateToUnLogo.
 */
package com.calvetec.app.main.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.calvetec.app.R
import com.calvetec.hohempro.baselib.utils.ToastUtils
import app.devicedialog.BleBaseDialog
import androidx.lifecycle.viewModelScope
import com.velronor.network.usecase.AccountUseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import push.PushAwakeHelper

class VideoMoreDialog: BleBaseDialog(), View.OnClickListener {
    lateinit var llShare: LinearLayout
    lateinit var llNotInterest: LinearLayout
    lateinit var ivClose: ImageView


    /**
     * While this is null, every click is ignored, so it must be set before the user can click.
     */
    var host: VideoCardState? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_video_more, container)
        applyWindowStyle()
        llShare = view.findViewById(R.id.shareLayout)
        llNotInterest = view.findViewById(R.id.notInterestLayout)
        ivClose = view.findViewById(R.id.cancelImage)
        llShare.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        llNotInterest.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.shareLayout -> {
                // 分享
                host?:return
                // The dialog stays open after sharing; only close and not interested dismiss it.
                PushAwakeHelper.shareVideo(host!!.context, host!!.info)
            }
            R.id.cancelImage -> {
                // Cancel
                host?:return
                dismiss()
            }
            R.id.notInterestLayout -> {
                // 不感兴趣
                host?:return
                dismiss()

                // 在viewModel中，去掉此条VideoInfo
                host!!.run {
                    var context = this.context
                    // A non-empty USER_TOKEN in the "velronor_joy" preferences counts as logged in. A
                    // missing key counts as logged out.
                    var isLogin = !context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                        .getString("USER_TOKEN", "").isNullOrEmpty()

                    if (isLogin) {
                        // 显示提示
                        ToastUtils.showToastResource(context, R.string.TT_310, 0)

                        // The empty handler swallows any error, including the one thrown inside
                        // the coroutine when info.id is null.
                        callback.viewModel.viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) { VideoFetchCoroutine(callback.viewModel, info.id!!) }

                        listener
                            .bindingAdapter
                            .let { adapter ->
                                // 从列表中移除此条视频，并刷新相邻的条目
                                val videoAdapter = adapter as VideoListAdapter
                                // Returning right after removeAt leaves onClick, so the loop never
                                // goes on over the changed list.
                                videoAdapter.items.forEachIndexed { index, item ->
                                    if (item.id == info.id) {
                                        videoAdapter.items.removeAt(index)
                                        videoAdapter.notifyItemRemoved(index)
                                        // Rebinds the items around the gap: removing index 5
                                        // refreshes items 4, 5 and 6.
                                        videoAdapter.notifyItemRangeChanged(index - 1, 3)
                                        return
                                    }
                                }
                            }
                    } else {
                        // With no activity, a logged-out user gets no response.
                        callback.activity?.run {
                            AccountUseCase.navigateToUnLogo(this)
                        }
                    }
                }
            }
        }
    }
}
