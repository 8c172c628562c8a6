/*
 * Receives Huawei HMS push callbacks and forwards each one, after the base service has handled it,
 * to one listener held in a static field. When no listener is set, the callbacks still reach the
 * base class, and sent and send-error events are still logged.
 */
package com.zentezo.component.push.huawei.receiver

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil

class HuaWeiReceiver : HmsMessageService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        huaWeiReceiverListener?.let {
            it.onMessageReceived(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        huaWeiReceiverListener?.let {
            it.onNewToken(token)
        }
    }

    override fun onMessageSent(sent: String) {
        super.onMessageSent(sent)
        huaWeiReceiverListener?.let {
            it.onMessageSent(sent)
        }
        PushLogzUtil.logI(TAG, " onMessageSent:sent = " + sent)
    }


    override fun onSendError(s: String, e: Exception) {
        super.onSendError(s, e)
        huaWeiReceiverListener?.let {
            it.onSendError(s, e)
        }
        PushLogzUtil.logI(TAG, " onSendError:s=%s,e=%s", s, e.message)
    }

    interface HuaWeiReceiverListener {
        fun onMessageReceived(remoteMessage: RemoteMessage?)
        fun onNewToken(token: String)
        fun onMessageSent(sent: String)
        fun onSendError(s: String, e: Exception)
    }

    companion object {
        const val TAG = "HuaWeiReceiver"
        /**
         * Process-wide and shared by every service instance, so assigning a new listener replaces
         * the previous one.
         */
        var huaWeiReceiverListener: HuaWeiReceiverListener? = null
    }
}
