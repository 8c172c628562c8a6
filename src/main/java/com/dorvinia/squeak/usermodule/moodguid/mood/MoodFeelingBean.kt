/*
 * Pairs a mood id and url with a friend response builder, and reads selection from that builder.
 */
package com.dorvinia.squeak.usermodule.moodguid.mood

import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

data class MoodFeelingBean(val id: Int, val url: String,
                           val response: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder) {
    /**
     * Nonzero id matching the response user's moodId; id 0 is never selected.
     */
    val isSelect: Boolean
        get() = id == response.user.moodId && id != 0
}
