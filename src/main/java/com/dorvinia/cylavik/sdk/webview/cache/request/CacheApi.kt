/*
 * Fetches the web-resource cache configuration with a JSON POST and hands the parsed result to the
 * caller's callbacks. getHeaderJson builds the body from the LZRushWeb singleton settings and the
 * cache data manager's lastModified value. requestCacheConfig sends that body through HttpRequest
 * and tracks the call in a CompositeDisposable. cancelTask clears that CompositeDisposable.
 */
package com.dorvinia.cylavik.sdk.webview.cache.request

import com.google.gson.JsonObject
import com.dorvinia.lizhi.sdk.network.http.HttpRequest
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseListener
import com.dorvinia.cylavik.sdk.webview.cache.H5CacheManager
import com.dorvinia.cylavik.sdk.webview.cache.LZRushWeb
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils

import io.reactivex.disposables.CompositeDisposable

class CacheApi {

    /**
     * The endpoint can be reassigned, and requestCacheConfig reads it when it builds each request.
     */
    var url = "https://appconfig.service.example/api/resourceGroup/fetch"
    private var mCompositeDisposable: CompositeDisposable? = null

    private fun getHeaderJson(): JsonObject {
        val bizInfoExtendObj = JsonObject()
        // A missing deviceId or clientVersion becomes an empty string rather than a JSON null.
        bizInfoExtendObj.addProperty("deviceId", LZRushWeb.instance.deviceId ?: "")
        bizInfoExtendObj.addProperty("clientVersion", LZRushWeb.instance.clientVersion ?: "")
        bizInfoExtendObj.addProperty("componentVersion", "2.0.6")
        bizInfoExtendObj.addProperty("platform", "android")

        // Extra business entries are copied in after the fixed ones, so an entry with the same
        // key, such as platform, replaces the fixed value.
        LZRushWeb.instance.bizInfoExtend?.entrySet()?.forEach {
            bizInfoExtendObj.add(it.key, it.value)
        }

        return JsonObject().apply {
            // The value is read from the cache data manager; if that manager is null, the property
            // is stored as a JSON null.
            addProperty(
                "lastModified",
                H5CacheManager.cacheDataManager?.lastModified
            )
            addProperty("appId", LZRushWeb.instance.appId)
            addProperty("subAppId", LZRushWeb.instance.subAppId)
            add("bizInfo", bizInfoExtendObj)
        }
    }

    fun cancelTask() {
        // Clearing disposes the tracked call so its callbacks are dropped, and nulling the field
        // makes a later cancel do nothing until the next request.
        mCompositeDisposable?.clear()
        mCompositeDisposable = null
    }

    fun requestCacheConfig(
        onSuccess: (rCode: Int, data: ResponseCacheInfoBean.CacheInfoData) -> Unit,
        onError: (rCode: Int, status: Int, error: String?) -> Unit
    ) {
        val httpRequest = HttpRequest.Builder()
            .url(url)
            .stringBody(getHeaderJson().toString())
            .contentType("application/json;charset=UTF-8")
            .addHeader("language", LZRushWeb.instance.language)
            .method("POST")
            .build()



        mCompositeDisposable = CompositeDisposable()



        // The body is rebuilt here only for logging, from the same sources as the body that is
        // sent.
        LogUtils.logI(
            "LZRushWeb",
            "request body = ${getHeaderJson()})"
        )

        mCompositeDisposable?.add(
            httpRequest.newCall(ResponseCacheInfoBean::class.java,
                object : RxResponseListener<ResponseCacheInfoBean> {
                    override fun onError(errCode: Int, errorString: String?) {
                        // Transport errors pass -1 as the status argument.
                        onError.invoke(errCode,-1,errorString)
                    }

                    override fun onSuccess(responseCacheInfoBean: ResponseCacheInfoBean?) {
                        // A non-null, nonzero rcode goes to onSuccess with an empty CacheInfoData,
                        // so rcode 3 gives onSuccess(3, empty data) and callers must check rcode.
                        if (responseCacheInfoBean?.rcode != null && responseCacheInfoBean.rcode != 0) {
                            onSuccess.invoke(
                                responseCacheInfoBean.rcode ?: 0,
                                ResponseCacheInfoBean.CacheInfoData()
                            )
                        } else if (responseCacheInfoBean?.data != null) {
                            // This branch means rcode is null or 0 and data is present; a null
                            // rcode is reported as 0.
                            onSuccess.invoke(
                                responseCacheInfoBean.rcode ?: 0,
                                responseCacheInfoBean.data!!
                            )
                        } else if (responseCacheInfoBean?.status != 200) {
                            onError.invoke(responseCacheInfoBean?.status ?: -1, -1, responseCacheInfoBean?.error)
                        }

                    }
                })
        )
    }
}
