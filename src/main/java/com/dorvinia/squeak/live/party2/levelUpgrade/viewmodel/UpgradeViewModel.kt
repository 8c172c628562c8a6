/*
 * Requests a wealth-level award and publishes the response through upgradeData, and refreshes one
 * user's cached wealth level in WealthyLevelManager from a user-info request. The award request
 * keeps its observer in a field, so a new request or onCleared can unsubscribe the previous one.
 * The user-info subscription is not stored and only writes its result into the cache.
 */
package com.dorvinia.squeak.live.party2.levelUpgrade.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class UpgradeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Observer of the current award request, kept so it can be unsubscribed on the next request or
     * when the view model is cleared.
     */
    private var observer: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>>? = null
    /**
     * Carries the award response, or null when the request fails or the result has no response, so
     * observers must handle null.
     */
    var upgradeData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>()

    override fun onCleared() {
        super.onCleared()
        observer?.unSubscribe()
    }

    fun requestReceiveWealthLevelAward(wealthLevel: Int) {
        // Unsubscribes any earlier award request before the field is overwritten, since after that
        // the old observer can no longer be reached.
        observer?.unSubscribe()
        observer = object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                // postValue hands the update to the main thread whatever thread calls back; null
                // marks the failure.
                upgradeData.postValue(null)
            }

            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>?) {
                upgradeData.postValue(result?.resp)
            }
        }
        // Subscription and delivery both run on the main thread, with the stored observer as the
        // subscriber.
        PartySceneWrapper.getInstance().sendITRequestReceiveWealthLevelAward(wealthLevel)
            .asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { observer?.unSubscribe() }
            .subscribe(observer as SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>>)
    }

    fun updateUserWealthLevel(userId: Long) {
        val userIdList = mutableListOf<Long>()
        userIdList.add(userId)
        CommonSceneWrapper.getInstance().sendITRequestUserInfos(userIdList, true)
            .asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    Logz.d("sendITUserInfoScene onFailed userId= %s", userId.toString())
                    Logz.e(e)
                    super.onFailed(e)
                }

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfos>?) {
                    // A null result, a null response or a nonzero rcode leaves the cache
                    // unchanged.
                    if (result == null) return
                    result.resp?.let {
                        if (it.rcode == 0) {
                            result.resp?.wealthLvsList!!.forEach { wealthLv ->
                                val loadedWealthLv = WealthyLevelManager.get(userId)
                                // A user with no cached entry counts as level 0, so any positive
                                // level gets stored.
                                val oldLevel = loadedWealthLv?.wealthLevel ?: 0
                                Logz.d("sendITUserInfoScene onSucceed oldLevel=%s,newLevel= %s", oldLevel.toString(), wealthLv.wealthLevel.toString())
                                // The cached level only rises, and only for the requested user:
                                // cached 3 with response 5 stores 5, while response 2 keeps 3.
                                if (wealthLv.wealthLevel > oldLevel && wealthLv.userId == userId) {
                                    WealthyLevelManager.put(userId, wealthLv)
                                }
                            }
                        }

                    }
                }
            }
            )
    }
}
