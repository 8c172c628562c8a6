/*
 * Turns nested scrolling off once at construction; all other behaviour comes unchanged from
 * SmartRefreshLayout.
 */
package com.dorvinia.squeak.im.im.view.widgets

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.JvmOverloads

/**
 * 不参与嵌套滚动的刷新布局
 */
class SearchGifRefreshLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    init {
        isNestedScrollingEnabled = false
    }
}
