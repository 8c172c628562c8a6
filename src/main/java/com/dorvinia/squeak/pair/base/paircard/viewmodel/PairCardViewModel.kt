/*
 * ViewModel behind a swipeable feed of voice cards. refreshVoiceCard loads a first page.
 * preloadVoiceCard appends further pages whenever the local list shrinks to PRE_LOAD_COUNT or
 * fewer cards. like and next remove a card locally before sending their server request. mPageState
 * moves between loading, card, empty and no-network states, and preload callbacks only change it
 * while it is still loading. Playback follows the visible card: startPlay and stopPlay set
 * mPlayState directly, and EventBus events from the voice player confirm or correct it later.
 */
package com.dorvinia.squeak.pair.base.paircard.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.event.ReplyCountEvent
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.kt.extention.registertEventBus
import com.dorvinia.squeak.common.base.utils.kt.extention.unregisterEventBus
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper
import com.dorvinia.squeak.pair.manager.PairReplyCountMgr
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseBottleRcmdByScore
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseDisLike
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseEnjoy
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class PairCardViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Preload threshold. For example, with 6 cards left, one like leaves 5, and 5 <= 5 starts
         * a preload. A refresh that returns 5 or fewer cards also preloads at once.
         */
        const val PRE_LOAD_COUNT = 5 //预加载数量
        /**
         * mPageState takes only these four values. It starts with no value, so the guard in
         * refreshVoiceCard lets the first call through.
         */
        const val PAGE_STATE_LOADING = 0
        const val PAGE_STATE_CARD = 1
        const val PAGE_STATE_NOT_NET = 2
        const val PAGE_STATE_EMPTY = 3
    }

    //viewModel所有协程的作用域
    var myViewModelScope: CoroutineScope = viewModelScope
    /**
     * Always replaced with a new CurrentVoiceCardList and never changed in place. refreshVoiceCard
     * replaces the whole list, while handleCardList and preload derive the new list from the
     * current value.
     */
    var mCurrentVoiceCardList = MutableLiveData<CurrentVoiceCardList>() //当前声音瓶列表数据
    /**
     * A null card with position -1 means no card is showing. startPlay, exposureCobub and the room
     * helpers all do nothing in that state.
     */
    var mCurrentVoiceCardInfo = MutableLiveData<CurrentCardInfo>() //当前声音瓶卡片的信息
    /**
     * startPlay and stopPlay set this right away, and onEventVoicePlayerStateChanged updates it
     * from player events. Its playingCard is how those events are matched to a card.
     */
    var mPlayState = MutableLiveData<CardPlayState>() //当前声音瓶的播放状态
    var mReplayCount = MutableLiveData<Int>() //回复数量
    var mEachLikeCardList = MutableLiveData<EachLikeCardList>() //相互喜欢数据

    /**
     * Tells a newly shown card apart from the same card showing again. Only a change of voiceId
     * restarts playback and exposure reporting.
     */
    private var mLastAppearedVoiceCard: ZYSouncardModelPtlbuf.voiceCard? = null //上次出现的声音瓶
    /**
     * Set from outside this class. startPlay plays sound only while this is true.
     */
    var mIsPageVisibility: Boolean = false //当前页面是否可见
    var mPageState = MutableLiveData<Int>()
    /**
     * Allows only one preload request at a time. It is cleared on success, failure and completion,
     * and by refreshVoiceCard.
     */
    var mIsPreLoading: Boolean = false //是否在预加载
    /**
     * Copied from the server's isLastPage. Once true, preloadVoiceCard sends no more requests.
     * Only refreshVoiceCard resets it.
     */
    var mIsLastEmptyPage: Boolean = false //下次预加载是否是空页
    /**
     * Paging value sent with each preload request and replaced by each successful response.
     * refreshVoiceCard resets it and sends an empty id.
     */
    var mPerformanceId: String = "" //第一次为空字符串
    //上次数据的id数组，用来过滤重复数据
    private var mLastTimeVoiceIdMap = ArrayList<Long>()
    //卡片操作的处理来源
    var mHandleSource = 0

    /**
     * All four observer references are kept so onCleared can unsubscribe them. Each like or next
     * replaces its field with a new observer.
     */
    private var mEnjoyScene: SceneObserver<SceneResult<ResponseEnjoy>>? = null
    private var mDislikeScene: SceneObserver<SceneResult<ResponseDisLike>>? = null
    private var mPreLoadVoiceCardsScene: SceneObserver<SceneResult<ResponseBottleRcmdByScore>>? = null
    private var mRecommendVoiceCardsScene: SceneObserver<SceneResult<ResponseBottleRcmdByScore>>? = null

    /**
     * Default values so observers never see an empty state. Registering here is paired with the
     * unregister in onCleared.
     */
    init {
        mPlayState.value = CardPlayState(false, null)
        mCurrentVoiceCardInfo.value = CurrentCardInfo(null, -1)
        mReplayCount.value = 0
        registertEventBus(this)
    }

    /**
     * 处理声音瓶的相关接口操作后，对数据的相关操作
     * @param targetVoiceCard 对应的声音瓶响应数据
     */
    @Synchronized
    private fun handleCardList(targetVoiceCard: ZYSouncardModelPtlbuf.voiceCard) {
        // Removes every card whose voiceId equals the target's and publishes the result through
        // setValue, which LiveData only accepts on the main thread. For example, removing b from
        // [a,b,c] gives [a,c], and since 2 <= 5 a preload starts.
        Logz.d("PairCardViewModel handleCardList 开始处理卡片操作后的列表数据，targetVoiceCardId = ${targetVoiceCard.voiceId}")
        val newVoiceCardList = mutableListOf<ZYSouncardModelPtlbuf.voiceCard>()
        val tempVoiceCardList = mCurrentVoiceCardList.value?.data
        //准备操作后的数据
        tempVoiceCardList?.forEach {
            if (it.voiceId != targetVoiceCard.voiceId) {
                newVoiceCardList.add(it)
            }
        }
        Logz.d("PairCardViewModel handleCardList 处理后的瓶子数量 = ${newVoiceCardList.size}")
        mCurrentVoiceCardList.value = CurrentVoiceCardList(false, newVoiceCardList)
        // An empty list stops sound and shows loading. The preload started just below can then
        // move the page out of loading to card, empty or no-network.
        if (newVoiceCardList.isEmpty()) {
            Logz.d("PairCardViewModel handleCardList 加载中")
            stopPlay()
            mPageState.value = PAGE_STATE_LOADING
        }
        //本地瓶子数量不多于预加载数量
        if (newVoiceCardList.size <= PRE_LOAD_COUNT) {
            Logz.d("PairCardViewModel handleCardList 调用预加载")
            preloadVoiceCard()
        }
    }

    /**
     * 预加载声音瓶
     */
    private fun preloadVoiceCard() {
        // Appends the next page of cards to the current list. The two guards below make a call a
        // no-op after the last page or while a request is already in flight.
        Logz.d("PairCardViewModel preloadVoiceCard 调用预加载方法")
        if (mIsLastEmptyPage) {
            Logz.d("PairCardViewModel preloadVoiceCard 已经是最后一页了预加载失败")
            // Past the last page, a page still waiting in loading has nothing left to wait for, so
            // it becomes empty.
            if (mPageState.value == PAGE_STATE_LOADING) {
                mPageState.postValue(PAGE_STATE_EMPTY)
            }
            return
        }
        if (mIsPreLoading) {
            Logz.d("PairCardViewModel preloadVoiceCard 正在进行预加载")
            return
        }
        Logz.d("PairCardViewModel preloadVoiceCard 开始预加载，声音瓶数量 = ${mCurrentVoiceCardList.value?.data?.size}")
        mIsPreLoading = true
        // Drops the callback of any earlier preload before a new observer takes its place.
        mPreLoadVoiceCardsScene?.unSubscribe()
        mPreLoadVoiceCardsScene = object : SceneObserver<SceneResult<ResponseBottleRcmdByScore>>() {
            override fun onSucceed(result: SceneResult<ResponseBottleRcmdByScore>?) {
                mIsPreLoading = false
                // Only rcode 0 counts as success. Any other code shows no-network, but only if the
                // page is still loading.
                if (result?.resp?.rcode == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT", "result", 1, "errorType", "")
                    mPerformanceId = result.resp?.performanceId ?: ""
                    mIsLastEmptyPage = result.resp?.isLastPage ?: false
                    if (result.resp?.voiceCardsList?.isNotEmpty() == true) {
                        Logz.d("PairCardViewModel preloadVoiceCard 预加载声音瓶过滤前的数量 = ${result.resp.voiceCardsList.size}")
                        //预加载的声音瓶重复数据进行过滤
                        var combineVoiceCardList = mutableListOf<ZYSouncardModelPtlbuf.voiceCard>()
                        val thisTimeVoiceIdMap = ArrayList<Long>()
                        // Example: the previous ids are [1,2,3] and the response is [3,4]. Card 4
                        // is kept, 3 is skipped, and the id list becomes [3,4].
                        result.resp.voiceCardsList.forEach {
                            //如果没有在上次的id数组中，则增加，否则过滤
                            if (!mLastTimeVoiceIdMap.contains(it.voiceId)) {
                                combineVoiceCardList.add(it)
                            } else {
                                Logz.d("PairCardViewModel preloadVoiceCard 预加载声音瓶过滤处理，id = ${it.voiceId}")
                            }
                            thisTimeVoiceIdMap.add(it.voiceId)
                        }
                        // The id list now holds every id from this response, including the ones
                        // filtered out.
                        mLastTimeVoiceIdMap.clear()
                        mLastTimeVoiceIdMap = thisTimeVoiceIdMap
                        if (combineVoiceCardList.isNotEmpty()) {
                            // New cards go after the existing ones, so the card order the user
                            // sees is kept.
                            val tempOldVoiceList = mCurrentVoiceCardList.value?.data ?: mutableListOf()
                            //新列表的合并结果
                            val combineVoiceCardResultList = mutableListOf<ZYSouncardModelPtlbuf.voiceCard>()
                            combineVoiceCardResultList.addAll(tempOldVoiceList)
                            combineVoiceCardResultList.addAll(combineVoiceCardList)
                            Logz.d("PairCardViewModel preloadVoiceCard 预加载后的声音瓶数量=${combineVoiceCardResultList.size}")
                            // Only a loading page is switched to cards. A page already showing
                            // cards stays as it is.
                            if (mPageState.value == PAGE_STATE_LOADING) {
                                mPageState.postValue(PAGE_STATE_CARD)
                            }
                            mCurrentVoiceCardList.postValue(CurrentVoiceCardList(false, combineVoiceCardResultList))
                        } else {
                            Logz.d("PairCardViewModel preloadVoiceCard 预加载过滤后没有声音瓶")
                            //预加载中且本地没有的时候
                            if (mPageState.value == PAGE_STATE_LOADING) {
                                mPageState.postValue(PAGE_STATE_EMPTY)
                            }
                        }
                    } else {
                        Logz.d("PairCardViewModel preloadVoiceCard 预加载没有声音瓶")
                        //预加载中且本地没有的时候
                        if (mPageState.value == PAGE_STATE_LOADING) {
                            mPageState.postValue(PAGE_STATE_EMPTY)
                        }
                    }
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT", "result", 0, "errorType", "" + result?.resp?.rcode)
                    Logz.d("PairCardViewModel preloadVoiceCard rcode = ${result?.resp?.rcode},mPageState = ${mPageState.value} ")
                    //预加载中且本地没有的时候
                    if (mPageState.value == PAGE_STATE_LOADING) {
                        mPageState.postValue(PAGE_STATE_NOT_NET)
                    }
                }
            }

            // Failures behave like a non-zero rcode: the page shows no-network only if it is still
            // loading.
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT", "result", 0, "errorType", if (e != null) "${e.errCode},${e.errMsg}" else "e is null")
                mIsPreLoading = false
                Logz.d("PairCardViewModel preloadVoiceCard onFailed，mPageState = ${mPageState.value}")
                //预加载中且本地没有的时候
                if (mPageState.value == PAGE_STATE_LOADING) {
                    mPageState.postValue(PAGE_STATE_NOT_NET)
                }
            }

            // Also clears the flag here, so a request that ends without reaching onSucceed or
            // onFailed does not block later preloads.
            override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                super.onComplete(sceneBase)
                mIsPreLoading = false
            }
        }
        // Preload sends 2 and the stored performanceId, while refresh sends 1 and an empty id. The
        // request times out after 30 seconds and its result is handled on the main thread.
        PairSceneWrapper.getInstance().sendITRecommendVoiceCardsScene(2, mPerformanceId)
                .asObservable().timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).apply {
                    mPreLoadVoiceCardsScene?.let { subscribe(it) }
                }
    }

    /**
     * 进行一次曝光cobub统计
     */
    fun exposureCobub() {
        // Reports an exposure for the card currently showing. onlineCode maps to an activity type:
        // 500 gives 0, 1500 gives 1, and 0, 2000 or a missing onlineState give 2.
        mCurrentVoiceCardInfo.value?.currentCardData?.let {
            val user = it.user
            val userActiveType = if (it.onlineState != null) {
                when (it.onlineState.onlineCode) {
                    in 1..999 -> 0
                    in 1000..1999 -> 1
                    else -> 2
                }
            } else {
                2
            }
            // Only gender 1 is reported as 1, and every other value as 0. isInsert is always
            // reported as 0.
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_BOTTLE_EXPOSURE", "templateNumber", it.templateId, "toUserId", "${user.userId}", "gender", if (user.gender == 1) 1 else 0,
                    "userType", if (it.isRecommend) 1 else 0, "userActiveType", userActiveType, "scene", it.voiceType, "voiceId", it.voiceId, "isUnlock", if (TrendManager.isSendTrend) 1 else 0,
                    "type", ModuleServiceUtil.RecordService.recordManager.getSoundMagic(it.voiceChangeType), "isTimedDestruction", if (it.timedDestruction) 1 else 0, "isInsert", 0,
                    "module", it.recommendType, "reportJson", it.reportJson, true)
        }
    }

    /**
     * 进行相互喜欢列表的处理
     */
    fun handelEachLikeList(isHandleSuccess: Boolean) {
        // Copies the current mutual-like list. On success it reposts the copy unchanged with
        // isHandle false. On failure it drops the first entry, if there is one, and posts with
        // isHandle true.
        Logz.d("PairCardViewModel handelEachLikeList 开始处理相互喜欢列表 ，isHandleSuccess = $isHandleSuccess")
        val newEachLikeCardList = mutableListOf<ZYSouncardModelPtlbuf.voiceCard>()
        mEachLikeCardList.value?.eachLikeList?.let {
            newEachLikeCardList.addAll(it)
        }
        if (isHandleSuccess) {
            mEachLikeCardList.postValue(EachLikeCardList(false, newEachLikeCardList))
        } else {
            if (newEachLikeCardList.isNotEmpty()) {
                newEachLikeCardList.removeAt(0)
            }
            mEachLikeCardList.postValue(EachLikeCardList(true, newEachLikeCardList))
        }
    }

    /**
     * 喜欢
     * @param voiceCard 对应的声音瓶
     */
    fun like(voiceCard: ZYSouncardModelPtlbuf.voiceCard) {
        // The card leaves the local list before the enjoy request is sent. LikeEnjoyObserver gets
        // this ViewModel and handles the reply, with a 20-second timeout.
        Logz.d("PairCardViewModel like 调用喜欢方法")
        handleCardList(voiceCard)
        if (mHandleSource != 3) {
            operateCobub("EVENT_MATCHUP_FINDFRIEND_LIKE_CLICK", voiceCard)
        }
        // 请求enjoy协议
        mEnjoyScene = LikeEnjoyObserver(voiceCard, this@PairCardViewModel)
        PairSceneWrapper.getInstance().sendITRequestEnjoy(voiceCard.user.userId, 1, voiceCard.voiceType)
                .asObservable().timeout(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).apply {
                    mEnjoyScene?.let { subscribe(it) }
                }
    }

    /**
     * 下一个
     * @param voiceCard 对应的声音瓶
     */
    fun next(voiceCard: ZYSouncardModelPtlbuf.voiceCard) {
        // Removes the card locally in every case. When mHandleSource is 1 it stops there, with no
        // analytics and no dislike request.
        Logz.d("PairCardViewModel next 调用下一个瓶子方法")
        handleCardList(voiceCard)
        if (mHandleSource == 1) {
            return
        }
        if (mHandleSource != 3) {
            operateCobub("EVENT_MATCHUP_FINDFRIEND_PASS_CLICK", voiceCard)
        }
        // 请求dislike协议
        mDislikeScene = NextDisLikeObserver()
        PairSceneWrapper.getInstance().sendITRequestDisLike(voiceCard.user.userId, voiceCard.voiceType)
                .asObservable().timeout(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).apply {
                    mDislikeScene?.let { subscribe(it) }
                }
    }

    /**
     * 卡片可见
     * @param currentCardData 卡片数据
     * @param currentCardPosition 卡片位置
     * @param currentCardView 卡片视图
     */
    fun cardAppeared(currentCardData: ZYSouncardModelPtlbuf.voiceCard, currentCardPosition: Int, currentCardView: View? = null) {
        // Always records the card as current. Playback and exposure run only for the very first
        // card or when the voiceId differs from the last one shown. A new card after the first
        // also has its party cache cleared and fetched again.
        Logz.d("PairCardViewModel cardAppeared 卡片出现")
        mCurrentVoiceCardInfo.value = CurrentCardInfo(currentCardData, currentCardPosition)
        if (mLastAppearedVoiceCard != null) {
            if (mLastAppearedVoiceCard!!.voiceId != currentCardData.voiceId) {
                Logz.d("PairCardViewModel cardAppeared 卡片首次刷新出现")
                //卡片刚从别的状态刷新出来
                mHandleSource = 0
                mLastAppearedVoiceCard = currentCardData
                startPlay()
                CurrentPartyByUserManager.getInstance().cleanCache(currentCardData.user.userId)
                CurrentPartyByUserManager.getInstance().getCurrentPartyByUserId(currentCardData.user.userId, true, 2)
                //正常出现曝光
                exposureCobub()
            }
        } else {
            Logz.d("PairCardViewModel cardAppeared 第一次播放声音")
            mLastAppearedVoiceCard = currentCardData
            startPlay()
            //正常出现曝光
            exposureCobub()
        }

    }

    /**
     * 卡片消失
     */
    fun cardDisappeared() {
        // Only clears the current-card info. It does not stop any sound that is already playing.
        Logz.d("PairCardViewModel cardAppeared 卡片消失")
        mCurrentVoiceCardInfo.value = CurrentCardInfo(null, -1)
    }

    /**
     * 刷新声音瓶
     */
    fun refreshVoiceCard() {
        // Runs only from the empty state, the no-network state or the initial unset state. It
        // resets all paging and dedup state before loading a fresh first page.
        Logz.d("PairCardViewModel refreshVoiceCard 调用卡片刷新方法")
        if (mPageState.value == PAGE_STATE_LOADING || mPageState.value == PAGE_STATE_CARD) {
            Logz.d("PairCardViewModel refreshVoiceCard 页面状态不符合，mPageState = ${mPageState.value}")
            return
        }
        mPreLoadVoiceCardsScene?.unSubscribe()
        mIsPreLoading = false
        mPerformanceId = ""
        mIsLastEmptyPage = false
        mLastTimeVoiceIdMap.clear()
        Logz.d("PairCardViewModel refreshVoiceCard 开始刷新瓶子")
        mPageState.postValue(PAGE_STATE_LOADING)
        mRecommendVoiceCardsScene?.unSubscribe()
        mRecommendVoiceCardsScene = object : SceneObserver<SceneResult<ResponseBottleRcmdByScore>>() {
            override fun onSucceed(result: SceneResult<ResponseBottleRcmdByScore>?) {
                // Any rcode 0 reply stores the paging values and refreshes the trend list, whether
                // or not it contains cards.
                if (result?.resp?.rcode == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT", "result", 1, "errorType", "")
                    mPerformanceId = result.resp?.performanceId ?: ""
                    mIsLastEmptyPage = result.resp?.isLastPage ?: false
                    if (result.resp?.voiceCardsList?.isEmpty() == true) {
                        Logz.d("PairCardViewModel refreshVoiceCard 没有获取到瓶子")
                        mPageState.postValue(PAGE_STATE_EMPTY)
                    } else {
                        mPageState.postValue(PAGE_STATE_CARD)
                        Logz.d("PairCardViewModel refreshVoiceCard 瓶子数量=${result.resp.voiceCardsList.size}")
                        // isFirstRefresh true tells observers that this list replaces the previous
                        // one instead of extending it.
                        mCurrentVoiceCardList.postValue(CurrentVoiceCardList(true, result.resp.voiceCardsList))
                        //刷新成功后刷新id数组
                        result.resp.voiceCardsList.forEach {
                            // Seeds the dedup ids, so the first preload after a refresh filters
                            // out cards the refresh already returned.
                            mLastTimeVoiceIdMap.add(it.voiceId)
                        }
                        //刷新数量不多于预加载数量，主动向服务器发送一次预加载
                        if (result.resp.voiceCardsList.size <= PRE_LOAD_COUNT) {
                            Logz.d("PairCardViewModel refreshVoiceCard 调用预加载")
                            preloadVoiceCard()
                        }
                    }
                    TrendManager.refreshTrendList()
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT", "result", 0, "errorType", "" + result?.resp?.rcode)
                    mPageState.postValue(PAGE_STATE_NOT_NET)
                    Logz.d("PairCardViewModel refreshVoiceCard rcode = ${result?.resp?.rcode}")
                }
            }

            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                mPageState.postValue(PAGE_STATE_NOT_NET)
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT", "result", 0, "errorType", if (e != null) "${e.errCode},${e.errMsg}" else "e is null")
                Logz.d("PairCardViewModel refreshVoiceCard onFailed 刷新瓶子失败")
            }
        }
        PairSceneWrapper.getInstance().sendITRecommendVoiceCardsScene(1, "")
                .asObservable().timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).apply {
                    mRecommendVoiceCardsScene?.let { subscribe(it) }
                }
    }

    /**
     * 播放或者暂停
     */
    fun playOrPause() {
        Logz.d("PairCardViewModel playOrPause 调用播放或暂停方法")
        // Toggles based on the state this ViewModel recorded, not on the player itself.
        if (mPlayState.value?.isPlaying == true) {
            stopPlay()
        } else {
            startPlay()
        }
    }


    /**
     * 开始播放
     */
    fun startPlay() {
        Logz.d("PairCardViewModel startPlay 调用播放声音方法")
        // With no current card, or while a mini party, group space or audio conflict is active, it
        // only stops sound. While the page is hidden nothing changes. Otherwise it plays trackUrl,
        // or stops if trackUrl is empty.
        mCurrentVoiceCardInfo.value?.currentCardData?.let {
            //正在语音派对中，不发出声音
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                stopPlay()
                return
            }
            //正在群空间中，不发出声音
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                stopPlay()
                return
            }
            //音频有冲突时，停止播放
            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                stopPlay()
                return
            }
            if (mIsPageVisibility) {
                if (it.trackUrl.isNullOrEmpty()) {
                    Logz.d("PairCardViewModel startPlay 没有trackUrl")
                    stopPlay()
                } else {
                    Logz.d("PairCardViewModel startPlay 开始播放声音")
                    ZYVoicePlayer.getInstance().playUrl(it.trackUrl, true)
                    // Marked as playing before the player confirms. A later player event with
                    // status 4 can reset it.
                    mPlayState.postValue(CardPlayState(true, it))
                }
            }
        } ?: stopPlay()
    }

    /**
     * 暂停播放
     */
    fun stopPlay() {
        // Stops the player only if it reports that it is playing, but always posts the not-playing
        // state. After that, player events are ignored because playingCard is null.
        Logz.d("PairCardViewModel stopPlay 调用暂停播放方法 isPlay = ${ZYVoicePlayer.getInstance().isPlaying}")
        if (ZYVoicePlayer.getInstance().isPlaying) {
            Logz.d("PairCardViewModel stopPlay 暂停播放声音")
            ZYVoicePlayer.getInstance().stopPlay()
        }
        mPlayState.postValue(CardPlayState(false, null))
    }

    /**
     * Detaches all four request callbacks and the EventBus subscriber, so no late reply reaches a
     * cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        mRecommendVoiceCardsScene?.unSubscribe()
        mPreLoadVoiceCardsScene?.unSubscribe()
        mEnjoyScene?.unSubscribe()
        mDislikeScene?.unSubscribe()
        unregisterEventBus(this)
    }

    /**
     * 请求回复总数
     */
    fun requestReplayCount() {
        // The count arrives later through ReplyCountEvent, which updates mReplayCount.
        PairReplyCountMgr.getInstance().requestReplyCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReplyCountEvent(event: ReplyCountEvent) {
        mReplayCount.postValue(event.replyCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent) {
        // Only events whose url matches the card recorded as playing are used. Status 3 marks it
        // playing, 4 clears the state, 6 only reports, and any other status is ignored.
        mPlayState.value?.playingCard?.let {
            if (it.trackUrl != event.url) {
                return
            }
            when (event.status) {
                3 -> {// 播放
                    Logz.d("PairCardViewModel onEventVoicePlayerStateChanged 播放")
                    mPlayState.postValue(CardPlayState(true, it))
                    // The first-play result, success or failure, is reported at most once per
                    // voiceId because repostSet remembers it.
                    if (!repostSet.contains(it.voiceId)) {
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_FRISTPLAY_RESULT", "duration", event.duration, "scene", it.voiceType, "voiceId", it.voiceId, "toUserId", "${it.user?.userId}", "userType", if (it.isRecommend) 1 else 0, "result", 1, "errorType", "", true)
                        repostSet.add(it.voiceId)
                    }
                }
                4 -> {//暂停
                    Logz.d("PairCardViewModel onEventVoicePlayerStateChanged 暂停")
                    mPlayState.postValue(CardPlayState(false, null))
                }
                6 -> {//错误
                    if (!repostSet.contains(it.voiceId)) {
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_FRISTPLAY_RESULT", "duration", event.duration, "scene", it.voiceType, "voiceId", it.voiceId, "toUserId", "${it.user?.userId}", "userType", if (it.isRecommend) 1 else 0, "result", 0, "errorType", "播放器回调播放失败", true)
                        repostSet.add(it.voiceId)
                    }
                }
            }
        }
    }

    /**
     * Uses the same activity mapping as exposureCobub. It reads the party cache only: a cached
     * status of 2 reports "room" with that partyId, and anything else reports "match" with roomId
     * 0.
     */
    fun operateCobub(eventKey: String, voiceCard: ZYSouncardModelPtlbuf.voiceCard) {
        val user = voiceCard.user
        val userActiveType = if (voiceCard.onlineState != null) {
            when (voiceCard.onlineState.onlineCode) {
                in 1..999 -> 0
                in 1000..1999 -> 1
                else -> 2
            }
        } else {
            2
        }
        var status = "match"
        var roomId = 0L
        val currentPartyByCache = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(voiceCard.user.userId)
        if (currentPartyByCache != null && currentPartyByCache.status == 2) {
            status = "room"
            roomId = currentPartyByCache.partyId
        }
        ZYUmsAgentUtil.onEvent(eventKey, "templateNumber", voiceCard.templateId, "toUserId", user.userId, "gender", if (user.gender == 1) 1 else 0, "userType", if (voiceCard.isRecommend) 1 else 0,
                "userActiveType", userActiveType, "scene", voiceCard.voiceType, "voiceId", voiceCard.voiceId, "isUnlock", if (TrendManager.isSendTrend) 1 else 0,
                "isTimedDestruction", if (voiceCard.timedDestruction) 1 else 0, "module", voiceCard.recommendType, "reportJson", voiceCard.reportJson, "status", status, "roomId", roomId)
    }

    /**
     * 报告房间的曝光
     */
    fun reportRoomExposure() {
        // Reports a room exposure only when the cached party for the current card's user has
        // status 2.
        mCurrentVoiceCardInfo.value?.currentCardData?.let {
            val currentPartyByCache = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(it.user.userId)
            if (currentPartyByCache != null && currentPartyByCache.status == 2) {
                CurrentPartyByUserManager.reportExposure(it.user.userId, 2)
            }
        }
    }

    /**
     * 刷新房间的状态
     */
    fun refreshRoomStatus() {
        // Forces a new party lookup for the current card's user, which refreshes the cache that
        // operateCobub and reportRoomExposure read.
        mCurrentVoiceCardInfo.value?.currentCardData?.let {
            CurrentPartyByUserManager.getInstance().getCurrentPartyByUserId(it.user.userId, true, 2)
        }
    }

    /**
     * voiceIds whose first-play result has already been reported. It is never cleared while the
     * ViewModel lives.
     */
    var repostSet = LinkedHashSet<Long>()

    /**
     * isFirstRefresh is true only when refreshVoiceCard posts the list, and false when
     * handleCardList or a preload does.
     */
    class CurrentVoiceCardList(var isFirstRefresh: Boolean, var data: MutableList<ZYSouncardModelPtlbuf.voiceCard>)

    /**
     * A null currentCardData with position -1 means no card is showing.
     */
    class CurrentCardInfo(var currentCardData: ZYSouncardModelPtlbuf.voiceCard?, var currentCardPosition: Int)

    /**
     * playingCard is null whenever isPlaying is false.
     */
    class CardPlayState(var isPlaying: Boolean, var playingCard: ZYSouncardModelPtlbuf.voiceCard?)

    /**
     * isHandle is true only after a failed handling, when the first entry has been dropped.
     */
    class EachLikeCardList(var isHandle: Boolean, var eachLikeList: MutableList<ZYSouncardModelPtlbuf.voiceCard>)
}
