/*
 * Lists the three ways a view can be shifted to make room for the status bar.
 */
package com.dorvinia.squeak.base.base.space.title

enum class FillBarStrategy {
    /**
     * 使用对应View进行Padding
     */
    USE_PADDING,

    /**
     * 使用对应View进行Height修改
     */
    USE_HEIGHT,

    /**
     * 使用对应View进行Margin修改
     */
    USE_MARGIN
}
