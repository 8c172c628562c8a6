/*
 * Extends the RongCloud Xiaomi push receiver. The base class handles notification arrival and
 * clicks first, and then each event is logged under the MiPushReceiver tag.
 */
package com.dorvinia.squeak.push

import android.content.Context
import android.util.Log
import com.xiaomi.mipush.sdk.MiPushMessage
import io.rong.push.platform.mi.MiMessageReceiver

class MiPushReceiver : MiMessageReceiver() {

    private val TAG = "MiPushReceiver"

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
        Log.d(TAG,"onNotificationMessageArrived")
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
        Log.d(TAG,"onNotificationMessageClicked")
    }

}
