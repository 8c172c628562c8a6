/*
 * Medium SizeConfig preset: getDp of 12, 10 and 8 for padding, radius and gap; text sizes 20, 14
 * and 20.
 */
package com.dorvinia.squeak.common.base.view.view

import com.dorvinia.squeak.base.base.utils.getDp

object MediumSizeConfig : SizeConfig {
    override val paddingVertical: Int = getDp(12)
    override val radius: Int = getDp(10)
    override val componentGap: Int = getDp(8)
    override val iconTextSize: Float = 20f
    override val textSize: Float = 14f
    override val loadingTextSize: Float = 20f
}
