/*
 * Loads a paged list of user voice cards and handles per-user actions (like, dislike, add or
 * remove friend, find-miss) along with voice playback. Subclasses supply tabType, and
 * mPageFromLiveData chooses which list endpoint is called. Every request goes through
 * commonRequest on viewModelScope, and results reach the UI only through postValue on the LiveData
 * fields. Paging state is a performance-id cursor plus a set of user ids already delivered; a call
 * with freshType 1 resets both. Playback goes through the ZYVoicePlayer singleton and is gated by
 * isVoiceAvailable.
 */
package com.dorvinia.squeak.usermodule.enjoy.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.protobuf.GeneratedMessageLite
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.sendRequestAddFriend
import com.dorvinia.squeak.usermodule.base.network.sendRequestDisLike
import com.dorvinia.squeak.usermodule.base.network.sendRequestEnjoy
import com.dorvinia.squeak.usermodule.base.network.sendRequestFindMissUser
import com.dorvinia.squeak.usermodule.base.network.sendRequestGetEnjoyMeUserVoiceCardList
import com.dorvinia.squeak.usermodule.base.network.sendRequestGetMeEnjoyUserVoiceCardList
import com.dorvinia.squeak.usermodule.base.network.sendRequestRemoveFriend
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyListResponseBean
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

import kotlinx.coroutines.CoroutineScope

/**
 * Abstract; each subclass fixes tabType, which both list requests send unchanged.
 */
abstract class BaseEnjoyListViewModel(application: Application) : AndroidViewModel(application) {

    var myViewModelScope: CoroutineScope = viewModelScope

    /**
     * In requestEnjoyList, a value of 1 selects the EnjoyMe list and any other value, including
     * null, selects the MeEnjoy list; requestFindMissUser sends 1 when this is null.
     */
    var mPageFromLiveData = MutableLiveData<Int>()
    var mEnjoyListLiveData = MutableLiveData<EnjoyListResponseWrapper>()
    var mFindMissLiveDataResult = MutableLiveData<FindMissResult>()
    /**
     * Paging cursor: cleared on a freshType 1 call and overwritten only by a non-empty
     * performanceId from a response with rcode 0, so an empty id keeps the previous cursor.
     */
    private var mEnjoyListPerformanceId: String = ""
    /**
     * Set in the start block and cleared in both onError and onSuccess; a call made while it is
     * set is dropped, not queued.
     */
    private var mIsLoadingEnjoyList: Boolean = false
    /**
     * User ids already posted since the last freshType 1 refresh, used to filter repeats across
     * pages.
     */
    private val requestUserSet = hashSetOf<Long>()
    abstract val tabType: Int

    /**
     * If anything is playing it is stopped, whatever trackUrl is; otherwise trackUrl plays only
     * when no room, group space or call conflict exists.
     */
    fun clickPlayOrPause(trackUrl: String) {
        if (isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay()
        } else {
            if (isVoiceAvailable(true)) {

                ZYVoicePlayer.getInstance().playUrl(trackUrl, true)
            }
        }
    }

    /**
     * Sends sendRequestEnjoy with the fixed value 2; on success only the prompt is shown, and the
     * trailing rcode is just the lambda's result.
     */
    fun requestLike(userId: Long, voiceType: Int) {
        commonRequest(viewModelScope, onStartRequestBlock = {
        }, onRequest = {
            sendRequestEnjoy(userId, 2, voiceType)
        }, onError = {
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            it.rcode
        })
    }

    /**
     * Sends the fixed value 3; like requestLike, a null response is ignored and only the prompt is
     * acted on.
     */
    fun requestAddFriend(userId: Long) {
        commonRequest(viewModelScope, onStartRequestBlock = {
        }, onRequest = {
            sendRequestAddFriend(userId, 3)
        }, onError = {
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            it.rcode
        })


    }

    /**
     * Sends fixed values 2 and 0; errors are silently ignored.
     */
    fun requestDisLike(userId: Long) {
        commonRequest(viewModelScope, onStartRequestBlock = {
        }, onRequest = {
            sendRequestDisLike(userId, 2, 0)
        }, onError = {
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            it.rcode
        })
    }

    //@param freshType 1:首次刷新
    fun requestEnjoyList(freshType: Int) {
        // Guards against overlapping page loads, which would read and advance the same cursor
        // twice.
        if (mIsLoadingEnjoyList) {
            return
        }
        // The explicit builder type lets the two onRequest branches return different protocol
        // builders.
        commonRequest<GeneratedMessageLite.Builder<*, *>>(
                viewModelScope,
                onStartRequestBlock = {
                    mIsLoadingEnjoyList = true
                    if (freshType == 1) {
                        // The reset happens in the start block, before onRequest runs, so a
                        // refresh always asks with a cleared cursor.
                        mEnjoyListPerformanceId = ""
                        requestUserSet.clear()
                    }
                },
                onRequest = {

                    when (mPageFromLiveData.value) {
                        1 -> {
                            sendRequestGetEnjoyMeUserVoiceCardList(mEnjoyListPerformanceId, tabType)
                        }
                        else -> {
                            sendRequestGetMeEnjoyUserVoiceCardList(mEnjoyListPerformanceId, tabType)
                        }
                    }

                },
                onError = {
                    mIsLoadingEnjoyList = false
                    val userResponseWrapper = EnjoyListResponseWrapper(freshType, null, true)
                    mEnjoyListLiveData.postValue(userResponseWrapper)
                },
                onSuccess = {
                    mIsLoadingEnjoyList = false
                    val userResponse = when (it) {
                        is ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList.Builder -> {
                            // Each builder type has its own converter; any other result, including
                            // null, yields null, and nothing is posted although the loading flag
                            // is already cleared.
                            EnjoyListResponseBean.covertFromProtocol(it)
                        }
                        is ZYSoundpairBusinessPtlbuf.ResponseGetMeEnjoyUserVoiceCardList.Builder -> {
                            EnjoyListResponseBean.covertFromProtocol(it)
                        }
                        else -> null
                    }
                    userResponse?.let { response ->
                        response.prompt?.let { it1 ->
                            PromptUtil.getInstance().parsePrompt(it1)
                        }
                        // A non-zero rcode posts a null list, with the server's isLastPage kept.
                        if (response.rcode == 0) {
                            if (response.performanceId.isNotEmpty()) {
                                mEnjoyListPerformanceId = response.performanceId
                            }
                            val enjoyVoiceCardBeanList = arrayListOf<EnjoyBean>()
                            // Dedupe example: page one has ids 5 and 7 and page two has 7 and 9,
                            // so page two posts only 9. A repeat within the same page is dropped
                            // too.
                            response.voiceCardsList.forEach { item ->
                                // skip users already delivered in an earlier page
                                if (requestUserSet.contains(item.user.userId)) {
                                    return@forEach
                                }
                                requestUserSet.add(item.user.userId)
                                enjoyVoiceCardBeanList.add(EnjoyBean.covertFromProtocol(item))
                            }
                            // An empty list here still means success with no new users, unlike the
                            // null list used for failures.
                            val enjoyListResponseWrapper = EnjoyListResponseWrapper(freshType, enjoyVoiceCardBeanList, response.isLastPage)
                            mEnjoyListLiveData.postValue(enjoyListResponseWrapper)
                        } else {
                            val enjoyListResponseWrapper = EnjoyListResponseWrapper(freshType, null, response.isLastPage)
                            mEnjoyListLiveData.postValue(enjoyListResponseWrapper)
                        }
                    }

                })
    }
    //取消关注
    fun requestRemoveFriend(userId: Long) {
        // Shows any prompt and otherwise only logs; no LiveData is updated, so the UI learns
        // nothing from this call.
        commonRequest(viewModelScope, onStartRequestBlock = {
        }, onRequest = {
            sendRequestRemoveFriend(userId)
        }, onError = {
            Log.d("失败","取消关注成功")
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                Log.d("喜欢","取消关注成功")
            } else {
                Log.d("失败", "取消关注成功")
            }
        })
    }

    /**
     * Sends the current page value (or 1), the fixed value 1 and the target id; a null response
     * posts nothing.
     */
    fun requestFindMissUser(findUserId: Long) {
        commonRequest(viewModelScope, onStartRequestBlock = {
        }, onRequest = {
            sendRequestFindMissUser(mPageFromLiveData.value ?: 1, 1, findUserId)
        }, onError = {
            mFindMissLiveDataResult.postValue(FindMissResult(false, "error"))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {

                // Success is reported as the string "0", matching a zero rcode.
                mFindMissLiveDataResult.postValue(FindMissResult(true, "0"))
            } else {

                // A server failure carries the numeric rcode as text, whereas a network error
                // carries "error".
                mFindMissLiveDataResult.postValue(FindMissResult(false, it.rcode.toString()))
            }
        })
    }

    fun isPlaying() = ZYVoicePlayer.getInstance().isPlaying

    /**
     * Checks run in order and the first conflict found returns false, so at most one toast is
     * shown; true means none of the three conditions hold.
     */
    fun isVoiceAvailable(needToast: Boolean): Boolean {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.module.isMeetMiniActive) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            }
            return false
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            }
            return false
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
            }
            return false
        }

        return true

    }

    /**
     * enjoyList is null on network error (then isLastPage is true) and on non-zero rcode;
     * freshType is echoed back from the request that produced it.
     */
    class EnjoyListResponseWrapper(val freshType: Int, val enjoyList: MutableList<EnjoyBean>?, val isLastPage: Boolean)

    /**
     * rcode is a string so it can hold "0", a server code or "error".
     */
    class FindMissResult(val isSuccess: Boolean, val rcode: String)
}
