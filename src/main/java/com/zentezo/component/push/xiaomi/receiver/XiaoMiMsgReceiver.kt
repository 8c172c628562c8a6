/*
 * Receives Mi Push SDK callbacks and forwards four of them to one process-wide listener held in
 * the companion object. Each forwarding override first runs the SDK base implementation, then
 * notifies the listener if one is set; with no listener set, only the base behavior runs.
 * Pass-through messages and permission requests are not forwarded and only reach the base class.
 */
package com.zentezo.component.push.xiaomi.receiver

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaoMiMsgReceiver : PushMessageReceiver() {
    companion object {
        const val TAG = "XiaoMiMsgReceiver"

        /**
         * Shared across all receiver instances, so whichever component assigns it last gets every
         * forwarded callback; while null, events stop after the base handling.
         */
        var xiaomiReceiverListener: XiaoMiReceiverListener? =
            null
    }

    /**
     * Covers only the forwarded subset of the receiver's callbacks, with the same nullable
     * arguments the SDK passes in.
     */
    interface XiaoMiReceiverListener {
        fun onCommandResult(
            context: Context?,
            message: MiPushCommandMessage?,
        )

        fun onReceiveRegisterResult(
            context: Context?,
            message: MiPushCommandMessage?,
        )

        fun onNotificationMessageArrived(
            context: Context?,
            message: MiPushMessage?,
        )

        fun onNotificationMessageClicked(
            context: Context?,
            message: MiPushMessage?,
        )
    }

    override fun onCommandResult(
        context: Context?,
        message: MiPushCommandMessage?,
    ) {
        super.onCommandResult(context, message)
        xiaomiReceiverListener?.onCommandResult(context, message)
    }

    override fun onReceiveRegisterResult(
        context: Context?,
        message: MiPushCommandMessage?,
    ) {
        super.onReceiveRegisterResult(context, message)
        xiaomiReceiverListener?.onReceiveRegisterResult(context, message)
    }

    /**
     * 普通消息通知栏
     */
    override fun onNotificationMessageArrived(
        context: Context?,
        message: MiPushMessage?,
    ) {
        super.onNotificationMessageArrived(context, message)
        xiaomiReceiverListener?.onNotificationMessageArrived(context, message)
    }

    /**
     * 普通消息通知栏点击
     */
    override fun onNotificationMessageClicked(
        context: Context?,
        message: MiPushMessage?,
    ) {
        super.onNotificationMessageClicked(context, message)
        xiaomiReceiverListener?.onNotificationMessageClicked(context, message)
    }

    /**
     * Only delegates to the base class, so pass-through payloads never reach
     * xiaomiReceiverListener.
     */
    override fun onReceivePassThroughMessage(
        context: Context?,
        message: MiPushMessage?,
    ) {
        super.onReceivePassThroughMessage(context, message)
    }

    /**
     * android app 6.0 以上需要动态权限
     */
    override fun onRequirePermissions(
        context: Context?,
        permissions: Array<out String>?,
    ) {
        super.onRequirePermissions(context, permissions)
    }
}
