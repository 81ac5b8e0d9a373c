package com.calvetec.app.main.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.b1_2;

/**
 * Home 页 ViewModel
 */
public final class HomeViewModel extends ViewModel {
    public final MutableLiveData videos = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData();
    public final MutableLiveData error = new MutableLiveData();
    public final VideoFavoriteRepository repository = new VideoFavoriteRepository();

    /**
     * page starts at 0; job stays null until some code assigns it.
     */
    public int page;
    public b1_2 job;
}
