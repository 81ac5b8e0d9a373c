package com.velronor.network.usecase

import com.velronor.network.bean.ConvertTokenBody
import kotlinx.coroutines.CoroutineScope
import app.network.ApiClient

// 协程版对应的调用
fun tokenConversionCoroutine(userId: String, token: String): suspend CoroutineScope.() -> Any? =
    {
        val api = ApiClient.backupApi
        val body = ConvertTokenBody(userId, token)
        api.convertToken(body)
    }
