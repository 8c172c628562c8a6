package com.dorvinia.squeak.base.base.space.title

/**
 * Receiver for adding and removing level-one fill areas of a space title.
 */
interface IAddSpaceViewListener {

    /**
     * 新加一级填充区域
     * @param info 一级填充需要填充的View
     */
    fun addSpaceLevelOneFillView(info: FillSpaceTitleInfo)

    /**
     * 移除一级填充区域
     * @param info 一级填充需要填充的View
     */
    fun removeSpaceLevelOneFillView(info: FillSpaceTitleInfo)
}
