/*
 * Maps party protobuf messages onto RoomCardBean. A list entry builds a new card, and a polling
 * response refreshes an existing card in place. The polling response carries extra fields inside
 * the JSON string partyModeContent. The gameId and previewScreenUID extension properties parse
 * that string on every access and fall back to 0 when it can't be read.
 */
@file:JvmName("RoomCardBeanKt")

package com.dorvinia.squeak.live.roomlist.entity

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.json.JSONObject

/**
 * Mutates and returns the card passed in. partyId, users and the counts are left as they were.
 */
fun ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling.copyToRoomCardBean(oldCardBean: RoomCardBean): RoomCardBean {
    oldCardBean.name = this.partyName
    oldCardBean.subPartyType = this.subPartyRoomMode
    oldCardBean.topic = this.randomPartyInfo.topic
    oldCardBean.gameId = this.gameId
    // A room that should close is shown as private, the same as a private room.
    oldCardBean.privateMode = this.privateMode || this.shouldClose
    oldCardBean.screenPreViewUID = this.previewScreenUID
    // desc and icon change only when the content converts and has a find page. Otherwise the
    // earlier values stay.
    this.partyModeContent?.let { jsonContent ->
        PartyModeContent.convertPartyModeContent(jsonContent)?.let {
            if (it.hasFindPage()) {
                oldCardBean.desc = it.findPage?.des ?: ""
                oldCardBean.icon = it.findPage?.icon ?: ""
            }
        }
    }
    return oldCardBean
}


val ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling.gameId: Long
    get() {
        // Bad JSON or a missing gameId key yields 0.
        return try {
            val json = JSONObject(partyModeContent)
            val gameId = json.getLong("gameId")

            gameId
        } catch (e: Throwable) {
            0
        }
    }

val ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling.previewScreenUID: Int
    get() {
        return try {
            val json = JSONObject(partyModeContent)
            // For example, {"partyCallChannelInfo":{"uniqueId":7}} gives 7.
            val uid = json.getJSONObject("partyCallChannelInfo").getInt("uniqueId")
            uid
        } catch (e: Throwable) {
            0
        }
    }


/**
 * privateMode, hasPreviewed and screenPreViewUID keep their defaults. The source message is kept
 * as originPbData.
 */
fun ZYPartyModelPtlbuf.PartyCardInfoOrBuilder.toRoomCardBean(): RoomCardBean {
    return RoomCardBean(
        partyId,
        name,
        subPartyType,
        onlineSeatCount,
        usersList?.map { seatUser ->
            seatUser.toSeatUser()
        },
        topic,
        onlineUserCount,
        gameId,
        reportJson ?: "",
        recommendType = recommendType,
        icon = icon,
        desc = desc,
        originPbData = this
    )
}
