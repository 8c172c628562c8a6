/*
 * Handles a frequency-limit response for one group. It shows any prompt the response carries. On a
 * successful, non-empty response, it builds the option list, marking those that match the local
 * setting. It publishes the list, then caches the response, which requestSpeakSettingListFromStore
 * later reads.
 */
package com.dorvinia.squeak.im.im.view.model

import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import kotlinx.coroutines.launch

internal class RequestSpeakSettingListHandler(
    private val groupId: Long,
    private val model: GroupInfoViewModel,
) : (ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.Builder) -> Unit {
    override fun invoke(responseGetMsgFreqLimit: ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.Builder) {
        if (responseGetMsgFreqLimit.hasPrompt()) PromptUtil.getInstance().parsePrompt(responseGetMsgFreqLimit.prompt)
        // A nonzero rcode or an empty list leaves both the LiveData and the cache unchanged, so an
        // earlier cached list stays in place.
        if (responseGetMsgFreqLimit.rcode == 0) {
            if (responseGetMsgFreqLimit.freqLimitsCount > 0) {
                val speakSettingList = mutableListOf<GroupSpeakSettingBean>()
                val localSpeakSetting = GroupInfoUtils.getGroupInfo(groupId) //查看本地存的发言频率设置 智能修改选中状态
                responseGetMsgFreqLimit.freqLimitsList.forEach {
                    // For example, a local interval and frequency of 60 and 5 select only options
                    // with exactly those two values.
                    if (it.interval == localSpeakSetting?.interval && it.frequency == localSpeakSetting?.frequency) {
                        speakSettingList.add(GroupSpeakSettingBean(it, true))
                    } else {
                        speakSettingList.add(GroupSpeakSettingBean(it))
                    }
                }
                model.mSpeakSettingLiveData.value = speakSettingList
                // Saving runs in a coroutine on viewModelScope, so it is cancelled if the view
                // model is cleared before it finishes.
                model.viewModelScope.launch {
                    DataStoreManager.dsGetMsgFreqLimit.save(responseGetMsgFreqLimit.build())
                }
            }
        }
    }
}
