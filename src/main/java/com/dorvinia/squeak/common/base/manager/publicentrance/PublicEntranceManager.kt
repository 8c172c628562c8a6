/*
 * Asks the server to insert each of three kinds of chat-list session trend for the signed-in user,
 * and remembers success per user ID in SharedPreferences so later triggers for that user skip the
 * request. Each trigger function runs on the IO executor, reads the current session, checks that
 * user's flag and, if it is not set, calls requestSaveTrend. The success callback of that request
 * writes the flag, using the user ID read again from the session at that moment.
 * triggerChatListSessionMsg fires all three triggers.
 */
package com.dorvinia.squeak.common.base.manager.publicentrance

import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

object PublicEntranceManager {

    /**
     * Prefixes for the per-user SharedPreferences flags; the user ID is appended with no
     * separator, so user 1234 gets "KEY_LIKE_ME1234".
     */
    val KEY_ME_LIKE = "KEY_ME_LIKE"
    val KEY_LIKE_ME = "KEY_LIKE_ME"
    val KEY_GROUP_MANAGE = "KEY_GROUP_MANAGE"
    /**
     * Session type codes sent to the server and matched again in requestSaveTrend to pick which
     * flag to set.
     */
    val SESSION_TYPE_ME_LIKE = 1
    val SESSION_TYPE_LIKE_ME = 2
    val SESSION_TYPE_GROUP_MANAGE = 4

    /**
     * 当前用户尚未触发过获赞动态时，请求插入获赞动态
     */
    fun triggerLikeMeMsg() {
        ThreadExecutor.IO.execute {
            // With no current session the block is skipped and nothing is requested.
            ZySessionDbHelper.getSession()?.run {
                val userId = this.sessionUid.toLong()
                val haveTriggeredLikeMe = SharedPreferencesUtils.getBoolean("$KEY_LIKE_ME$userId", false)
                // A true flag means an earlier request for this user succeeded with rcode 0;
                // return@execute ends the whole executor task.
                if (haveTriggeredLikeMe) {
                    return@execute
                }
                requestSaveTrend(SESSION_TYPE_LIKE_ME)
            }
        }
    }

    /**
     * 当前用户尚未触发过点赞动态时，请求插入点赞动态
     */
    fun triggerMeLikeMsg() {
        ThreadExecutor.IO.execute {
            ZySessionDbHelper.getSession()?.run {
                val userId = this.sessionUid.toLong()
                val haveTriggeredMeLike = SharedPreferencesUtils.getBoolean("$KEY_ME_LIKE$userId", false)
                if (haveTriggeredMeLike) {
                    return@execute
                }
                requestSaveTrend(SESSION_TYPE_ME_LIKE)
            }
        }
    }

    /**
     * 当前用户尚未触发过管理员通知动态时，请求插入管理员通知动态
     */
    fun triggerGroupManageMsg() {
        ThreadExecutor.IO.execute {
            ZySessionDbHelper.getSession()?.run {
                val userId = this.sessionUid.toLong()
                val haveTriggeredGroupManage = SharedPreferencesUtils.getBoolean("$KEY_GROUP_MANAGE$userId", false)
                if (haveTriggeredGroupManage) {
                    return@execute
                }
                requestSaveTrend(SESSION_TYPE_GROUP_MANAGE)
            }
        }
    }

    /**
     * 向服务端发送获取插入会话动态的网络请求
     */
    fun requestSaveTrend(sessionType: Int) {
        // Nothing is stored on error or on a response with a nonzero rcode, so the flag stays
        // false and the next trigger sends the request again.
        commonRequest(
            onRequest = { CommonSceneWrapperKT.requestTriggerChatListSessionMsg(sessionType) },
            onError = {
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) { // 标识当前用户已触发过该类会话动态
                    ZySessionDbHelper.getSession()?.run {
                        val userId = this.sessionUid.toLong()
                        // A sessionType other than the three known codes matches no branch, so no
                        // flag is written.
                        when (sessionType) {
                            SESSION_TYPE_ME_LIKE -> {
                                SharedPreferencesUtils.putBoolean("$KEY_ME_LIKE$userId", true)
                            }
                            SESSION_TYPE_LIKE_ME -> {
                                SharedPreferencesUtils.putBoolean("$KEY_LIKE_ME$userId", true)
                            }
                            SESSION_TYPE_GROUP_MANAGE -> {
                                SharedPreferencesUtils.putBoolean("$KEY_GROUP_MANAGE$userId", true)
                            }
                        }
                    }
                }
            }
        )
    }



    /**
     * 触发聊天消息
     */
    fun triggerChatListSessionMsg() {
        // Each call below queues its own IO task, so the three checks and requests run
        // independently of one another.
        triggerLikeMeMsg()
        triggerMeLikeMsg()
        triggerGroupManageMsg()
    }
}
