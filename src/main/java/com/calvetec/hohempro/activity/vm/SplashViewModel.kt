/*
 * Backs the splash screen with two jobs: showing the agreement dialog and refreshing the saved
 * login token. showAgreementDialog builds the agreement text with clickable spans for the service
 * agreement (PolicyLinkSpan type 1) and the documents (type 0), bolds the last "or" word, and adds
 * a HintDialog into the activity's content view. freshToken runs refreshUserToken on the IO
 * dispatcher and posts its Boolean result to resultLiveData, which SplashActivity observes as
 * resultData. refreshUserToken blocks on tokenConversionCoroutine. A rejected or failed exchange
 * clears the stored user id, token and info.
 */
package com.calvetec.hohempro.activity.vm

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velronor.network.usecase.tokenConversionCoroutine
import com.calvetec.hohempro.R
import com.google.firebase.messaging.SharedCallbacks
import app.device.DialogUtils
import app.params.HintDialogParams
import app.hint.HintDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.util.AppUtil

class SplashViewModel : ViewModel() {

    /**
     * 弹出协议框
     * @param context
     * @param fragmentManager
     * @param btnListener
     */
    fun showAgreementDialog(
        context: Context,
        fragmentManager: FragmentManager,
        btnListener: SharedCallbacks
    ) {
        val privacyPolicyClickListener = PolicyLinkSpan(context, 0)
        val serviceAgreementClickListener =
            PolicyLinkSpan(context, 1)
        // The brand text "Alpha Cam" is replaced with "Beta Cam" in the title and the body.
        val dialogParam = HintDialogParams().apply {
            title =
                context.getString(R.string.agreement_title_main).replace("Alpha Cam", "Beta Cam")
        }
        val myExplanation =
            context.getString(R.string.agreement_text_main).replace("Alpha Cam", "Beta Cam")
        val userAgreement = context.getString(R.string.agreement_service)
        val eulaPrivacy = context.getString(R.string.agreement_spost_documents)
        val or = context.getString(R.string.agreement_main_or)
        val spannableServiceAgreement = SpannableStringBuilder(myExplanation)

        try {
            // Each span also covers one character on either side of the found word. For example,
            // "Terms" at index 6 gives the range 5 to 12. If the word is missing, indexOf gives
            // -1, setSpan throws, and the spans after it are skipped.
            val userAgreementIndex = myExplanation.indexOf(userAgreement)
            spannableServiceAgreement.setSpan(
                serviceAgreementClickListener,
                userAgreementIndex - 1,
                userAgreementIndex + userAgreement.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //设置点击事件

            val eulaPrivacyIndex = myExplanation.indexOf(eulaPrivacy)
            spannableServiceAgreement.setSpan(
                privacyPolicyClickListener,
                eulaPrivacyIndex - 1,
                eulaPrivacyIndex + eulaPrivacy.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // lastIndexOf is used, so only the final occurrence of "or" is bolded.
            val orIndex = myExplanation.lastIndexOf(or)
            spannableServiceAgreement.setSpan(
                StyleSpan(Typeface.BOLD),
                orIndex - 1,
                orIndex + or.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        dialogParam.content = spannableServiceAgreement
        dialogParam.listener = btnListener
        dialogParam.logoName = "Beta Cam"
        val subTitle = context.getString(R.string.agreement_sheet_title_main)

        // The trailing space is removed together with the brand name.
        dialogParam.explanation = subTitle.replace("Alpha Cam ", "")
        dialogParam.rightLabel = context.getString(R.string.user_protocol_agree)
        dialogParam.leftLabel = context.getString(R.string.user_protocol_refuse)
        dialogParam.autoHide = true
        val dialog = HintDialog(context, dialogParam)
        // commitNow attaches the dialog fragment to the content container at once, before this
        // method returns.
        fragmentManager.beginTransaction()
            .add(android.R.id.content, dialog)
            .commitNow()
    }

    /**
     * resultData is the same object under a second name, so posting to resultLiveData notifies
     * observers of resultData.
     */
    val resultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val resultData: MutableLiveData<Boolean> = resultLiveData

    /**
     * 后台刷新token，结果通过resultLiveData通知
     */
    fun freshToken(context: Context) {
        // Runs in viewModelScope, so the job is cancelled when the ViewModel is cleared. postValue
        // is needed because this runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val freshStatus = refreshUserToken(context)
            if (!freshStatus) Log.w("SplashViewModel", "freshToken: failed to refresh key.")
            resultLiveData.postValue(freshStatus)
        }
    }

    /**
     * 用本地保存的用户信息换取新token，失败时清空本地用户信息
     */
    private fun refreshUserToken(context: Context): Boolean {
        // With no network it returns false and leaves the stored credentials alone.
        if (!DialogUtils.isNetworkAvailable(context)) return false
        runCatching {
            val userId: String = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                .getString("USER_ID", "")!!
            val token: String = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                .getString("USER_TOKEN", "")!!
            // If either value is empty, nothing is sent or cleared, and the method returns false.
            if (userId.isNotEmpty() && token.isNotEmpty()) {
                // runBlocking holds this IO thread until the token exchange finishes.
                val response = runBlocking(block = tokenConversionCoroutine(userId, token))
                val newToken = response.data?.token
                // Success needs both code 200 and a non-null token. The unchanged user id is
                // written back along with the new token.
                if (response.code == 200 && newToken != null) {
                    AppUtil.setStringPref(context, "USER_ID", userId)
                    AppUtil.setStringPref(context, "USER_TOKEN", newToken)
                    // runCatching is inline, so this return exits refreshUserToken itself with
                    // true.
                    return true
                }
                // A response with any other code or no token clears the login data.
                AppUtil.setStringPref(context, "USER_ID", "")
                AppUtil.setStringPref(context, "USER_TOKEN", "")
                AppUtil.setStringPref(context, "USER_INFO", "")
            }
        }.onFailure {
            it.printStackTrace()
            AppUtil.setStringPref(context, "USER_ID", "")
            AppUtil.setStringPref(context, "USER_TOKEN", "")
            AppUtil.setStringPref(context, "USER_INFO", "")
        }
        return false
    }
}
