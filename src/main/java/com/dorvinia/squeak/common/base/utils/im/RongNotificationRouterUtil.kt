/*
 * Rewrites the JSON extra of an IM push so that its "action" opens the matching chat page before
 * the push is routed. Remote pushes and locally built notifications both go into
 * handleRouterByConversationType, which picks a rewrite by conversation type. Private chats get a
 * privateChatPage action with the user's id, nickname and portrait, and group chats get a
 * groupChatPage action with the group id. Every parse or conversion failure falls back to
 * returning the extra unchanged, so the result is null only when the input extra was null.
 */
package com.dorvinia.squeak.common.base.utils.im

import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import org.json.JSONObject

class RongNotificationRouterUtil {

    companion object {

        private const val TAG = "RongNotificationRouterUtil "

        var FIRST_REMOTE_PUSH_TARGET_ID = ""

        /**
         * Entry point for remote pushes; pushData is used as the extra, and a null or empty value
         * comes back unchanged because the reset helpers skip empty extras.
         */
        fun handlerRemotePushRouter(pushData: String?, conversationType: IM5ConversationType, targetId: String, userNickName: String?, userPortraitURL: String?): String? {
            return handleRouterByConversationType(conversationType, pushData, targetId, userNickName, userPortraitURL)
        }

        fun handleNativePushRouter(extra: String?, message: IMessage): String? {
            var extra = extra
            // An empty extra would make resetPrivateChatScheme and resetGroupChatScheme return it
            // untouched, so a minimal {"source":"android"} object is substituted to give them
            // something to add the action to.
            if (extra.isNullOrEmpty()){
                JSONObject().apply {
                    put("source", "android")
                    extra = this.toString()
                }
            }
            return handleRouterByConversationType(message.conversationType, extra, message.targetId, message.userInfo.nickName, message.userInfo.portraitURL)
        }

        private fun handleRouterByConversationType(type: IM5ConversationType, extra: String?, targetId: String, userNickName: String?, userPortraitURL: String?): String? {
            try {
                // targetId.toLong() below throws NumberFormatException for a non-numeric id; the
                // catch then returns extra unchanged.
                Logz.d(TAG + "handleRouterByConversationType conversationType = ${type.name}, extra = $extra , targetId = $targetId , userNickName = $userNickName , userPortraitURL = $userPortraitURL")
                when (type) {
                    IM5ConversationType.PRIVATE -> {
                        // Order matters. Special function accounts are checked first and keep
                        // their extra. The official helper keeps its extra only when its action
                        // already has a scheme; otherwise it falls through to the private chat
                        // rewrite like any other user.
                        return when {
                            OfficialHelperUtil.isSpecialFunctionAccount(targetId.toLong())-> {//特殊功能号的push不做处理
                                extra
                            }
                            OfficialHelperUtil.isOfficialHelperAccount(targetId.toLong()) && hasScheme(extra)->{//小助手的命令，直接返回
                                extra
                            }
                            else -> {
                                resetPrivateChatScheme(extra, targetId, userNickName, userPortraitURL)
                            }
                        }
                    }
                    IM5ConversationType.GROUP -> {
                        return resetGroupChatScheme(extra, targetId)
                    }
                    else -> {
                        return extra
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return extra
            }
        }

        /**
         * extra中的action有没有scheme
         */
        private fun hasScheme(extra: String?): Boolean {
            if (extra != null) {
                try{
                    // action is stored as a JSON string inside extra, so it is parsed a second
                    // time. A null extra, malformed JSON, a missing action, or an action that is
                    // not itself an object all yield false.
                    val extraObj = JSONObject(extra)
                    if (extraObj.has("action")){
                        val actionObj = JSONObject(extraObj.getString("action"))
                        return actionObj.has("scheme")
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            return false
        }

        private fun resetPrivateChatScheme(extra: String?, targetUserId: String, nickName: String?, portraitUrl: String?): String? {
            try {
                if (!extra.isNullOrEmpty()) {
                    val privateChatScheme = getPrivateChatScheme(targetUserId, nickName, portraitUrl)
                    // An empty scheme from getPrivateChatScheme, returned when the user id is
                    // empty, skips the rewrite.
                    if (!TextUtils.isNullOrEmpty(extra) && !TextUtils.isNullOrEmpty(privateChatScheme)){
                        val extraObj = JSONObject(extra)
                        // Replaces any existing action with the new one, stored as a string in the
                        // same nested form hasScheme parses; e.g. {"source":"android"} becomes
                        // {"source":"android","action":"{\"scheme\":\"user/privateChatPage\",...}"}.
                        extraObj.put("action", privateChatScheme)
                        return extraObj.toString()
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return extra
        }

        private fun getPrivateChatScheme(targetUserId: String?, nickName: String?, portraitUrl: String?): String {
            try {
                if (!targetUserId.isNullOrEmpty()) {
                    val newActionObj = JSONObject()
                    newActionObj.put("scheme", "user/privateChatPage")
                    newActionObj.put("type", "6")
                    val newExtraDataObj = JSONObject().apply {
                        put("userId", targetUserId)
                        // nickName and portraitUrl may be null; Android's JSONObject.put removes
                        // the key for a null value instead of storing it.
                        put("nickName", nickName)
                        put("portrait", portraitUrl)
                        put("source", "push")
                    }
                    // extraData is nested as a string, not an object, just as action is embedded
                    // in extra.
                    newActionObj.put("extraData", newExtraDataObj.toString())
                    return newActionObj.toString()
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            // An empty string signals that no scheme could be built; the callers check for it
            // before rewriting.
            return ""
        }

        private fun resetGroupChatScheme(extra: String?, targetGroupId: String): String? {
            try {
                if (!extra.isNullOrEmpty()) {
                    val groupChatScheme = getGroupChatScheme(targetGroupId)
                    // Same flow as resetPrivateChatScheme, except that the action is built from
                    // the group id alone.
                    if (!TextUtils.isNullOrEmpty(extra) && !TextUtils.isNullOrEmpty(groupChatScheme)){
                        val extraObj = JSONObject(extra)
                        extraObj.put("action", groupChatScheme)
                        return extraObj.toString()
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return extra
        }

        private fun getGroupChatScheme(targetGroupId: String?): String {
            try {
                if (!targetGroupId.isNullOrEmpty()) {
                    val newActionObj = JSONObject()
                    newActionObj.put("scheme", "user/groupChatPage")
                    newActionObj.put("type", "6")
                    val newExtraDataObj = JSONObject().apply {
                        // Only the group id and source are carried, so the group page gets no name
                        // or portrait from the push.
                        put("groupId", targetGroupId)
                        put("source", "push")
                    }
                    newActionObj.put("extraData", newExtraDataObj.toString())
                    return newActionObj.toString()
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return ""
        }

    }
}
