package com.dorvinia.squeak.common.base.views.titleBar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView

/**
 * des: 定义标题栏控件
 *
 */
interface ITitleBarInitializer {

    /**
     * 左右padding
     */
    fun getHorizontalPadding(context: Context?): Int

    //上下padding
    fun getVerticalPadding(context: Context?): Int

    /**
     * 背景色
     */
    fun getBackgroundDrawable(context: Context): Drawable?

    /**
     *  底线
     */
    fun getLineView(context: Context?): View?

    /**
     *   返回控件
     */
    fun getLeftTextView(context: Context?): TextView?

    /**
     * 返回图标
     */
    fun getLeftIcon(context: Context?): IconFontTextView?

    /**
     *  标题
     */
    fun getTitleView(context: Context?): TextView?

    /**
     * 最右边图标
     */
    fun getRightIcon(context: Context?): IconFontTextView?


    /**
     * 第二个图标
     */
    fun getSecRightIcon(context: Context?): IconFontTextView?

}
