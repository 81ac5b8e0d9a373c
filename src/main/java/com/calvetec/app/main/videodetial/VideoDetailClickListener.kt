/*
 * Handles clicks on the video detail screen by running one of four actions picked by the
 * clickAction code. Code 0 pauses the shared player and closes the host activity. Code 1 opens the
 * uploader's profile, code 2 toggles the favorite through the fragment's view model, and any other
 * code shares the video. Codes 1, 2 and the share action do nothing while the fragment has no
 * activity or the view model's videoDetail is null. For code 2, a non-null viewModel.job blocks a
 * second toggle from starting.
 */
package com.calvetec.app.main.videodetial

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.velronor.network.bean.CommunityUserInfo
import com.velronor.network.usecase.AccountUseCase
import com.calvetec.app.main.mine.CommunityUserInfoActivity
import player.VideoPlayerHelper
import push.PushAwakeHelper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The action is fixed per instance, so each clickable view that needs a different action needs its
 * own listener with its own code.
 */
class VideoDetailClickListener(
    val fragment: CommunityVideoDetailFragment,
    val clickAction: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (clickAction) {
            0 -> {
                // The player lives in VideoPlayerHelper rather than in this screen, so it is
                // paused before the activity finishes; it may be null, and then nothing is paused.
                VideoPlayerHelper.player.let {
                    it?.pause()
                }
                fragment.activity?.finish()
            }
            1 -> {
                fragment.activity?.let {
                    val viewModel = fragment.viewModel
                    val info = viewModel.videoDetail.value
                    if (info != null) {
                        // The profile is built from four fields of the loaded detail and sent
                        // under "CommunityUserInfo.DATA", which the profile activity has to read
                        // back under the same key.
                        val userInfo = CommunityUserInfo(
                            info.avatar, info.userId, info.userName, info.userIntroduction
                        )
                        val intent = Intent(it, CommunityUserInfoActivity::class.java)
                        intent.putExtra("CommunityUserInfo.DATA", userInfo)
                        it.startActivity(intent)
                    }
                }
            }
            2 -> {
                fragment.activity?.let {
                    val viewModel = fragment.viewModel
                    // Signed in means a non-empty token under "USER_TOKEN" in the "velronor_joy"
                    // preferences; a missing key counts as signed out.
                    val isSignedIn = !TextUtils.isEmpty(
                        it.getSharedPreferences("velronor_joy", 0).getString("USER_TOKEN", "")
                    )
                    val tag = viewModel.tag
                    // Sign-in is checked before the job guard, so a signed-out user is sent to
                    // login even while a toggle is running.
                    if (!isSignedIn) {
                        Log.w(tag, "changeFavoriteVideoState: User isn't signed in.")
                        AccountUseCase.navigateToUnLogo(it)
                    } else if (viewModel.job != null) {
                        Log.w(tag, "changeFavoriteVideo: Job is running!")
                    } else {
                        val info = viewModel.videoDetail.value
                        if (info != null) {
                            // Starts the favorite state change in the view model's scope (default context and start)
                            viewModel.job = viewModel.viewModelScope.launch(
                                block = CollectToggleLambda(info, viewModel)
                            )
                        }
                    }
                }
            }
            else -> {
                // Reached for every code other than 0, 1 and 2, for example 3 or -1.
                fragment.activity?.let {
                    val info = fragment.viewModel.videoDetail.value
                    if (info != null) {
                        PushAwakeHelper.shareVideo(it, info)
                    }
                }
            }
        }
    }

}
