/*
 * Loads and caches a friend's profile card, then offers follow-up actions against that friend:
 * finding the room they are in, joining it, poking them, replying to their mood, and opening or
 * querying a random party room. Each action builds a protobuf request in a PBCoTask, sends it
 * through commonRequest and reports back through the caller's lambda. Only the profile load also
 * publishes a loading, normal or error status through LiveData. The cached friendInfo is the
 * shared state: getUserInfo fills it, and pokeUserBackOnline needs it to be set first.
 */
package com.dorvinia.squeak.usermodule.friendpage.models.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Deferred

class FriendProfileViewModel : BaseViewModel() {

    /**
     * Cache of the last successful profile card. It is cleared to null on every failed load, so a
     * later getUserInfo call asks the server again.
     */
    var friendInfo: ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo? = null
    private val mDoingStatus = MutableLiveData<UserStatus>()
    /**
     * Exposes the same MutableLiveData object as mDoingStatus, so observers see every status that
     * getUserInfo posts.
     */
    val doingStatusMutableLiveData: MutableLiveData<UserStatus>
        get() {
            return mDoingStatus
        }

    /**
     * Answers from the cache when friendInfo is already set. Otherwise it posts LOADING, then
     * requests the card and posts NORMAL or ERROR, always after invoking onResult.
     */
    fun getUserInfo(userId: Long, onResult: (ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo?) -> Unit) {
        if (friendInfo == null) {
            // postValue is used rather than setValue, so the status can be posted from any thread
            // and is delivered on the main thread.
            mDoingStatus.postValue(UserStatus.STATUS_LOADING)
            // Non-positive ids are never sent to the server. For example, userId 0 goes straight
            // to onResult(null) and ERROR.
            if (userId > 0) {
                commonRequest(
                    onRequest = { sendRequestGetFriendCardInfo(userId) },
                    onError = {
                        friendInfo = null
                        onResult.invoke(null)
                        mDoingStatus.postValue(UserStatus.STATUS_ERROR)
                    },
                    onSuccess = {
                        it ?: return@commonRequest
                        if (it.hasPrompt()) {
                            // The server prompt is handled before the rcode check, so it is shown
                            // even when the request failed.
                            PromptUtil.getInstance().parsePrompt(it.prompt)
                        }
                        if (it.rcode == 0) {
                            // Stores the built immutable message, not the mutable builder, so
                            // later reads see a fixed snapshot.
                            friendInfo = it.build()
                            onResult.invoke(friendInfo)
                            mDoingStatus.postValue(UserStatus.STATUS_NORMAL)
                        } else {
                            friendInfo = null
                            onResult.invoke(null)
                            mDoingStatus.postValue(UserStatus.STATUS_ERROR)
                        }
                    })
            } else {
                friendInfo = null
                onResult.invoke(null)
                mDoingStatus.postValue(UserStatus.STATUS_ERROR)
            }
        } else {
            // The cached path posts no status, so the LiveData keeps whatever value the earlier
            // load left.
            onResult.invoke(friendInfo)
        }
    }

    /**
     * Callback arguments: on failure it receives (null, false, -1). On success it receives the
     * response, true and the server rcode, which may be nonzero.
     */
    fun getUserCurrentRoom(userId: Long, onResult: (ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser?, hasNet: Boolean, rcode: Int) -> Unit) {
        commonRequest(
            onRequest = { sendRequestGetUserCurrentRoom(userId) },
            onError = {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    // The no-network toast is shown only when the host reports no connection.
                    // Other failures stay silent to the user.
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                }
                onResult.invoke(null, false, -1)
            },
            onSuccess = {
                it ?: return@commonRequest
                onResult.invoke(it.build(), true, it.rcode)
            },
            onErrorWithThrowable = {
                if (it.message != null && (it.message?.isNotEmpty() == true)) {
                    // Errors that carry a non-empty throwable message are reported as (null,
                    // false, -1), the same values onError sends.
                    onResult.invoke(null, false, -1)
                }
            }
        )
    }

    /**
     * 戳一戳，邀请好友上线
     */
    fun pokeUserBackOnline(onResult: (success: Boolean, rcode: Int, msg: String) -> Unit) {
        // Depends on getUserInfo having cached the card, because the target user id is read from
        // friendInfo. Without it the poke is refused locally.
        if (friendInfo != null) {
            commonRequest(
                onRequest = {
                    PBCoTask(ZYUserBusinessPtlbuf.RequestInviteFriendOnLine.newBuilder(), ZYUserBusinessPtlbuf.ResponseInviteFriendOnLine.newBuilder()).apply {
                        setOP(21316)
                        lazySetParam {
                            it.head = PbHeadHelper.getPbHead()
                            // The id comes from the cached card's user, not from a parameter.
                            it.userId = friendInfo!!.user.userId
                        }
                    }.sendAsync()
                },
                onError = {
                    onResult.invoke(false, -1, "")
                },
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    onResult.invoke(it.rcode == 0, it.rcode, "戳一戳成功")
                }
            )
        } else {
            // No request is made here. The caller gets failure with rcode -1 and an empty message.
            onResult.invoke(false, -1, "")
        }
    }

    /**
     * 回复好友心情
     * @param userId 接收者ID
     * @param replyMoodId 回复心情Id
     */
    fun replyUserMode(userId: Long, replyMoodId: Int, onResult: (success: Boolean, rcode: Int) -> Unit) {
        // Only positive receiver ids are sent. Any other id fails immediately with rcode -1.
        if (userId > 0) {
            commonRequest(
                onRequest = {
                    PBCoTask(ZYUserBusinessPtlbuf.RequestReplyFriendMood.newBuilder(), ZYUserBusinessPtlbuf.ResponseReplyFriendMood.newBuilder()).apply {
                        setOP(21313)
                        lazySetParam {
                            it.head = PbHeadHelper.getPbHead()
                            it.userId = userId
                            it.replyMoodId = replyMoodId
                        }
                    }.sendAsync()
                },
                onError = {
                    onResult.invoke(false, -1)
                },
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    onResult.invoke(it.rcode == 0, it.rcode)
                }
            )
        } else {
            // Local rejection uses the same (false, -1) values as a network error, so callers
            // cannot tell the two apart.
            onResult.invoke(false, -1)
        }
    }

    /**
     * 进入聊天室
     * @param title 标题
     * @param fromType 来源类型
     * @param lockStatus 锁定状态
     */
    private fun sendRequestEnterRandomRoom(title: String = "", fromType: Int = 0, lockStatus: Int = 0): Deferred<ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom.Builder> =
        PBCoTask(ZYPartyBusinessPtlbuf.RequestEnterRandomRoom.newBuilder(), ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom.newBuilder()).apply {
            // With the defaults, inviteUserToParty sends an empty title and zero for fromType and
            // lockStatus.
            setOP(22409)
            lazySetParam {
                // Each request takes a fresh common head from PbHeadHelper when its parameters are
                // filled.
                it.head = PbHeadHelper.getPbHead()
                it.title = title
                it.fromType = fromType
                it.lockStatus = lockStatus
            }
        }.sendAsync()

    /**
     * 联系人获取联系人资料（好友资料卡）
     */
    private fun sendRequestGetFriendCardInfo(userId: Long): Deferred<ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo.Builder> =
        PBCoTask(ZYUserBusinessPtlbuf.RequestGetFriendCardInfo.newBuilder(), ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo.newBuilder()).apply {
            // Used only by getUserInfo, which checks userId before calling it.
            setOP(21312)
            lazySetParam {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
            }
        }.sendAsync()

    /**
     * 获取用户的当前房间
     */
    private fun sendRequestGetUserCurrentRoom(userId: Long): Deferred<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.Builder> =
        PBCoTask(ZYPartyBusinessPtlbuf.RequestGetCurrentPartyByUser.newBuilder(), ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.newBuilder()).apply {
            // Used only by getUserCurrentRoom, which passes userId through without checking its
            // range.
            setOP(22407)
            lazySetParam {
                it.head = PbHeadHelper.getPbHead()
                it.userId = userId
            }
        }.sendAsync()

    /**
     * 加入用户所在的派对，给进入房间拼装参数
     */
    fun joinUserParty(result: ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser, onResult: (ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom?, hasNet: Boolean, rcode: Int) -> Unit) {
        // Takes a response from getUserCurrentRoom and forwards its keyWord and partyId. The
        // entryType default of 3 is used.
        commonRequest(
            onRequest = { sendRequestEntranceSpecifiedRoom(result.keyWord, result.partyId) },
            onError = {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                }
                onResult.invoke(null, false, -1)
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                onResult.invoke(it.build(), true, 0)
            }
        )
    }

    /**
     * ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser.keyWord传null也可以
     */
    private fun sendRequestEntranceSpecifiedRoom(keyWord: ZYPartyModelPtlbuf.KeyWord?, partyId: Long, entryType: Int = 3): Deferred<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.Builder> =
        PBCoTask(ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.newBuilder(), ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder()).apply {
            setOP(22347)
            lazySetParam {
                it.head = PbHeadHelper.getPbHead()
                // keyWord is set only when it is non-null. Otherwise the builder's field is left
                // as it was.
                keyWord?.let { k->
                    it.keyWord = k
                }
                it.partyId = partyId
                it.entryType = entryType
            }
        }.sendAsync()

    /**
     * 邀请用户去派对
     */
    fun inviteUserToParty(onResult: (ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom?, success: Boolean, rcode: Int) -> Unit) {
        // Requests a random room using the default parameters of sendRequestEnterRandomRoom.
        commonRequest(
            onRequest = { sendRequestEnterRandomRoom() },
            onError = { onResult.invoke(null, false, -1) },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0 && it.partyId != 0L) {
                    onResult.invoke(it.build(), true, it.rcode)
                } else {
                    onResult.invoke(it.build(), false, -1)
                }
            }
        )
    }

    /**
     * 查询用户所在的随机房间
     */
    fun requestQueryUserRandomRoom(onResult: (ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom?, success: Boolean, rcode: Int) -> Unit) {
        // Delegates the request to CommonSceneWrapperKT. On success the flag is true even when the
        // returned rcode is nonzero, so callers must check rcode themselves.
        commonRequest(
            onRequest = { CommonSceneWrapperKT.sendRequestQueryUserRandomRoom() },
            onError = { onResult.invoke(null, false, -1) },
            onSuccess = {
                it ?: return@commonRequest
                onResult.invoke(it.build(), true, it.rcode)
            }
        )
    }

    /**
     * Statuses posted by getUserInfo: LOADING before the request, then NORMAL on rcode 0, or ERROR
     * on failure or an invalid id.
     */
    enum class UserStatus {
        /**准备中*/
        STATUS_LOADING,

        /**就绪*/
        STATUS_NORMAL,

        /**出错*/
        STATUS_ERROR,

    }
}
