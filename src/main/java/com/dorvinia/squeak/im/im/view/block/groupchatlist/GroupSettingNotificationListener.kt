/*
 * Turns the three toggles of a group notification setting item into requests on the block's view
 * model. Each handler marks that toggle as loading and calls setGroupMsgRemind with the block's
 * group id, a setting code and an open or close code. It then logs an analytics click that
 * includes the user's role.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.im.view.widgets.SettingNotificationItem
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

class GroupSettingNotificationListener(
    private val item: SettingNotificationItem,
    private val block: GroupSettingBlock
) : SettingNotificationItem.ChangeStateListener {
    override fun changeNotification(enabled: Boolean) {

        item.changeLoadingNotification(true)
        // If the block has no view model, the request is skipped, but the loading state and the
        // logged event still happen.
        block.groupSettingViewModel?.setGroupMsgRemind(
            block.groupId,
            IMSceneWrapperKT.SET_NOTIFICATION,
            if (enabled) IMSceneWrapperKT.OP_OPEN else IMSceneWrapperKT.OP_CLOSE
        )

        if (enabled) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK",
                "communityId", block.groupId,
                "userType", block.roleResult,
                "actionType", "notificationOn"
            )
        } else {
            // Turning notifications off also records the unread count, read from the
            // ConversationDao singleton.
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK",
                "communityId", block.groupId,
                "userType", block.roleResult,
                "actionType", "notificationOff",
                "unreadNotification", ConversationDao.getInstance().unreadCount
            )
        }
    }

    override fun changeRingtone(enabled: Boolean) {
        item.changeLoadingRingtone(true)
        block.groupSettingViewModel?.setGroupMsgRemind(
            block.groupId,
            IMSceneWrapperKT.SET_SOUD,
            if (enabled) IMSceneWrapperKT.OP_OPEN else IMSceneWrapperKT.OP_CLOSE
        )
        // Here communityId is sent as a string, whereas the notification events pass the id
        // itself.
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_CLICK",
            "actionType", "confirmSetBeep",
            "communityId", block.groupId.toString(),
            "userType", block.roleResult,
            "businessType", if (enabled) "open" else "closed",
        )
    }

    override fun changeVibration(enabled: Boolean) {
        // Follows the same flow as the ringtone toggle, differing only in the setting code and the
        // actionType.
        item.changeLoadingVibration(true)
        block.groupSettingViewModel?.setGroupMsgRemind(
            block.groupId,
            IMSceneWrapperKT.SET_VIBRATE,
            if (enabled) IMSceneWrapperKT.OP_OPEN else IMSceneWrapperKT.OP_CLOSE
        )
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_CLICK",
            "actionType", "confirmSetVibrate",
            "communityId", block.groupId.toString(),
            "userType", block.roleResult,
            "businessType", if (enabled) "open" else "closed",
        )
    }
}
