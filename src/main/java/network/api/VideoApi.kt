package network.api

import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.CommunityVideoResult
import com.velronor.network.bean.VideoFavoriteBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Video Interfaces based by Retrofit
 */
interface VideoApi {

    /**
     * 社区视频数据
     */
    @GET("/video/api/videolist")
    suspend fun fetchCommunityVideoList(
        @Query("rowIndex") rowIndex: Int
    ): IHttpResponse<CommunityVideoResult>

    /**
     * 我的视频列表获取
     */
    @GET("/video/api/videolist/{userId}")
    suspend fun fetchUserVideoList(
        @Path("userId") userId: String, @Query("rowIndex") rowIndex: Int
    ): IHttpResponse<CommunityVideoResult>

    /**
     * 对视频不感兴趣的反馈
     */
    @POST("/video/api/uninterest")
    suspend fun postUninterest(@Body payload: Map<String, String>): IHttpResponse<Any>

    /**
     * 点赞的视频列表
     */
    @GET("/video/api/parise/videolist/{userId}")
    suspend fun fetchPraisedVideoList(
        @Path("userId") userId: String,
        @Query("rowIndex") rowIndex: Int
    ): IHttpResponse<CommunityVideoResult>

    /**
     * 点赞操作
     */
    @POST("/video/api/parise")
    suspend fun postPraise(@Body payload: VideoFavoriteBody): IHttpResponse<Any>

}
