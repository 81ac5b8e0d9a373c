package network.api

import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.ConvertTokenBody
import com.velronor.network.bean.UserLoginModel
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * auth Interfaces based by Retrofit
 */
interface AuthApi {

    /**
     * 转换token
     */
    @POST("/auth/api/convertToken")
    suspend fun convertToken(@Body payload: ConvertTokenBody): IHttpResponse<UserLoginModel>
}
