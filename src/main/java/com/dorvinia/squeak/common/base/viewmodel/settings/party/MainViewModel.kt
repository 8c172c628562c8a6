/*
 * Reads and changes two party settings on the server, entry animation and avatar box, and reports
 * each step through LiveData events. Every request first posts requestStatus 0 (pending), then 1
 * on success or 2 on failure, tagged with the type code. Reads of the two types post to separate
 * LiveData, while updates of both types share one and are told apart by switchType. The companion
 * keeps a local on/off flag per setting in shared preferences, separate for each session uid.
 */
package com.dorvinia.squeak.common.base.viewmodel.settings.party

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.event.GetPartySwitchEvent
import com.dorvinia.squeak.common.base.event.UpdatePartySwitchEvent
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Receives read results for the entry animation type only; the avatar box type uses the next
     * field.
     */
    var getPartyEntryAnimSwicth = MutableLiveData<GetPartySwitchEvent>()
    var getPartyAvatarBoxSwicth = MutableLiveData<GetPartySwitchEvent>()

    /**
     * Carries update results for both types, so observers must check switchType.
     */
    var updatePartySettingsSwicth = MutableLiveData<UpdatePartySwitchEvent>()

    /**
     * Keeps the update observer in flight so that a newer update can unsubscribe it first.
     */
    private var updatePartySetting: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>>? = null

    companion object {
        /**
         * Type codes sent to the server; they also choose which LiveData gets read results.
         */
        const val ENTRY_ANIM = 2
        const val AVATAR_BOX = 3

        const val KEY_ALLOW_PATRY_ENTRY_ANIM = "KEY_ALLOW_PATRY_ENTRY_ANIM"
        /**
         * The key is the constant plus the session uid, so each account has its own flag, e.g. uid
         * 42 reads "KEY_ALLOW_PATRY_ENTRY_ANIM42". Returns true when nothing is stored.
         */
        fun getAllowPatryEntryAnim():Boolean {
            return SharedPreferencesUtils.getBoolean(KEY_ALLOW_PATRY_ENTRY_ANIM + ZySessionDbHelper.getSession().sessionUid, true)
        }

        fun updateAllowPatryEntryAnim(allowPartyEntryAnim:Boolean) {
            SharedPreferencesUtils.putBoolean(KEY_ALLOW_PATRY_ENTRY_ANIM + ZySessionDbHelper.getSession().sessionUid, allowPartyEntryAnim)
        }

        /**
         * Uses the same per-uid key scheme and true default as the entry animation flag.
         */
        const val KEY_ALLOW_PATRY_AVATAR_BOX = "KEY_ALLOW_AVATAR_BOX"
        fun getAllowPatryAvatar():Boolean{
            return SharedPreferencesUtils.getBoolean(KEY_ALLOW_PATRY_AVATAR_BOX + ZySessionDbHelper.getSession().sessionUid, true)
        }

        fun updateAllowPatryAvatarBox(allowPartyAvatarBox:Boolean) {
            SharedPreferencesUtils.putBoolean(KEY_ALLOW_PATRY_AVATAR_BOX + ZySessionDbHelper.getSession().sessionUid, allowPartyAvatarBox)
        }
    }

    fun getAvatarBoxSwitch() {
        requestGetPartySettingWithType(AVATAR_BOX)
    }

    fun getEntryAnimSwitch() {
        requestGetPartySettingWithType(ENTRY_ANIM)
    }

    /**
     * Any wearType other than the two codes leaves mutableLiveData null: the request is still
     * sent, but no event is ever posted.
     */
    fun requestGetPartySettingWithType(wearType: Int) {
        var mutableLiveData:MutableLiveData<GetPartySwitchEvent>? = null
        when(wearType){
            ENTRY_ANIM -> mutableLiveData = getPartyEntryAnimSwicth
            AVATAR_BOX -> mutableLiveData = getPartyAvatarBoxSwicth
        }
        mutableLiveData?.let {
            it.postValue(GetPartySwitchEvent().apply { requestStatus = 0 })
        }
        // Each call subscribes a fresh observer that is not kept, so repeated reads can overlap
        // and post results in any order. The request times out after 20 seconds, and results
        // arrive on the main thread.
        CommonSceneWrapper.getInstance().sendITGetPartySettingWithType(ZySessionDbHelper.getSession().sessionUid, wearType)
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySettingWithType>>() {
                override fun onSucceed(sceneResult: SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySettingWithType>?) {
                    // A null result or a missing response counts as failure, as does any nonzero
                    // rcode. Any nonzero value means on, e.g. 1 or 2 both give toggle true.
                    val isSucc = sceneResult?.resp?.rcode == 0
                    if (isSucc) {
                        mutableLiveData?.let {
                            it.postValue(GetPartySwitchEvent().apply { requestStatus = 1;toggle = sceneResult!!.resp.value != 0;switchType = wearType })
                        }
                    } else {
                        mutableLiveData?.let {
                            it.postValue(GetPartySwitchEvent().apply { requestStatus = 2;switchType = wearType })
                        }
                    }
                }

                // A failure posts status 2 without setting toggle, so the event carries no switch
                // state.
                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                    Logz.d("kpt onFail weartype $wearType")
                    mutableLiveData?.let {
                        it.postValue(GetPartySwitchEvent().apply { requestStatus = 2;switchType = wearType })
                    }
                }
            })
    }

    fun updateAvatarBoxSwitch(toggle: Boolean) {
        requestUpdatePartySettings(AVATAR_BOX, toggle)
    }

    fun updateEntryAnimSwitch(toggle: Boolean) {
        requestUpdatePartySettings(ENTRY_ANIM, toggle)
    }


    /**
     * A new update first posts pending, then unsubscribes the previous update observer, so a
     * superseded request should no longer post its result.
     */
    fun requestUpdatePartySettings(weartype: Int, toggle: Boolean) {
        updatePartySettingsSwicth.let {
            it.postValue(UpdatePartySwitchEvent().apply { requestStatus = 0 })
        }
        updatePartySetting?.unSubscribe()
        updatePartySetting = object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>>() {
            override fun onSucceed(sceneResult: SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>?) {
                val isSucc = sceneResult?.resp?.rcode == 0
                if (isSucc) {
                    updatePartySettingsSwicth.let {
                        it.postValue(
                            UpdatePartySwitchEvent().apply {
                                requestStatus = 1;
                                this.toggle = toggle;this.switchType = weartype
                            }
                        )
                    }
                    // Only an avatar box change is passed on to AvatarBoxManager. Neither type
                    // writes the companion's preference flags here.
                    if (weartype == AVATAR_BOX) AvatarBoxManager.refreshAvatarBoxSwitch(toggle)
                } else {
                    updatePartySettingsSwicth.let {
                        it.postValue(
                            UpdatePartySwitchEvent().apply {
                                requestStatus = 2;
                                // A failure reports the opposite of the requested value so the UI
                                // can roll the switch back, e.g. asking for true and failing posts
                                // toggle false.
                                this.toggle = !toggle;this.switchType = weartype
                            }
                        )
                    }
                }
            }

            // A transport failure rolls back the same way as a nonzero rcode.
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                updatePartySettingsSwicth.let {
                    it.postValue(
                        UpdatePartySwitchEvent().apply {
                            requestStatus = 2;
                            this.toggle = !toggle;this.switchType = weartype
                        }
                    )
                }
            }
        }
        // Sends the request with the same 20 second timeout and subscribes the stored observer,
        // which was just assigned and so is not null.
        CommonSceneWrapper.getInstance().requestUpdatePartySettings(weartype, toggle)
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(updatePartySetting!!)
    }
}
