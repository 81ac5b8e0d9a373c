/*
 * Shows the failed-to-get-lens string resource as a toast in the presenter's context when invoked.
 */
package com.calvetec.camera2.impl

import com.calvetec.camera2.R
import com.calvetec.hohempro.baselib.utils.ToastUtils

class LensErrorToastLambda(private val presenter: CameraPresenter) {

        operator fun invoke() {
            ToastUtils.showToastResource(presenter.context, R.string.HH_Camera_FailedToGetLens, 0)
        }
    }
