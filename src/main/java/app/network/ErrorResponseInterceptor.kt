/*
 * Converts any Exception thrown further down the chain into a synthetic 200 response. Its JSON
 * body is an IHttpResponse with code 444 and the exception message, so callers parse failures as
 * ordinary replies. Throwables that are not Exceptions still propagate.
 */
package app.network

import com.google.gson.Gson
import com.velronor.net.base.IHttpResponse
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ErrorResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response = chain.proceed(chain.request())
            return response
        } catch (e: Exception) {
            e.printStackTrace()
            // Turn the failure into a 200 response whose body carries error code 444
            return Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200)
                .message(e.message ?: "")
                .body(
                    Gson().toJson(
                        IHttpResponse(
                            "",
                            444,
                            NullCallbackLambda,
                            java.lang.String.valueOf(e.message)
                        )
                    ).toResponseBody(null)
                ).build()
        }
    }
}
