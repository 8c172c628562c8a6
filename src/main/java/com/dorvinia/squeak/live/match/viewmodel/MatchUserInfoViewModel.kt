/*
 * Each requestMyInfo call sends one user-info scene for the session's uid and waits up to 60
 * seconds. Only a reply with rcode 0 and a user updates the stored account and the LiveData.
 */
package com.dorvinia.squeak.live.match.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's info for the match page's portraits: [requestMyInfo] asks the server for it,
 * saves it as the account's user and posts it to [mUserInfoLiveData].
 */
class MatchUserInfoViewModel : ViewModel() {

    val mUserInfoLiveData = MutableLiveData<User?>()

    fun requestMyInfo() {
        val session = ZySessionDbHelper.getSession()
        // With no session there is no uid to ask for, so the call returns and observers keep their
        // last value.
        if (!session.hasSession()) {
            return
        }
        // The timeout turns a stalled scene into an error, which this observer leaves to
        // SceneObserver; results arrive on the main thread.
        ModuleServiceUtil.UserService.module
            .sendITUserInfoScene(session.getSessionUid(), "")
            .asObservable()
            .timeout(60L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    val resp = result?.resp ?: return
                    // Both checks are needed: a zero rcode without a user leaves nothing to build
                    // a User from.
                    if (resp.rcode != 0 || !resp.hasUser()) {
                        return
                    }
                    val user = User(resp.user)
                    // The account is saved before the post, so it is updated even when no observer
                    // is active.
                    UserManager.saveUser(user)
                    mUserInfoLiveData.postValue(user)
                }
            })
    }
}
