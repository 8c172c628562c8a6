/*
 * Downloads notification images through LZImageLoader and reports the outcome for each URL through
 * callbacks. The list form starts one load per URL and counts completions in a counter shared by
 * all the per-URL listeners. When the count reaches the list size it calls finish, so finish
 * follows the last success or fail. Blank URLs fail immediately without reaching the loader, and a
 * null or recycled bitmap counts as a failure.
 */
package com.zentezo.component.push.lzpushbase.notification

import android.graphics.Bitmap
import android.view.View

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import com.dorvinia.cylavik.sdk.platformtools.TextUtils

object NotificationBitmapUtil {

    /**
     * 下载bitmap，每个url不管失败还是成功都一定会回调一次
     */
    fun getBitmap(urlList: List<String>, getBitmapListResultListener: GetBitmapListResultListener) {
        // An empty list has no callbacks to wait for, so finish is called straight away.
        if (urlList.isEmpty()) {
            getBitmapListResultListener.finish()
            return
        }
        val urlSize = urlList.size
        var isFinishDownLoadSize = 0
        for (item in urlList) {
            getBitmap(item, object : GetBitmapResultListener {

                override fun success(
                    url: String?,
                    bitmap: Bitmap?
                ) {
                    isFinishDownLoadSize++
                    getBitmapListResultListener.success(url, bitmap)
                    // For a list of three URLs, finish fires on the third callback, whatever the
                    // order of successes and failures.
                    if (isFinishDownLoadSize >= urlSize) {
                        getBitmapListResultListener.finish()
                    }
                }

                override fun fail(url: String?) {
                    isFinishDownLoadSize++
                    getBitmapListResultListener.fail(url)
                    if (isFinishDownLoadSize >= urlSize) {
                        getBitmapListResultListener.finish()
                    }
                }

            })
        }
    }

    private fun getBitmap(url: String, bitmapResultListener: GetBitmapResultListener) {

        // This synchronous failure still counts toward the list total, so a blank entry never
        // keeps finish from being called.
        if (TextUtils.isNullOrEmpty(url)) {
            bitmapResultListener.fail(url)
            return
        }

        LZImageLoader.getInstance().loadImage(url, object : ImageLoadingListener {
            override fun onResourceReady(imageUrl: String?, view: View?, bitmap: Bitmap?) {
                if (bitmap != null && !bitmap.isRecycled) {
                    // The requested url is reported rather than the loader's imageUrl, so callers
                    // can match each result to their list.
                    bitmapResultListener.success(url, bitmap)
                } else {
                    bitmapResultListener.fail(url)
                }
            }

            override fun onException(imageUrl: String?, view: View?, e: java.lang.Exception) {
                bitmapResultListener.fail(url)
            }

        })
    }

    interface GetBitmapResultListener {
        fun success(url: String?, bitmap: Bitmap?)

        fun fail(url: String?)
    }

    interface GetBitmapListResultListener {
        fun success(url: String?, bitmap: Bitmap?)

        fun fail(url: String?)

        /**
         * 无论是否下载成功，一定会回调此方法
         */
        fun finish()
    }

}
