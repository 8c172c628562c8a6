/*
 * Holds the shared state of a party room screen: the party id, entry source and jump flags, and
 * LiveData for base info, main-data polling results, loading status and room mode. It also keeps
 * handles to two scene observers and two coroutine jobs. initRoom puts the loading state into
 * loading and not yet succeeded, and onCleared releases every handle. LoadingBlock's IProvider
 * exposes a LiveData of this class's LoadingStatus type.
 */
package com.dorvinia.squeak.live.party2.main.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling

import kotlinx.coroutines.Job

class PartyMainViewModel(application: Application) : AndroidViewModel(application) {
    var mPartyId = 0L
    var source: String? = null // 房间或麦位入口

    // 特殊跳转入口的action
    var actionString: String? = null
    var isExJump: Boolean = false

    // 是否等候上麦
    var isWaitSeat: Boolean = false

    // 派对房间2.0基本信息
    private var mPartyBaseInfoObserver: SceneObserver<SceneResult<ResponsePartyBaseInfo>>? = null

    // 派对房间2.0状态轮询拉全量接口
    private var mPartyMainDataPollingObserver: SceneObserver<SceneResult<ResponsePartyMainDataPolling>>? = null

    // 派对房间2.0礼物轮询
    private var mGiftPollingJob: Job? = null

    // 派对房间2.0主模块轮询
    private var mMainPollingJob: Job? = null
    private var mMainPollingPerformanceId: String = ""
    private var mMainPollingDelaySecond: Long = 20

    // 页面内消息传播
    // 主模块轮询
    var mMainPollingData = MutableLiveData<ResponsePartyMainDataPolling>()

    // 加载页面分别状态
    var mLoadingStatusData = MutableLiveData<LoadingStatus>()
    var mPartyBaseInfo = MutableLiveData<ResponsePartyBaseInfo>()

    // 房间模式
    var mPartyRoomMode = MutableLiveData<Int>()

    /**
     * Uses value rather than postValue, so it must be called on the main thread; observers see
     * isLoading true and isSuccess false at once.
     */
    fun initRoom() {
        // 加载页面
        mLoadingStatusData.value = LoadingStatus(isLoading = true, isSuccess = false)
    }

    data class LoadingStatus(val isLoading: Boolean, val isSuccess: Boolean)

    /**
     * Unsubscribes both observers and cancels both jobs, so no request or polling callback
     * outlives the view model; each call is null-safe when a handle was never set.
     */
    override fun onCleared() {
        super.onCleared()
        mPartyBaseInfoObserver?.unSubscribe()
        mPartyMainDataPollingObserver?.unSubscribe()
        mMainPollingJob?.cancel()

        mGiftPollingJob?.cancel()
    }
}
