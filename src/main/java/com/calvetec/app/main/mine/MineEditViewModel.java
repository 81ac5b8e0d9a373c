/*
 * View model that keeps a single CommunityUserInfo, which is null until set.
 */
package com.calvetec.app.main.mine;

import androidx.lifecycle.ViewModel;

import com.velronor.network.bean.CommunityUserInfo;

public final class MineEditViewModel extends ViewModel {
    public CommunityUserInfo userInfo;
}
