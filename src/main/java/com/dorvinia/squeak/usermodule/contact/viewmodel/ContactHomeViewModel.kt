/*
 * Holds the contact home page's state in LiveData and fills it from network requests made through
 * commonRequest. requestAllData builds the whole header list in a fixed order: two group
 * entrances, friend requests, a divider, then a titled block of people you may know if there are
 * any. It chains the second request inside the first's success, so both lists arrive in one post.
 * Add and ignore change the FriendUser in place and post a FriendUserUpdate carrying its row
 * position, so the page updates only that row. The unread calls drive the two red dots.
 */
package com.dorvinia.squeak.usermodule.contact.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.AddFriendEent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapperKT
import com.dorvinia.squeak.usermodule.contact.bean.ContactLineDivider
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.FriendUserHeader
import com.dorvinia.squeak.usermodule.contact.bean.GroupEntranceBean
import com.dorvinia.squeak.usermodule.contact.help.ContactRepoHelp

import org.greenrobot.eventbus.EventBus

/**
 * @description: 通讯录首页数据中心（好友申请、可能认识的人、群入口、通讯录 tab 红点）
 */
class ContactHomeViewModel : BaseViewModel() {

    /**
     * One changed row of the header list. type 0 = a request accepted (row redrawn in place),
     * 1 = a request ignored (row removed), 2 = a person you may know asked (row redrawn).
     */
    class FriendUserUpdate(val type: Int, val position: Int, val user: FriendUser)

    // 通讯录 tab 上的好友申请红点
    val mShowFriendRequestReadPointLiveData = MutableLiveData<Boolean>()

    // 头部整体替换：群入口、好友申请、可能认识的人
    private val mContactHeaderBeanLiveData = MutableLiveData<List<Any>>()

    // 只刷新好友申请
    private val mFriendRequestListLiveData = MutableLiveData<List<Any>>()

    // 未处理的好友申请数
    private val mFriendRequestRemainCountLiveData = MutableLiveData<Int>()

    // 好友申请标题的红点
    private val mFriendRequestReadCountLiveData = MutableLiveData<Boolean>()

    /**
     * LiveData keeps only its latest value, and several postValue calls made before the main
     * thread runs may reach the observer as just the last one.
     */
    private val mFriendUserUpdateLiveData = MutableLiveData<FriendUserUpdate>()

    /**
     * Each observer method registers a new observer tied to the owner's lifecycle; calling one
     * twice for the same owner delivers every value twice.
     */
    fun observerContactHeaderBeanReplace(owner: LifecycleOwner, block: (List<Any>) -> Unit) {
        mContactHeaderBeanLiveData.observe(owner, Observer { block(it) })
    }

    fun observerFriendRequestListRefresh(owner: LifecycleOwner, block: (List<Any>) -> Unit) {
        mFriendRequestListLiveData.observe(owner, Observer { block(it) })
    }

    fun observerFriendRequestRemainCount(owner: LifecycleOwner, block: (Int) -> Unit) {
        mFriendRequestRemainCountLiveData.observe(owner, Observer { block(it) })
    }

    fun observerFriendRequestReadCount(owner: LifecycleOwner, block: (Boolean) -> Unit) {
        mFriendRequestReadCountLiveData.observe(owner, Observer { block(it) })
    }

    fun observerFriendUserBeanUpdate(owner: LifecycleOwner, block: (FriendUserUpdate) -> Unit) {
        mFriendUserUpdateLiveData.observe(owner, Observer { block(it) })
    }

    /**
     * postValue lets this be called from any thread.
     */
    fun postFriendRequestRemainCount(count: Int) {
        mFriendRequestRemainCountLiveData.postValue(count)
    }

    /**
     * 请求好友申请未读数，有未读时通讯录 tab 和申请标题显示红点
     */
    fun requestFriendRequestReadPoint() {
        commonRequest(onRequest = {
            UserSceneWrapperKT.requestFriendRequestUnReadCount()
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // A count above zero turns both dots on, and zero turns both off. A null response
                // or a non-zero rcode leaves them as they were.
                val show = it.count > 0
                mShowFriendRequestReadPointLiveData.postValue(show)
                mFriendRequestReadCountLiveData.postValue(show)
            }
        })
    }

    /**
     * 清除好友申请未读数
     */
    fun cleanFriendRequestUnReadCount() {
        // Only the tab dot is cleared here; the request title's dot keeps its last value.
        commonRequest(onRequest = {
            UserSceneWrapperKT.requestCleanFriendRequestUnReadCount()
        }, onSuccess = {
            it ?: return@commonRequest
            mShowFriendRequestReadPointLiveData.postValue(false)
        })
    }

    /**
     * 拉取头部全部数据：好友申请第一页和可能认识的人第一页
     * @param hasPermission 是否有通讯录权限
     * @param isRefresh 是否同时刷新红点
     */
    fun requestAllData(hasPermission: Boolean, isRefresh: Boolean) {
        // The unread request runs alongside the header requests and does not wait for them.
        if (isRefresh) {
            requestFriendRequestReadPoint()
        }
        commonRequest(onRequest = {
            UserSceneWrapperKT.requestGetRequestFriendUser("")
        }, onSuccess = { requestResp ->
            val requests = if (requestResp?.rcode == 0) {
                ContactRepoHelp.convertRequestFriendList(requestResp.build())
            } else {
                emptyList()
            }
            commonRequest(onRequest = {
                UserSceneWrapperKT.requestGetMightKnowUser("", hasPermission)
            }, onSuccess = { mightResp ->
                val netData = mutableListOf<Any>()
                netData.add(GroupEntranceBean(GroupEntranceBean.TYPE_FIND_GROUP, R.drawable.user_contact_group_entrance_logo))
                netData.add(GroupEntranceBean(GroupEntranceBean.TYPE_MY_GROUP, R.drawable.user_contact_group_entrance_logo))
                netData.addAll(requests)
                netData.add(ContactLineDivider())
                if (mightResp?.rcode == 0) {
                    // The title block is added only when at least one person remains after users
                    // without data are filtered out.
                    val mightKnow = ContactRepoHelp.convertMightKnowUserList(mightResp.build())
                    if (mightKnow.isNotEmpty()) {
                        netData.add(FriendUserHeader(ResUtil.getString(R.string.可能认识的人), 1, mightResp.performanceId))
                        netData.addAll(mightKnow)
                    }
                }
                mContactHeaderBeanLiveData.postValue(netData)
            })
        })
    }

    /**
     * 只刷新好友申请列表
     */
    fun requestFriendRequestList() {
        commonRequest(onRequest = {
            UserSceneWrapperKT.requestGetRequestFriendUser("")
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // A failed or null response posts nothing, so the shown request list stays as it
                // was.
                mFriendRequestListLiveData.postValue(ContactRepoHelp.convertRequestFriendList(it.build()))
            }
        })
    }

    /**
     * 加好友或接受好友申请
     * @param isAcceptAction 是否为接受对方的申请，是则成为好友
     */
    fun requestAddFriend(user: FriendUser, position: Int, isAcceptAction: Boolean) {
        commonRequest(onRequest = {
            UserSceneWrapperKT.sendRequestAddFriendAsync(user.user.id)
        }, onError = {
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            mFriendUserUpdateLiveData.postValue(FriendUserUpdate(if (isAcceptAction) 0 else 2, position, user))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // On success the flags are set on the passed FriendUser before the update is
                // posted, so the observer redraws the row from the changed object.
                user.checkFlag = 3
                user.relationFlag = if (isAcceptAction) 3 else 1
                if (isAcceptAction) {
                    // Only accepting a request announces the new friend on the EventBus.
                    EventBus.getDefault().post(AddFriendEent(user.user.id, AddFriendEent.TYPE.ACCEPT))
                }
            } else if (it.prompt?.hasMsg() == true) {
                ShowUtils.toast(it.prompt.msg)
            }
            // the row is redrawn either way, which also ends its loading state
            mFriendUserUpdateLiveData.postValue(FriendUserUpdate(if (isAcceptAction) 0 else 2, position, user))
        })
    }

    /**
     * 忽略某个人的好友申请
     */
    fun requestIgnoreFriend(user: FriendUser, position: Int) {
        // Unlike adding, an error here only shows a toast and posts no row update.
        commonRequest(onRequest = {
            UserSceneWrapperKT.requestIgnoreFriendApply(user.user.id)
        }, onError = {
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                user.ignoreFlag = 1
                mFriendUserUpdateLiveData.postValue(FriendUserUpdate(1, position, user))
            } else if (it.prompt?.hasMsg() == true) {
                ShowUtils.toast(it.prompt.msg)
            }
        })
    }
}
