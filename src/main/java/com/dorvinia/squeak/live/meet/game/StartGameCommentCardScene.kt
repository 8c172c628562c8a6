/*
 * Parses a JSON string describing a game comment card into a holder of mutable fields. The
 * companion parser returns null when TextUtils.isNullOrEmpty reports the input empty, or when
 * parsing throws. Otherwise it fills every field from the matching key.
 */
package com.dorvinia.squeak.live.meet.game

import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import org.json.JSONObject

class StartGameCommentCardScene  {
    var gameId: Long? = null
    var gameName: String? = null
    var backgroundImage: String? = null
    var backgroundIcon: String? = null
    var customContent: String? = null
    var customType: String? = null
    var guideContent: String? = null
    var appId: String? = null
    var packageName: String? = null
    var commentContent : String? = null
    var customNeedSave : Boolean = false

    companion object {
        /**
         * Missing keys do not fail, because the opt getters fall back to defaults. optLong gives
         * 0, optString an empty string and optBoolean false, so a returned scene has no null
         * fields. For example, {"gameName":"X"} yields gameId 0 and gameName X.
         */
        fun covertFromProtocol(startGameCommentCard: String): StartGameCommentCardScene? {
            if (TextUtils.isNullOrEmpty(startGameCommentCard)) {
                return null
            }
            val scene = StartGameCommentCardScene()
            // Any Throwable, including a JSONException from malformed text, is swallowed, and the
            // method then falls through to return null.
            try {
                val json = JSONObject(startGameCommentCard)
                scene.gameId = json.optLong("gameId")
                scene.gameName = json.optString("gameName")
                scene.backgroundImage = json.optString("backgroundImage")
                scene.backgroundIcon = json.optString("backgroundIcon")
                scene.customContent = json.optString("customContent")
                scene.customType = json.optString("customType")
                scene.guideContent = json.optString("guideContent")
                scene.appId = json.optString("appId")
                scene.packageName = json.optString("packageName")
                scene.commentContent = json.optString("commentContent")
                scene.customNeedSave = json.optBoolean("customNeedSave")
                return scene
            } catch (ignored: Throwable) {
            }
            return null
        }
    }
}
