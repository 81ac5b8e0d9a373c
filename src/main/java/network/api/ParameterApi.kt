package network.api

import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.AppConfigurationResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * auth Interfaces based by Retrofit
 */
interface ParameterApi {

    /**
     * 应用配置
     */
    @GET("/auth/api/parameter/app")
    suspend fun fetchAppConfiguration(
        @Query("deviceNumber") deviceNumber: String
    ): IHttpResponse<AppConfigurationResult>
}
