/*
 * Holds a lazily created singleton that keeps a context and config from init, while startKeepLive
 * and openSetting have empty bodies, so calling either has no effect.
 */
package com.zentezo.component.push.lzpushsdk.impl

import android.content.Context

import com.zentezo.component.push.lzpushsdk.config.PushConfig

@Deprecated("暂未使用")
class PushKeepLive {

    private var mContext: Context? = null
    private var mPushConfig: PushConfig? = null

    companion object {
        private val TAG = "PushKeepLive"

        val instance: PushKeepLive by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushKeepLive()
        }
    }

    fun init(context: Context, pushConfig: PushConfig?) {
        mContext = context
        mPushConfig = pushConfig
    }

    fun startKeepLive(context: Context?) {
    }

    fun openSetting(context: Context?) {
    }
}
