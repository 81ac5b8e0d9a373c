/*
 * Immutable data class wrapping one AppResultImgAndLink, compared by that value.
 */
package popupevent

import com.velronor.network.bean.AppResultImgAndLink

data class ShowPopupAdEvent(val imgAndLink: AppResultImgAndLink)
