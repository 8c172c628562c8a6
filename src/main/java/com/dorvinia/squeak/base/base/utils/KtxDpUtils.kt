/*
 * Converts dp values to pixels through ScreenUtil, as an Int or a Float, in plain, Int, Float and
 * Number-receiver forms. It also opens a url with a VIEW intent limited to browsable activities.
 */
package com.dorvinia.squeak.base.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorvinia.cylavik.lzlogan.Logz

fun getDp(dp: Int): Int = ScreenUtil.dp2px(dp.toFloat())

fun getDp(dp: Float): Int = ScreenUtil.dp2px(dp)

fun Number.getDp(): Int = ScreenUtil.dp2px(this.toFloat())

fun getDpFloat(dp: Int): Float = ScreenUtil.dp2pxFloat(dp.toFloat())

fun getDpFloat(dp: Float): Float = ScreenUtil.dp2pxFloat(dp)

fun Number.getDpFloat(): Float = ScreenUtil.dp2pxFloat(this.toFloat())

/**
 * Opens the url in the device's browser; a url that no app can open is only logged.
 */
fun openUrlByBrowser(context: Context, url: String?) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // A context that is not an Activity has no task to start the new activity in, so the
        // platform requires FLAG_ACTIVITY_NEW_TASK there.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        // Any failure ends here, such as no installed app handling the intent, and the caller gets
        // no signal of it.
        Logz.e(e, "openUrlByBrowser %s", url)
    }
}
