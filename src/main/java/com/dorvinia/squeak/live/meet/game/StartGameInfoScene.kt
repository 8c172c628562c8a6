/*
 * Copies a protobuf StartGameInfo message into a plain mutable holder, one field at a time.
 */
package com.dorvinia.squeak.live.meet.game

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class StartGameInfoScene  {
    var gameId: Long? = null
    var gameName: String? = null
    var icon: String? = null
    var customContent: String? = null
    var customType: String? = null
    var guideContent: String? = null
    /**
     * Stays false when the message does not carry the field.
     */
    var customNeedSave : Boolean = false


    companion object {
        /**
         * Each field is copied only when its has-check is true, so absent fields stay null instead
         * of taking the protobuf default. For example, a message with only gameName set yields a
         * gameId of null rather than 0. The scene is always returned, never null.
         */
        fun covertFromProtocol(startGameInfo: ZYPartyModelPtlbuf.StartGameInfo): StartGameInfoScene {
            val scene: StartGameInfoScene = StartGameInfoScene()
            if (startGameInfo.hasGameId()) {
                scene.gameId = startGameInfo.gameId
            }
            if (startGameInfo.hasGameName()) {
                scene.gameName = startGameInfo.gameName
            }
            if (startGameInfo.hasIcon()) {
                scene.icon = startGameInfo.icon
            }
            if (startGameInfo.hasCustomContent()) {
                scene.customContent = startGameInfo.customContent;
            }
            if (startGameInfo.hasCustomType()) {
                scene.customType = startGameInfo.customType;
            }
            if (startGameInfo.hasCustomNeedSave()) {
                scene.customNeedSave = startGameInfo.customNeedSave;
            }
            if (startGameInfo.hasGuideContent()) {
                scene.guideContent = startGameInfo.guideContent;
            }
            return scene
        }


    }
}
