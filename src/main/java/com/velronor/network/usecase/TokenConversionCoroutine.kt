package com.velronor.network.usecase

import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.ConvertTokenBody
import com.velronor.network.bean.UserLoginModel
import kotlinx.coroutines.CoroutineScope
import app.network.ApiClient

// 协程版对应的调用
fun tokenConversionCoroutine(userId: String, token: String): suspend CoroutineScope.() -> IHttpResponse<UserLoginModel> =
    {
        val api = ApiClient.backupApi
        val body = ConvertTokenBody(userId, token)
        api.convertToken(body)
    }
