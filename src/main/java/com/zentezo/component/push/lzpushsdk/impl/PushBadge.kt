/*
 * Sets the launcher badge count through a push proxy chosen by phone model, falling back to a new
 * PushBaseProxy when no proxy is returned. One lazily created instance gets its context and config
 * from init. As a message listener it sets the badge to 1 on each received message, and cleanBadge
 * sets it to 0; both do this only when the notification config has openBadge on. Before init both
 * stored fields are null, so those two paths change nothing.
 */
package com.zentezo.component.push.lzpushsdk.impl

import android.app.Notification
import android.content.Context

import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.base.PushBaseProxy
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushsdk.config.PushConfig

class PushBadge: IPushMsgListener {

    private var mContext: Context? = null
    private var mPushConfig: PushConfig? = null

    companion object {
        private val TAG = "PushBadge"

        /**
         * Built once under a lock, so every caller shares the same stored context and config.
         */
        val instance: PushBadge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushBadge()
        }
    }


    /**
     * Stores the context and config that onMessageReceived and cleanBadge read.
     */
    fun init(context: Context, pushConfig: PushConfig?) {
        mContext = context
        mPushConfig = pushConfig
    }


    fun setBadgeNum(context: Context?, badgeNum: Int): Boolean {
        return setBadgeNum(context, null, badgeNum)
    }

    /**
     * The elvis covers the whole safe call, so a null result from getProxy sends the request to a
     * fresh PushBaseProxy instead.
     */
    fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        val pushProxy = PushProxyProvider.getProxy(context, DeviceUtils.phoneModel)
        return pushProxy?.setBadgeNum(context, notification, badgeNum) ?:
        PushBaseProxy().setBadgeNum(context, notification, badgeNum)
    }

    override fun onMessageReceived(pushType: Int, pushMessage: PushMessage?) {
        mPushConfig?.notificationConfig?.let {
            if(it.openBadge) {
                // Sets the count to a fixed 1 rather than incrementing, so three messages still
                // show 1.
                setBadgeNum(mContext, 1)
            }
        }
    }

    override fun isFilterCallBack(pushType: Int, pushMessage: PushMessage?): Boolean {
        return false
    }

    /**
     * Always returns true, while PushRds returns false for the same hook.
     */
    override fun interceptMessageReceived(pushTpye: Int): Boolean {
        return true
    }

    /**
     * Uses the context saved by init rather than the argument, and never reads pushExtraBean.
     */
    fun cleanBadge(context: Context?, pushExtraBean: PushExtraBean?) {
        mPushConfig?.notificationConfig?.let {
            if(it.openBadge) {
                setBadgeNum(mContext, 0)
            }
        }
    }

    override fun onMessageClick(pushType: Int, pushMessage: PushMessage?) {

    }
}
