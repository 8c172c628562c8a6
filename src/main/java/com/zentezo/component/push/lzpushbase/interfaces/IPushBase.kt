/*
 * The contract each push channel implements, so callers can drive every channel the same way. It
 * covers registration and unregistration, incoming messages and intents, notifications with their
 * badge, and the channel's identity. Results come back through listeners.
 */
package com.zentezo.component.push.lzpushbase.interfaces

import android.app.Notification
import android.content.Context
import android.content.Intent
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.notification.config.PushNotificationConfig

/** One push channel (FCM, HMS, MiPush, ...). */
interface IPushBase {
    fun isSupportPush(context: Context?): Boolean

    fun register(context: Context?, time: Int, pushRegisterListenerListener: IPushRegisterListener?)

    fun unRegister(context: Context?, pushUnRegisterListenerListener: IPushUnRegisterListener?)

    fun setPushMsgListener(iPushMsgListener: IPushMsgListener?)

    fun parseIntent(context: Context?, intent: Intent?): PushExtraBean?

    fun requestNotificationPermission(context: Context?, requestCode: Int?): Boolean

    fun showNotification(context: Context?, config: PushNotificationConfig?, pushMessage: PushMessage?)

    /**
     * DefaultBadge's version returns true once the broadcast is sent.
     */
    fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean

    fun getVersion(context: Context?): String?

    fun getPushType(): Int
}
