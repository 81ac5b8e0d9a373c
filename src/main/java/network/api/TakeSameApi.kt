package network.api

import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.TakeSameStyleResult
import com.velronor.network.bean.TakeSameStyleShotGroup
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Template Video Interfaces based by Retrofit
 */
interface TakeSameApi {

    /**
     * "从模板库中获取视频"
     */
    @GET("/video/api/templateVideo")
    suspend fun fetchTemplateVideos(): IHttpResponse<TakeSameStyleResult>

    /**
     * 获取json文件
     */
    @GET
    @Streaming
    suspend fun fetchShotGroup(@Url jsonUrl: String): TakeSameStyleShotGroup

    /**
     * 下载文件
     */
    @GET
    @Streaming
    suspend fun downloadFile(@Url downloadUrl: String): ResponseBody
}
