/*
 * Rebuilds the speaking-frequency option list from the cached frequency-limit response and
 * publishes it to mSpeakSettingLiveData. It marks an option selected when it matches the group's
 * locally stored setting. With nothing cached, nothing is published.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.getValue
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean

internal suspend fun GroupInfoViewModel.requestSpeakSettingListFromStore(groupId: Long) {
    DataStoreManager.dsGetMsgFreqLimit.getValue()?.let { responseGetMsgFreqLimit ->
        val speakSettingList = mutableListOf<GroupSpeakSettingBean>()
        val localSpeakSetting = GroupInfoUtils.getGroupInfo(groupId) //查看本地存的发言频率设置 智能修改选中状态
        responseGetMsgFreqLimit.freqLimitsList.forEach {
            // When no local group info exists, both comparisons are against null and fail, so no
            // option is selected. Every option that matches is selected.
            if (it.interval == localSpeakSetting?.interval && it.frequency == localSpeakSetting?.frequency) {
                speakSettingList.add(GroupSpeakSettingBean(it, true))
            } else {
                speakSettingList.add(GroupSpeakSettingBean(it))
            }
        }
        mSpeakSettingLiveData.value = speakSettingList
    }
}
