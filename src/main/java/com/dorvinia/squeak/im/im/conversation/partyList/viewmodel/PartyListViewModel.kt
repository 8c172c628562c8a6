/*
 * Builds the chat tab's list of party cards and hands it to observers through recommendResult.
 * getPartyList requests the recommended parties on the main dispatcher and waits at most 10
 * seconds. It then puts the user's own room card first when isShowMyRoom holds, and adds a "more"
 * card at the end when at least one party came back. The own room card takes whatever
 * myRoomStatusResult holds at that moment, which may be null.
 */
package com.dorvinia.squeak.im.im.conversation.partyList.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The chat tab's party strip: the user's own room (where it is shown), the rooms friends are in
 * (recommend request), and a "more" card after them. A failed request posts isSuccess false and
 * leaves the strip as it is.
 */
class PartyListViewModel : BaseViewModel() {

    /**
     * A result with isSuccess false always has a null list.
     */
    class RecommendResult(val isSuccess: Boolean, val recommendList: List<PartyRecommendMediaCardBean>?)

    val recommendResult = MutableLiveData<RecommendResult>()

    val myRoomStatusResult = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom>()

    /**
     * 是否显示我的房间
     */
    fun isShowMyRoom(): Boolean {
        return AppManager.isTiya() && NavTabPageManager.isUSZone()
    }

    fun getPartyList() {
        viewModelScope.launch(Dispatchers.Main) {
            val parties = try {
                // On timeout, withTimeoutOrNull returns null, which is then treated like a failed
                // request.
                withTimeoutOrNull(10000) {
                    val response = IMSceneWrapperKT.sendRequestUserRelativeRecommendPartyAsync().await()
                    // Any nonzero rcode counts as failure; rcode 0 with an empty list is a
                    // success.
                    if (response.rcode == 0) response.userRelativeRecommendPartyList else null
                }
            } catch (e: Exception) {
                Logz.e(e)
                null
            }
            if (parties == null) {
                recommendResult.postValue(RecommendResult(false, null))
                return@launch
            }
            val list = arrayListOf<PartyRecommendMediaCardBean>()
            if (isShowMyRoom()) {
                val myRoom = PartyRecommendMediaCardBean(null)
                myRoom.type = PartyRecommendMediaCardBean.TYPE_MY_ROOM
                myRoom.myRoomStatus = myRoomStatusResult.value
                list.add(myRoom)
            }
            for (party in parties) {
                list.add(PartyRecommendMediaCardBean(party))
            }
            // No "more" card for an empty result. With the own room shown and two parties, the
            // list is: own room, party, party, more.
            if (parties.isNotEmpty()) {
                val more = PartyRecommendMediaCardBean(null)
                more.type = PartyRecommendMediaCardBean.TYPE_MORE
                list.add(more)
            }
            recommendResult.postValue(RecommendResult(true, list))
        }
    }
}
