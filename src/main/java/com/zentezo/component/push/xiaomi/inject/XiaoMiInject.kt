/*
 * Implements the push injection hook by handing PushProxyProvider.addProxy a XiaoMiPushProxy built
 * from the given environment config.
 */
package com.zentezo.component.push.xiaomi.inject

import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.interfaces.IPushInject
import com.zentezo.component.push.xiaomi.XiaoMiPushProxy

class XiaoMiInject : IPushInject {
    override fun inject(envConfig: HashMap<String, Any>?) {
        PushProxyProvider.addProxy(XiaoMiPushProxy(envConfig))
    }
}
