/*
 * Reads a party call channel description from a JSON string, taking uniqueId, callToken, appId and
 * channelId from its nested "partyCallChannelInfo" object. Two instances count as equal by
 * uniqueId alone.
 */
package com.dorvinia.squeak.live.common.base

import com.dorvinia.cylavik.lzlogan.Logz
import org.json.JSONObject

class PartyCallChannelInfo {
    var uniqueId: Long = 0
    var callToken: String? = ""
    var appId: String? = ""
    var channelId: String? = ""


    constructor()

    /**
     * Null content, malformed JSON or a missing "partyCallChannelInfo" object leaves the defaults
     * in place. Parse errors are printed, not thrown.
     */
    constructor(partyModeContent: String?) {
        try {
            partyModeContent?.let {
                Logz.d("PartyCallChannelInfo %s", it)
                val jsonObject = JSONObject(it)
                val partyCallChannelInfo = jsonObject.optJSONObject("partyCallChannelInfo")
                partyCallChannelInfo?.let {
                    uniqueId = partyCallChannelInfo.optLong("uniqueId", 0)
                    callToken = partyCallChannelInfo.optString("callToken")
                    appId = partyCallChannelInfo.optString("appId")
                    channelId = partyCallChannelInfo.optString("channelId")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The token, app and channel ids are ignored here. An object of any other type falls through
     * to reference equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PartyCallChannelInfo) {
            return other.uniqueId == uniqueId
        }
        return super.equals(other)
    }

    override fun toString(): String {
        return "PartyCallChannelInfo(uniqueId=$uniqueId, callToken=$callToken, appId=$appId, channelId=$channelId)"
    }
}
