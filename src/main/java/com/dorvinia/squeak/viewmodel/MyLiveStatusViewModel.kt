/*
 * Fetches the current user's own party and publishes its base info when that party is streaming.
 * mHadRequest keeps getMyLiveStatus to one request in flight. Both callbacks clear it, so a later
 * call can ask again. The response arrives on the main thread with a 30-second timeout. Only a
 * response with rcode 0, a non-zero partyId and a push stream reaches myRoomStatusLiveData.
 */
package com.dorvinia.squeak.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class MyLiveStatusViewModel : ViewModel() {
    var myRoomStatusLiveData: MutableLiveData<ZYPartyModelPtlbuf.PartyBaseInfo> = MutableLiveData()
    private var mHadRequest = false
    var hasExposed = false

    private var mGetMyPartyObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetMyPartys>>? = null

    fun getMyLiveStatus() {
        if (mHadRequest) return
        mHadRequest = true

        ModuleServiceUtil.LiveService.module.sendMyPartyScene().asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mGetMyPartyObserver?.unSubscribe()
                }
                .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetMyPartys>>() {
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        // Clearing the flag here lets a later getMyLiveStatus call retry after a
                        // failure or timeout.
                        mHadRequest = false
                    }

                    override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseGetMyPartys>?) {
                        mHadRequest = false
                        result?.resp?.run {

                            // A response with no rcode, a non-zero rcode or no party info posts
                            // nothing, so observers keep their last value.
                            if (hasRcode() && rcode == 0 && hasPartyInfo() && partyInfo != null) {
                                val roomStatus = partyInfo!!
                                if (roomStatus.partyId != 0L && roomStatus.pushStream != null) {
                                    myRoomStatusLiveData.postValue(roomStatus)
                                }
                            }
                        }
                    }
                })


    }
}
