/*
 * Adds a new GoogleProxy to PushProxyProvider each time the inject hook runs, which makes the
 * Google push channel available.
 */
package com.dorvinia.pushsdk_google.inject;

import com.dorvinia.lzpushbase.PushProxyProvider;
import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_google.GoogleProxy;

/**
 * 注册 Google 推送代理
 */
public class GoogleInject implements IPushInject {
    @Override
    public void inject() {
        PushProxyProvider.addProxy(new GoogleProxy());
    }
}
