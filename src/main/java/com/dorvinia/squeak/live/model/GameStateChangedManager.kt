/*
 * Tracks one game session from start to exit and sends one LeaveGame analytics event when it ends.
 * A start event records the session id, game id and start time; network events only update state.
 * Exit events, while a session is running, are mapped to a LogState code and reported with the
 * role and duration, then the session is reset. Exits with no running session are ignored. A
 * positive or other exit that follows a network disconnect is reported as a network error.
 */
package com.dorvinia.squeak.live.model

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

/**
 * params supplies the room type and party id at the moment the event is sent.
 */
class GameStateChangedManager(val params: ParamsInterface) {
    private var isGameStarted = false
    private var sessionId = ""
    /**
     * -1 means no state recorded. It is used only to see whether the last event was a disconnect.
     */
    private var state = -1
    private var isOwner = false
    private var gameId = -1L
    private var startTime = 0L
    fun onGameStateChanged(state: Int, gameId: Long = -1L, sessionId: String? = null, isOwner: Boolean = false) {
        Logz.d("${GameStateChangedManager::class.java.simpleName} onGameStateChanged\nstate : $state\ngameId : $gameId\nsessionId : $sessionId\nisOwner : $isOwner\nisGameStarted : $isGameStarted")
        val preState = this.state
        // Overwritten on every call, exits included, so the role reported is the one passed with
        // the exit event.
        this.isOwner = isOwner
        when (state) {
            GameState.STATE_START -> {
                this.state = state
                this.sessionId = sessionId ?: ""
                this.gameId = gameId
                // A second start overwrites the running session without reporting it.
                startTime = System.currentTimeMillis()
                isGameStarted = true
            }
            GameState.STATE_NET_DISCONNECTED,
            GameState.STATE_NET_RESUME -> {
                this.state = state
            }
            GameState.STATE_EXIT_GAMER_NOT_ENOUGH -> {
                // Not enough players is reported with the same code as a negative exit.
                if (isGameStarted) {
                    logExitAndReset(LogState.NEGATIVE)
                }
            }
            GameState.STATE_EXIT_NORMALLY -> {
                if (isGameStarted) {
                    logExitAndReset(LogState.NORMALLY)
                }
            }
            GameState.STATE_EXIT_NEGATIVE -> {
                if (isGameStarted) {
                    logExitAndReset(LogState.NEGATIVE)
                }
            }
            GameState.STATE_EXIT_POSITIVE -> {
                if (isGameStarted) {
                    if (preState == GameState.STATE_NET_DISCONNECTED) {
                        logExitAndReset(LogState.NET_ERROR)
                    } else {
                        logExitAndReset(LogState.POSITIVE)
                    }
                }
            }
            GameState.STATE_EXIT_OTHER -> {
                if (isGameStarted) {
                    if (preState == GameState.STATE_NET_DISCONNECTED) {
                        logExitAndReset(LogState.NET_ERROR)
                    } else {
                        logExitAndReset(LogState.OTHER)
                    }
                }
            }
        }
    }

    /**
     * Role is "2" for the owner and "1" otherwise. The duration is the time since start in
     * milliseconds: a start at 1000000 and an exit at 1180000 report 180000.
     */
    private fun logExitAndReset(occasionType: String) {
        ZYUmsAgentUtil.onEvent(
            "LeaveGame",
            "session_id",
            sessionId,
            "page_business_type",
            params.getRoomType(),
            "page_business_id",
            params.getPartyId(),
            "game_id",
            gameId.toString(),
            "user_role",
            if (isOwner) "2" else "1",
            "occasion_type",
            occasionType,
            "duration",
            System.currentTimeMillis() - startTime
        )
        reset()
    }

    /**
     * After the reset, further exits are ignored until the next start.
     */
    private fun reset() {
        sessionId = ""
        state = -1
        gameId = -1
        startTime = 0L
        isGameStarted = false
    }
}
