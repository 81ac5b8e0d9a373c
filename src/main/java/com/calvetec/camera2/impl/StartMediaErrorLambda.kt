/*
 * Reports a media start failure as a toast with the throwable's message, then cleans up the
 * presenter's camera.
 */
package com.calvetec.camera2.impl

import com.calvetec.hohempro.baselib.utils.ToastUtils

class StartMediaErrorLambda(
        private val presenter: CameraPresenter,
        private val th: Throwable
    ) {

        operator fun invoke() {
            ToastUtils.showToast(presenter.context, 1, "startMedia: " + th.message)
            CameraPresenter.cleanupCamera(presenter)
        }
    }
