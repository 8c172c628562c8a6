/*
 * Builds analytics events for the room list and room cards by handing each TYTracker call a lambda
 * that fills in key-value properties. Every method is stateless and only assembles properties from
 * its arguments, so they can be called in any order. Most events share the same page title and a
 * "1vN" business type, and are told apart by element name and by the TYTracker call used. The two
 * StayDuration methods report how long the list or a card stayed in view, with the reason tagged
 * as occasion_type.
 */
package com.dorvinia.squeak.live.roomlist.log

import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean

object RoomListCardTracker {

    const val OCCASION_TYPE_CLICK_USER = "2"
    const val OCCASION_TYPE_JOIN_ROOM = "1"
    const val OCCASION_TYPE_OTHER = "other"

    fun logRoomListExpose() = TYTracker.onPageViewScreen {
        // The escaped dollar sign makes the key the literal text "$title" rather than a string
        // template.
        this["\$title"] = "发现页-房间列表"
        this["page_type"] = "party"
    }

    fun logRoomCardPreview(data: RoomCardBean, pos: Int) =
        TYTracker.onContentExposure(true) {
            this["\$title"] = "发现页-房间列表"
            this["\$element_type"] = "card"
            this["page_business_type"] = "1vN"
            this["page_business_id"] = data.partyId
            this["\$element_name"] = data.name
            this["\$element_content"] = data.topic
            this["page_status"] = data.subPartyType
            // The incoming index is shifted by one before it is reported, so the first card (pos
            // 0) is logged as position 1.
            this["position"] = pos + 1
            this["reportJson"] = data.reportJson
        }

    fun logRoomCardLocked(partyId: Long) = TYTracker.onElementExposure {
        this["\$title"] = "发现页-房间卡片"
        this["\$element_name"] = "房间上锁"
        this["page_type"] = "party"
        this["page_business_type"] = "1vN"
        this["page_business_id"] = partyId
    }

    fun logRoomCardChange(partyId: Long, isUpper: Boolean) = TYTracker.onClick {
        this["\$title"] = "发现页-房间列表"
        this["\$element_name"] = "切换房间"
        this["page_type"] = "party"
        this["page_business_type"] = "1vN"
        this["page_business_id"] = partyId
        // Records the direction of the switch: true gives "upper", false gives "down".
        this["element_business_type"] = if (isUpper) "upper" else "down"
    }

    fun logClickAudioIcon(partyId: Long, isOpen: Boolean, isManual: Boolean, roomTopic: String) =
        TYTracker.onClick {
            this["\$title"] = "发现页-房间卡片"
            this["\$element_name"] = "播放"
            this["page_type"] = "party"
            this["page_business_type"] = "1vN"
            this["page_business_id"] = partyId
            this["element_business_content"] = roomTopic
            // The audio state is reported as the text "open" or "closed" rather than as a boolean.
            this["element_business_type"] = if (isOpen) "open" else "closed"
        }

    fun logClickUserAvatar(partyId: Long, userId: Long) = TYTracker.onClick {
        this["\$title"] = "发现页-房间卡片"
        this["\$element_name"] = "用户头像"
        this["page_type"] = "party"
        this["page_business_type"] = "1vN"
        this["page_business_id"] = partyId
        this["element_business_id"] = userId
    }

    fun logClickEnterRoom(
        partyId: Long, subPartyType: Int, clickElement: Int,
        position: Int, reportJson: String, roomName: String,
        roomTopic: String, joinText: String
    ) = TYTracker.onContentClick(true) {
        this["\$title"] = "发现页-房间列表"
        this["\$element_type"] = "card"
        this["page_business_type"] = "1vN"
        this["page_business_id"] = partyId
        this["\$element_name"] = roomName
        this["\$element_content"] = roomTopic
        this["page_status"] = subPartyType
        this["view_source"] = clickElement
        // Unlike logRoomCardPreview, the position is written unchanged, so the caller must pass
        // the numbering it wants reported.
        this["position"] = position
        this["reportJson"] = reportJson
        this["element_business_content"] = joinText
    }

    fun logExitRoomList(
        type: String, isDataEmpty: Boolean, duration: Long,
        json: String, content: String
    ) = TYTracker.onEvent("StayDuration", true) {
        this["\$title"] = "发现页-房间列表"
        this["\$element_name"] = "房间列表页"
        this["page_business_type"] = "1vN"
        // Maps list state to a number: 1 when the list had data, 0 when it was empty.
        this["page_status"] = if (!isDataEmpty) 1 else 0
        this["occasion_type"] = type
        this["duration"] = duration
        this["reportJson"] = json
    }

    fun logExitRoomCard(
        type: String, duration: Long,
        partyId: Long, json: String, content: String
    ) = TYTracker.onEvent("StayDuration", true) {
        this["\$title"] = "发现页-房间列表"
        this["\$element_name"] = "房间卡片"
        this["page_business_type"] = "1vN"
        this["page_business_id"] = partyId
        this["occasion_type"] = type
        this["duration"] = duration
        this["reportJson"] = json
        // Of the two StayDuration methods, only this one writes its content argument into the
        // event, under page_content.
        this["page_content"] = content
    }

    fun logEnterRoomResult(
        partyId: Long, isSuccess: Boolean, roomTopic: String,
        errorMsg: String?
    ) = TYTracker.onResult {
        this["exclusive_id"] = "RB2021111001"
        this["view_source"] = "party_list"
        this["result_type"] = "join_party"
        this["page_business_type"] = "party"
        // The party id is sent here as a string, while the other events in this object store it as
        // a Long.
        this["page_business_id"] = partyId.toString()
        this["content_name"] = roomTopic
        this["is_success"] = if (isSuccess) "success" else "fail"
        // On failure fail_reason is the error message, and it is left out entirely when errorMsg
        // is null. On success it is set to "1".
        if (!isSuccess)
            errorMsg?.let { msg ->
                this["fail_reason"] = msg
            }
        else this["fail_reason"] = "1" //默认传1
    }

}
