/*
 * Loads the contact screen's data and exposes it through LiveData fields that the view observes.
 * Phone contacts are read and sorted on a background coroutine. Friend actions (accept, add,
 * ignore) go through commonRequest; on success they change the flags of the passed FriendUser in
 * place and post it to mUserUpdateLiveData. The two paged lists each keep a job reference, which
 * blocks overlapping loads, and a cursor id that the server advances and that a refresh resets.
 */
package com.dorvinia.squeak.usermodule.contact.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.event.AddFriendEent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapperKT
import com.dorvinia.squeak.usermodule.contact.bean.FreshStructure
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.help.ContactRepoHelp
import com.dorvinia.squeak.usermodule.contact.help.ContactUploadManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * @description: 通讯录界面数据中心
 */
class ContactViewModel : BaseViewModel() {
    // 当前进行中的请求任务
    private var mMightJob: Job? = null
    /**
     * Holds the friend-request list load, so requestRequestFriendList can drop calls while one is
     * active.
     */
    private var mRequestJob: Job? = null

    // 缓存通讯录联系人
    var mContactListLiveData = MutableLiveData<List<PotentialFriend>>()
    // 可能认识的人列表回调
    var mMightKnowFriendListLiveData = MutableLiveData<FreshStructure<PotentialFriend>>()
    // 好友申请列表回调
    var mRequestFriendListLiveData = MutableLiveData<FreshStructure<PotentialFriend>>()
    // toast回调
    var mShowToastLiveData = MutableLiveData<String?>()
    // 更新某个好友的状态
    var mUserUpdateLiveData = MutableLiveData<FriendUser>()

    // 分页标识，刷新时重置，由服务端返回更新
    private var mMightPerformanceId = ""
    /**
     * Paging cursor for the request list. A refresh always resets it to empty, while the
     * might-know cursor takes a caller-supplied start value.
     */
    private var mRequestPerformanceId = ""

    // 获取通讯录联系人
    fun getContactFromPhone(context: Context) {
        // GlobalScope is not tied to this view model, so the read keeps running after the view
        // model is cleared; postValue is needed because it runs on an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            // 获取通讯录联系人
            var contactList = ContactRepoHelp.queryContactListFromPhone(context)
            // The sorted list replaces the raw query result, so observers only ever receive the
            // sorted order.
            contactList = ContactRepoHelp.getSortContactList(contactList)
            // 隐藏加载效果
            showLoadingLiveData.postValue(false)
            // The loading indicator is hidden before the contacts are posted.
            mContactListLiveData.postValue(contactList)
        }

        // 检查是否上传通讯录
        ContactUploadManager.startCheckUploadJob(context)
    }

    /**
     * 接受加好友申请
     */
    fun receiveFriend(user: FriendUser) {
        // Runs without a loading indicator, unlike requestAddFriend.
        commonRequest(isShowLoading = false, onRequest = {
            AddFriendPBHelper.receiveFriend(user.user.id)
        }, onError = {
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // The caller's object is changed in place, so any list holding the same instance
                // sees the new flags even before the update is observed.
                user.checkFlag = 3
                user.relationFlag = 3
                mUserUpdateLiveData.postValue(user)
                // Only accepting a request broadcasts an event, which tells other EventBus
                // subscribers outside this screen about the change.
                EventBus.getDefault().post(AddFriendEent(user.user.id, AddFriendEent.TYPE.ACCEPT))
            } else if (it.prompt?.hasMsg() == true) {
                // A non-zero rcode shows the server prompt; if there is no prompt message, nothing
                // is shown.
                mShowToastLiveData.postValue(it.prompt.msg)
            }
        })
    }

    /**
     * 请求加好友
     * @param isAcceptAction 是否为接受对方的关注，是则状态变成双向关注
     */
    fun requestAddFriend(user: FriendUser, isAcceptAction: Boolean) {
        commonRequest(isShowLoading = true, onRequest = {
            UserSceneWrapperKT.sendRequestAddFriendAsync(user.user.id)
        }, onError = {
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))

        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                user.checkFlag = 3
                // For example, isAcceptAction true gives 3, the same value receiveFriend sets;
                // false gives 1.
                user.relationFlag = if (isAcceptAction) 3 else 1
                mUserUpdateLiveData.postValue(user)
            } else if (it.prompt?.hasMsg() == true) {
                mShowToastLiveData.postValue(it.prompt!!.msg)

            }
        })
    }

    /**
     * 请求忽略某个人的好友申请
     */
    fun requestIgnoreFriend(user: FriendUser) {
        commonRequest(isShowLoading = false, onRequest = {
            UserSceneWrapperKT.requestIgnoreFriendApply(user.user.id)
        }, onError = {
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // Only ignoreFlag changes; checkFlag and relationFlag keep their values.
                user.ignoreFlag = 1
                mUserUpdateLiveData.postValue(user)
            } else if (it.prompt?.hasMsg() == true){
                mShowToastLiveData.postValue(it.prompt.msg)
            }
        })
    }


    /**
     * 获取可能认识的人
     * @param type  刷新类型，1 为刷新
     * @param hasPermission 是否有通讯录权限
     */
    fun requestMightKnowFriendList(@FreshType type: Int, hasPermission: Boolean,
                                   performanceId: String? = null) {
        // A call made while a load is active is dropped, even a refresh, so a refresh during
        // load-more is lost.
        if (mMightJob?.isActive == true) {
            return
        }

        // Type 1 means refresh: the cursor restarts from the caller's id, or from empty. Any other
        // type continues from the cursor the last response returned.
        if (type == 1) {
            mMightPerformanceId = performanceId ?: ""
        }

        // The returned Job is stored, so the active check above can see this load.
        mMightJob = commonRequest(onRequest = {
            UserSceneWrapperKT.requestGetMightKnowUser(
                mMightPerformanceId, hasPermission)
        }, onError = {
            mMightKnowFriendListLiveData.postValue(FreshStructure(freshType = type))
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // If the response has no cursor, the old one stays, and the next page request
                // sends the same id again.
                if (it.hasPerformanceId()) {
                    mMightPerformanceId = it.performanceId
                }

                // 转换数据
                val friendList = ContactRepoHelp.convertMightKnowUserList(it.build())
                // 通知界面更新
                mMightKnowFriendListLiveData.postValue(
                    FreshStructure(list = friendList, isLastPage = it.isLastPage, freshType = type))
            } else {
                // An empty structure still carries freshType, so observers learn the load ended
                // for that mode.
                mMightKnowFriendListLiveData.postValue(FreshStructure(freshType = type))
                mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            }
        })
    }


    /**
     * 获取所有好友申请
     * @param type 刷新类型，1 为刷新
     */
    fun requestRequestFriendList(@FreshType type: Int) {
        if (mRequestJob?.isActive == true) {
            return
        }
        // A refresh always restarts paging from an empty cursor.
        if (type == 1) {
            mRequestPerformanceId = ""
        }

        // Stored so the active check at the top of this method can see this load.
        mRequestJob = commonRequest(onRequest = {
            UserSceneWrapperKT.requestGetRequestFriendUser(mRequestPerformanceId)
        }, onError = {
            mRequestFriendListLiveData.postValue(FreshStructure(freshType = type))
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))

        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                if (it.hasPerformanceId()) {
                    mRequestPerformanceId = it.performanceId
                }
                // The response is built into a message before conversion, the same way as in the
                // might-know load.
                val friendList = ContactRepoHelp.convertRequestFriendList(it.build())
                mRequestFriendListLiveData.postValue(
                    FreshStructure(list = friendList, isLastPage = it.isLastPage, freshType = type))
            } else {
                // On a failed rcode the server prompt is not used; the generic network-failure
                // text is always shown, unlike the friend actions above.
                mRequestFriendListLiveData.postValue(FreshStructure(freshType = type))
                mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            }
        })
    }
}
