package com.dorvinia.squeak.pair.base.paircard.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseEnjoy

/**
 * The answer to a like of a voice card (PairCardViewModel.like). A like of someone who had already
 * liked me (the card's hadEnjoyedSeconds) is a mutual like: the card joins the view model's
 * each-like list, which opens the pair-success page.
 */
class LikeEnjoyObserver(
    private val voiceCard: ZYSouncardModelPtlbuf.voiceCard,
    private val viewModel: PairCardViewModel
) : SceneObserver<SceneResult<ResponseEnjoy>>() {

    override fun onSucceed(result: SceneResult<ResponseEnjoy>?) {
        Logz.d("LikeEnjoyObserver onSucceed rcode = ${result?.resp?.rcode}")
        if (result?.resp?.rcode == 0 && voiceCard.hadEnjoyedSeconds > 0) {
            val eachLikeList = mutableListOf<ZYSouncardModelPtlbuf.voiceCard>()
            viewModel.mEachLikeCardList.value?.eachLikeList?.let { eachLikeList.addAll(it) }
            eachLikeList.add(voiceCard)
            viewModel.mEachLikeCardList.postValue(PairCardViewModel.EachLikeCardList(false, eachLikeList))
        }
    }
}
