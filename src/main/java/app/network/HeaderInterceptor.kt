package app.network

import android.os.Build
import android.text.TextUtils
import app.util.AppUtil
import com.google.gson.Gson
import com.velronor.net.base.IHttpResponse
import com.calvetec.hohempro.baselib.base.BaseApplication
import common.AppInfo
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import push.PushAwakeHelper
import java.util.Objects

/**
 * Mode 0 adds language, user-agent, "v0" and session-token headers. Other modes pass the request
 * through unchanged. Both modes turn failures into 200 responses instead of throwing.
 */
class HeaderInterceptor(val mode: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        when (mode) {
            0 -> {
                // Creates an instance when none is set, so the !! below never meets a null
                // instance.
                if (BaseApplication.instance == null) {
                    BaseApplication.instance = BaseApplication()
                }
                val ctx = BaseApplication.instance!!.applicationContext
                val requestNewBuilder: Request.Builder = chain.request().newBuilder()
                PushAwakeHelper.getInstance()
                requestNewBuilder.addHeader("language-args", PushAwakeHelper.getLanguageStr())
                requestNewBuilder.addHeader("user-agent", "Acme Studio/" + AppInfo.instance.versionName + "(" + Build.BRAND + " " + Build.MODEL + ";android " + Build.VERSION.RELEASE + ")")
                requestNewBuilder.addHeader("v0", if ("Acme Studio".replace("-beta", "") == "Acme Lite") "ja" else "a")
                val token = AppUtil.getStringPrefOrEmpty(ctx, "USER_TOKEN")
                // The session header is sent only when a stored token exists.
                if (!TextUtils.isEmpty(token)) {
                    requestNewBuilder.addHeader("X-Session-Token", token)
                }
                val request = requestNewBuilder.build()

                return try {
                    chain.proceed(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message
                    Objects.toString(request.url)
                    Objects.toString(request.body)
                    // The fallback carries code 444 in the same shape as ErrorResponseInterceptor.
                    // It is built from the undecorated chain.request().
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message(e.message ?: "").body(ResponseBody.create(null, Gson().toJson(IHttpResponse("", 444, NullResultLambda, java.lang.String.valueOf(e.message))))).build()
                }
            }

            else -> {
                // The fallback body here is Gson's encoding of an empty string, not an
                // IHttpResponse. AssertionError is caught separately because it is not an
                // Exception.
                return try {
                    chain.proceed(chain.request())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message(e.message ?: "").body(Gson().toJson("").toResponseBody(null)).build()
                } catch (e: AssertionError) {
                    e.printStackTrace()
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message(e.message ?: "").body(Gson().toJson("").toResponseBody(null)).build()
                }
            }
        }
    }
}
