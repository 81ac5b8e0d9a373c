/*
 * Gson wrapper whose only field, kfweb, may be null or absent.
 */
package com.velronor.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppResultWebMenu(@field:SerializedName("kfweb") var kfweb: AppResultSupportInfo?)
