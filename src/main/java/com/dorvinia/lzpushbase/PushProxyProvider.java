/*
 * Keeps a process-wide registry of IPushBase proxies and finds one by push type. loadProxy passes
 * each of seven class names, with the method name "inject", to PushInjectUtils.invokeStaticMethod.
 * addProxy appends non-null proxies to a shared static list, and getProxy scans that list. Proxies
 * must be added before getProxy or getProxys is used, or lookups find nothing.
 */
package com.dorvinia.lzpushbase;

import com.dorvinia.lzpushbase.interfaces.IPushBase;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.PushInjectUtils;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import java.util.ArrayList;
import java.util.List;

public class PushProxyProvider {
    private static final String TAG = "PushProxyProvider";

    /**
     * Registration order is kept, so when two proxies report the same push type, getProxy returns
     * the one added first.
     */
    private static List<IPushBase> pushProxyList = new ArrayList<>();

    private static List<String> pushProxyClass = new ArrayList<>();

    static {
        pushProxyClass.add("com.dorvinia.pushsdk_huawei.inject.HuaWeiInject");
        pushProxyClass.add("com.dorvinia.pushsdk_meizu.inject.MeizuInject");
        pushProxyClass.add("com.dorvinia.pushsdk_oppo.inject.OppoInject");
        pushProxyClass.add("com.dorvinia.pushsdk_vivo.inject.VivoInject");
        pushProxyClass.add("com.dorvinia.pushsdk_getui.inject.GeTuiInject");
        pushProxyClass.add("com.dorvinia.pushsdk_google.inject.GoogleInject");
        pushProxyClass.add("com.dorvinia.pushsdk_xiaomi.inject.XiaoMiInject");
    }

    public static void loadProxy() {
        for (String s : pushProxyClass) {
            PushInjectUtils.invokeStaticMethod(s, "inject");
        }
    }

    public static void addProxy(IPushBase base) {
        if (base == null) {
            return;
        }
        PushLogzUtil.logD(TAG, "addProxy:" + base.toString());
        pushProxyList.add(base);
    }

    /**
     * Returns the live static list, not a copy, so any change a caller makes to it changes later
     * lookups.
     */
    public static List<IPushBase> getProxys() {
        if (pushProxyList == null) {
            PushLogzUtil.logE(TAG, "pushProxyList == null");
            return null;
        }
        return pushProxyList;
    }

    /**
     * @return 找不到代理时 会返回null，判空处理或者默认选择固定代理
     */
    public static IPushBase getProxy(int pushType) {
        if (pushProxyList == null) {
            PushLogzUtil.logE(TAG, "pushProxyList == null");
            return null;
        }
        // Linear scan: for example, with proxies of types 3 and 5 added in that order, getProxy(5)
        // checks the type-3 entry first and then returns the second.
        for (IPushBase pushBase : pushProxyList) {
            if (pushBase == null) {
                continue;
            }
            if (pushBase.getPushType() == pushType) {
                return pushBase;
            }
        }
        PushLogzUtil.logE(TAG, "can not find proxy(找不到代理) " + DeviceUtils.getPhoneName(pushType));

        return null;
    }

}
