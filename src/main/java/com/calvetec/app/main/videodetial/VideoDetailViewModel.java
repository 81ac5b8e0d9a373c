/*
 * Video detail view model that holds the current CommunityVideoInfo in videoDetail and Boolean
 * streams in commentLiveData and loadingFlag. It also owns its own PushAwakeHelper,
 * VideoFavoriteRepository and AccountUseCase instances, plus a coroutine Job that is null until
 * assigned.
 */
package com.calvetec.app.main.videodetial;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velronor.network.usecase.AccountUseCase;
import com.calvetec.app.main.home.VideoFavoriteRepository;

import com.velronor.network.bean.CommunityVideoInfo;

import kotlinx.coroutines.Job;

import push.PushAwakeHelper;

/**
 * 视频详情业务 ViewModel。
 */
public final class VideoDetailViewModel extends ViewModel {
    public final String tag = "CommunityVideoDetailVie";
    public final MutableLiveData<CommunityVideoInfo> videoDetail = new MutableLiveData<>();
    public final PushAwakeHelper playbackTracker = new PushAwakeHelper();
    public final VideoFavoriteRepository repository = new VideoFavoriteRepository();
    public final AccountUseCase videoUseCase = new AccountUseCase();
    public final MutableLiveData<Boolean> commentLiveData = new MutableLiveData<>();
    /**
     * Starts at FALSE, so an observer receives false at once instead of waiting for a first value.
     */
    public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<Boolean>(Boolean.FALSE);

    {
        new MutableLiveData<Float>(Float.valueOf(0.0F));
        new MutableLiveData<Boolean>(Boolean.FALSE);
    }

    public Job job;
}
