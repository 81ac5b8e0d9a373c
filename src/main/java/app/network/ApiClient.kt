/*
 * Provides shared Retrofit services for LegacyApi.BASE_URL built on two OkHttp clients. Requests
 * pass the header interceptor, then the error interceptor, then, on the retry client, the login
 * retry interceptor. The retry client serves api, mediaApi, userApi and deviceApi, and backupApi
 * uses the base client. Because the error interceptor sits outside login retry, exceptions from
 * either attempt become 444 replies before reaching the header interceptor.
 */
package app.network

import com.google.android.gms.internal.measurement.LegacyApi
import com.google.gson.Gson
import network.api.AuthApi
import network.api.ParameterApi
import network.api.TakeSameApi
import network.api.VideoApi
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    /**
     * Shared with LoginRetryInterceptor for parsing response bodies.
     */
    val gson = Gson()
    private val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
    /**
     * Mode 0 adds the language, user-agent and session token headers.
     */
    private val interceptor = HeaderInterceptor(0)
    private val loginRetryInterceptor = LoginRetryInterceptor()
    private val errorResponseInterceptor = ErrorResponseInterceptor()
    /**
     * 应用主干API
     */

    private val client: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(3, TimeUnit.SECONDS)
        .addInterceptor(interceptor)
        // TLS only; a plain http base URL (a server set through app.api.baseUrl) also needs cleartext.
        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS) +
            if (LegacyApi.BASE_URL.startsWith("http:")) listOf(ConnectionSpec.CLEARTEXT) else listOf())
        .addInterceptor(errorResponseInterceptor)
        .build()

    // The base client plus the login retry interceptor and a longer call timeout
    private val retryClient: OkHttpClient = client.newBuilder().addInterceptor(loginRetryInterceptor)
        .callTimeout(5, TimeUnit.SECONDS).build()

    /**
     * Both Retrofit instances share the same base URL and Gson converter and differ only in their
     * client.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(LegacyApi.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(retryClient)
        .build()

    private val backupRetrofit = Retrofit.Builder()
        .baseUrl(LegacyApi.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()

    val api: AuthApi = retrofit.create(AuthApi::class.java)

    /**
     * 应用备用API，不做登录重试
     */
    val backupApi: AuthApi = backupRetrofit.create(AuthApi::class.java)

    val mediaApi: VideoApi = retrofit.create(VideoApi::class.java)

    val userApi: ParameterApi = retrofit.create(ParameterApi::class.java)

    val deviceApi: TakeSameApi = retrofit.create(TakeSameApi::class.java)
}
