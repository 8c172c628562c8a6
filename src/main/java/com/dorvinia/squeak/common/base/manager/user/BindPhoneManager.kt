/*
 * Decides whether the signed-in user must bind a phone number before playing, based on a cached
 * User that is refreshed from the server. The user getter falls back to UserManager's stored
 * record and starts an asynchronous refresh when nothing is cached. The refresh callback feeds
 * setUser, which accepts only a record that matches the current session uid. isRequesting is
 * shared state that keeps at most one request in flight. When the config flag allows playing
 * without a bound phone, both the check and the refresh return early.
 */
package com.dorvinia.squeak.common.base.manager.user

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object BindPhoneManager {

    private var mUser: User? = null

    /**
     * Reads the session uid on every access and gives 0 when there is no session, which setUser
     * and refreshBindPhoneStatus treat as signed out.
     */
    private val currentUserId: Long
        get() {
            val session = ZySessionDbHelper.getSession()
            return if (session == null || !session.hasSession()) {
                0
            } else {
                session.getSessionUid()
            }

        }

    private val user: User?
        get() {
            var user = mUser
            if (user == null) {
                // The refresh is asynchronous, so this access still returns the stored record, and
                // mUser is filled only when the response arrives.
                refreshBindPhoneStatus()
                user = UserManager.getMineUserInfo()
            }
            return user
        }

    fun isNeedToBindPhone(): Boolean {
        if (ConfigCenter.isSupportUnBindPhoneToPlay) {
            return false
        }
        // With no user record at all, binding is treated as required.
        val user: User = user ?: return true
        val phone = user.phone
        return phone.isNullOrEmpty()
    }

    fun setUser(user: User) {
        // Rejects records for other accounts, or when signed out, so a response that arrives after
        // switching accounts cannot replace the cached user.
        if (user.id == currentUserId && currentUserId != 0L) {
            mUser = user
        }
    }

    /**
     * Set before the request is sent and cleared by either callback or by the catch, so repeated
     * calls made while a request is pending are ignored.
     */
    private var isRequesting = false
    fun refreshBindPhoneStatus() {
        if (ConfigCenter.isSupportUnBindPhoneToPlay) {
            return;
        }
        if (currentUserId == 0L) {
            return;
        }
        if (isRequesting) {
            return
        }
        try {
            Logz.d("BindPhoneManager refreshBindPhoneStatus")
            isRequesting = true
            ModuleServiceUtil.UserService.module.sendITUserInfoScene(
                currentUserId, ""
            ).asObservable()
                    .timeout(60, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                        override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                            isRequesting = false
                            // An empty response leaves mUser untouched, so the next user access
                            // triggers another refresh.
                            if (result?.resp?.user != null) {
                                setUser(User(result.resp?.user))
                            }
                        }

                        override fun onFailed(e: BaseSceneWrapper.SceneException) {
                            super.onFailed(e)
                            isRequesting = false
                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
            isRequesting = false
        }

    }
}
