/*
 * Loads the party room list page by page and sends the results to the screen through LiveData.
 * performanceId acts as the paging cursor: firstRefresh clears it, and each successful response
 * stores the cursor the server returns, so the next requestPartyList call continues from there.
 * isRequesting drops overlapping list requests until a callback clears it. Each list request
 * builds a new observer that splits the response into the user's own room, the room page with its
 * load-more and last-page flags, or a failure. requestPartyActivityEntrance is a separate request
 * whose result goes to its own LiveData.
 */
package com.dorvinia.squeak.live.partylist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseListActivityEntrance
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseRoomList
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.RoomInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 派对房间列表页面数据源
 */
class PartyLstViewModel : ViewModel() {
    /**
     * Set before each request and read in the callbacks, so each result tells whether it belongs
     * to a first page or an appended page.
     */
    private var isLoadMore = false
    /**
     * A non-empty value makes the next request count as a load-more, and the value is sent with
     * that request.
     */
    private var performanceId: String = ""
    private var mRoomListObserver: SceneObserver<SceneResult<ResponseRoomList>>? = null
    private var mPartyActivityEntranceObserver: SceneObserver<SceneResult<ResponseListActivityEntrance>>? = null
    /**
     * Set from the start of a list request until a callback arrives. While it is set, further
     * requestPartyList calls return at once.
     */
    private var isRequesting = false
    var mMyRoomData = MutableLiveData<RoomInfo>()
    var mRoomListRefreshSuccess = MutableLiveData<RoomListData>()
    var mRoomListRefreshFailed = MutableLiveData<RoomListFail>()
    var mRoomActivityEntranceResult = MutableLiveData<RoomActivityEntrance>()

    init {
        // An explicit null gives the LiveData a value, so an observer that attaches before any
        // response receives null instead of nothing.
        mMyRoomData.value = null
    }

    fun firstRefresh() {
        performanceId = ""
        // Clearing the guard lets this refresh go out even while an earlier request has not yet
        // called back.
        isRequesting = false
        requestPartyList()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the room list subscription when the view model is cleared.
        mRoomListObserver?.unSubscribe()
    }

    /**
     * 语聊房活动广告入口
     */
    fun requestPartyActivityEntrance() {
        this.mPartyActivityEntranceObserver = object : SceneObserver<SceneResult<ResponseListActivityEntrance>>() {
            override fun onSucceed(result: SceneResult<ResponseListActivityEntrance>?) {
                // Only rcode 0 posts an entrance. Any other code, or a null result, posts nothing.
                if (result?.getResp()?.rcode == 0) {
                    mRoomActivityEntranceResult.postValue(
                        RoomActivityEntrance(
                            result.getResp().entranceName,
                            result.getResp().entranceIcon,
                            result.getResp().routerConfig
                        )
                    )
                }
            }
        }
        // If no response arrives within 20 seconds, the stream ends in a timeout error.
        PartySceneWrapper.getInstance().requestPartyListActivityEntrance().asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(20, TimeUnit.SECONDS)
            .doOnSubscribe { mPartyActivityEntranceObserver?.unSubscribe() }
            .subscribe(this.mPartyActivityEntranceObserver!!)
    }


    /**
     * 请求房间列表
     */
    fun requestPartyList() {
        // A call made while a request is in flight is dropped, not queued.
        if (isRequesting) return
        // Example: after a first page returns cursor "p2", the next call has isLoadMore true;
        // after firstRefresh it is false again.
        isLoadMore = performanceId.isNotEmpty()
        isRequesting = true
        this.mRoomListObserver = object : SceneObserver<SceneResult<ResponseRoomList>>() {
            override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                super.onComplete(sceneBase)
                // The flag is also cleared on completion, so the guard cannot stay set when
                // neither onSucceed nor onFailed runs.
                isRequesting = false
            }

            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                isRequesting = false
                // A transport failure is reported with isNotNet true, while a response with a
                // non-zero rcode is reported with false (see the else branch below).
                mRoomListRefreshFailed.postValue(RoomListFail(isLoadMore, true))
            }

            override fun onSucceed(result: SceneResult<ResponseRoomList>?) {
                isRequesting = false
                val isSuccessful = (result != null && result.getResp()?.rcode == 0)

                if (isSuccessful) {
                    // The cursor advances only on success, so a failed load-more repeats the same
                    // page the next time it is called.
                    result!!.resp.performanceId?.let { performanceId = it }
                    // When the response has no myRoom, nothing is posted and observers keep the
                    // previous value.
                    if (result.resp.hasMyRoom()) {
                        mMyRoomData.postValue(result.resp.myRoom)
                    }
                    // With zero rooms, an empty list is still posted, so the UI receives the page
                    // flags.
                    var roomList = ArrayList<RoomInfo>()
                    if (result.resp.roomListCount > 0) {
                        roomList = ArrayList<RoomInfo>(result.resp.roomListList)
                    }

                    // a missing flag counts as the last page
                    val isLastPage = !result.resp.hasIsLastPage() || result.resp.isLastPage

                    mRoomListRefreshSuccess.postValue(RoomListData(roomList, isLoadMore, isLastPage))
                } else {
                    mRoomListRefreshFailed.postValue(RoomListFail(isLoadMore, false))
                }
            }
        }

        // Sends the current cursor; with an empty cursor, isLoadMore is false for this request.
        PartySceneWrapper.getInstance().sendITRequestRoomList(performanceId).asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(20, TimeUnit.SECONDS)
            .doOnSubscribe { mRoomListObserver?.unSubscribe() }
            .subscribe(this.mRoomListObserver!!)
    }

    class RoomListData(var room: List<RoomInfo>, var isLoadMore: Boolean, var isLastPag: Boolean)

    /**
     * isNotNet is true only from onFailed; a rejected response sets it false.
     */
    class RoomListFail(var isLoadMore: Boolean, var isNotNet: Boolean)

    class RoomActivityEntrance(var entranceName: String, var entranceIcon: String, var routerConfig: String)
}
