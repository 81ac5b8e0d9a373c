/*
 * BaseCallback that receives a UserInfoEntity through onUserInfo.
 */
package app.config;

import com.calvetec.hohempro.entity.UserInfoEntity;

import app.base.BaseCallback;

public interface UserInfoCallback extends BaseCallback {
    void onUserInfo(UserInfoEntity userInfo);
}
