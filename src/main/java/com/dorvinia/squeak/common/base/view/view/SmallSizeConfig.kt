/*
 * Small SizeConfig preset: getDp of 8, 6 and 2 for padding, radius and gap; text sizes 12, 13 and
 * 16.
 */
package com.dorvinia.squeak.common.base.view.view

import com.dorvinia.squeak.base.base.utils.getDp

object SmallSizeConfig : SizeConfig {
    override val paddingVertical: Int = getDp(8)
    override val radius: Int = getDp(6)
    override val componentGap: Int = getDp(2)
    override val iconTextSize: Float = 12f
    override val textSize: Float = 13f
    override val loadingTextSize: Float = 16f
}
