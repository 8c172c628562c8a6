/*
 * Builds a HuaWeiPushProxy from the optional env config and registers it with PushProxyProvider,
 * which keeps only the first proxy for each push type.
 */
package com.zentezo.component.push.huawei.inject

import com.zentezo.component.push.huawei.HuaWeiPushProxy
import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.interfaces.IPushInject
import java.util.HashMap

class HuaWeiInject : IPushInject {
    override fun inject(envConfig: HashMap<String, Any>?) {
        PushProxyProvider.addProxy(HuaWeiPushProxy(envConfig));
    }
}
