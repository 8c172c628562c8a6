/*
 * Holds one user's profile and home-page buttons for a screen, treating the user as the signed-in
 * one when the id matches the session uid. requestUserInfo launches a coroutine that reads the
 * stored User on the IO dispatcher and posts it. It also sends a network user-info request at the
 * same time, so the two results can reach mUserInfoLiveData in either order. A good network reply
 * is saved locally, broadcast over EventBus and handed to the friend list before it is posted. The
 * user field is shared with the failure handler, and isCleared stops replies that arrive after the
 * ViewModel is gone.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.event.ConversationInfoReplaceEvent
import com.dorvinia.squeak.common.base.event.UpdateUserInfoEvent
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper
import com.dorvinia.squeak.usermodule.base.network.sendRequestGetUserHomePageExtendButton
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

class UserInfoViewModel : BaseViewModel() {
    var mIsMe = false
    var mUserId: Long = 0
        set(value) {
            field = value
            // Recomputed on every assignment against the session uid at that moment, so mIsMe can
            // go stale if the session changes afterwards.
            mIsMe = mUserId == ZySessionDbHelper.getSession().sessionUid
            Logz.d("mIsMe %s ", mIsMe)
        }
    /**
     * Last user read from local storage; onFailed reposts it as the fallback value.
     */
    private var user: User? = null
    val mUserInfoLiveData = MutableLiveData<User?>()
    var isModelEnable: Boolean = true
    /**
     * Needed because the Rx subscription in the private requestUserInfo is not bound to
     * viewModelScope and can still deliver after onCleared.
     */
    private var isCleared = false

    fun getUserIdDefaultMe(): Long {
        // When mIsMe is true this reads the session uid now, which matched mUserId when the id was
        // set.
        return if (mIsMe) ZySessionDbHelper.getSession().sessionUid else mUserId
    }

    override fun onCleared() {
        super.onCleared()
        isCleared = true
    }

    var mUserHomePageExtendButton: MutableLiveData<List<ZYComuserModelPtlbuf.UserHomePageExtendButton>?> = MutableLiveData()
    fun requestGetUserHomePageExtendButton() {
        viewModelScope.launch(Dispatchers.Main) {
            // Ids of zero or below send nothing and leave mUserHomePageExtendButton unchanged.
            if (mUserId > 0) {
                this@UserInfoViewModel.commonRequest(onSuccess = { response ->
                    response ?: return@commonRequest
                    Logz.d("个人信息扩展协议请求正常")
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(response.prompt)
                    }
                    if (response.rcode != 0) {
                        // A non-zero rcode posts null so observers clear the buttons; onError is
                        // empty, so a failed request keeps the previous value.
                        mUserHomePageExtendButton.postValue(null)
                    } else {
                        mUserHomePageExtendButton.postValue(response.buttonsList)
                    }
                }, onError = {
                }, onRequest = {
                    sendRequestGetUserHomePageExtendButton(mUserId)
                })
            }
        }
    }

    fun requestUserInfo() {
        viewModelScope.launch(Dispatchers.Main) {
            // The stored-user lookup runs off the main thread, and the coroutine resumes on Main
            // afterwards.
            user = withContext(Dispatchers.IO) {
                UserManager.getUserByUid(mUserId)
            }
            if (user != null) {
                Logz.d("用户信息请求正常")
                mUserInfoLiveData.postValue(user)
                // Checks the session uid directly, not mIsMe; the exposure event fires only for
                // the user's own profile when it has no tags.
                if (mUserId == ZySessionDbHelper.getSession().sessionUid) {
                    if (user!!.tags.isNullOrEmpty()) {
                        ZYUmsAgentUtil.onEvent(
                                "ElementExposure",
                                "\$title",
                                "个人主页",
                                "\$element_name", "快捷编辑标签",
                                "page_type", "homepage"
                        )
                    }
                }

            }
        }
        // Runs as soon as the coroutine is launched, not after it finishes, so the local read and
        // the network request overlap.
        requestUserInfo(mUserId)
    }

    fun updateLocalData() {
        if (mUserId == ZySessionDbHelper.getSession().sessionUid) {
            // Reads the signed-in user's stored data on the calling thread; a null result leaves
            // the LiveData unchanged.
            val localData = UserManager.getMineUserInfo()
            if (localData != null) {
                mUserInfoLiveData.postValue(localData)
            }
        }
    }

    /**
     * The Disposable returned by subscribe is discarded, which is what the suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun requestUserInfo(meUserId: Long) {
        // Replies are observed on the Android main thread, and the upstream is cut off after 30
        // seconds.
        UserSceneWrapper.getInstance().sendITUserInfoScene(meUserId, "").asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {

                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        // Reposts whatever local copy was cached, which is null if nothing was
                        // loaded.
                        mUserInfoLiveData.postValue(user)
                    }

                    override fun onSucceed(responseResult: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                        if (responseResult == null || responseResult.resp == null) {
                            return
                        }
                        if (isCleared) {
                            return
                        }
                        Logz.d("更新用户信息------")
                        if (responseResult.resp?.hasPrompt() == true) {
                            PromptUtil.getInstance().parsePrompt(responseResult.resp?.prompt)
                        }
                        // A response with no rcode counts as success, because the missing value
                        // falls back to 0.
                        if ((responseResult.resp?.rcode ?: 0) == 0) {
                            val user = responseResult.resp?.user
                            responseResult.resp?.let { resp ->
                                user?.let { user ->
                                    val dbUser = User(user)
                                    // The response-level accountId replaces the one on the user
                                    // only when it is non-empty.
                                    if (!resp.accountId.isNullOrEmpty()) {
                                        dbUser.accountId = resp.accountId
                                    }
                                    // The wealth level, local save, events and friend-list update
                                    // all happen before the LiveData post, so observers see data
                                    // that is already stored.
                                    WealthyLevelManager.put(user.userId, user.wealthLv)
                                    UserManager.saveUser(dbUser)
                                    EventBus.getDefault().post(UpdateUserInfoEvent(user))
                                    EventBus.getDefault().post(ConversationInfoReplaceEvent(user))
                                    MyFriendListManager.updateUserIfo(dbUser)
                                    Logz.tag("friendProfiler").d("后端返回的用户信息" + dbUser.id + "  昵称 " + dbUser.nickname + " 头像 " + dbUser.cardImage)
                                    mUserInfoLiveData.postValue(dbUser)
                                }
                            }
                        }
                    }
                })
    }
}
