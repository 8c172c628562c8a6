/*
 * Keeps a registry of vendor push proxies keyed by push type and fills it lazily on first lookup.
 * Loading reads the "push.env" component config. If the config exists, each sub-component's inject
 * class is invoked reflectively with its extra map; otherwise a fixed list of inject classes is
 * tried. Inject hooks such as HuaWeiInject register back through addProxy. Callbacks from
 * loadProxy and getComponent are posted to the main thread.
 */
package com.zentezo.component.push.lzpushbase

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import com.zentezo.component.basetool.env.Component
import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.push.lzpushbase.constant.FlashConfig
import com.zentezo.component.push.lzpushbase.constant.PushType
import com.zentezo.component.push.lzpushbase.interfaces.IPushBase
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushInjectUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * PushProxyProvider
 *
 * Provider of push proxy.
 *
 */
object PushProxyProvider {

    private val TAG = "PushProxyProvider"

    /**
     * Set only when a load reports at least one successful inject; while false, each getProxy or
     * getProxyList call with a non-null context tries loading again.
     */
    @Volatile
    private var mIsInit = false
    /**
     * Holds up to 12 proxies; beyond that, LruCache evicts the least recently used entry.
     */
    private val mPushProxyList: LruCache<Int, IPushBase> = LruCache(12)
    /**
     * Fully qualified inject class names, tried in order when no env config is available.
     */
    private val mPushProxyClass = ArrayList<String>()

    var component: Component? = null

    private var mHandle: Handler? = null

    init {
        mPushProxyClass.add("com.zentezo.component.push.huawei.inject.HuaWeiInject")
        mPushProxyClass.add("com.zentezo.component.push.meizu.inject.MeizuInject")
        mPushProxyClass.add("com.zentezo.component.push.oppo.inject.OppoInject")
        mPushProxyClass.add("com.zentezo.component.push.vivo.inject.VivoInject")
        mPushProxyClass.add("com.zentezo.component.push.getui.inject.GeTuiInject")
        mPushProxyClass.add("com.zentezo.component.push.google.inject.GoogleInject")
        mPushProxyClass.add("com.zentezo.component.push.xiaomi.inject.XiaoMiInject")
        mHandle = Handler(Looper.getMainLooper())
    }

    /**
     * Null proxies are ignored, and the first proxy registered for a push type wins; a later one
     * with the same type is dropped rather than replacing it.
     */
    @JvmStatic
    fun addProxy(pushProxy: IPushBase?) {
        if (pushProxy == null) {
            return
        }
        val key: Int = pushProxy.getPushType()
        synchronized(mPushProxyList) {
            if (mPushProxyList.get(key) == null) {
                PushLogzUtil.logD(TAG, "addProxy:" + pushProxy)
                mPushProxyList.put(key, pushProxy)
            }
        }
    }

    private fun checkInit(context: Context?) {
        if (!mIsInit && context != null) {
            loadProxy(context)
        }
    }

    @JvmStatic
    fun getProxy(context: Context?, pushType: Int?): IPushBase? {
        synchronized(mPushProxyList) {
            checkInit(context)
            // The caller's type is converted with PushType.changePushTypeToClick before the
            // lookup, so the cache key may differ from pushType.
            val type = PushType.changePushTypeToClick(pushType)
            val pushBase = mPushProxyList.get(type)
            if (pushBase == null) {
                PushLogzUtil.logE(TAG, "can not find proxy(找不到代理) pushType=" + pushType + " ,channelName=" + DeviceUtils.getPhoneName(pushType))
            }
            return pushBase
        }
    }

    @JvmStatic
    fun getProxyList(context: Context?): MutableList<IPushBase>? {
        val list = ArrayList<IPushBase>()
        synchronized(mPushProxyList) {
            checkInit(context)
            val map = mPushProxyList.snapshot()
            map.entries.forEach {
                val item = it.value
                if (item != null) {
                    list.add(item)
                }
            }
        }
        return list
    }

    @JvmStatic
    fun loadProxy(context: Context?, callback: ((Boolean) -> Unit)? = null) {
        // Once initialised, the callback runs immediately on the caller's thread instead of being
        // posted.
        if (mIsInit) {
            callback?.let { callback(mIsInit) }
            return
        }
        if (context == null) {
            PushLogzUtil.logE(TAG, "loadProxy error content == null")
            callback?.let { callback(false) }
            return
        }
        synchronized(mIsInit) {
            Environments.readComponentConfig(context, "push.env") { it1 ->
                component = it1
                if (!mIsInit) {
                    // Without an env config, fall back to the built-in list of inject classes
                    mIsInit = if (it1 != null) {
                        PushLogzUtil.logD(TAG,"LoadProxy By Env")
                        loadPushComponentProxyByEnv(it1)
                    } else {
                        PushLogzUtil.logD(TAG,"LoadProxy By Old")
                        loadPushComponentProxy()
                    }
                }
                // The callback runs on the main thread and reports whether at least one inject
                // succeeded. A failed load leaves mIsInit false, so later calls retry.
                if (mHandle != null) {
                    mHandle!!.post {
                        callback?.let { callback(mIsInit) }
                    }
                }

            }
        }
    }

    /**
     * If two of the seven invocations return true, successSize is 2 and the result is true; if all
     * seven fail, the result is false.
     */
    private fun loadPushComponentProxy(): Boolean {
        var successSize = 0
        for (item in mPushProxyClass) {
            if (PushInjectUtils.invokeStaticMethod(item, "inject", null)) {
                successSize++
            }
        }
        return successSize > 0
    }


    /**
     * Each non-null sub-component is mapped to an inject class by FlashConfig and invoked with its
     * extra map. A blank mapping is skipped. An exception, including a failed cast of extra, is
     * logged so the remaining sub-components still load.
     */
    private fun loadPushComponentProxyByEnv(component: Component): Boolean {
        var successSize = 0
        if (component.subComponent != null) {
            for (component1 in component.subComponent!!) {
                if (component1 != null) {
                    try {
                        val injectClass = FlashConfig.getInjectClassByComponentName(component1)
                        if (!TextUtils.isEmpty(injectClass) && PushInjectUtils.invokeStaticMethod(injectClass!!, "inject", component1.extra as HashMap<String, Any>?)) {
                            successSize++
                        }
                    } catch (e: java.lang.Exception) {
                        PushLogzUtil.logE(TAG, e)
                    }

                }
            }
        }
        return successSize > 0
    }

    /**
     * Reads the same "push.env" config without touching the registry and delivers it, possibly
     * null, on the main thread.
     */
    fun getComponent(context: Context, callback: ((Component?) -> Unit)?) {
        Environments.readComponentConfig(context, "push.env") { it1 ->
            if (mHandle != null) {
                mHandle!!.post {
                    callback?.let { callback(it1) }
                }
            }

        }
    }

}
