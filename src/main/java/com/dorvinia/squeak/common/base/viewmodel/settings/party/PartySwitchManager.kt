/*
 * Fetches and updates two per-user party settings (entry animation and avatar box) on the server
 * and reports each request's progress through LiveData. Each status event is 0 when the request
 * starts, then 1 on success or 2 on failure. Get results go to the LiveData matching the type;
 * update results for both types share one LiveData and carry switchType so observers can tell them
 * apart. Avatar-box values read or written successfully are also passed to AvatarBoxManager.
 * Separately, local per-user allow flags are kept in shared preferences, keyed by constant plus
 * session uid.
 */
package com.dorvinia.squeak.common.base.viewmodel.settings.party

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.event.GetPartySwitchEvent
import com.dorvinia.squeak.common.base.event.UpdatePartySwitchEvent
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

object PartySwitchManager {
    /**
     * These codes are sent to the server as the setting type and also select which LiveData
     * receives the get result.
     */
    const val ENTRY_ANIM = 2
    const val AVATAR_BOX = 3
    const val KEY_ALLOW_PATRY_AVATAR_BOX = "KEY_ALLOW_AVATAR_BOX"
    const val KEY_ALLOW_PATRY_ENTRY_ANIM = "KEY_ALLOW_PATRY_ENTRY_ANIM"

    /**
     * Events are sent with postValue, so requests may be started from any thread.
     */
    var getPartyEntryAnimSwicth = MutableLiveData<GetPartySwitchEvent?>()
    var getPartyAvatarBoxSwicth = MutableLiveData<GetPartySwitchEvent?>()
    /**
     * The started event has no switchType set, so observers cannot tell which type it belongs to.
     */
    var updatePartySettingsSwicth = MutableLiveData<UpdatePartySwitchEvent?>()

    fun getEntryAnimSwitch() {
        requestGetPartySettingWithType(ENTRY_ANIM)
    }

    fun getAvatarBoxSwitch() {
        requestGetPartySettingWithType(AVATAR_BOX)
    }

    fun requestGetPartySettingWithType(type: Int) {
        // For any other type, the request is still sent, but no event is posted.
        val targetSwitch = when(type) {
            ENTRY_ANIM -> getPartyEntryAnimSwicth
            AVATAR_BOX -> getPartyAvatarBoxSwicth
            else -> null
        }
        // status: 0 = started, 1 = succeeded, 2 = failed
        targetSwitch?.postValue(GetPartySwitchEvent().apply {
            requestStatus = 0
        })
        CommonSceneWrapper.getInstance()
            .sendITGetPartySettingWithType(
                ZySessionDbHelper.getSession().sessionUid,
                type
            )
            .asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySettingWithType>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                    Logz.d("yxm onFail weartype $type")
                    targetSwitch?.postValue(GetPartySwitchEvent().apply {
                        requestStatus = 2
                        switchType = type
                    })
                }

                override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySettingWithType>?) {
                    // Success needs a non-null result, a non-null resp and rcode 0; anything else
                    // posts a failure event.
                    val success = result != null && result.resp != null && result.resp.rcode == 0
                    if(success) {
                        targetSwitch?.postValue(GetPartySwitchEvent().apply {
                            requestStatus = 1
                            switchType = type
                            // Any nonzero server value counts as on, so 2 gives true and 0 gives
                            // false.
                            toggle = result!!.resp.value != 0
                            // This runs inside apply, so AvatarBoxManager is refreshed before the
                            // success event is posted.
                            if(type == AVATAR_BOX) {
                                AvatarBoxManager.refreshAvatarBoxSwitch(toggle!!)
                            }
                        })!!
                    } else {
                        targetSwitch?.postValue(GetPartySwitchEvent().apply {
                            requestStatus = 2
                            switchType = type
                        })
                    }
                }
            })
    }

    /**
     * Holds the observer of the latest update request so the next call can unsubscribe it.
     */
    private var updatePartySetting: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>>? = null
    /**
     * 服务器更新状态设置
     *
     */
    fun requestUpdatePartySettings(type: Int, toggle: Boolean) {
        updatePartySettingsSwicth?.postValue(UpdatePartySwitchEvent().apply {
            requestStatus = 0
        })
        // Drops the previous pending update so its late result cannot overwrite the newer
        // request's events. The started event above is posted before this cancel.
        updatePartySetting?.unSubscribe()
        // When offline, no request is made: a toast is shown and a failure event is posted at
        // once.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            updatePartySettingsSwicth?.postValue(UpdatePartySwitchEvent().apply {
                requestStatus = 2
                // Failure reports the opposite of the requested value. For example, turning a
                // switch on (true) that fails posts false, so the UI can return the switch to its
                // previous state.
                this.toggle = !toggle
                switchType = type
            })
            return
        }
        updatePartySetting =
            object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                    updatePartySettingsSwicth?.postValue(UpdatePartySwitchEvent().apply {
                        requestStatus = 2
                        this.toggle = !toggle
                        switchType = type
                    })
                }

                override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>?) {
                    val success = result?.resp != null && result.resp.rcode == 0
                    if(success) {
                        updatePartySettingsSwicth?.postValue(UpdatePartySwitchEvent().apply {
                            requestStatus = 1
                            switchType = type
                            this.toggle = toggle
                        })
                        // The avatar-box state is refreshed only after the server accepts the
                        // change; a failed update leaves AvatarBoxManager untouched.
                        if(type == AVATAR_BOX) {
                            AvatarBoxManager.refreshAvatarBoxSwitch(toggle)
                        }
                    } else {
                        updatePartySettingsSwicth?.postValue(UpdatePartySwitchEvent().apply {
                            requestStatus = 2
                            this.toggle = !toggle
                            switchType = type
                        })
                    }
                }
            }
        // The observer is stored before subscribing, so a later call's unSubscribe reaches this
        // request.
        CommonSceneWrapper.getInstance()
            .requestUpdatePartySettings(type, toggle)
            .asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(updatePartySetting!!)
    }

    fun updateEntryAnimSwitch(toggle: Boolean) {
        requestUpdatePartySettings(ENTRY_ANIM, toggle)
    }

    fun getAllowPatryEntryAnim(): Boolean {
        // Keys are per user: the constant plus the current session uid. The flag defaults to true
        // when nothing has been stored.
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_PATRY_ENTRY_ANIM + ZySessionDbHelper.getSession().sessionUid, true)
    }

    fun updateAllowPatryEntryAnim(allowPartyEntryAnim: Boolean) {
        // This writes only the local preference and sends nothing to the server.
        SharedPreferencesUtils.putBoolean(KEY_ALLOW_PATRY_ENTRY_ANIM + ZySessionDbHelper.getSession().sessionUid, allowPartyEntryAnim)
    }

    fun updateAvatarBoxSwitch(toggle: Boolean) {
        requestUpdatePartySettings(AVATAR_BOX, toggle)
    }

    fun getAllowPatryAvatar(): Boolean {
        // This uses the same per-user key scheme and defaults to true.
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_PATRY_AVATAR_BOX + ZySessionDbHelper.getSession().sessionUid, true)
    }

    fun updateAllowPatryAvatarBox(allowPartyAvatarBox: Boolean) {
        SharedPreferencesUtils.putBoolean(KEY_ALLOW_PATRY_AVATAR_BOX + ZySessionDbHelper.getSession().sessionUid, allowPartyAvatarBox)
    }
}
