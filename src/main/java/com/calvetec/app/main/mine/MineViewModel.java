/*
 * Mine page view model: userLiveData carries lists of CommunityVideoInfo. Alongside it sits a
 * VideoFavoriteRepository instance of its own and a mutable CommunityUserInfo that stays null
 * until assigned.
 */
package com.calvetec.app.main.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import com.velronor.network.bean.CommunityUserInfo;
import com.velronor.network.bean.CommunityVideoInfo;
import com.calvetec.app.main.home.VideoFavoriteRepository;

/**
 * 我的页 ViewModel
 */
public final class MineViewModel extends ViewModel {
    public final MutableLiveData<List<CommunityVideoInfo>> userLiveData = new MutableLiveData<>();
    public final VideoFavoriteRepository repository = new VideoFavoriteRepository();
    public CommunityUserInfo userInfo;
}
