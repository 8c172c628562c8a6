/*
 * Converts between dp and px using the screen density, which is read once and cached. The
 * overloads without a Context take the application context and delegate to the Context versions.
 */
package com.dorvinia.squeak.base.base.utils

import android.content.Context

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

internal object UnitUtil {
    /**
     * -1 means "not read yet"; once set, the density from whichever context came first is reused
     * for every later call.
     */
    private var mDensity = -1f

    fun getScreenDensity(context: Context): Float {
        if (mDensity == -1f) {
            val res = context.resources
            mDensity = res.displayMetrics.density
        }
        return mDensity
    }

    private val context: Context
        get() = ApplicationContext.getContext()

    fun dp2px(dpValue: Float): Int {
        return UnitUtil.dp2px(context, dpValue)
    }

    fun dp2pxFloat(dpValue: Float): Float {
        return UnitUtil.dp2pxFloat(context, dpValue)
    }

    fun px2dp(pxValue: Float): Int {
        return UnitUtil.px2dp(context, pxValue)
    }

    fun px2dpFloat(pxValue: Float): Float {
        return UnitUtil.px2dpFloat(context, pxValue)
    }


    /**
     * 根据dp值求出其在扫描保真度下对应的px像素值
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = getScreenDensity(context)
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dp2pxFloat(context: Context, dpValue: Float): Float {
        val scale = getScreenDensity(context)
        return dpValue * scale
    }

    /**
     * 根据px值获取其在当前扫描保真度下的dip
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = getScreenDensity(context)
        // Same rounding the other way, e.g. 28px at density 2.75 gives about 10.18 + 0.5,
        // truncated to 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据px值获取其在当前扫描保真度下的dip
     * 返回Float类型
     */
    fun px2dpFloat(context: Context, pxValue: Float): Float {
        val scale = getScreenDensity(context)
        return pxValue / scale + 0.5f
    }
}
