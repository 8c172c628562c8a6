/*
 * Loads a group's speak-frequency options and applies the chosen one, sharing state with the UI
 * through three LiveData fields. requestSpeakSettingList fetches the limits, marks the one
 * matching the group's stored interval and frequency, and posts the list. mCurrentSelect must hold
 * a value before requestSetSpeak is called, or that call sends nothing. When it has a value,
 * requestSetSpeak sends that choice's data through modifyGroupInfo and reports the outcome as 0 or
 * -1.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

class SpeakSettingViewModel(application: Application) : AndroidViewModel(application) {

    var mSpeakSettingLiveData = MutableLiveData<MutableList<GroupSpeakSettingBean>>()

    var mCurrentSelect = MutableLiveData<GroupSpeakSettingBean>()

    /**
     * 0 after a successful modification, -1 after an error or a non-zero rcode.
     */
    var mRequestSetSpeakResult = MutableLiveData<Int>()

    fun requestSetSpeak(groupId: Long) {
        if (mCurrentSelect?.value == null) {
            return
        }
        val groupSpeakSettingBean = mCurrentSelect?.value
        if (groupSpeakSettingBean != null) {
            commonRequest(viewModelScope, {}, 60L * 1000L, onRequest = {
                IMSceneWrapperKT.modifyGroupInfo(
                    groupId,
                    groupSpeakSettingBean.data
                )
            }, onError = {
                mRequestSetSpeakResult?.value = -1
            }, onSuccess = { it!!;
                if (it.hasPrompt()) {
                    // Any prompt in the response is handed to PromptUtil before the result code is
                    // checked.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    mRequestSetSpeakResult?.value = 0
                } else {
                    mRequestSetSpeakResult?.value = -1
                }
            })
        }
    }

    fun requestSpeakSettingList(groupId: Long) {
        commonRequest(viewModelScope, {}, 60L * 1000L, onRequest = {
            IMSceneWrapperKT.sendRequestGetMsgFreqLimitAsync(
                groupId
            )
        }, onError = {
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0 && it.freqLimitsCount > 0) {
                val speakSettings = mutableListOf<GroupSpeakSettingBean>()
                val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
                // If no group info is found, both comparisons are against null, so no limit is
                // selected.
                it.freqLimitsList.forEach {
                    // The limit matching the group's current setting is marked as selected
                    val select: Boolean =
                        (it.interval == groupInfo?.interval) && (it.frequency == groupInfo?.frequency)
                    if (select) {
                        speakSettings.add(GroupSpeakSettingBean(it, true))
                    } else {
                        speakSettings.add(GroupSpeakSettingBean(it))
                    }
                }
                mSpeakSettingLiveData.postValue(speakSettings)
            }
        })
    }

}
