/*
 * Toasts "configMedia: " plus the exception message on the presenter's context.
 */
package com.calvetec.camera2.impl

import com.calvetec.hohempro.baselib.utils.ToastUtils

/** 配置媒体异常时的提示。 */
internal fun configMediaError(presenter: CameraPresenter, e: Exception) {
    ToastUtils.showToast(presenter.context, 1, "configMedia: ${e.message}")
}
