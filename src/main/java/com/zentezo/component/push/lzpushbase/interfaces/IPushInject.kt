package com.zentezo.component.push.lzpushbase.interfaces

/** Adds a channel's proxy to PushProxyProvider, built from the channel's env config. */
interface IPushInject {
    fun inject(envConfig: HashMap<String, Any>?)
}
