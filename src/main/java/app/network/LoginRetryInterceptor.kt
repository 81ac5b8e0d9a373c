/*
 * Watches JSON responses for code 1003 and retries the request once after refreshing the login. It
 * calls CommonUtils.refreshUserLogin, and only a result of 1 causes the first response to be
 * closed and the request resent with the newly stored token. Non-JSON bodies, other codes, a
 * failed refresh and any exception all return the original response.
 */
package app.network

import app.common2.CommonUtils
import app.util.AppUtil
import com.velronor.net.base.IHttpResponse
import com.calvetec.hohempro.baselib.base.BaseApplication
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LoginRetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response = chain.proceed(request)
        val body = response.body
        if (body != null) {
            try {
                body.contentType()?.toString()
                response.toString()
                val type = body.contentType()
                if (null != type && type.toString() != null && type.toString().contains("application/json")) {
                    // peekBody copies the whole body while leaving the original unread, so
                    // Retrofit can still consume it when no retry happens.
                    val resp = response.peekBody(java.lang.Long.MAX_VALUE)
                    val json = ApiClient.gson.fromJson(resp.string(), IHttpResponse::class.java)
                    resp.close()
                    json.code
                    if (json.code == 1003) {
                        if (BaseApplication.instance == null) {
                            BaseApplication.instance = BaseApplication()
                        }
                        val ctx = BaseApplication.instance!!.applicationContext
                        if (null != ctx) {
                            if (CommonUtils.refreshUserLogin(ctx) == 1) {
                                // Releases the first response before the chain is called a second
                                // time; the retried response is returned without being checked for
                                // 1003 again.
                                response.close()
                                // Retry the original request with the new token
                                return chain.proceed(request.newBuilder()
                                    .header("X-Session-Token", AppUtil.getStringPrefOrEmpty(ctx, "USER_TOKEN")).build())
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse or refresh failures, including a null parse result, are logged, and the
                // original response is returned.
                e.printStackTrace()
            }
        }
        return response
    }
}
