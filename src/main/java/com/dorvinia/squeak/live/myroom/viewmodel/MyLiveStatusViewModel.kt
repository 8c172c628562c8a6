/*
 * Fetches the user's own party status, one request at a time, and publishes it through LiveData.
 * getMyLiveStatus blocks overlapping requests with mHadRequest, sets loadingLiveData to true, and
 * subscribes to the scene observable on the main thread with a 30-second timeout. Either callback
 * clears the guard and the loading flag. It then posts the response to myRoomStatusLiveData, or
 * null on failure or an empty response.
 */
package com.dorvinia.squeak.live.myroom.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetMyPartys

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class MyLiveStatusViewModel : ViewModel() {
    var hasExposed = false
    var myRoomStatusLiveData: MutableLiveData<ResponseGetMyPartys?> = MutableLiveData()
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private var mGetMyPartyObserver: SceneObserver<SceneResult<ResponseGetMyPartys?>>? = null
    private var mHadRequest = false
    fun getMyLiveStatus() {
        // Calls made while a request is in flight return without doing anything; the flag is reset
        // only in the two callbacks.
        if (mHadRequest) return
        mHadRequest = true
        loadingLiveData.value = true
        ModuleServiceUtil.LiveService.module.sendMyPartyScene()
            .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { mGetMyPartyObserver?.unSubscribe() }
            .subscribe(object : SceneObserver<SceneResult<ResponseGetMyPartys?>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    Logz.d("ResponseGetMyPartys 接口出错")
                    loadingLiveData.setValue(false)
                    mHadRequest = false
                    // Null is posted so observers see the failure as a missing status.
                    myRoomStatusLiveData.postValue(null)
                }

                override fun onSucceed(result: SceneResult<ResponseGetMyPartys?>) {
                    mHadRequest = false
                    loadingLiveData.setValue(false)
                    // A successful call with a null response is handled like a failure, and null
                    // is posted.
                    if (null == result.resp) {
                        Logz.d("ResponseGetMyPartys 为null 数据异常")
                        myRoomStatusLiveData.postValue(null)
                    } else {
                        Logz.d("ResponseGetMyPartys isPCPartyOnline  " + result.resp?.isPCPartyOnline)
                        myRoomStatusLiveData.postValue(result.resp)
                    }

                }
            })

    }
}
