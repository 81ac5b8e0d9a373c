/*
 * Shows a toast naming the models that failed to load, from the given list.
 */
package com.calvetec.camera2.impl

import android.content.Context
import com.calvetec.hohempro.baselib.utils.ToastUtils

suspend fun ModelLoadErrorLambda(context: Context,stringList: ArrayList<String>) {
    ToastUtils.showToast(context, 0, "error to load ${stringList} model!")
}
