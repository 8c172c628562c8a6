/*
 * Backs the trend screens by loading, fetching, deleting, reporting and acting on trends through
 * commonRequest, and posting each outcome to its own MutableLiveData for observers. Voice clips
 * play through the shared ZYVoicePlayer, but only after checking for live rooms, group voice chat
 * or a call that would clash. The instance registers itself on the default EventBus when it is
 * built, so refreshTrendData reaches every registered instance as a value on
 * mTrendDtaRefreshLiveData. Paging state, a loading flag and a server cursor, is kept between
 * requestTrendList calls.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.sendRequestDeleteTrendById
import com.dorvinia.squeak.usermodule.base.network.sendRequestGetTrendById
import com.dorvinia.squeak.usermodule.base.network.sendRequestGetTrendsAsync
import com.dorvinia.squeak.usermodule.base.network.sendRequestOperationTrendAction
import com.dorvinia.squeak.usermodule.base.network.sendRequestReportUserAsync
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBeanResponseWrapper
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendOperationResponse
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendOption
import com.dorvinia.squeak.usermodule.usercenter.event.TrendDataRefreshEvent
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import kotlinx.coroutines.CoroutineScope

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class UseTrendsViewModel : BaseViewModel() {

    /**
     * Set when a list request starts and reset in onError or in onSuccess once a builder is
     * present; while it is true, requestTrendList returns at once, so overlapping page loads are
     * dropped.
     */
    private var mIsLoadingTrendList = false

    interface PlayController {
        val playingCardId: Long
        val user: User?
        val isPlaying: Boolean
    }

    /**
     * Each value carries the freshType of its request, the mapped list (null on any failure) and
     * the server's isLastPage flag.
     */
    var mTrandsLiveData = MutableLiveData<TrendBeanResponseWrapper>()
    var mTrendDeleteLiveData = MutableLiveData<PostWrapper<Long>>()
    var mTrendOperationLiveData = MutableLiveData<TrendOperationResponse>()
    var mTrendReportLiveData = MutableLiveData<PostWrapper<String>>()
    var mGetTrendByIdLiveData = MutableLiveData<GetTrendWrapper>()
    var mTrendDtaRefreshLiveData = MutableLiveData<TrendDtaRefreshWrapper>()

    /**
     * Paging cursor sent with every list request: cleared when freshType is 1, replaced only when
     * a response carries a performanceId. For example, a refresh sends "", gets back "p2", and the
     * next call with another freshType sends "p2".
     */
    private var mTrendListPerformanceId = ""

    var myViewModelScope: CoroutineScope = viewModelScope

    init {
        // EventBus throws if the same subscriber registers twice, so the check keeps construction
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // -------------------------------------播放相关----------------------------
    private fun isPlaying(): Boolean {
        return ZYVoicePlayer.getInstance().isPlaying
    }

    fun clickPlayOrPause(trackUrl: String, trend: TrendBean) {
        // Stopping ends whatever the shared player is playing, not only trackUrl; starting happens
        // only if isVoiceAvaiable passes, which may show a toast.
        if (isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay()
        } else if (isVoiceAvaiable(true)) {
            ZYVoicePlayer.getInstance().playUrl(trackUrl, true)
        }
    }

    fun isVoiceAvaiable(needToast: Boolean): Boolean {
        var isAvaiable = true
        // Checks run in order and stop at the first match, so at most one reason is reported and
        // at most one toast shown.
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.module.isMeetMiniActive
                || ModuleServiceUtil.LiveService.module.isLiveInActivityStack) {
            isAvaiable = false
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            }
        } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            isAvaiable = false
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            }
        } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            isAvaiable = false
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
            }
        }
        return isAvaiable
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendDataRefresh(event: TrendDataRefreshEvent) {
        // Turns the bus event into a wrapper so screens can observe the refreshed trend through
        // LiveData.
        mTrendDtaRefreshLiveData.postValue(TrendDtaRefreshWrapper(event.trendUserId, event.trendId, event.trendData))
    }

    fun refreshTrendData(trendUserId: Long, trendId: Long, trendData: TrendBean) {
        // Goes through EventBus rather than setting the LiveData directly, so every registered
        // instance, this one included, receives the update.
        EventBus.getDefault().post(TrendDataRefreshEvent(trendUserId, trendId, trendData))
    }

    /**
     * 举报
     */
    fun requestAccusation(trendBean: TrendBean, reason: String?, detail: String?) {
        // The report payload ends up as {"scene":"trend","extraData":{trendId, trendText,
        // trendVoiceUrl, trendImages, publishTime}}; if building it throws, the error is printed
        // and the request is still sent with whatever ext holds by then.
        var extraData = JSONObject()
        var ext = JSONObject()
        try {
            ext.put("scene", "trend")
            val stringBuilder = StringBuilder()
            val iterator = trendBean.trendContent.trendContentImageList.iterator()
            var i = 0
            while (iterator.hasNext()) {
                val imgCount = i + 1
                val trendContentImage = iterator.next()
                stringBuilder.append(trendContentImage.imgUrl)
                // A comma goes after every URL but the last, so images a, b, c give "a,b,c" and an
                // empty list gives "".
                if (i < trendBean.trendContent.trendContentImageList.size - 1) {
                    stringBuilder.append(",")
                }
                i = imgCount
            }

            extraData.put("trendId", trendBean.treadId)
            extraData.put("trendText", trendBean.trendContent.title)
            extraData.put("trendVoiceUrl", trendBean.trendContent.voiceUrl)
            extraData.put("trendImages", stringBuilder.toString())
            extraData.put("publishTime", trendBean.updateTime)

            ext.put("extraData", extraData)
            Log.d("requestAccusation %s", ext.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // ext is serialized when the request is made, so the fields added to extraData in
        // onSuccess appear only in the LiveData payload, not in the report sent.
        commonRequest(isShowLoading = true, onRequest = {
            sendRequestReportUserAsync(trendBean.userId, reason, detail, ext.toString())
        }, onError = {
            mTrendReportLiveData.postValue(null)
        }, onSuccess = { builder: ZYUserBusinessPtlbuf.ResponseReportUser.Builder? ->
            builder ?: return@commonRequest
            if (builder.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(builder.prompt)
            }
            extraData.put("reason", reason)
            extraData.put("detail", detail)
            extraData.put("toUserId", trendBean.userId)
            extraData.put("userType", trendBean.userType)

            if (builder.rcode == 0) {
                // The posted string holds the report details plus reason, detail, target user and
                // userType; the boolean is true only for rcode 0.
                mTrendReportLiveData.postValue(PostWrapper(extraData.toString(), true))
            } else {
                mTrendReportLiveData.postValue(PostWrapper(extraData.toString(), false))
            }
        })
    }

    fun requestDeleteTrendById(trendId: Long) {
        // Both the error path and a non-zero rcode post the same trendId with false, so observers
        // cannot tell a network failure from a server refusal.
        commonRequest(isShowLoading = true, onRequest = {
            sendRequestDeleteTrendById(trendId)
        }, onError = {
            Logz.d("删除失败")
            mTrendDeleteLiveData.postValue(PostWrapper(trendId, false))
        }, onSuccess = { builder: ZYSoundcardBusinessPtlbuf.ResponseDeleteTrendById.Builder? ->
            builder ?: return@commonRequest
            Logz.d("删除动态协议请求正常")
            if (builder.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(builder.prompt)
            }
            if (builder.rcode == 0) {
                Logz.d("删除动态成功 trendId %s ", trendId)
                mTrendDeleteLiveData.postValue(PostWrapper(trendId, true))
            } else {
                mTrendDeleteLiveData.postValue(PostWrapper(trendId, false))
            }
        })
    }

    fun requestGetTrendById(trendId: Long) {
        // An id of 0 is skipped without posting anything to mGetTrendByIdLiveData.
        if (trendId == 0L)
            return
        commonRequest(onStartRequestBlock = {}, onRequest = {
            sendRequestGetTrendById(trendId)
        }, onError = {
            Logz.d("请求动态详情")
            mGetTrendByIdLiveData.postValue(GetTrendWrapper(null, false, false))
        }, onSuccess = { builder: ZYSoundcardBusinessPtlbuf.ResponseGetTrendById.Builder? ->
            builder ?: return@commonRequest
            Logz.d("请求动态详情请求正常")
            if (builder.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(builder.prompt)
            }
            if (builder.rcode == 0) {
                Logz.d("请求动态详情 trendId %s ", trendId)
                // The three outcomes are: transport error gives (null, false, false), rcode 0
                // gives (trend, false, true), and any other rcode gives (null, true, true), where
                // the server answered but returned no trend.
                mGetTrendByIdLiveData.postValue(GetTrendWrapper(TrendBean.get(builder.trends), false, true))
            } else {
                mGetTrendByIdLiveData.postValue(GetTrendWrapper(null, true, true))
            }
        })
    }

    /**
     * shareSource reaches observers only on success; failure responses fall back to the
     * constructor's default for it.
     */
    fun requestOperationTrendAction(trendId: Long, userId: Long, trendOption: TrendOption, isNeedShowLoading: Boolean = true, shareSource: String = "") {
        commonRequest(isShowLoading = isNeedShowLoading, onRequest = {
            sendRequestOperationTrendAction(trendId, userId, trendOption.option)
        }, onError = {
            Logz.d("动态操作协议失败")
            mTrendOperationLiveData.postValue(TrendOperationResponse(trendOption, false, trendId))
        }, onSuccess = { builder: ZYUserBusinessPtlbuf.ResponseOperationTrendAction.Builder? ->
            builder ?: return@commonRequest
            Logz.d("动态操作协议请求正常")
            if (builder.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(builder.prompt)
            }
            if (builder.rcode == 0) {
                Logz.d("动态操作协议成功 trendId %s position %s", trendId)
                mTrendOperationLiveData.postValue(TrendOperationResponse(trendOption, true, trendId, shareSource))
            } else {
                mTrendOperationLiveData.postValue(TrendOperationResponse(trendOption, false, trendId))
            }
        })
    }

    fun requestTrendList(freshType: Int, queryType: Int, userId: Long) {
        // A non-positive userId or a load already in flight returns without posting, so no
        // observer is told.
        if (userId <= 0 || mIsLoadingTrendList) {
            return
        }
        commonRequest(onStartRequestBlock = {
            mIsLoadingTrendList = true
            if (freshType == 1) {
                mTrendListPerformanceId = ""
            }
        }, onError = {
            mIsLoadingTrendList = false
            Logz.d("获取自己或者他人动态协议请求失败")
            mTrandsLiveData.postValue(TrendBeanResponseWrapper(freshType, null, false))
        }, onSuccess = { builder: ZYSoundcardBusinessPtlbuf.ResponseGetTrends.Builder? ->
            builder ?: return@commonRequest
            mIsLoadingTrendList = false
            Logz.d("获取自己或者他人动态协议请求正常")
            if (builder.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(builder.prompt)
            }
            if (builder.rcode == 0) {
                // Every protobuf trend is mapped through TrendBean.get into a new ArrayList,
                // keeping the server's order.
                val list = builder.trendsList.mapTo(ArrayList<TrendBean>()) {
                    Logz.d("数据回来了 %s %s", it.trendContent.title, it.enjoyTrend)
                    TrendBean.get(it)
                }
                // When the response has no performanceId the previous cursor is kept and used
                // again by the next page request.
                if (builder.hasPerformanceId()) {
                    mTrendListPerformanceId = builder.performanceId
                }
                mTrandsLiveData.postValue(TrendBeanResponseWrapper(freshType, list, builder.isLastPage))
            } else {
                // A non-zero rcode still passes the server's isLastPage, but with a null list.
                mTrandsLiveData.postValue(TrendBeanResponseWrapper(freshType, null, builder.isLastPage))
            }
        }, onRequest = {
            sendRequestGetTrendsAsync(freshType, mTrendListPerformanceId, queryType, userId)
        })
    }

    /**
     * Pairs a trend with its share URL response, which is null when none was obtained, and a
     * success flag.
     */
    data class TrendShareContentResponse(
            val trend: TrendBean,
            val trendShareContent: ZYSoundcardBusinessPtlbuf.ResponseGetShareTrendUrl?,
            val isSuccess: Boolean
    )

    class TrendDtaRefreshWrapper(val trendUserId: Long, val trendId: Long, val trendData: TrendBean)

    /**
     * isEmpty is true only when the server answered with a non-zero rcode; isSuccess is false only
     * on a transport error.
     */
    class GetTrendWrapper(val data: TrendBean?, val isEmpty: Boolean, val isSuccess: Boolean)
}
