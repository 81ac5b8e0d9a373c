/*
 * A single click listener whose kind decides how owner is cast and what happens. Kind 0 takes a
 * VideoViewHolder: it pauses the row and opens ExoPlayerActivity with the row's address and, if a
 * player exists, its current position. Any other kind takes an AccountDeleteStep2Fragment and runs
 * the account-close confirmation. If isLoading is set, it notifies the DeleteAccountActivity
 * presenter. Otherwise it starts one POST carrying closeId and spins the fragment's icon while it
 * waits.
 */
package com.calvetec.hohempro.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.activity.DeleteAccountActivity;
import com.calvetec.hohempro.activity.ExoPlayerActivity;
import com.calvetec.hohempro.entity.MomentVideo;
import com.calvetec.hohempro.fragment.AccountDeleteStep2Fragment;
import com.calvetec.hohempro.fragment.FragmentCallback;
import com.calvetec.hohempro.http.bean.RequestMethod;

import app.http.ApiClient;
import app.http2.HttpParams;
import app.video.render.CallbackAdapter;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        // A kind paired with the wrong owner type throws ClassCastException at the cast below.
        final int i = this.kind;
        final Object obj = this.owner;
        switch (i) {
            case 0:
                VideoViewHolder videoViewHolder = (VideoViewHolder) obj;
                // The row is paused before the activity starts, so it does not keep playing behind
                // it.
                videoViewHolder.pauseIfPlaying();
                Log.d("ExoVideoListView", "CourseViewHolder: " + videoViewHolder.getAdapterPosition());
                VideoListAdapter videoListAdapter = videoViewHolder.adapter;
                Intent intent = new Intent(videoListAdapter.videoView.getContext(), ExoPlayerActivity.class);
                intent.putExtra("address", ((MomentVideo.ListsBean) videoListAdapter.items.get(videoViewHolder.getAdapterPosition())).address);
                ExoPlayer player = videoViewHolder.player;
                if (player != null) {
                    // getCurrentPosition is in milliseconds. A row that was never tapped has no
                    // player and sends no "position" extra.
                    intent.putExtra("position", player.getCurrentPosition());
                }
                videoListAdapter.videoView.getContext().startActivity(intent);
                return;
            default:
                AccountDeleteStep2Fragment accountDeleteStep2Fragment = (AccountDeleteStep2Fragment) obj;
                int state = AccountDeleteStep2Fragment.DEFAULT_STATE;
                // Nothing happens unless the fragment is attached to an activity or holds an
                // account, and it also needs a closeId.
                if (accountDeleteStep2Fragment.getActivity() != null || accountDeleteStep2Fragment.account != null) {
                    String str = accountDeleteStep2Fragment.closeId;
                    if (str != null) {
                        if (accountDeleteStep2Fragment.isLoading) {
                            FragmentCallback fragmentCallback = accountDeleteStep2Fragment.presenter;
                            if (fragmentCallback != null) {
                                ((DeleteAccountActivity) fragmentCallback).onAccountDeleteStep2Available();
                                return;
                            }
                            return;
                        }
                        String str2 = accountDeleteStep2Fragment.account;
                        // A non-null requestClient blocks a second request, so repeated clicks
                        // while one is pending do nothing.
                        if ((accountDeleteStep2Fragment.getActivity() != null || str2 != null) && accountDeleteStep2Fragment.requestClient == null) {
                            accountDeleteStep2Fragment.getActivity();
                            accountDeleteStep2Fragment.requestClient = ApiClient.getInstance();
                            Animator animator2 = accountDeleteStep2Fragment.animator;
                            // Any earlier animator is cancelled before it is replaced, so two
                            // animations never drive the same rotation.
                            if (animator2 != null) {
                                animator2.cancel();
                                accountDeleteStep2Fragment.animator = null;
                            }
                            accountDeleteStep2Fragment.iconView.setImageResource(2131755145);
                            // The container, confirm and hint views are hidden while the request
                            // is pending, leaving only the icon.
                            accountDeleteStep2Fragment.container.setVisibility(8);
                            accountDeleteStep2Fragment.confirmView.setVisibility(8);
                            accountDeleteStep2Fragment.hintView.setVisibility(8);
                            ImageView imageView = accountDeleteStep2Fragment.iconView;
                            float[] fArr = {0.0f, 360.0f, 0.0f};
                            // Rotates 0 to 360 and back to 0 over 2000 ms. Repeat mode 1 (RESTART)
                            // with count -1 (INFINITE) keeps it spinning until cancelled.
                            ObjectAnimator objectAnimatorTheta = ObjectAnimator.ofFloat(imageView, "rotation", fArr);
                            accountDeleteStep2Fragment.animator = objectAnimatorTheta;
                            objectAnimatorTheta.setDuration(2000);
                            accountDeleteStep2Fragment.animator.setRepeatMode(1);
                            accountDeleteStep2Fragment.animator.setRepeatCount(-1);
                            accountDeleteStep2Fragment.animator.start();
                            HttpParams httpParams = new HttpParams();
                            httpParams.addStringParam("closeId", str);
                            ApiClient apiClient = accountDeleteStep2Fragment.requestClient;
                            RequestMethod method = RequestMethod.POST;
                            // The response goes to CallbackAdapter kind 4, which is built around
                            // this fragment.
                            CallbackAdapter callbackAdapter = new CallbackAdapter(accountDeleteStep2Fragment, 4);
                            apiClient.request(method, LegacyApi.CLOSE_CONFIRM_URL, httpParams, callbackAdapter);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ViewClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}
