/*
 * Fetches a party's audio token in one suspending call by wrapping the token request in
 * commonRequestSync.
 */
package com.dorvinia.squeak.live.roomlist.models

import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * 音频相关功能model
 */
class AudioModel {

    /**
     * 请求业务服务器获取音频的token
     */
    suspend fun requestAudioToken(partyId: Long, type: Int): ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken? {
        // A null builder gives null; otherwise the built response is returned.
        return commonRequestSync {
            PartySceneWrapperKT.sendRequestUpdatePartyAgoraTokenAsync(partyId, type)
        }?.build()
    }
}
