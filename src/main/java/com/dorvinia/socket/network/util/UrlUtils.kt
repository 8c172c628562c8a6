package com.dorvinia.socket.network.util

import android.text.TextUtils
import java.net.URI

class UrlUtils {

    companion object {

        private const val TAG = "QUASAFEN_SUPPORT.UrlUtils"


        /**
         * 把地址转换为wss/ws协议的地址
         */
        @JvmStatic
        fun changeScheme_ws(urls: List<String>?): List<String>? {
            // An empty input gives null, not an empty list.
            if (urls == null || urls.isEmpty()) {
                return null
            }
            val wsUrlList = ArrayList<String>()
            urls.forEach {
                try {
                    var uri = URI.create(it)
                    if (uri.scheme == "wss" || uri.scheme == "ws") {
                        wsUrlList.add(it)
                    } else if (TextUtils.isEmpty(uri.scheme)) {
                        wsUrlList.add("wss://$it")
                    } else if (uri.scheme == "https") {
                        wsUrlList.add(it.replace("https", "wss"))
                    } else if (uri.scheme == "http") {
                        wsUrlList.add(it.replace("http", "ws"))
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, e)
                }
            }
            return wsUrlList
        }

        /**
         * 只留下地址带https/http的地址
         */
        @JvmStatic
        fun filterHttpsUrl(urls: List<String>?): List<String>? {
            if (urls == null || urls.isEmpty()) {
                return null
            }
            val httpsUrlList = ArrayList<String>()
            urls.forEach {
                try {
                    if (TextUtils.isEmpty(it)) {
                        // The return inside the inline forEach lambda exits the whole function. So
                        // one empty entry makes the call return null and discards the entries
                        // already collected.
                        return null
                    }
                    val uri = URI.create(it)
                    if (TextUtils.isEmpty(uri.scheme)) {
                        httpsUrlList.add("https://$it")
                    } else if (uri.scheme == "https" || uri.scheme == "http") {
                        // http entries are kept as they are, not upgraded to https.
                        httpsUrlList.add(it)
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, e)
                }
            }
            return httpsUrlList
        }

        /**
         * 只留下地址带wss/ws的地址
         */
        @JvmStatic
        fun filterWSUrl(urls: List<String>?): List<String>? {
            if (urls == null || urls.isEmpty()) {
                return null
            }
            val wsUrlList = ArrayList<String>()
            urls.forEach {
                try {
                    if (TextUtils.isEmpty(it)) {
                        // As in filterHttpsUrl, an empty entry ends the whole call with null.
                        return null
                    }
                    var uri = URI.create(it)
                    if (TextUtils.isEmpty(uri.scheme)) {
                        wsUrlList.add("wss://$it")
                    } else if (uri.scheme == "wss" || uri.scheme == "ws") {
                        // http and https entries are dropped here, unlike changeScheme_ws, which
                        // converts them.
                        wsUrlList.add(it)
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, e)
                }
            }
            return wsUrlList
        }

    }

}
