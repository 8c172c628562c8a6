/*
 * Registers a new XiaoMiPushProxy with PushProxyProvider each time inject() is called.
 */
package com.dorvinia.pushsdk_xiaomi.inject;

import com.dorvinia.lzpushbase.PushProxyProvider;
import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_xiaomi.XiaoMiPushProxy;

public class XiaoMiInject implements IPushInject {

    @Override
    public void inject() {
        PushProxyProvider.addProxy(new XiaoMiPushProxy());
    }
}
