/*
 * Keeps process-wide in-memory caches for group chat data: group scenes in an LRU cache in front
 * of GroupDao, plus plain maps of member lists, admin lists, user status and party counts keyed by
 * id. getGroupInfo reads memory first and falls back to the database, filling the cache on a hit,
 * while both saveGroupInfo overloads write memory and then the database. updateGroupInfo and
 * getGroupMsgRemind send requests through commonRequest. The first stores the returned group and
 * can post GroupInfoChangeEvent. The second turns notice settings into do-not-disturb flags and
 * posts a refresh event.
 */
package com.dorvinia.squeak.im.base.utils

import android.util.LruCache
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.base.database.dao.conversation.GroupDao
import com.dorvinia.squeak.im.im.event.GroupInfoChangeEvent
import com.dorvinia.squeak.im.im.event.GroupSettingNotificationRefreshEvent
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity
import com.dorvinia.squeak.im.im.view.model.GroupNoticeBean
import com.dorvinia.squeak.im.im.view.model.ModifyGroupBean
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

object GroupInfoUtils {

    /**
     * LruCache counts entries here because sizeOf is not overridden, so at most 1000 groups stay
     * in memory. An evicted group is read again from GroupDao on its next getGroupInfo call.
     */
    private val memoryCacheMap =
        LruCache<Long, GroupScene>(1000)

    private val userStatusCacheMap = mutableMapOf<Long, Int>()

    private val groupNumberListMap = mutableMapOf<Long, List<ZYGroupModelPtlbuf.groupMember>>()

    var modifyBean: ModifyGroupBean? = null

    private val groupRoomsListMap = mutableMapOf<Long, List<ZYPartyModelPtlbuf.PartyBaseInfo>>()
    /**
     * Holds group ids with an updateGroupInfo request in flight. It is cleared in both onError and
     * onSuccess, so a later call can request the same group again.
     */
    private val requestingSet = mutableSetOf<Long>()

    val kickList = mutableListOf<Long>()
    var adminList = mutableListOf<Long>()

    var groupNoticeBean: GroupNoticeBean? = null

    private val adminNumberList = mutableMapOf<Long,MutableList<GroupMemberEntity>>()
    private val memberNumberList = mutableMapOf<Long, MutableList<GroupMemberEntity>>()

    private val partyCountItemMap = mutableMapOf<Long, ZYPartyModelPtlbuf.PartyCountItem>()

    fun clearGroupNumberList(){groupNumberListMap.clear()}

    fun getAdminNumberList(groupId: Long) = adminNumberList[groupId]

    fun getCacheUserStatus(groupId: Long):Int = userStatusCacheMap[groupId] ?: 0

    /**
     * Non-positive ids return null without touching the cache or the database. A database miss is
     * not cached, so every lookup of an unknown group queries GroupDao again.
     */
    fun getGroupInfo(groupId: Long): GroupScene? {
        if (groupId <= 0)
            return null
        var group = memoryCacheMap[groupId]

        if (group == null) {
            group = GroupDao.getInstance().getGroupInfo(groupId)
            if (group != null)
                memoryCacheMap.put(groupId, group)
        }
        return group
    }

    /**
     * Moves getGroupInfo onto the IO dispatcher because a cache miss reads the database.
     */
    suspend fun getGroupInfoAsyn(groupId: Long) = withContext(Dispatchers.IO){
        getGroupInfo(groupId)
    }

    /**
     * 获取消息免打扰列表
     */
    fun getGroupMsgRemind(groupId: Long? = null,callBack: ((Boolean) -> Unit)? = null){

        // When rcode is 0, settings are grouped by group id, and each group's flags are folded and
        // saved. After that the callback gets true and an event lists the touched ids. A non-zero
        // rcode or onError gives the callback false and saves nothing.
        commonRequest<ZYGroupBusinessPtlbuf.ResponseGroupNoticeStatus.Builder>(
                onStartRequestBlock = {}
                ,onRequest = {
                    IMSceneWrapperKT.getGroupMsgRemind(groupId)
                }
                ,onError = {
                    callBack?.invoke(false)
                    Logz.d("获取后端免打扰消息列表失败，onError")
                }
                ,onSuccess = { it!!;
                    val clearBeanList = it.noticeSettingList
                    val groupSettingBeanMap = mutableMapOf<Long,MutableList<ZYGroupModelPtlbuf.NoticeSetting>>()

                    if (it.rcode == 0){
                        for (clearBean in clearBeanList) {
                            val groupId = clearBean.groupId
                            groupSettingBeanMap.getOrPut(groupId) { mutableListOf() }.add(clearBean)
                        }
                        val groupSettingNotificationRefreshEvent: MutableSet<Long> = mutableSetOf()
                        Logz.d("获取后端免打扰消息列表成功,列表大小为:${groupSettingBeanMap.size}")

                        groupSettingBeanMap.forEach {
                            groupSettingNotificationRefreshEvent.add(it.key)
                            // These are the defaults when a type is missing for a group:
                            // notification on, vibration and ringtone off. Types 0, 1 and 2 set
                            // notification, ringtone and vibration. Other types are ignored, and
                            // if a type repeats, the last one in list order wins.
                            var enableNotification = true
                            var enableVibration = false
                            var enableRingtone = false
                            it.value.forEach { setting ->
                                if (setting.type == 0) {
                                    enableNotification = setting.openStatus
                                } else if (setting.type == 1){
                                    enableRingtone = setting.openStatus
                                } else if (setting.type == 2){
                                    enableVibration = setting.openStatus
                                }
                            }
                            Logz.d("后端获取的免打扰群id为:${it.key} enableNotification $enableNotification enableVibration $enableVibration enableRingtone $enableRingtone")
                            // The second argument is the negation of the notification flag. For
                            // example, type 0 with openStatus false stores true there, while
                            // vibration and ringtone are passed as read.
                            MessageDisturbUtils.saveDisturbMessage(it.key,!enableNotification, enableVibration, enableRingtone)
                        }
                        callBack?.invoke(true)
                        // Only groups present in the response appear in the event set. Groups
                        // absent from the response keep their stored disturb settings.
                        EventBus.getDefault().post(GroupSettingNotificationRefreshEvent(groupSettingNotificationRefreshEvent))
                    }else {
                        callBack?.invoke(false)
                        Logz.d("获取后端免打扰消息列表失败，it.rcode!=0x00")
                    }
                }
        )
    }

    //获取配置的房间
    fun getGroupRooms(groupId: Long): List<ZYPartyModelPtlbuf.PartyBaseInfo>? {
        return groupRoomsListMap[groupId]
    }

    fun getMemberNumberList(groupId: Long) = memberNumberList[groupId]

    fun getPartCountItem(partId: Long) = partyCountItemMap[partId]

    fun isGroupOwner(groupId: Long): Boolean {
        val groupInfo = getGroupInfo(groupId)
        // Owner means the cached creatorId equals the current session uid. The method returns
        // false when the group is not known locally.
        return groupInfo != null && groupInfo.creatorId == ZySessionDbHelper.getSession().sessionUid
    }

    fun removeGroupInfo(groupId: Long) {
        memoryCacheMap.remove(groupId)
    }

    fun saveAdminNumberList(groupId: Long, adminNumberList: MutableList<GroupMemberEntity>) {
        this.adminNumberList[groupId] = adminNumberList
    }

    fun saveGroupInfo(groupId: Long, group: ZYGroupModelPtlbuf.Group) {
        // The memory cache is written before the database, so getGroupInfo sees the new scene even
        // before the DAO write finishes.
        val groupScene = GroupScene.covertFromProtocol(group)
        memoryCacheMap.put(groupId, groupScene)
       GroupDao.getInstance().saveGroupInfo(groupScene)
    }

    fun saveMemberNumberList(groupId: Long, memberNumberList: MutableList<GroupMemberEntity>) {
        this.memberNumberList[groupId] = memberNumberList
    }

    fun savePartCountItem(partyId: Long, partCountItem: ZYPartyModelPtlbuf.PartyCountItem) {
        if (partyCountItemMap.containsKey(partyId)){
            partyCountItemMap.remove(partyId)
        }
        partyCountItemMap[partyId] = partCountItem
    }

    fun saveUserStatus(groupId: Long, userStatus: Int) {
        userStatusCacheMap[groupId] = userStatus
    }

    fun updateGroupInfo(groupId: Long, source: String ,isNeedNotification: Boolean = false) {
        // A repeated call while a request for the same group is pending returns immediately with
        // no event. The source string is only used in log lines.
        if (requestingSet.contains(groupId)) {
            return
        }

        requestingSet.add(groupId)

        commonRequest<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder>(
                onStartRequestBlock = {}
                ,onRequest = {
                    IMSceneWrapperKT.requestGroupInfo(groupId)
                }
                ,onError = {
                    Logz.d(" 收到消息获取群信息失败 onError,source=$source,groupId=$groupId")
                    requestingSet.remove(groupId)
                }
                ,onSuccess = { it!!;
                    if (it.rcode == 0) {
                        saveGroupInfo(groupId, it.group)
                        Logz.d(" 收到消息获取群信息成功 it.rcode == 0x00,source=$source,groupId=$groupId")
                        // The event is posted only for rcode 0 and only when the caller asked for
                        // it. A non-zero rcode leaves both caches unchanged.
                        if (isNeedNotification) EventBus.getDefault().post(GroupInfoChangeEvent().with(groupId))
                    } else {
                        Logz.d(" 收到消息获取群信息失败 it.rcode != 0x00,source=$source,groupId=$groupId")
                    }
                    requestingSet.remove(groupId)
                }
        )
    }

    /**
     * A null group is ignored, so neither the cache nor the database is touched.
     */
    fun saveGroupInfo(groupId: Long, group: GroupScene?){
        if (group != null){
            memoryCacheMap.put(groupId, group)
            GroupDao.getInstance().saveGroupInfo(group)
        }
    }

    fun isStaff(role: Int): Boolean {
        // Roles 1 and 2 count as staff, and every other role value returns false.
        return role == 1 || role == 2
    }
}
