/*
 * Builds tracking payloads for a group voice-space screen and hands each one to TYTracker: clicks
 * go through onClick, one dialog view goes through onDialogViewScreen, and the "LeaveGroupSpace"
 * event goes through onEvent. Most functions fill their keys from GroupSpaceTracker getters and
 * the shared MicSeat state in GroupSpaceMicBlock at the moment of the call, so they report
 * whatever that state holds then. postEntryWhenUserInfoCard and the ten-argument leaveGroupSpace
 * take their variable values only from parameters. No state is kept here between calls.
 */
package com.dorvinia.squeak.live.groupspace.widget

import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMicBlock
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager

object GroupSpaceMicTracker {
  /**
   * Every value except duration is read when this runs, so the ids, role and counts sent reflect
   * the space state at that instant.
   */
  fun leaveGroupSpace(duration: Long) {
    TYTracker.onEvent("LeaveGroupSpace", true) {
      this["session_id"] = GroupSpaceTracker.getSessionId()
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["space_id"] = GroupSpaceTracker.getPartyId()
      // The creator id is turned into a string here, matching the String ownerId that the other
      // leaveGroupSpace overload takes.
      this["owner_id"] = GroupSpaceMicBlock.MicSeat.GroupCreatorId.toString()
      this["wheat_user_list"] = GroupSpaceTracker.getWheatUserList()
      this["occasion_type"] = GroupSpaceInfoManager.occasionType
      this["mode"] = GroupSpaceTracker.getMode()
      this["user_role"] = GroupSpaceTracker.getRoleReportString()
      // The safe-call chain falls back to 0L if the entity, its info, the space or the count is
      // null at any step. For example, a null groupSpaceInfoEntity sends 0L.
      this["business_num"] = GroupSpaceMicBlock.MicSeat.groupSpaceInfoEntity?.groupSpaceInfo?.space?.onlineCount?:0L
      this["duration"] = duration
    }
  }

  fun clickExitGroupSpace() {
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010705"
      this["\$title"] = "群组语音空间"
      this["\$element_name"] = "退出语音"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
    }
  }

  fun clickGroupSpaceInvite(viewSource: String) {
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010702"
      this["\$title"] = "群聊消息页"
      this["\$element_name"] = "邀请好友"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["view_source"] = viewSource
      this["element_business_type"] = GroupSpaceTracker.getRoleReportString()
      // Only an exact "seat" source adds business_id and business_num. For any other viewSource,
      // the payload lacks both keys.
      if (viewSource=="seat") {
        this["business_id"] = GroupSpaceTracker.getPartyId()
        this["business_num"] = GroupSpaceTracker.getOperatorReportNum()
      }
    }
  }

  fun clickGroupSpaceInviteVersion2() {
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022022213"
      this["\$title"] = "群组语音空间"
      this["\$element_name"] = "邀请群成员"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
      this["element_business_type"] = GroupSpaceTracker.getMode()
      // Here the online count comes through GroupSpaceTracker.getSpaceOnlineCount rather than
      // straight from MicSeat as in leaveGroupSpace and clickUserInfoReport.
      this["business_num"] = GroupSpaceTracker.getSpaceOnlineCount()
    }
  }

  fun clickGroupSpaceMicEntrance() {
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010706"
      this["\$title"] = "群组语音空间"
      this["\$element_name"] = "功能玩法入口"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
    }
  }

  /**
   * page_business_id carries the target user id here, while the other methods put the group id
   * there. In this method the group id goes to page_content, and tagNums is sent as an Int without
   * conversion.
   */
  fun postEntryWhenUserInfoCard(groupId: Long, targetUserId: Long, partyId: Long, tagNums: Int, ) {
    TYTracker.onDialogViewScreen {
      this["exclusive_id"] = "VS2022010701"
      this["\$title"] = "群组语音空间-用户资料卡片"
      this["page_type"] = "group"
      this["page_business_id"] = targetUserId.toString()
      this["business_id"] = partyId.toString()
      this["page_content"] = groupId.toString()
      this["business_num"] = tagNums
    }
  }

  /**
   * The caller's string is passed through unchanged as element_business_type, while the element
   * name stays constant whatever operation is given.
   */
  fun clickOperationMic(optation:String) {
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010704"
      this["\$title"] = "群组语音空间"
      this["\$element_name"] = "静音"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
      this["element_business_type"] = optation
    }
  }

  /**
   * The user-card click methods share one title and key layout and differ only in exclusive_id and
   * element name. Each sends the target user id as a string in element_business_id.
   */
  fun clickUserInfoGoHome(targetUserId: Long){
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010717"
      this["\$title"] = "群组语音空间-用户资料卡片"
      this["\$element_name"] = "访问主页"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
      this["element_business_id"] = targetUserId.toString()
    }
  }

  fun clickUserInfoChat(targetUserId: Long){
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010716"
      this["\$title"] = "群组语音空间-用户资料卡片"
      this["\$element_name"] = "聊天"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
      this["element_business_id"] = targetUserId.toString()
    }
  }

  fun clickUserInfoKickOut(targetUserId: Long){
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010715"
      this["\$title"] = "群组语音空间-用户资料卡片"
      this["\$element_name"] = "踢出语音"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
      this["element_business_id"] = targetUserId.toString()
    }
  }

  /**
   * This is the only user-card click that also sends a caller-given business type and the space's
   * online count.
   */
  fun clickUserInfoReport(businessType: String, targetUserId: Long){
    TYTracker.onClick {
      this["exclusive_id"] = "AC2022010714"
      this["\$title"] = "群组语音空间-用户资料卡片"
      this["\$element_name"] = "举报"
      this["page_type"] = "group"
      this["page_business_id"] = GroupSpaceTracker.getGroupId()
      this["business_id"] = GroupSpaceTracker.getPartyId()
      this["element_business_type"] = businessType
      this["element_business_id"] = targetUserId.toString()
      // This uses the same null fallback as leaveGroupSpace, so any missing link in the chain
      // reports 0L.
      this["business_num"] = GroupSpaceMicBlock.MicSeat.groupSpaceInfoEntity?.groupSpaceInfo?.space?.onlineCount?:0L
    }
  }

  /**
   * This overload sends the same event name with every value supplied by the caller, so values
   * captured earlier can be reported. businessNum is an Int here, whereas the other overload sends
   * a Long.
   */
  fun leaveGroupSpace(sessionId: String, pageBusinessId: String, spaceId: String, ownerId: String, wheatUserList: String, occasionType: String, mode: String, userRole: String, businessNum: Int, duration: Long){
    TYTracker.onEvent("LeaveGroupSpace", true) {
      this["session_id"] = sessionId
      this["page_business_id"] = pageBusinessId
      this["space_id"] = spaceId
      this["owner_id"] = ownerId
      this["wheat_user_list"] = wheatUserList
      this["occasion_type"] = occasionType
      this["mode"] = mode
      this["user_role"] = userRole
      this["business_num"] = businessNum
      this["duration"] = duration
    }
  }

}
