/*
 * Gives the trend view model read access to this block's playback state, recomputed on every read.
 * The card id falls back to -1 when no trend is current, and the user comes from the provider's
 * live data.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel

class SoundDynamicPlayController internal constructor(private val block: SoundDynamicBlock) : UseTrendsViewModel.PlayController {
    override val playingCardId: Long get() = block.currentPlayingTrend?.treadId ?: -1

    override val user: User? get() = block.provider.getUserInfoLiveData().value

    override val isPlaying: Boolean get() = ZYVoicePlayer.getInstance().isPlaying
}
