package com.calvetec.app.main.videodetial

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.android.gms.internal.measurement.j3_2
import com.velronor.network.bean.CommunityUserInfo
import com.velronor.network.usecase.AccountUseCase
import com.calvetec.app.main.mine.CommunityUserInfoActivity
import lifecycle.ViewModelScopes
import player.VideoPlayerHelper
import share.VideoShareHelper

/**
 * clickAction picks the behaviour: 0 closes the screen, 1 opens the author's profile, 2 toggles
 * favorite, and any other value shares the video.
 */
class VideoDetailClickListener(
    val fragment: CommunityVideoDetailFragment,
    val clickAction: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (clickAction) {
            0 -> {
                VideoPlayerHelper.player.let {
                    it?.d()
                }
                fragment.activity?.finish()
            }
            1 -> {
                fragment.activity?.let {
                    val viewModel = fragment.viewModel
                    // While videoInfo is still null, the profile, favorite and share taps do
                    // nothing.
                    val info = viewModel.videoInfo.value
                    if (info != null) {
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
                    if (!isSignedIn) {
                        Log.w(tag, "changeFavoriteVideoState: User isn't signed in.")
                        AccountUseCase.startSignIn(it)
                    } else if (viewModel.favoriteJob != null) {
                        Log.w(tag, "changeFavoriteVideo: Job is running!")
                    } else {
                        val info = viewModel.videoInfo.value
                        if (info != null) {
                            // Starts the favorite state change in the view model's scope (mask 3: default context and start)
                            viewModel.favoriteJob = j3_2.u(
                                ViewModelScopes.getScope(viewModel),
                                null,
                                ChangeFavoriteVideoBlock(info, viewModel, null),
                                3
                            )
                        }
                    }
                }
            }
            else -> {
                fragment.activity?.let {
                    val info = fragment.viewModel.videoInfo.value
                    if (info != null) {
                        VideoShareHelper.shareVideo(it, info)
                    }
                }
            }
        }
    }

}
