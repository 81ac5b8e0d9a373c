/*
 * Holds a fixed reference to the user video list fragment that is passed in at construction.
 */
package com.calvetec.app.main.mine;

/**
 * 我的页交互逻辑
 */
public final class MinePresenter {

    public final UserVideoListFragment navigator;

    public MinePresenter(UserVideoListFragment navigator) {
        this.navigator = navigator;
    }
}
