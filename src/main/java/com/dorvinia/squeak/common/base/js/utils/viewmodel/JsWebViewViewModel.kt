/*
 * Handles account deletion and logout for a web-page screen. requestdeleteAccount sends a
 * delete-account request on an io thread with a 30-second timeout, and the isRequest flag lets
 * only one request run at a time. logout first leaves any live-room state and then signs out. Both
 * paths end in handleLogout and report through deleteAccountResult: true after a logout or an
 * accepted deletion, false after a failed or rejected one.
 */
package com.dorvinia.squeak.common.base.js.utils.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.CylaVikCore
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class JsWebViewViewModel : ViewModel(){

    /**
     * Set before the request is sent and cleared in both callbacks; while it is true, further
     * requestdeleteAccount calls return at once.
     */
    private var isRequest = false
    /**
     * Written with postValue because the network callbacks run on an io thread, not the main
     * thread.
     */
    var deleteAccountResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Shared by logout and a successful deletion: stops the countdown, logs out of the core with
     * true, then posts true on the "login_out" bus channel so other listeners can react.
     */
    private fun handleLogout() {
        MyVoiceBottleManager.getInstance().stopCountDown()
        CylaVikCore.logout(true)
        LiveDataBus.get().with("login_out").postValue(true)
    }

    /**
     * Tears down live state before signing out: a group space is closed with exit type 4, a call
     * is hung up when the voice status equals 50, and the mini party is closed.
     */
    fun logout() {
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
            ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
        }
        if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50) {
            ModuleServiceUtil.LiveService.module.handUpCall(false)
        }
        ModuleServiceUtil.LiveService.module.closeMiniParty()
        handleLogout()
        deleteAccountResult.postValue(true)
    }

    fun requestdeleteAccount(){
        // A call made while a request is in flight is dropped, not queued.
        if (isRequest) return
        isRequest = true
        CommonSceneWrapper.getInstance()
                .requestApplyDeleteAccount()
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseApplyDeleteAccount>>(){
                    override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                        super.onFailed(e)
                        // The flag is cleared before the result is posted, so an observer can
                        // retry at once.
                        setRequest(false)
                        deleteAccountResult.postValue(false)
                    }

                    override fun onSucceed(t: SceneResult<ZYCommonBusinessPtlbuf.ResponseApplyDeleteAccount>?) {
                        setRequest(false)
                        // A null result or response clears the flag but posts nothing, so
                        // observers get no value in that case.
                        val resp = t?.resp ?: return
                        // Only rcode 0 logs the user out and posts true; any other code posts
                        // false and keeps the session.
                        when(resp.rcode){
                            0 -> {
                                handleLogout()
                                deleteAccountResult.postValue(true)
                            }
                            else -> {
                                deleteAccountResult.postValue(false)
                            }
                        }
                    }

                })
    }

    fun isRequest(): Boolean {
        return isRequest
    }
    /**
     * Both callbacks use this to clear the flag; passing false from elsewhere allows a new request
     * even while one is still pending.
     */
    fun setRequest(isRequest: Boolean) {
        this.isRequest = isRequest
    }
}
