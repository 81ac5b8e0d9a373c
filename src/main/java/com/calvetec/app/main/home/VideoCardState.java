/*
 * Bundles the context, video info, fragment and view holder for one video card; all four are set
 * once in the constructor and never change.
 */
package com.calvetec.app.main.home;

import android.content.Context;

import com.velronor.network.bean.CommunityVideoInfo;

/**
 * 视频卡片聚合数据
 */
public final class VideoCardState {
    public final Context context;
    public final CommunityVideoInfo info;
    public final HomePageFragment callback;
    public final VideoViewHolder listener;

    public VideoCardState(Context context, CommunityVideoInfo info, HomePageFragment callback, VideoViewHolder listener) {
        this.context = context;
        this.info = info;
        this.callback = callback;
        this.listener = listener;
    }
}
