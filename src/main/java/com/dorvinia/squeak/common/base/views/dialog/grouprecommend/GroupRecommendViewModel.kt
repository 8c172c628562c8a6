/*
 * Fetches recommended groups for a topic and keeps the last good response. Each call cancels any
 * request still in flight before starting a new one through commonRequest on viewModelScope. A
 * failure shows a network toast and retries once. A success hands the built response to onResult.
 */
package com.dorvinia.squeak.common.base.views.dialog.grouprecommend

import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf
import kotlinx.coroutines.Job

class GroupRecommendViewModel : BaseViewModel() {
    private var mRequestGetGroupRecommend: Job? = null
    var mResponseGetGroupRecommend: ZYRecommendBusinessPtlbuf.ResponseRecGroupsWithTopic? = null

    /**
     * This flag is set by the first failure and also by any success. Once it is set, later
     * failures only toast and do not retry.
     */
    var mHasRequestError = false

    fun sendRequestGetGroupRecommend(
        topic: String,
        onResult: (ZYRecommendBusinessPtlbuf.ResponseRecGroupsWithTopic) -> Unit
    ) {
        mRequestGetGroupRecommend?.cancel()
        mRequestGetGroupRecommend = commonRequest(
            scope = viewModelScope,
            onStartRequestBlock = {},
            onRequest = { CommonSceneWrapperKT.sendRequestRecGroupsWithTopic(topic) },
            onError = {
                ShowUtils.toast(ResUtil.getString(R.string.net_error))
                // retry once after the first failure
                if (mHasRequestError.not()) {
                    mHasRequestError = true
                    sendRequestGetGroupRecommend(topic, onResult)
                }
            },
            onSuccess = { data ->
                onResult.invoke(data!!.build())
                mResponseGetGroupRecommend = null
                mHasRequestError = true
                if (data.rcode != 0) {
                    ShowUtils.toast(ResUtil.getString(R.string.net_error))
                } else {
                    mResponseGetGroupRecommend = data.build()
                }
            }
        )
    }
}
