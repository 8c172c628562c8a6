/*
 * Checks a typed comment and, if it passes, broadcasts it over EventBus. sendComment checks
 * connectivity through the host module service, then isValidComment applies length, connectivity
 * and blank checks, each failing with its own toast.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent
import com.dorvinia.squeak.live.party.models.model.PartyBottomInputModel
import org.greenrobot.eventbus.EventBus
import kotlin.text.Charsets

class MeetBottomInputViewModel: BaseViewModel() {
    var mSendCommentResult = MutableLiveData<Boolean>()


    private fun isValidComment(msg: String?): Boolean {
        // Null or empty input fails silently, unlike the checks below.
        if (msg.isNullOrEmpty()) {
            return false
        }

        val content = EmptyTextUtils.trimContent(msg)
        return when {
            // The limit counts UTF-8 bytes: a CJK character takes 3 bytes, so 10 of them count as
            // 30. Reaching the limit exactly already fails.
            content.toByteArray(Charsets.UTF_8).count() >= PartyBottomInputModel.PARTY_MSG_LIMIT_BYTES -> {
                ShowUtils.toast(ResUtil.getString(R.string.input_max_count))
                false
            }
            //1 无网络
            !ConnectivityUtils.isConnect(ApplicationContext.getContext()) -> {
                ShowUtils.toast(ResUtil.getString(R.string.check_network))
                false
            }
            //3 空白
            "" == content -> {
                ShowUtils.toast(ResUtil.getString(R.string.input_is_blank))
                false
            }
            else -> true
        }
    }

    fun sendComment(comment: String?) {
        if (ModuleServiceUtil.HostService.module.isNetworkConnected().not()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        if (isValidComment(comment)) {
            // The untrimmed comment is posted. mSendCommentResult only ever receives true.
            EventBus.getDefault().post(PartySendCommentEvent(0, comment))
            mSendCommentResult.postValue(true)
        }
    }
}
