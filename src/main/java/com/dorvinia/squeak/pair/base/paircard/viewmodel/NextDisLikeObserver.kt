package com.dorvinia.squeak.pair.base.paircard.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseDisLike

/**
 * The answer to a pass on a voice card (PairCardViewModel.next): the card has already left the
 * list, so the answer is only logged.
 */
class NextDisLikeObserver : SceneObserver<SceneResult<ResponseDisLike>>() {

    override fun onSucceed(result: SceneResult<ResponseDisLike>?) {
        Logz.d("NextDisLikeObserver onSucceed rcode = ${result?.resp?.rcode}")
    }
}
