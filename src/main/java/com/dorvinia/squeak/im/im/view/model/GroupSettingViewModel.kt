/*
 * Runs group-management requests (admin rights, dissolve, kick, edit, quit, report, info, message
 * reminders, notice) and reports each outcome through its own MutableLiveData field for the UI to
 * observe. Every request goes through commonRequest: an optional start block, an IMSceneWrapperKT
 * call in onRequest, a failure value in onError, and an onSuccess that asserts the reply is
 * non-null, hands any prompt to PromptUtil and then branches on rcode == 0. Group info and the
 * group notice are also written to GroupInfoUtils, and the notice reply is cached in
 * DataStoreManager so getGroupNotice can show it before the network answers.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.getValue
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor
import com.dorvinia.squeak.common.base.event.ModifyGroupEvent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class GroupSettingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set to true before the dissolve, quit and report requests, and back to false through
     * dismissDialog on both their error and success paths.
     */
    var showProgressDialog: MutableLiveData<Boolean> = MutableLiveData()
    var setGroupMsgRemindStatus: MutableLiveData<SetNotificationRet> = MutableLiveData()
    var dissolveGroup: MutableLiveData<Boolean> = MutableLiveData()
    var reportGroup : MutableLiveData<Pair<Boolean,String>> = MutableLiveData()
    var quitGroup : MutableLiveData<Boolean> = MutableLiveData()
    var groupInfoData : MutableLiveData<GroupInfoData> = MutableLiveData()
    var modifyGroupInfoSeccess : MutableLiveData<Boolean> = MutableLiveData()
    var kickGroup : MutableLiveData<Boolean> = MutableLiveData()
    var setAdminResult : MutableLiveData<SetAdminResult> = MutableLiveData()
    var groupNotice : MutableLiveData<GroupNoticeBean> = MutableLiveData()

    val groupNameLiveData = MutableLiveData<String>()
    val groupDescLiveData = MutableLiveData<String>()

    /**
     * Uses postValue, so it can be called from a thread other than the main one.
     */
    private fun dismissDialog() {
        showProgressDialog.postValue(false)
    }
    /**
     * 设置群管理员身份
     * @param groupId Long
     * @param userIds List<Long>
     * @param type Int
     */
    fun setGroupAdmin(groupId: Long, userIds: List<Long>, type: Int = 1) {
        // A server reply always yields isSuccess true, whatever its rcode; only a request error
        // gives false with rcode -1. A reply with rcode 3 becomes SetAdminResult(true, 3), so
        // observers must read rcode to tell success from refusal.
        commonRequest(viewModelScope,{},onRequest = { IMSceneWrapperKT.setGroupAdmin(groupId,userIds,type)},onError = {
            setAdminResult.value = SetAdminResult(
                false,
                -1
            )
        },onSuccess = { it!!;
            if (it.hasPrompt()){
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode ==0){
                Logz.d("请求设置管理员成功")
                setAdminResult.value = SetAdminResult(
                    true,
                    it.rcode
                )
            }else{
                Logz.d("请求设置管理员失败")
                setAdminResult.value = SetAdminResult(
                    true,
                    it.rcode
                )
            }
        })
    }

    fun dissolveGroup(groupId: Long) {
        // The progress dialog is shown before the request, and both outcome paths hide it again.
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, onRequest = {
            IMSceneWrapperKT.dissolveGroup(groupId)
        }, onError = {
            dissolveGroup.value = false
            dismissDialog()
        }, onSuccess = { it!!;
            dismissDialog()
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                dissolveGroup.value = true
            } else {
                dissolveGroup.value =false
            }
        })
    }

    /**
     * 踢人
     * @param groupId 群id
     * @param userId 用户id
     */
    fun kickOutUser(groupId: Long, userId: Long, userType: String) {
        // The wrapper takes a list of users, so the single id is wrapped in a one-element list.
        val ids = arrayListOf<Long>()
        ids.add(userId)
        // GlobalScope is not tied to this view model, so the request and its callbacks continue
        // after the view model is cleared.
        commonRequest(GlobalScope, {
        }, onRequest = {
            IMSceneWrapperKT.kickOutGroup(groupId, ids)
        }, onError = {
            kickGroup.value = false
            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                "communityId",groupId.toString(),
                "toUserId", userId.toString(),
                "actionType", "groupMemberRemove",
                "result", "failed",
                "userType", userType,
                "businessType", "removeMember",
                "failedReason", "-1")
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            kickGroup.value = it.rcode == 0
            val result = if (it.rcode == 0) "successful" else "failed"
            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                "communityId",groupId.toString(),
                "toUserId", userId.toString(),
                "actionType", "groupMemberRemove",
                "result", result,
                "userType", userType,
                "businessType", "removeMember",
                "failedReason", it.rcode.toString())
        })
    }
    /**
     * Holds whether a server reply arrived (not whether it succeeded) and that reply's rcode.
     */
    class SetAdminResult(var isSuccess: Boolean, var rcode: Int)

    /**
     * requestSuccess is false when the server returned a non-zero rcode, and in that case
     * userStatus is always 0.
     */
    class GroupInfoData(var group: ZYGroupModelPtlbuf.Group, var userStatus: Int, var requestSuccess: Boolean, var role: Int, var privacyStatus: Int) {}

    /**
     * No progress dialog is shown at the start, but a reply still hides it. A request error
     * changes no LiveData, so observers of modifyGroupInfoSeccess get nothing in that case.
     */
    fun modifyGroupInfo(groupId: Long, groupName: String, uploadId: Long, introduce: String, needCertification: Int, question: String) {
        commonRequest(GlobalScope, {

        }, onRequest = {
            IMSceneWrapperKT.modifyGroupInfo(groupId, groupName, uploadId, introduce, needCertification, question)
        }, onError = {
        }, onSuccess = { it!!;
            dismissDialog()
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                // Subscribers elsewhere are told which group changed before this screen's own
                // LiveData is updated.
                EventBus.getDefault().post(ModifyGroupEvent(groupId))
                modifyGroupInfoSeccess.value = true
            } else {
                modifyGroupInfoSeccess.value = false
            }
        })
    }

    fun quitGroup(groupId: Long) {
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, onRequest = {
            IMSceneWrapperKT.quitGroup(groupId)
        }, onError = {
            quitGroup.value = false
            dismissDialog()
        }, onSuccess = { it!!;
            dismissDialog()
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                quitGroup.value = true
            } else {
                quitGroup.value = false
            }
        })
    }

    /**
     * The reason travels back in the Pair, so the observer knows which report each result belongs
     * to.
     */
    fun reportGroup(groupId: Long, reason : String, detail:String) {
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        },onRequest = {
         IMSceneWrapperKT.reportGroup(groupId,reason,detail)
        },onError = {
             reportGroup.value = Pair(false,reason)
             dismissDialog()
        }, onSuccess = { it!!;
            dismissDialog()
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                reportGroup.value = Pair(true,reason)
            } else {
                reportGroup.value = Pair(false,reason)
            }
        })
    }

    fun requestGroupInfo(groupId: Long) {
        // A group id of 0 sends no request and leaves groupInfoData unchanged.
        if (groupId == 0L) return
        commonRequest(GlobalScope, {

        },onRequest = {
            IMSceneWrapperKT.requestGroupInfo(groupId)
        },onError = {
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0){
                // The group and user status are saved on the shared thread pool. The postValue
                // below does not wait for this, so observers may see the data before it is stored.
                TiyaIOThreadExecutor.THREAD_POOL_SHARE.execute {
                    GroupInfoUtils.saveGroupInfo(groupId, it.group)
                    GroupInfoUtils.saveUserStatus(groupId, it.userStatus)
                }
                groupInfoData.postValue(GroupInfoData(it.group, it.userStatus, true, it.role, it.group.privacyStatus))
            } else {
                // A non-zero rcode still builds the data from the reply's group, with userStatus
                // forced to 0 and requestSuccess false.
                groupInfoData.postValue(GroupInfoData(it.group, 0, false, it.role, it.group.privacyStatus))
            }
        })
    }

    /**
     * 设置群消息通知
     * @param groupId 群id
     */
    fun setGroupMsgRemind(groupId: Long, type: Int, status: Int) {
        // A request error and a server refusal both post success false. The refusal uses the
        // prompt's message, or the fixed fallback text when there is no prompt.
        commonRequest(viewModelScope,{},onRequest = {IMSceneWrapperKT.setGroupMsgRemind(groupId, status,type)},onError = {
            dismissDialog()
            setGroupMsgRemindStatus.value = SetNotificationRet(
                false,
                type,
                status,
                "Unable to access the network??"
            )
        },onSuccess = { it!!;
            if (it.hasPrompt()){
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                setGroupMsgRemindStatus.value = SetNotificationRet(
                    true,
                    type,
                    status,
                    ""
                )
            } else {
                setGroupMsgRemindStatus.value = SetNotificationRet(
                    false,
                    type,
                    status,
                    it.prompt?.msg ?: "后端提示失败，但无返回错误信息"
                )
            }
        })
    }

    /**
     * 群主动获取群公告
     * @param groupId Long
     */
    fun getGroupNotice(groupId: Long) {
        // Any cached notice is read from DataStore and shown first. This coroutine and the network
        // request below run separately, so the one that finishes last leaves the final value. An
        // empty cache changes nothing.
        viewModelScope.launch {
            val response: ZYGroupBusinessPtlbuf.ResponseGetGroupNotice? = DataStoreManager.dsGroupNotice.getValue()
            // The cached response is turned into a builder so its fields are read the same way as
            // the network reply, which onSuccess receives as a builder (it.build() is called on it
            // below).
            response?.toBuilder()?.let {
                val noticeBean = GroupNoticeBean(it.notice,it.createTime,it.createUser, it.notifyNewMember)
                // GroupInfoUtils.groupNoticeBean keeps a shared copy of the latest notice for code
                // outside this view model.
                GroupInfoUtils.groupNoticeBean = noticeBean
                groupNotice.value = noticeBean
                dismissDialog()
            }
        }
        commonRequest(viewModelScope,{},
            onRequest = {IMSceneWrapperKT.getGroupNotice(groupId)}
            ,onError = {
                groupNotice.value = null
                dismissDialog()
            },onSuccess = { it!!;
                dismissDialog()
                if (it.hasPrompt()){
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0){
                    val notice = it.notice
                    val noticeBean = GroupNoticeBean(notice,it.createTime,it.createUser, it.notifyNewMember)
                    GroupInfoUtils.groupNoticeBean = noticeBean
                    groupNotice.value = noticeBean
                    //保存数据
                    viewModelScope.launch {
                        // Only a reply with rcode 0 is written to the cache, in its own coroutine,
                        // so the UI update does not wait for the write.
                        DataStoreManager.dsGroupNotice.save(it.build())
                    }
                }else{
                    groupNotice.value = null
                }
            })
    }

    /**
     * type and status repeat the request's arguments so the observer knows which reminder setting
     * the result is for. failureMsg is empty on success.
     */
    data class SetNotificationRet(
        val success: Boolean,
        val type: Int,
        val status: Int,
        val failureMsg: String
    )
}
