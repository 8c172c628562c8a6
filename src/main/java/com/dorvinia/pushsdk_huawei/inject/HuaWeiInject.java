/*
 * Adds a new HuaWeiPushProxy to PushProxyProvider each time the inject hook runs.
 */
package com.dorvinia.pushsdk_huawei.inject;

import com.dorvinia.lzpushbase.PushProxyProvider;
import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_huawei.HuaWeiPushProxy;

/**
 * 注册 华为 推送代理
 */
public class HuaWeiInject implements IPushInject {
    @Override
    public void inject() {
        PushProxyProvider.addProxy(new HuaWeiPushProxy());
    }
}
