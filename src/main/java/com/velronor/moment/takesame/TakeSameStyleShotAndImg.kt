/*
 * Groups a template id with its shot group and an optional preview image list.
 */
package com.velronor.moment.takesame

import com.velronor.network.bean.TakeSameStyleShotGroup

data class TakeSameStyleShotAndImg(
    val templateId: String,

    val templateShotGroup: TakeSameStyleShotGroup,

     val templateShotImg: MutableList<String>?
)
