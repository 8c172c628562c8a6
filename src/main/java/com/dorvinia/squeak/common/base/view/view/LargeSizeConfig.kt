/*
 * Large SizeConfig preset: getDp of 16, 12 and 8 for padding, radius and gap; text sizes 24, 16
 * and 24.
 */
package com.dorvinia.squeak.common.base.view.view

import com.dorvinia.squeak.base.base.utils.getDp

object LargeSizeConfig : SizeConfig {
    override val paddingVertical: Int = getDp(16)
    override val radius: Int = getDp(12)
    override val componentGap: Int = getDp(8)
    override val iconTextSize: Float = 24f
    override val textSize: Float = 16f
    override val loadingTextSize: Float = 24f
}
