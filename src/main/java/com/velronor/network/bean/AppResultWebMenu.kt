package com.velronor.network.bean

import androidx.annotation.Keep
import app.annotation.NameAlias

/**
 * kfweb is nullable, so callers must handle a response without it.
 */
@Keep
data class AppResultWebMenu(@field:NameAlias("kfweb") var kfweb: AppResultSupportInfo?)
