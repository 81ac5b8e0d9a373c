/*
 * Shows a fixed recorder-failure text through SimpleToastHelper.getInstance() on the presenter's
 * context.
 */
package com.calvetec.camera2.impl

import com.calvetec.hohempro.baselib.utils.SimpleToastHelper

/**
 * 录像器准备失败时的提示。
 */
internal fun prepareRecorderFailure(presenter: CameraPresenter) {
    SimpleToastHelper.getInstance().showText(presenter.context, "Failed to prepare recorder.")
}
