/*
 * Defines the match states as a source-only IntDef, plus pure lookups that turn a state into a log
 * label, a request status code or a scroll orientation. All three use the same six constants, and
 * any other value falls into each lookup's else branch.
 */
package com.dorvinia.squeak.live.match.bean

import androidx.annotation.IntDef

@IntDef(
    value = [MatchStatus.STATUS_NO_PERMISSION,
        MatchStatus.STATUS_ONLINE,
        MatchStatus.STATUS_MATCHING,
        MatchStatus.STATUS_CONFIRM,
        MatchStatus.STATUS_CALL,
        MatchStatus.STATUS_OTHER_LEAVE]
)
@Retention(AnnotationRetention.SOURCE)
annotation class MatchStatus {
    companion object {
        //无匹配权限
        const val STATUS_NO_PERMISSION = 100

        const val STATUS_ONLINE = 101

        //主动匹配状态
        const val STATUS_MATCHING = 102

        //匹配确认状态
        const val STATUS_CONFIRM = 103

        //通话状态
        const val STATUS_CALL = 104

        const val STATUS_OTHER_LEAVE = 105

        /**
         * Gives a fixed label for each known state and a generic unknown label for any other
         * value.
         */
        fun getStatusLog(status: Int): String {
            return when (status) {
                STATUS_NO_PERMISSION -> {
                    "没有权限状态"
                }
                STATUS_ONLINE -> {
                    "在线状态"
                }
                STATUS_MATCHING -> {
                    "主动匹配状态"
                }
                STATUS_CONFIRM -> {
                    "匹配确认状态"
                }
                STATUS_CALL -> {
                    "通话状态"
                }
                STATUS_OTHER_LEAVE -> {
                    "对方离开状态"
                }
                else -> {
                    "未知状态"
                }
            }
        }

        /**
         * Maps a state and three flags to codes 1 to 5. Matching gives 3 while confirming and 2
         * otherwise. Call gives 4 only when both sides are connected and 3 otherwise. Other-leave
         * gives 5, and every remaining state, STATUS_CONFIRM included, gives 1. For example,
         * STATUS_CALL with only me connected yields 3.
         */
        fun getRequestMatchStatus(status: Int, isMeConnected: Boolean, isPairUserConnected: Boolean, isConfirming: Boolean): Int {
            return when (status) {
                STATUS_MATCHING -> {
                    if (isConfirming) {
                        3
                    } else {
                        2
                    }
                }
                STATUS_CALL -> {
                    if (isMeConnected && isPairUserConnected) {
                        4
                    } else {
                        3
                    }
                }
                STATUS_OTHER_LEAVE -> {
                    5
                }
                else -> {
                    1
                }
            }
        }

        /**
         * No-permission and online map to RIGHT, and confirm, call and other-leave map to LEFT.
         * Matching returns 3 and unknown values return 4, and neither is a ScrollOrientation
         * constant.
         */
        fun getScrollOrientationByStatus(@MatchStatus status: Int): Int {
            return when (status) {
                MatchStatus.STATUS_NO_PERMISSION, MatchStatus.STATUS_ONLINE -> {
                    ScrollOrientation.RIGHT
                }
                MatchStatus.STATUS_MATCHING -> {
                    3
                }
                MatchStatus.STATUS_CONFIRM, MatchStatus.STATUS_CALL, MatchStatus.STATUS_OTHER_LEAVE -> {
                    ScrollOrientation.LEFT
                }
                else -> {
                    4
                }
            }
        }
    }
}
