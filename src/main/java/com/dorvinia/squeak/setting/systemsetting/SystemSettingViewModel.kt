/*
 * Backs the system settings screen with two network calls whose outcomes reach observers through
 * LiveData. requestBlockList fetches the blacklist through commonRequest on GlobalScope and posts
 * true to mShowBlockHotDotResult only when the returned user list is non-empty; an empty list or
 * error posts nothing. requestLogout builds a SceneObserver, keeps it in mLogoutScene and
 * subscribes it to the logout scene, so that onCleared can unsubscribe it. Logout posts true
 * through onSucceed and false through onFailed.
 */
package com.dorvinia.squeak.setting.systemsetting

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.GlobalScope

import java.util.concurrent.TimeUnit

class SystemSettingViewModel(application: Application) : AndroidViewModel(application) {

    var mLogoutResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Only ever set to true, so observers see a change solely when blocked users exist.
     */
    var mShowBlockHotDotResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Stays null until requestLogout runs, so onCleared checks it before unsubscribing.
     */
    private var mLogoutScene: SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseLogout>>? = null

    override fun onCleared() {
        if(mLogoutScene != null) {
            mLogoutScene?.unSubscribe()
        }
        super.onCleared()
    }

    /**
     * 获取黑名单
     */
     fun requestBlockList() {
        commonRequest(
            GlobalScope,
            {
            },
            onRequest = {
            CommonSceneWrapperKT.sendRequestRequestGetBlacklist("")
        },
            onError = {
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    val usersList = it.usersList
                    if (usersList.isEmpty()) {
                    } else {
                        mShowBlockHotDotResult.postValue(true)
                    }
                }
            }
        )

    }

    fun requestLogout() {
        mLogoutScene = object : SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseLogout>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                mLogoutResult.postValue(false)
            }

            override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseLogout>?) {
                mLogoutResult.postValue(true)
            }

        }
        CommonSceneWrapper.getInstance().sendITLogoutScene()
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mLogoutScene!!)
    }
}
