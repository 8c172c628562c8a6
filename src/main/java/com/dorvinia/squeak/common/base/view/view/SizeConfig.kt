/*
 * Sizes each preset supplies: Int spacing and radius, Float text sizes.
 */
package com.dorvinia.squeak.common.base.view.view

interface SizeConfig {
    val paddingVertical: Int
    val radius: Int
    val componentGap: Int
    val iconTextSize: Float
    val textSize: Float
    val loadingTextSize: Float
}
