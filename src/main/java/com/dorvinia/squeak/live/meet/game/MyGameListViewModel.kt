/*
 * Wraps the party-room game requests for a screen. Each method runs its call through
 * commonRequest, and the callbacks post results to LiveData for observers to read. postValue lets
 * those callbacks set results from any thread. Entering and exiting a game both report into
 * mSwitchGameResult, so a single value does not say which request produced it. A null response
 * posts nothing, so observers keep the previous value.
 */
package com.dorvinia.squeak.live.meet.game

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * 我的游戏列表
 */
class MyGameListViewModel : ViewModel() {
  /**
   * Holds the latest game list. An empty list is posted on a request error or a nonzero rcode.
   */
  var mGameList: MutableLiveData<List<PartyGameBean>> = MutableLiveData()
  /**
   * True only when a switch request came back with rcode 0. False on error or on a nonzero rcode.
   */
  var mSwitchGameResult: MutableLiveData<Boolean> = MutableLiveData()


  /**
   * Any prompt in the response is shown through PromptUtil before the result is posted.
   */
  fun requestEnterPartyRoomGame(partyId: Long, gameId: Long) {
    commonRequest(onRequest = {
      PartySceneWrapperKT.requestEnterPartyRoomGame(partyId, gameId)
    }, onError = {
      mSwitchGameResult.postValue(false)
    }, onSuccess = {
      it ?: return@commonRequest
      PromptUtil.getInstance().parsePrompt(it.prompt)
      mSwitchGameResult.postValue(it.rcode == 0)
    }
    )
  }

  fun requestExitPartyRoomGame(partyId: Long, gameId: Long) {
    commonRequest(onRequest = {
      PartySceneWrapperKT.requestExitPartyRoomGame(partyId)
    }, onError = {
      mSwitchGameResult.postValue(false)
    }, onSuccess = {
      it ?: return@commonRequest
      PromptUtil.getInstance().parsePrompt(it.prompt)
      mSwitchGameResult.postValue(it.rcode == 0)
    }
    )
  }

  /**
   * Builds the list from the returned packages, marking and moving to the front the one whose
   * packageId equals playingGameId. Example: packages A, B, C with B playing give B, A, C. With no
   * match, the server order is kept. If several match, the last one ends up first.
   */
  fun requestGameList(playingGameId: Long) {
    commonRequest(onRequest = {
      PartySceneWrapperKT.sendITRequestWebPackagesAsync(
          "", 2
      )
    }, onError = {
      mGameList.postValue(arrayListOf())
    }, onSuccess = {
      it ?: return@commonRequest
      Logz.d("it.packagesList %s %s", it.packagesList, it.rcode)
      PromptUtil.getInstance().parsePrompt(it.prompt)
      if (it.rcode == 0) {
        val list = arrayListOf<PartyGameBean>()
        it.packagesList.forEach {
          Logz.d("PartyGameBean %s %s %s %s", it.packageId, it.name, it.icon, it.bgUrl)
          val isSelected = it.packageId == playingGameId
          // the game currently being played goes to the top of the list
          if (isSelected) {
            list.add(0, PartyGameBean.convert(it, 2, isSelected))
          } else {
            list.add(PartyGameBean.convert(it, 2, isSelected))
          }
        }
        mGameList.postValue(list)
      } else {
        mGameList.postValue(arrayListOf())
      }


    }
    )
  }
}
