/*
 * Relation codes between users A and B, plus a check that counts codes 1 and 3 as following.
 */
package com.dorvinia.squeak.live.party2.util

object UserRelationUtil {

    const val A_NO_LINK_B = 0
    const val A_LIKE_B = 1
    const val B_LIKE_A = 2
    const val A_LINK_B = 3

    fun isFollow(relationFlag: Long?) = (relationFlag != null && relationFlag == 3L)
            || (relationFlag != null && relationFlag == 1L)


}
