/*
 * Decides, per group, whether the current user may send another group chat message, and keeps an
 * in-memory list of send timestamps for each group. A caller first asks checkSendMsg, which reads
 * the group's record and applies a count-within-interval rule, and after sending calls
 * updateSendMsgRecord, which appends the time and trims the list. Limits come from the group's own
 * settings, falling back to the server's synced restriction; roles 1 and 2 get zero limits and are
 * never blocked. The map is the only shared state and is not persisted.
 */
package com.dorvinia.squeak.im.base.utils

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.GroupChatSendMsgRecord
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene

/**
 * 处理群聊消息发送限制规则
 */
object GroupSendMsgLimitManager {

    const val TAG = "GroupSendMsgLimitManager "

    //群消息发送记录  key = groupId ,内容是发送时间 List<Long>
    private var mSendMsgRecord: HashMap<Long, GroupChatSendMsgRecord> = HashMap()



    /**
     * 获取发送消息次数，如果本地库有就用本地的，否则用服务端配置兜底
     * @param role 角色，1、2 = 管理员
     * @return 当前角色允许的发送次数
     */
    private fun getLimitCount(groupId: Long, role: Int): Int {
        //管理员 不受限
        if (isStaff(role)) {
            // Zero means no count limit; handleSend and updateSendMsgRecord treat any value of
            // zero or below as unrestricted.
            return 0
        }
        val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
        // A group frequency of zero or less counts as unset, so the server value is used; with no
        // server restriction the result is 0, meaning unlimited.
        return if (groupInfo != null && groupInfo.frequency > 0) {
            //群配置次数
            groupInfo.frequency
        } else {
            //用服务端配置兜底
            SyncServerInfoManager.getInstance().syncServerInfo.groupChatRestriction?.frequency ?: 0
        }
    }

    /**
     * 获取限制的间隔时间（秒），群配置>服务端配置
     * @param role 角色，1、2 = 管理员
     */
    private fun getLimitSecondTime(groupId: Long, role: Int): Int {
        //管理员 不受限
        if (isStaff(role)) {
            return 0
        }
        val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
        // Same precedence as the count: the group interval if positive, else the server interval,
        // else 0, meaning no limit.
        return if (groupInfo != null && groupInfo.interval > 0) {
            //有 就用 没有就用服务端配置
            groupInfo.interval
        } else {
            //用服务端配置兜底
            SyncServerInfoManager.getInstance().syncServerInfo.groupChatRestriction?.interval ?: 0
        }
    }

    /**
     * 优化处理消息记录数据，存储队列数据过多，一直进行截取处理
     * @param groupId 群id
     */
    private fun handleMsgListSize(groupId: Long, role: Int) {
        val limit = getLimitCount(groupId, role)
        // Without a positive count there is no window to keep, so the list is left as it is.
        if (limit <= 0) {
            return
        }
        val currentGroupRecord = mSendMsgRecord[groupId]
        currentGroupRecord?.let {
            val msgListSize: List<Long> = currentGroupRecord.recordList!!
            Logz.d(TAG + "handleMsgListSize 优化前size = ${msgListSize.size} , limitCount = $limit")
            // Trims only once the list exceeds four times the limit, then keeps the last limit + 1
            // times, which covers the last limit entries handleSend reads. Example: limit 3, size
            // 13 gives subList(9, 13), keeping 4 entries.
            if (msgListSize.size > limit * 4) {
                val newList = msgListSize.subList(
                    msgListSize.size - limit - 1,
                    msgListSize.size
                )
                Logz.d(TAG + "handleMsgListSize 优化处理后size = ${newList.size}")
                currentGroupRecord.recordList = newList
                mSendMsgRecord[currentGroupRecord.groupId] = currentGroupRecord
            }
        }


    }

    /**
     * 发送新消息处理
     * 是否满足条件
     * @param groupId 群id
     * @param role  角色，1、2 = 管理员
     */
    private fun handleSend(
        groupId: Long,
        currentGroupRecord: GroupChatSendMsgRecord,
        role: Int
    ): Boolean {
        val limitCount = getLimitCount(groupId, role)
        val limitSecondTime = getLimitSecondTime(groupId, role)
        val msgListSize: List<Long> = currentGroupRecord.recordList!!
        val listSize = msgListSize.size
        Logz.d(TAG + "handleSend groupId = $groupId" + " ，msgListSize = $listSize , isStaff = ${isStaff(role)} , limitCount = $limitCount , limitSecondTime = $limitSecondTime")
        //没有限制
        if (limitCount <= 0 || limitSecondTime <= 0) {
            Logz.d(TAG + "handleSend 限制条件不满足默认当可以发送处理")
            return true
        }
        // Fewer recorded sends than the limit means the window cannot be full yet.
        if (listSize < limitCount) {
            //发送的消息 还没达到条数限制
            Logz.d(TAG + "handleSend 记录的发送次数还没到达发送限制")
            return true
        } else {
            //取出第len - limitCount 条消息的发送时间，计算和当前时间的差值是否超过了规定的时长
            val lastSendMsgTime = msgListSize[listSize - limitCount]
            // The absolute difference is compared, so a stored time ahead of the current clock is
            // also judged by its distance.
            return if (Math.abs(System.currentTimeMillis() - lastSendMsgTime) > limitSecondTime * 1000) {
                Logz.d(TAG + "handleSend 满足限制时长")
                true
            } else {
                Logz.d(TAG + "handleSend 不满足限制时长稍后再发")
                false
            }
        }
    }

    /**
     * 更新首次发送数据
     */
    private fun updateFirstSend(groupId: Long) {
        Logz.d(TAG + "更新第一次发送消息记录 groupId = ${groupId}")
        // The first recorded send is stored without checking any limits, so even a staff or
        // unrestricted send creates the group's record.
        val newRecordList = ArrayList<Long>()
        newRecordList.add(System.currentTimeMillis())
        val record = GroupChatSendMsgRecord(groupId, newRecordList)
        mSendMsgRecord[groupId] = record
    }

    /**
     * 更新队列时间数据
     */
    private fun updateRecordData(
        recordList: MutableList<Long>,
        currentGroupRecord: GroupChatSendMsgRecord
    ) {
        Logz.d(TAG + "updateRecordData更新消息记录")
        // The caller passes a mutable copy of the stored list; this appends the current time and
        // makes the copy the record's list.
        recordList.add(System.currentTimeMillis())
        currentGroupRecord.recordList = recordList
        mSendMsgRecord[currentGroupRecord.groupId] = currentGroupRecord
    }

    /**
     * 检查是否可以发送消息 是否满足发送条件
     * 这个逻辑里不计入发送数据
     * @param groupId 群id
     * @param role 角色 短时间内不会有变化，传参进去
     */
    fun checkSendMsg(groupId: Long, role: Int): Boolean {
        val currentGroupRecord = mSendMsgRecord[groupId]
        // No record means no send has been recorded for this group, so it is allowed; this check
        // records nothing, so updateSendMsgRecord must follow the actual send.
        return if (currentGroupRecord != null) {
            handleSend(groupId, currentGroupRecord, role)
        } else {
            Logz.d(TAG + "第一次发送 groupId = ${groupId}")
            true
        }
    }

    /**
     * Records one send for the group; call it after the message goes out, with the same role given
     * to checkSendMsg.
     */
    fun updateSendMsgRecord(groupId: Long, role: Int) {
        val currentGroupRecord = mSendMsgRecord[groupId]
        if (currentGroupRecord != null) {
//防止本地data过大，进行优化处理
            val limitCount = getLimitCount(groupId, role)
            val limitTime = getLimitSecondTime(groupId, role)
            //更细消息发送记录
            val msgListSize: MutableList<Long> = currentGroupRecord.recordList!!.toMutableList()
            val listSize = msgListSize.size
            Logz.d(TAG + "updateSendMsgRecord刷新数据 groupId = $groupId" + " ，msgListSize = $listSize , isStaff = ${isStaff(role)} , limitCount = $limitCount , limitSecondTime = $limitTime")
            // Times are appended only while both limits are positive; otherwise the record is left
            // untouched and no trimming runs.
            if (limitCount > 0 && limitTime > 0) {
                //满足限制条件，才进行消息发送记录
                updateRecordData(msgListSize, currentGroupRecord)
            } else {
                Logz.d(TAG + "updateSendMsgRecord 限制条件不满足，不刷新数据")
                return
            }
            // Trimming runs after the append, so the newly grown list is the one cut back.
            handleMsgListSize(groupId, role)
        } else {
            updateFirstSend(groupId)
        }
    }

    /**
     *是否是群管理员  管理员 不受限
     */
    private fun isStaff(role: Int) = role == 1 || role == 2
}
