/*
 * Invokes the callback when bottomView's window y lies above topView's bottom edge. For example,
 * bottomY 300 against bottom 400 triggers it, and equal values do not.
 */
package com.dorvinia.squeak.common.base.utils

import android.view.View
import com.dorvinia.cylavik.lzlogan.Logz

/**
 * 判断两个控件或者布局是否相交,对view的来说:值越小越靠近上面
 *
 */
object ViewLocationUtils {

    private const val TAG = "SimpleAnimUtils"


    @JvmStatic
    fun isBlock(topView: View, bottomView: View, callback: () -> Unit) {
        val location = IntArray(2)
        bottomView.getLocationInWindow(location)
        val bottomY: Int = location[1]
        val tvToolsContainerBottom: Int =
            topView.bottom
        Logz.tag(TAG).d("isBlock top %s  bottom %s", bottomY, tvToolsContainerBottom);
        if (bottomY < tvToolsContainerBottom) {
            callback()
        }
    }
}
