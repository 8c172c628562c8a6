/*
 * Unregisters the device from a push channel through a proxy picked by push type, and delivers the
 * result on the main thread. One lazily created instance keeps the context, config and main-thread
 * Handler that init stores. getPushProxy passes that stored context rather than the one given to
 * unRegister. unRegister opens the database and resolves -1 to the phone's own type. It then
 * reports a missing proxy at once, or relays the proxy's result through the Handler.
 */
package com.zentezo.component.push.lzpushsdk.impl

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.db.DBHelper
import com.zentezo.component.push.lzpushbase.interfaces.IPushBase
import com.zentezo.component.push.lzpushbase.interfaces.IPushUnRegisterListener
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushsdk.config.PushConfig

class PushUnRegister {
    companion object {
        private const val TAG = "PushUnRegisterManager"

        private val sInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PushUnRegister()
        }

        fun getInstance(): PushUnRegister {
            return sInstance
        }
    }

    private var mHandle: Handler? = null
    private var context: Context? = null
    private var mPushConfig: PushConfig? = null
    /**
     * Returns pushTpye only when a proxy exists and reports support for this device; otherwise it
     * returns -1 and logs the unsupported case.
     */
    private fun checkPushType(context: Context?, pushTpye: Int): Int {
        var pushProxy = getPushProxy(pushTpye)
        if (pushProxy == null) {
            return -1
        } else {
            if (pushProxy.isSupportPush(context)) {
                PushLogzUtil.logI(TAG, "push Type=" + DeviceUtils.getPhoneName(pushTpye))
                return pushTpye
            } else {
                PushLogzUtil.logW(
                    TAG,
                    "push Type=" + DeviceUtils.getPhoneName(pushProxy.getPushType()) + " is no support(推送不支持该手机)"
                )
                return -1
            }
        }
    }

    private fun getPushProxy(pushType: Int?): IPushBase? {
        return PushProxyProvider.getProxy(context, pushType)
    }

    fun init(
        context: Context, pushConfig: PushConfig?
    ) {
        this.context = context
        this.mPushConfig = pushConfig
        this.mHandle = Handler(Looper.getMainLooper())
    }

    /**
     * Synchronized on the singleton, so concurrent requests start one at a time, though the
     * proxy's result may arrive after the lock is released.
     */
    @Synchronized
    fun unRegister(
        context: Context?,
        pushType: Int?,
        unRegisterListener: IPushUnRegisterListener?
    ) {
        DBHelper.instance.init(context)
        var pushType = pushType
        // A type of -1 asks for detection from the phone model, and stays -1 if that type is
        // unsupported; a null type passes through unchanged.
        if (pushType != null && pushType == -1) {
            pushType = checkPushType(context, DeviceUtils.phoneModel)
        }

        PushLogzUtil.logD(TAG, "注销渠道:" + DeviceUtils.getPhoneName(pushType))

        var pushProxy = getPushProxy(pushType)
        if (pushProxy == null) {
            val errorMsg =
                "unRegister error no find proxy ,pushType =" + DeviceUtils.getPhoneName(pushType) + "(推送组件取消注册失败，没有找到渠道代理)"
            unRegisterListener?.onUnRegisterListener(false, errorMsg)
            PushLogzUtil.logE(TAG, errorMsg)
            return
        }
        pushProxy.unRegister(context, object : IPushUnRegisterListener {
            override fun onUnRegisterListener(isSuccess: Boolean, msg: String?) {
                // If init never ran, mHandle is null and the caller's listener is never called.
                mHandle?.post(object : Runnable {
                    override fun run() {
                        unRegisterListener?.onUnRegisterListener(isSuccess, msg)
                    }
                })
            }

        })
    }
}
