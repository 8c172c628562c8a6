/*
 * Builds a PushExtraBean from the extras Bundle of an Intent. Four string keys are read
 * independently: a blank or missing value leaves its field untouched, and a number that fails to
 * parse is logged without stopping the others. A null intent, missing extras or any other
 * Exception gives null.
 */
package com.zentezo.component.push.lzpushbase.utils

import android.content.Intent
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import java.net.URLDecoder

object PushExtranParseUtils {

    private val TAG = "PushExtranParseUtils"

    fun parseCommonExtra(intent: Intent?): PushExtraBean? {
        return try {
            if (intent == null) {
                PushLogzUtil.logE(TAG, "parseCommonExtra:error intent == null")
                return null
            }
            PushLogzUtil.logW("intent=$intent")
            PushLogzUtil.logW("intent.getExtras()=${intent.extras}")
            val bundle = intent.extras
            if (bundle != null) {
                val tempPushExtraBean = PushExtraBean()
                val action = bundle.getString("action")
                if (!action.isNullOrBlank()) {
                    // The action is URL-decoded as UTF-8, so "a%3Db" becomes "a=b" and "+" becomes
                    // a space.
                    tempPushExtraBean.actionString = URLDecoder.decode(action, "utf-8")
                }
                val groupId = bundle.getString("groupId")
                if (!groupId.isNullOrBlank()) {
                    tempPushExtraBean.groupId = groupId
                }
                val channelStr = bundle.getString("channel")
                if (!channelStr.isNullOrBlank()) {
                    try {
                        // toInt throws for text such as "1a" or for values beyond Int range. The
                        // inner catch logs the error and keeps the remaining keys being parsed.
                        tempPushExtraBean.channel = channelStr.toInt()
                    } catch (e: Exception) {
                        PushLogzUtil.logE(e)
                    }
                }

                val messageTypeStr = bundle.getString("messageType")
                if (!messageTypeStr.isNullOrBlank()) {
                    try {
                        tempPushExtraBean.messageType = messageTypeStr.toInt()
                    } catch (e: Exception) {
                        PushLogzUtil.logE(e)
                    }
                }
                return tempPushExtraBean
            }
            null
        } catch (e: Exception) {
            PushLogzUtil.logE(e)
            null
        }
    }
}
