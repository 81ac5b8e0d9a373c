/*
 * Home page view model with three LiveData streams: videos and loading carry CommunityVideoResult
 * values, and error carries an AppConfigurationResult. It also owns its own
 * VideoFavoriteRepository, a page counter that starts at 0, and a coroutine Job reference that is
 * null until assigned.
 */
package com.calvetec.app.main.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velronor.network.bean.AppConfigurationResult;
import com.velronor.network.bean.CommunityVideoResult;

import kotlinx.coroutines.Job;

/**
 * Home 页 ViewModel
 */
public final class HomeViewModel extends ViewModel {
    public final MutableLiveData<CommunityVideoResult> videos = new MutableLiveData<>();
    public final MutableLiveData<CommunityVideoResult> loading = new MutableLiveData<>();
    public final MutableLiveData<AppConfigurationResult> error = new MutableLiveData<>();
    public final VideoFavoriteRepository repository = new VideoFavoriteRepository();

    public int page;
    public Job job;
}
