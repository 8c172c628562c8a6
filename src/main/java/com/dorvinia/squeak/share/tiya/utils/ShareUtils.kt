package com.dorvinia.squeak.share.tiya.utils

import com.dorvinia.squeak.common.base.router.module.action.RouterHelper
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import org.json.JSONException
import org.json.JSONObject

object ShareUtilsKt {

    /**
     * The returned block runs last on the deep-link query map, so any key it sets replaces the
     * fixed key of the same name.
     */
    fun generateTrendShareExtraParams(trendId: Long, trendUserId: Long): (MutableMap<String, Any>.() -> Unit) {
        return {
            this["userId"] = trendUserId
            this["trendId"] = trendId
            this["source"] = "other"
        }
    }

    fun generatePartyShareExtraParams(partyId: Long, gameId: Long?): (MutableMap<String, Any>.() -> Unit) {
        return {
            this["partyId"] = partyId
            this["source"] = "room_share"
            // A null gameId leaves the key out entirely rather than storing a null.
            gameId?.let { this["gameId"] = gameId }
        }
    }

    fun generateGroupShareExtraParams(groupId: Long): (MutableMap<String, Any>.() -> Unit) {
        return {
            this["groupId"] = groupId
            this["source"] = "invite"
        }
    }

    /**
     * sessionUid is read at each call, so the link names whoever is signed in at that moment.
     */
    fun generateOneLinkParams(@ShareUrlReqType shareType: Int, timestamp: Long, serverLinkId: Long, businessId: Long, extraPrams: (MutableMap<String, Any>.() -> Unit)?): JSONObject {
        val json = JSONObject()
        // af_referrer_uid carries the timestamp, the same value the deep link sends as
        // invitedTime.
        json.put("af_referrer_uid", timestamp)
        json.put("user_id", ZySessionDbHelper.getSession().sessionUid)
        json.put("af_referrer_link_type_id", serverLinkId)
        json.put("af_referrer_link_from_type_id", businessId)
        json.put("tiyaLink", generateDeepLink(shareType, timestamp, serverLinkId, extraPrams))
        return json
    }

    @Throws(JSONException::class)
    private fun generateDeepLink(@ShareUrlReqType shareType: Int, timestamp: Long, serverLinkId: Long, extraPrams: (MutableMap<String, Any>.() -> Unit)?): String {
        // Types 1–4 redirect to the match room, 5 to the group info page and 6 to the user info
        // page. Any other type gets no redirectScheme at all.
        return "tiyaapp://${
            RouterHelper.generateDeepLinkPath(
                    "user/inviteGateway") {
                this["shareLinkTypeId"] = serverLinkId
                this["shareFromUserId"] = ZySessionDbHelper.getSession().sessionUid
                this["shareType"] = shareType
                this["invitedTime"] = timestamp
                when (shareType) {
                    1, 2, 3, 4 -> {
                        this["redirectScheme"] = "pair/MatchRoomPage"
                    }
                    5 -> {
                        this["redirectScheme"] = "user/groupInfoPage"
                    }
                    6 -> {
                        this["redirectScheme"] = "user/infoPage"
                    }
                }
                extraPrams?.invoke(this)
            }
        }"
    }
}
