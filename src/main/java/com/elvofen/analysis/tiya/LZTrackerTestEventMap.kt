/*
 * Holds a fixed set of tracker event names. Each name maps to one shared placeholder object, so
 * only the keys carry meaning.
 */
package com.elvofen.analysis.tiya

class LZTrackerTestEventMap : HashMap<String, Any>() {
    init {
        // Most keys are upper-case constant names, but the last two are camel-case event names
        // stored as written.
        this["EVENT_ACTIVE_USERS"] = EMPTY_VALUE
        this["EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT"] = EMPTY_VALUE
        this["EVENT_GROUP_PAGE_EXPOSURE"] = EMPTY_VALUE
        this["EVENT_ACCOUNT_REGISTER_EXPOSURE"] = EMPTY_VALUE
        this["EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT"] = EMPTY_VALUE
        this["EVENT_MATCHUP_REALTIMEVOICE_START_CLICK"] = EMPTY_VALUE
        this["EVENT_MATCHUP_REALTIMEVOICE_ROOM_EXPOSURE"] = EMPTY_VALUE
        this["EVENT_MATCHUP_REALTIMEVOICE_ROOM_CLOSE_CLICK"] = EMPTY_VALUE
        this["EnterGroupSpace"] = EMPTY_VALUE
        this["LeaveGroupSpace"] = EMPTY_VALUE
    }

    companion object {
        /**
         * One instance created with the class, shared by every entry and carrying no data of its
         * own.
         */
        val EMPTY_VALUE = Any()
    }
}
