/*
 * Offers two static helpers: one sends the given activity to UnLogoActivity, and the other
 * rebuilds a CommunityUserInfo from JSON stored under USER_INFO in the velronor_joy preferences.
 * Each instance also holds a reference to ApiClient.api.
 */
package com.velronor.network.usecase

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.velronor.network.bean.CommunityUserInfo
import com.calvetec.hohempro.activity.UnLogoActivity
import app.nav.GlideUtils
import app.network.ApiClient

/**
 * class: 账户用例类
 */
class AccountUseCase {

    @JvmField
    val apiService = ApiClient.api
    companion object {
        @JvmStatic
        fun navigateToUnLogo(context: FragmentActivity) {
            GlideUtils.getInstance()
            val intent = Intent(context, UnLogoActivity::class.java).apply {
                // CLEAR_TOP closes any activities stacked above an existing UnLogoActivity in the
                // task instead of adding another on top.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun getCommunityUserInfo(context: Context): CommunityUserInfo? {
            val sharedPref = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
            sharedPref.getString("USER_INFO", "")
            val userInfoJson = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getString("USER_INFO", "")
            // If USER_INFO is missing, the default empty string reaches Gson, which returns null
            // rather than throwing.
            return Gson().fromJson(userInfoJson, CommunityUserInfo::class.java)
        }
    }
}
