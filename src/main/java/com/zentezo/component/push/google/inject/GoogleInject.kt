/*
 * Registers a Google push proxy, built from the environment config, with the shared proxy
 * provider.
 */
package com.zentezo.component.push.google.inject

import com.zentezo.component.push.google.GoogleProxy
import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.interfaces.IPushInject

/**
 *  @desc Google 推送 入口注入
 */
class GoogleInject : IPushInject {

    /**
     * Each call adds a new GoogleProxy instance, and envConfig is passed through unchanged, even
     * when null.
     */
    override fun inject(envConfig: HashMap<String, Any>?) {
        PushProxyProvider.addProxy(GoogleProxy(envConfig))
    }

}
