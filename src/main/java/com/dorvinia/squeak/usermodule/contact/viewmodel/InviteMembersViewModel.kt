/*
 * Drives the invite-members screen: one call asks the server to add a user to a group, another
 * pages through liked users. Paging keeps a performance id from each successful response and sends
 * it back on the next request, clearing it when a load of type 1 starts. Results, empty failure
 * events and toast texts are posted to LiveData fields for the screen to observe. Only one paging
 * job runs at a time, and calls made while it is active are dropped.
 */
package com.dorvinia.squeak.usermodule.contact.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapperKT
import com.dorvinia.squeak.usermodule.contact.bean.FreshStructure
import com.dorvinia.squeak.usermodule.contact.bean.LikeUser
import com.dorvinia.squeak.usermodule.contact.help.ContactRepoHelp
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Job

class InviteMembersViewModel : BaseViewModel() {

    /**
     * 邀请用户进群
     */
    fun requestInviteToGroup(inviteUser: Long, groupId: Long) {
        // The outcome is only logged or shown as a server prompt; nothing is posted to LiveData,
        // so observers get no result for invites.
        commonRequest<ZYGroupBusinessPtlbuf.ResponseInviteToGroup.Builder>(
            {
            },
            onRequest = {
                UserSceneWrapperKT.requestInviteToGroup(inviteUser, groupId)
            },
            onError = {
                Logz.tag("invitenumber").d("邀请好友失败")
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                Logz.tag("invitenumber").d("邀请好友成功")
            }
        )
    }

    private var mRequestPerformanceId = "" // 服务端发给我的，我要发回去

    // user 更新
    var mUserUpdateLiveData = MutableLiveData<LikeUser>()

    // loadMore 或者 refresh 时的事件，带用户的id
    var mRequestLikeUsersLiveData = MutableLiveData<FreshStructure<LikeUser>>()

    //  show toast
    var mShowToastLiveData = MutableLiveData<String>()

    private var mRequestJob: Job? = null

    /**
     * 全部朋友
     */
    fun requestLikeUsers(groupId: Long, relationType: Int, @FreshType type: Int) {
        // A call made while the previous job is still active returns at once, so overlapping
        // refresh or load-more requests are dropped, not queued.
        if (mRequestJob != null && mRequestJob?.isActive!!) {
            return
        }
        // Type 1 clears the id so the request sends an empty one rather than the id from the
        // previous page.
        if (type == 1) {
            mRequestPerformanceId = ""
        }

        mRequestJob = commonRequest<ZYUserBusinessPtlbuf.ResponseLikeUsers.Builder>(
            onRequest = { UserSceneWrapperKT.requestLikeUsers(groupId, relationType, mRequestPerformanceId, type) },
            onError = {
                mRequestLikeUsersLiveData.postValue(FreshStructure(freshType = type))
                mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0) {
                    // The id is replaced only when the response carries one; a response without it
                    // leaves the previous id for the next call.
                    if (it.hasPerformanceId()) {
                        mRequestPerformanceId = it.performanceId
                    }
                    val likeUsers: List<LikeUser> =
                        ContactRepoHelp.convertRequestLikeUsers(it.build()) // 原始数据转换成show data
                    val showUserIds: List<Long>? = it.build().groupUserIdList
                    Logz.tag("invitenumber").d("返回的数据大小:${showUserIds?.size}")
                    mRequestLikeUsersLiveData.postValue(
                        FreshStructure(
                            showUserIds,
                            likeUsers,
                            type,
                            it.isLast
                        )
                    )
                } else {
                    // A non-zero rcode is handled like a network error: an empty structure
                    // carrying only the type, plus the failure toast.
                    mRequestLikeUsersLiveData.postValue(FreshStructure(freshType = type))
                    mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
                }
            }
        )
    }
}
