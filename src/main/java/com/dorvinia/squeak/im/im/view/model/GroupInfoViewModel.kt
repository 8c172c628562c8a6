/*
 * Backs the group-information screens by sending group and party requests through commonRequest
 * and publishing each outcome in its own LiveData for the UI to observe. Several loads show stored
 * data first and then let the network result replace it: group members from DataStore, the group
 * scene from the database, and group info and speak settings from store helpers. Room paging keeps
 * shared state in performanceId, isLastPage and isRequest across calls to getGroupRooms. Keyword
 * matching is a two-step chain, requestKeyWord then requestRoom, held single-flight by
 * mIsRequesting. Where a failure is published, it is posted as null, false or an empty list.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.getValue
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.DaoUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.coroutines.launch

class GroupInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the network group info with the caller's status and role; nothing in this class builds
     * or posts it.
     */
    class GroupInfoData constructor(var group: ZYGroupModelPtlbuf.Group, var userStatus: Int, var requestSuccess: Boolean, var role: Int)

    var showProgressDialog: MutableLiveData<Boolean> = MutableLiveData()

    //申请入群返回
    var joinGroupStatus: MutableLiveData<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup> = MutableLiveData()

    //获取群成员返回
    var groupMembers: MutableLiveData<MutableList<ZYGroupModelPtlbuf.groupMember>> = MutableLiveData()

    //数据源准备好--群房间列表
    var listRefreshSuccess: MutableLiveData<ListData> = MutableLiveData()

    //房间请求下一页的时候使用
    var performanceId = ""

    //是否是最后一页
    var isLastPage = false

    //标记房间请求是网络
    var isRequest = false

    /**
     * One page result for the room list; isLoadMore is true when a paging cursor already existed
     * before the request, so the UI can append rather than replace.
     */
    class ListData constructor(var partyBaseinfoList: MutableList<ZYPartyModelPtlbuf.PartyBaseInfo>,
                               var isLoadMore: Boolean, var isLastPag: Boolean,
                               var isSuccess: Boolean, var totalCount: Int)

    //从db中获取到群信息
    var groupSceneDB: MutableLiveData<GroupScene> = MutableLiveData()

    //获取房间数量
    var partyCounts: MutableLiveData<MutableList<ZYPartyModelPtlbuf.PartyCountItem>> = MutableLiveData()

    //请求网络获取的群信息
    var groupInfoData: MutableLiveData<GroupInfoData> = MutableLiveData()

    private fun dismissDialog() {
        showProgressDialog.postValue(false)
    }

    //申请加入群聊
    fun applyJoinGroup(groupId: Long) {
        // A zero id returns at once, so no dialog is shown and joinGroupStatus is not posted.
        if (groupId == 0L) return
        // On error, null is posted so observers can tell failure apart; on success the built
        // response is posted whatever its rcode, after any prompt is parsed.
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, 0, onRequest = ApplyJoinGroupRequest(groupId), onError = {
            joinGroupStatus.postValue(null)
            dismissDialog()
        }, onSuccess = {
            it!!
            dismissDialog()
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            joinGroupStatus.postValue(it.build())
        })
    }

    //是邀请加入群聊
    fun applyJoinGroupByInviter(groupId: Long, inviterId: Long) {
        // Same flow as applyJoinGroup, with the inviter id carried in the request.
        if (groupId == 0L) return
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, 0, onRequest = ApplyJoinGroupByInviterRequest(groupId, inviterId), onError = {
            joinGroupStatus.postValue(null)
            dismissDialog()
        }, onSuccess = {
            it!!
            dismissDialog()
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            joinGroupStatus.postValue(it.build())
        })
    }


    /**
     * 先从db中取出来，使用livedata刷新
     */
    fun getGroupInfoFromDB(groupId: Long) {
        viewModelScope.launch {
            // When the database has no row, nothing is posted and observers keep their previous
            // value.
            DaoUtil.getGroupScene(groupId)?.let {
                groupSceneDB.postValue(it)
            }
        }
    }

    /**
     * 获取房间数量
     */
    fun getPartyCounts(partyIds: MutableList<Long>) {
        // Errors and non-zero rcode both post an empty list, so observers cannot tell a failure
        // from a group with no parties.
        commonRequest(viewModelScope, {}, 0, onRequest = PartyCountsRequest(partyIds), onError = {
            partyCounts.postValue(mutableListOf())
        }, onSuccess = {
            it!!
            if (it.rcode == 0) {
                partyCounts.postValue(it.partyCountsList)
            } else {
                partyCounts.postValue(mutableListOf())
            }
        })
    }

    /**
     * 获取群房间列表数据
     */
    fun getGroupRooms(groupId: Long) {
        // Overlapping calls are dropped rather than queued; isRequest is cleared in both
        // callbacks.
        if (isRequest) return
        isRequest = true
        // The request is given this view model, not only the id.
        commonRequest(viewModelScope, {}, 0, onRequest = GroupRoomsRequest(groupId, this), onError = {
            isRequest = false
            listRefreshSuccess.postValue(ListData(mutableListOf(), !TextUtils.isEmpty(performanceId), false, false, 0))
        }, onSuccess = {
            it!!
            isRequest = false
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            if (it.rcode == 0) {
                // isLoadMore is read from performanceId before it is overwritten. For example, the
                // first call with "" gives false; the response stores "abc", so the next call
                // reports true.
                listRefreshSuccess.postValue(ListData(it.groupRoomsList, !TextUtils.isEmpty(performanceId), it.isLastPage, true, it.totalCount))
                // Paging state moves forward only on rcode 0, so a failed page is fetched again
                // with the same cursor.
                performanceId = it.performanceId
                isLastPage = it.isLastPage
            } else {
                // The rows are still passed on, but isSuccess is false and the cursor stays put.
                listRefreshSuccess.postValue(ListData(it.groupRoomsList, !TextUtils.isEmpty(performanceId), it.isLastPage, false, it.totalCount))
            }
        })
    }

    //获取群成员，如果返回是空的话返回ArrayList
    fun getGroupNumberList(groupId: Long, type: Int = 0) {
        viewModelScope.launch {
            // The stored list is published first; if the DataStore is empty, nothing is shown
            // until the network answers.
            val dsGroupNumberList = DataStoreManager.dsGroupNumberList.getValue()
            dsGroupNumberList?.let {
                // Assigning value directly rather than posting is only allowed on the main thread,
                // which holds for every direct write in this method.
                groupMembers.value = it.groupMembersList
            }
        }
        commonRequest(viewModelScope, {}, 0, onRequest = GroupNumberListRequest(groupId, type), onError = {}, onSuccess = {
            it!!
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            if (it.rcode == 0) {
                // The fresh list replaces the stored one on screen and is then saved in a new
                // coroutine, so the save does not hold up the UI update.
                groupMembers.value = it.groupMembersList
                viewModelScope.launch {
                    saveGroupNumberList(it)
                }
            } else {
                // A non-zero rcode clears the list, while an error leaves whatever was shown.
                groupMembers.value = ArrayList()
            }
        })
    }

    /**
     * 获取群通知
     */
    var groupNotice: MutableLiveData<GroupNoticeBean> = MutableLiveData()

    fun getGroupNotice(groupId: Long) {
        commonRequest(viewModelScope, {}, 0, onRequest = GroupNoticeRequest(groupId), onError = {
            groupNotice.postValue(null)
            dismissDialog()
        }, onSuccess = {
            it!!
            dismissDialog()
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            if (it.rcode == 0) {
                // A successful notice is also kept in GroupInfoUtils; failures post null but leave
                // that shared copy untouched.
                val groupNoticeBean = GroupNoticeBean(it.notice, it.createTime, it.createUser, it.notifyNewMember)
                GroupInfoUtils.groupNoticeBean = groupNoticeBean
                groupNotice.postValue(groupNoticeBean)
            } else {
                groupNotice.postValue(null)
            }
        })
    }

    /**
     * 修改群信息
     */
    var modify: MutableLiveData<Boolean> = MutableLiveData()

    //修改后通知
    fun modifyGroupInfo(groupId: Long, groupName: String, uploadId: Long,
                        introduce: String, needCertification: Int, question: String,
                        callback: (Boolean) -> Unit = {}) {
        // Every outcome reaches both the modify LiveData and the callback with the same boolean.
        commonRequest(viewModelScope, {}, 0, onRequest = ModifyGroupInfoRequest(groupId, groupName, uploadId, introduce, needCertification, question), onError = {
            modify.postValue(false)
            callback(false)
        }, onSuccess = {
            it!!
            dismissDialog()
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            if (it.rcode == 0) {
                modify.postValue(true)
                callback(true)
            } else {
                modify.postValue(false)
                callback(false)
            }
        })
    }


    /**
     * 举报群组
     */
    var reportGroup: MutableLiveData<Boolean> = MutableLiveData()

    //举报群
    fun reportGroup(groupId: Long, reason: String, detail: String) {
        // Shows the progress dialog before sending; every outcome hides it and posts a boolean
        // result.
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, 0, onRequest = ReportGroupRequest(groupId, reason, detail), onError = {
            reportGroup.postValue(false)
            dismissDialog()
        }, onSuccess = {
            it!!
            dismissDialog()
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            if (it.rcode == 0) {
                reportGroup.postValue(true)
            } else {
                reportGroup.postValue(false)
            }
        })
    }

    /**
     * 禁言相关接口
     */
    var mSpeakSettingLiveData: MutableLiveData<MutableList<GroupSpeakSettingBean>> = MutableLiveData()

    /**
     * 添加或者删除之后刷新下
     */
    fun updateGroupInfo(groupId: Long) {
        viewModelScope.launch {
            // The cached group info is shown first; the network result then replaces it.
            updateGroupInfoFromStore(groupId)
        }
        // Uses commonRequest's default arguments, and the whole response goes to
        // GroupInfoUpdateCallback together with this view model.
        commonRequest(viewModelScope, onRequest = UpdateGroupInfoRequest(groupId), onSuccess = {
            GroupInfoUpdateCallback(groupId, this).invoke(it!!)
        })
    }

    /**
     * 返回全员禁言状态
     */
    fun requestSpeakSettingList(groupId: Long) {
        viewModelScope.launch {
            requestSpeakSettingListFromStore(groupId)
        }
        // The stored settings are read in parallel; the response handler is given this view model
        // as well.
        commonRequest(viewModelScope, onRequest = RequestSpeakSettingListRequest(groupId), onSuccess = {
            RequestSpeakSettingListHandler(groupId, this).invoke(it!!)
        })
    }

    //查询群口令
    var mIsRequesting: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Initializers and init blocks run in textual order, so mIsRequesting has to be declared above
     * this block; starting at false is what lets the first requestKeyWord through.
     */
    init {
        mIsRequesting.value = false
    }

    var matchRoomResult: MutableLiveData<MatchRoomData> = MutableLiveData()

    class MatchRoomData(var partyId: Long, var keyWord: ZYPartyModelPtlbuf.KeyWord, var reportJson: String)

    fun requestKeyWord(keyWord: String, partyId: Long, type: Int) {
        // The flag is set with value at once on the caller's thread, so a second call made before
        // the chain finishes is ignored.
        if (mIsRequesting.value == true) {
            return
        }

        mIsRequesting.value = true
        // The first step turns the text into a KeyWord; a missing keyword or non-zero rcode ends
        // the chain through requestFail.
        commonRequest(viewModelScope, {}, 0, onRequest = RequestKeyWordRequest(keyWord), onError = { requestFail() }, onSuccess = {
            it!!
            if (it.rcode == 0 && it.keyWord != null) {
                requestRoom(it.keyWord, partyId, type)
            } else {
                requestFail()
            }
        })
    }

    //请求群聊口令
    private fun requestRoom(keyWord: ZYPartyModelPtlbuf.KeyWord, partyId: Long, type: Int) {
        // The second step resolves the party; a party id of 0 counts as a failure even when rcode
        // is 0.
        commonRequest(viewModelScope, {}, 0, onRequest = RequestRoomRequest(keyWord, type, partyId), onError = { requestFail() }, onSuccess = {
            it!!
            if (it.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            if (it.rcode == 0 && it.partyId != 0L) {
                // Clearing the flag here, or in requestFail, ends every path of the chain, so a
                // new keyword request can start.
                mIsRequesting.postValue(false)
                matchRoomResult.postValue(MatchRoomData(it.partyId, keyWord, it.reportJson))
            } else {
                requestFail()
            }
        })
    }

    /**
     * Shared failure exit for both steps of the keyword chain.
     */
    private fun requestFail() {
        mIsRequesting.postValue(false)
        // Observers of matchRoomResult must treat null as a failed match.
        matchRoomResult.postValue(null)
    }

}
