/*
 * Keeps an in-memory cache that maps each group id to a map of user id to role, and turns pushed
 * group command JSON into EventBus events or saved group settings. The role cache is filled three
 * ways: pushed admin lists in handleGroupManagerChangeJson, a full member fetch in
 * updateGroupManagerFromNetwork, and single-user edits after a successful setUserManager or
 * cancelUserManager request. Each cache change posts an UpdateGroupManagerEvent, and listeners are
 * expected to read roles back through getGroupRole. The other handlers parse ban, send-rate, space
 * invite and live, and group-name pushes and hand them on without touching the cache.
 */
package com.dorvinia.squeak.im.im.manager

import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage
import com.dorvinia.squeak.common.base.event.GroupNameUpdate
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.bean.BanMsgBean
import com.dorvinia.squeak.im.im.bean.GroupSpaceInvite
import com.dorvinia.squeak.im.im.bean.GroupSpaceLive
import com.dorvinia.squeak.im.im.event.UpdateGroupManagerEvent
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import kotlinx.coroutines.GlobalScope
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 群管理者工具类
 */
object GroupManagerUtil {

    // 普通成员
    const val GROUP_NORMAL_MEMBER = 0

    //  社群的主管理员
    const val GROUP_OWNER = 1

    //  社群的管理员
    const val GROUP_ADMIN = 2

    /**
     * 缓存社群、以及对应的群管理
     */
    private val groupManagerMaps = hashMapOf<Long, HashMap<Long, Int>>()

    /**
     * 根据groupid，以及userid，获取是否为管理员
     */
    fun getGroupRole(groupId: Long, userId: Long): Int {
        // Non-positive ids skip the lookup. For example, with a cache of {5: {9: 2}},
        // getGroupRole(5, 9) returns 2, while getGroupRole(5, 8) or getGroupRole(6, 9) falls back
        // to 0.
        if (groupId <= 0 || userId <= 0) return GROUP_NORMAL_MEMBER
        return groupManagerMaps[groupId]?.get(userId) ?: GROUP_NORMAL_MEMBER
    }

    /**
     * 更新群管理员名单
     */
    fun handleGroupManagerChangeJson(content: String?) {
        // Null content does nothing, and malformed JSON is caught below and only printed.
        content?.let {
            try {
                val jsonObject = JSONObject(it)
                val contentGroupId = jsonObject.optLong("groupId", 0)
                val adminArrays: JSONArray? = jsonObject.optJSONArray("admins")
                // A missing or empty admins array leaves the cached map for this group as it was
                // and posts no event.
                if ((adminArrays?.length() ?: 0) > 0) {
                    val userMap = hashMapOf<Long, Int>()
                    for (index in 0 until (adminArrays?.length() ?: 0)) {
                        // An element that is not an object, or has no userId, is stored under key
                        // 0. A missing role becomes 0, which equals GROUP_NORMAL_MEMBER. When a
                        // userId repeats, the later entry overwrites the earlier one.
                        userMap[(adminArrays?.opt(index) as? JSONObject)?.optLong("userId", 0)
                                ?: 0] = (adminArrays?.opt(index) as? JSONObject)?.optInt("role", 0)
                                ?: 0
                    }
                    // The new map replaces the group's whole entry, so users absent from this push
                    // lose their cached role.
                    groupManagerMaps[contentGroupId] = userMap
                    EventBus.getDefault().post(UpdateGroupManagerEvent(contentGroupId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 处理群组禁言通知
     */
    fun handleGroupMsgBanJson(content: String?) {
        content?.let {
            try {
                val jsonObject = JSONObject(it)
                val contentGroupId = jsonObject.optLong("groupId", 0)
                val type = jsonObject.optInt("type", 0)
                // The JSON key is spelled freezeTimeout. Any missing numeric field defaults to 0.
                val freezeTimeOut = jsonObject.optLong("freezeTimeout", 0)
                val occurredTime = jsonObject.optLong("occurredTime", 0)
                Logz.d("GroupManagerUtil handleGroupMsgBanJson 群组禁言通知 "
                        + " groupId = " + contentGroupId
                        + " , type = " + type
                        + " , freezeTimeout = " + freezeTimeOut
                        + " , occurredTime = " + occurredTime)
                // The event is posted even when groupId parsed as 0, so subscribers must filter by
                // group themselves.
                EventBus.getDefault().post(BanMsgBean(contentGroupId, type, freezeTimeOut, occurredTime))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 更新社群发送限频 {"interval":1,"frequency":1}
     */
    fun handleGroupMsgLimitJson(content: String?) {
        content?.let {
            try {
                val jsonObject = JSONObject(it)
                val contentGroupId = jsonObject.optLong("groupId", 0)
                // A missing interval or frequency is read as -1, and that -1 is written into the
                // saved group info as-is.
                val interval = jsonObject.optInt("interval", -1)
                val frequency = jsonObject.optInt("frequency", -1)
                Logz.d("GroupManagerUtil handleGroupMsgLimitJson发送限频通知"
                        + " groupId = " + contentGroupId
                        + " , interval = " + interval
                        + " , frequency = " + frequency
                        + " , content = " + content)

                // The limits are applied only when GroupInfoUtils already holds info for this
                // group; otherwise nothing is stored.
                GroupInfoUtils.getGroupInfo(contentGroupId)?.let { groupScene ->
                    groupScene.interval = interval
                    groupScene.frequency = frequency
                    GroupInfoUtils.saveGroupInfo(contentGroupId, groupScene)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * {"targetUserId":0,"seatName":"空麦","operatorUserId":0}
     */
    fun handleGroupSpaceInvite(content: String?) {
        var groupSpaceInvite: GroupSpaceInvite? = null
        content?.let {
            // Parsing of the invite fields is left to the GroupSpaceInvite constructor, which
            // receives the raw string.
            groupSpaceInvite = GroupSpaceInvite(it)
        }
        // When content is null, the value posted is null.
        EventBus.getDefault().post(groupSpaceInvite)
    }

    /**
     * 空间 开启一场直播~
     */
    fun handleGroupSpaceLive(content: String?) {
        // The content argument is ignored, and the event carries no data.
        EventBus.getDefault().post(GroupSpaceLive())
    }

    /**
     * 社群名称变更的指令消息，通知刷新群名
     */
    fun handleUpdateGroupName(message: IMessage) {
        // Only group-conversation messages whose content is a GeneralCommandMessage are examined.
        if (message.conversationType == IM5ConversationType.GROUP && message.content is GeneralCommandMessage) {
            val msgContent = message.content as GeneralCommandMessage
            if (msgContent.opType == 60005) {
                // No try block wraps this method, so invalid JSON in the command content throws to
                // the caller.
                val content = JSONObject(msgContent.content)
                val businessType = content.optInt("businessType", -1)
                if (businessType == 3) {
                    // A targetId that is not numeric ends the method without posting.
                    val groupId = message.targetId.toLongOrNull() ?: return
                    EventBus.getDefault().post(GroupNameUpdate(groupId))
                }
            }
        }
    }

    /**
     * 设置为管理员
     */
    fun setUserManager(groupId: Long, userId: Long, userType: String) {
        // The request API takes a list of user ids, so the single user is wrapped in one.
        val userIds = arrayListOf<Long>()
        userIds.add(userId)
        commonRequest(GlobalScope, {

        }, onRequest = {
            IMSceneWrapperKT.requestSetGroupAdmin(groupId, userIds, 1)
        }, onError = {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", "$groupId",
                    "toUserId", "$userId",
                    "actionType", "confirmEditStaff",
                    "result", "failed",
                    "userType", userType,
                    "businessType", "setAsStaff",
                    "failedReason", "-1"
            )
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                // Any server prompt is shown before the rcode is checked, whether or not the call
                // succeeded.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                // If the group was never cached, a new map is created holding only this user, so
                // other roles stay unknown until a fetch or push.
                val userMap = groupManagerMaps[groupId] ?: hashMapOf()
                // The cache records GROUP_ADMIN locally without re-fetching from the server.
                userMap[userId] = GROUP_ADMIN
                groupManagerMaps[groupId] = userMap
                EventBus.getDefault().post(UpdateGroupManagerEvent(groupId))
            }
            val result = if (it.rcode == 0) {
                "successful"
            } else {
                "failed"
            }
            ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", "$groupId",
                    "toUserId", "$userId",
                    "actionType", "confirmEditStaff",
                    "result", result,
                    "userType", userType,
                    "businessType", "setAsStaff",
                    "failedReason", "${it.rcode}"
            )
        })
    }

    /**
     * 取消管理员
     */
    fun cancelUserManager(groupId: Long, userId: Long, userType: String) {
        val userIds = arrayListOf<Long>()
        userIds.add(userId)
        // onError reports analytics with failedReason -1. onSuccess reports either result and puts
        // the server rcode in failedReason.
        commonRequest(GlobalScope, {

        }, onRequest = {
            IMSceneWrapperKT.requestSetGroupAdmin(groupId, userIds, 10)
        }, onError = {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", "$groupId",
                    "toUserId", "$userId",
                    "actionType", "confirmEditStaff",
                    "result", "failed",
                    "userType", userType,
                    "businessType", "cancelStaff",
                    "failedReason", "-1"
            )
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                // When the group is not cached, nothing is removed, but the update event is still
                // posted.
                val userMap = groupManagerMaps[groupId]
                userMap?.remove(userId)
                // After removal, getGroupRole returns GROUP_NORMAL_MEMBER for this user.
                EventBus.getDefault().post(UpdateGroupManagerEvent(groupId))
            }
            val result = if (it.rcode == 0) {
                "successful"
            } else {
                "failed"
            }
            ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", "$groupId",
                    "toUserId", "$userId",
                    "actionType", "confirmEditStaff",
                    "result", result,
                    "userType", userType,
                    "businessType", "cancelStaff",
                    "failedReason", "${it.rcode}"
            )
        })
    }

    /**
     * 从服务端拉取社群成员角色，刷新缓存
     */
    fun updateGroupManagerFromNetwork(groupId: Long) {
        // Errors are silently ignored, so the cache keeps its previous contents.
        commonRequest(GlobalScope, {

        }, onRequest = {
            IMSceneWrapperKT.getGroupMembers(groupId, "", 2)
        }, onError = {

        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                val userMap = hashMapOf<Long, Int>()
                // Members with a null user are stored under key 0. Each member's role is copied
                // straight from the response.
                it.groupMembersList.forEach { member ->
                    userMap[member?.user?.userId ?: 0] = member.role
                }
                // The fetched map replaces the group's entry wholesale, dropping any local edits
                // made by setUserManager or cancelUserManager.
                groupManagerMaps[groupId] = userMap
                EventBus.getDefault().post(UpdateGroupManagerEvent(groupId))
            }
        })
    }
}
