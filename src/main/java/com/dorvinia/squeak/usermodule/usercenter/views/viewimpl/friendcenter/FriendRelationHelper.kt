/*
 * Maps integer origin codes to string source labels in getSource, and holds some of those labels
 * plus a score dialog key as public constants.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.friendcenter

object FriendRelationHelper {

    /**
     * Each of these nine labels is returned by getSource for at least one code; the other labels
     * are inline string literals.
     */
    const val SOURCE_CHATROOM_AVATAR = "chatroom_avatar"
    const val SOURCE_MEET_DATA_AVATAR = "meet_data_avatar"
    const val SOURCE_MY_FRIEND_AVATAR = "my_friend_avatar"
    const val FROM_GROUP_NUMBER_LIST = "community_Member"
    const val FROM_GROUP_INFO = "community_Info"
    const val SOURCE_RECOMMEND_POP = "recommend_pop"
    const val SOURCE_FIND_FRIEND = "find_friend"
    const val SOURCE_FROM_ROOM_LIST_SEAT = "party_list_avatar"
    const val SOURCE_GROUP_SPACE_DATA_AVATAR = "space_data_avatar"

    /**
     * 是否触发评分弹窗
     */
    const val IS_TRIGGER_SCORE_DIALOG = "is_trigger_score_dialog"

    /**
     * Resolves a code through a single when expression. Codes with no branch fall through to
     * "other": 14, 15, 19, anything below 1 and anything above 28. For example, getSource(25)
     * returns "chatroom_avatar" and getSource(19) returns "other".
     */
    fun getSource(from: Int): String {
        return when (from) {
            // Six distinct codes share the chatroom label, so the returned label alone cannot tell
            // them apart.
            1, 16, 24, 25, 26, 27             -> {
                SOURCE_CHATROOM_AVATAR
            }

            2                                 -> {
                "follow_avatar"
            }

            3                                 -> {
                "matchup_avatar"
            }

            4                                 -> {
                "partyroom_data_avatar"
            }

            5                                 -> {
                "likeme"
            }

            6                                 -> {
                "search_result"
            }

            7                                 -> {
                "ranklist_avatar"
            }

            8                                 -> {
                "push"
            }

            9                                 -> {
                "tiyateam"
            }

            10                                -> {
                "like_confirm_avatar"
            }

            11                                -> {
                "matchup_reply"
            }

            12                                -> {
                "meet_history"
            }

            13                                -> {
                SOURCE_MEET_DATA_AVATAR
            }

            // Branches are not in numeric order, since 20 comes before 18 and 17. Each code
            // appears in only one branch, so this order does not change any result.
            20                                -> {
                SOURCE_MY_FRIEND_AVATAR
            }

            18                                -> {
                FROM_GROUP_NUMBER_LIST
            }

            17                                -> {
                FROM_GROUP_INFO
            }
            21                                -> SOURCE_RECOMMEND_POP
            22                                -> {
                SOURCE_FIND_FRIEND
            }
            23                                -> {
                SOURCE_FROM_ROOM_LIST_SEAT
            }
            28                                -> SOURCE_GROUP_SPACE_DATA_AVATAR
            else                              -> {
                "other"
            }
        }
    }
}
