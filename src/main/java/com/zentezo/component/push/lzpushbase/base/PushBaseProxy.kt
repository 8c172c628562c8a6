/*
 * Holds the register, unregister and message listeners and forwards push results to them. register
 * records a start time and, for a positive time, posts a timeout on the main thread.
 * callBackRegisterListener cancels that timeout, stores the PushBean, sets its elapsed time and
 * notifies the listener unless the timeout already fired. Received and clicked messages get the
 * stored PushBean attached. A notification config shared through the companion object is written
 * by showNotification and read by sendNotification.
 */
package com.zentezo.component.push.lzpushbase.base

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.zentezo.component.push.lzpushbase.badge.BadgeImpl
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.interfaces.IPushBase
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushUnRegisterListener
import com.zentezo.component.push.lzpushbase.notification.PushNotificationManager
import com.zentezo.component.push.lzpushbase.notification.bean.PushNotificationBean
import com.zentezo.component.push.lzpushbase.notification.config.PushNotificationConfig
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil

open class PushBaseProxy : IPushBase {

    private var mHandler: Handler? = null
    /**
     * Milliseconds, as passed to postDelayed. Zero or a negative value schedules no timeout.
     */
    private var mTimeOut = 0
    /**
     * Set by sRunnable. While it is true, callBackRegisterListener logs instead of notifying. Only
     * register with a positive time clears it.
     */
    private var mIsTimeOut = false
    private var mInitCostTime: Long = 0
    private var mPushRegisterListener: IPushRegisterListener? = null
    private var mPushMsgListener: IPushMsgListener? = null
    private var mPushUnRegisterListener: IPushUnRegisterListener? = null

    // 记录初始化次数
    private var mRegisterCount = 0
    /**
     * Latest accepted registration result, attached to every received or clicked message.
     */
    private var mPushBean: PushBean? = null

    companion object {
        private const val TAG = "PushBaseProxy"

        /**
         * Lives in the companion object, so all instances share one value and the last
         * showNotification call wins.
         */
        var pushNotificationConfig: PushNotificationConfig? = null
    }

    override fun register(
        context: Context?,
        time: Int,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        try {
            synchronized(mRegisterCount) {
                // Goes up once per register and down once per accepted callback, so 0 means every
                // register has been answered.
                mRegisterCount++
            }
            // Cancels a pending timeout from an earlier register before the handler is replaced,
            // so the old timeout cannot fire later.
            mHandler?.removeCallbacks(sRunnable)
            mHandler = null
            mHandler = Handler(Looper.getMainLooper())
            mTimeOut = time
            mInitCostTime = System.currentTimeMillis()
            if (mTimeOut > 0) {
                mIsTimeOut = false
                mHandler?.postDelayed(sRunnable, mTimeOut.toLong())
            }
        } catch (e: Exception) {
            PushLogzUtil.logE(e)
        } finally {
            // Set in finally, so the listener is stored even if the setup above throws.
            mPushRegisterListener = pushRegisterListenerListener
        }
    }

    override fun unRegister(
        context: Context?,
        pushUnRegisterListenerListener: IPushUnRegisterListener?
    ) {
        mPushUnRegisterListener = pushUnRegisterListenerListener
    }

    override fun setPushMsgListener(iPushMsgListener: IPushMsgListener?) {
        mPushMsgListener = iPushMsgListener
    }

    fun getMPushBean(): PushBean? {
        return mPushBean
    }

    fun setMPushBean(mPushBean: PushBean?) {
        this.mPushBean = mPushBean
    }

    private val sRunnable: Runnable = object : Runnable {
        override fun run() {
            // Flags the timeout first, so a late callBackRegisterListener won't deliver a second
            // result. It then reports failure with a PushBean built from null, a time-out text and
            // getPushType().
            mIsTimeOut = true
            mPushRegisterListener?.onRegisterListener(
                false,
                PushBean(null, "time out(超时)", getPushType())
            )
        }
    }

    fun callBackRegisterListener(isSuccess: Boolean, pushBean: PushBean?) {
        // Removed before any check, so even an ignored repeat stops the timeout.
        mHandler?.removeCallbacks(sRunnable)
        // Treated as a repeat when the stored token is non-blank, equals the new one, and the
        // count is 0. Example: one register gives count 1; a callback with token a drops it to 0
        // and is delivered; a second callback with a returns here.
        if (mPushBean != null && !mPushBean?.token.isNullOrBlank() && mPushBean?.token == pushBean?.token && mRegisterCount == 0) {
            PushLogzUtil.logW("callBackRegisterListener warn: is callBackRegistered not need callback again ,mRegisterCount=${mRegisterCount}")
            return
        }
        mPushBean = pushBean
        synchronized(mRegisterCount) {
            mRegisterCount--
        }
        mPushBean?.let {
            // Elapsed time since register. For example, a start at 1000 and a callback at 1350
            // give 350.
            it.initCostTime = System.currentTimeMillis() - mInitCostTime
            mInitCostTime = 0
        }
        // After a timeout the listener has already received a failure, so the late bean is stored
        // but not delivered.
        if (!mIsTimeOut) {
            mPushRegisterListener?.onRegisterListener(isSuccess, pushBean)
        } else {
            PushLogzUtil.logE("callBackRegisterListener timeout")
        }
    }


    fun callBackUnRegisterListener(isSuccess: Boolean, errMsg: String?) {
        mPushUnRegisterListener?.onUnRegisterListener(isSuccess, errMsg)
    }

    fun callBackMessageReceived(pushTpye: Int, pushMessage: PushMessage?): Boolean {
        pushMessage?.pushBean = mPushBean
        if (mPushMsgListener == null) {
            PushLogzUtil.logW(TAG, "mPushMsgListener == null")
        }
        if (mPushMsgListener != null) {
            if (intercept(pushTpye)) {
                mPushMsgListener?.onMessageReceived(pushTpye, pushMessage)
                // True means the listener took the message. False means there is no listener or it
                // does not intercept this type.
                return true
            }
        }
        return false
    }

    fun callBackMessageClick(pushTpye: Int, pushMessage: PushMessage?) {
        pushMessage?.pushBean = mPushBean
        // Clicks are delivered without the intercept check.
        mPushMsgListener?.onMessageClick(pushTpye, pushMessage)
    }

    fun intercept(pushTpye: Int): Boolean {
        return mPushMsgListener?.interceptMessageReceived(pushTpye) ?: false
    }

    override fun parseIntent(context: Context?, intent: Intent?): PushExtraBean? {
        return null
    }

    override fun isSupportPush(context: Context?): Boolean {
        return true
    }


    override fun requestNotificationPermission(context: Context?, requestCode: Int?): Boolean {
        return PushNotificationManager.requestNotificationPermission(context, requestCode)
    }

    override fun showNotification(
        context: Context?,
        config: PushNotificationConfig?,
        pushMessage: PushMessage?
    ) {
        // Only stores the config for sendNotification; nothing is displayed here.
        pushNotificationConfig = config
    }

    fun sendNotification(context: Context?, bean: PushNotificationBean) {
        try {
            var leftSmallIcon = 0
            var openBadge: Int? = null
            pushNotificationConfig?.let {
                // A non-positive icon id is ignored, which leaves 0.
                if (it.smallIcon > 0) {
                    leftSmallIcon = it.smallIcon
                }
                if (it.openBadge) {
                    // The badge count is 1 when badges are enabled and null otherwise.
                    openBadge = 1
                }
            }
            bean.leftSmallIcon = leftSmallIcon
            bean.badgeNum = openBadge
            PushNotificationManager.sendNotification(context, bean)
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        return BadgeImpl.instance.setBadgeNum(context, notification, badgeNum)
    }

    override fun getVersion(context: Context?): String? {
        return null
    }

    override fun getPushType(): Int {
        return -1
    }
}
