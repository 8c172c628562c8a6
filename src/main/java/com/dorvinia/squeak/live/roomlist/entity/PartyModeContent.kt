package com.dorvinia.squeak.live.roomlist.entity

import org.json.JSONException
import org.json.JSONObject

/**
 * The room mode's JSON content (partyModeContent) as the room card reads it: the text and icon that
 * the find page shows for the mode ("findPage": {"des", "icon"}).
 */
class PartyModeContent(val findPage: FindPage?, private val hasFindPageKey: Boolean) {

    class FindPage(val des: String?, val icon: String?)

    fun hasFindPage(): Boolean = hasFindPageKey

    companion object {
        /**
         * Null when the content is not a JSON object.
         */
        fun convertPartyModeContent(content: String): PartyModeContent? {
            return try {
                val json = JSONObject(content)
                val findPage = json.optJSONObject("findPage")?.let {
                    FindPage(it.optString("des"), it.optString("icon"))
                }
                PartyModeContent(findPage, json.has("findPage"))
            } catch (e: JSONException) {
                null
            }
        }
    }
}
