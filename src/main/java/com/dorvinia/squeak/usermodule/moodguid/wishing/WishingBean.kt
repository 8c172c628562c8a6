/*
 * Pairs one wish option with the shared response builder, so isSelect compares its id with the
 * user's current wishId; id 0 never counts as selected.
 */
package com.dorvinia.squeak.usermodule.moodguid.wishing

import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

data class WishingBean(
    val id: Int,
    val desc: String,
    val wishPath: String,
    val animationPath: String,
    val response: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder
) {
    fun isSelect(): Boolean {
        return id == response.user.wishId && id != 0
    }
}
