/*
 * Tracks whether the current user has published any trends and loads that flag from the server at
 * most once until reset. refreshTrendList uses two flags to skip repeated and overlapping
 * requests, then asks for the trends of the logged-in user through the callbacks passed to
 * commonRequest. A response with rcode 0 stores whether the trend count is above zero via
 * updateIsSendTrend, which also posts a HadSendTrendEvent so listeners get the new value.
 */
package com.dorvinia.squeak.common.base.manager.trend

import com.dorvinia.squeak.common.base.event.HadSendTrendEvent
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

/**
 *
 * 动态状态管理类
 *
 */
object TrendManager {

    var isSendTrend = false   //是否在软卡下发过动态
        private set
    var mHadRequest = false  //是否请求过
    private var mIsRequesting = false  //是否在请求中

    //更新是否发过动态
    fun updateIsSendTrend(isSend: Boolean) {
        // Posts the event even when the value is unchanged.
        isSendTrend = isSend
        EventBus.getDefault().post(HadSendTrendEvent(isSendTrend))
    }

    /**
     * 刷新动态列表
     * @param isRestRequest 是否重置请求标记，为true时即使请求过也会重新请求
     */
    fun refreshTrendList(isRestRequest: Boolean = false) {
        if (isRestRequest) {
            mHadRequest = false
        }
        // mHadRequest is set only after a response with rcode 0, so errors or a nonzero rcode
        // leave it false and the next call tries again.
        if (mHadRequest || mIsRequesting) return
        // A missing user or a user id of 0 means nobody is logged in, so no request is sent.
        if ((UserManager.getMineUserInfo()?.id ?: 0L) == 0L) return

        commonRequest(
            onStartRequestBlock = {
                mIsRequesting = true
            },
            onRequest = {
                ModuleServiceUtil.UserService.scene.sendRequestGetTrends(1, "", 0, UserManager.getMineUserInfo()?.id ?: 0L)
            },
            onError = {
                mIsRequesting = false
            },
            onSuccess = { resultBuilder: ZYSoundcardBusinessPtlbuf.ResponseGetTrends.Builder? ->
                mIsRequesting = false
                if (resultBuilder != null && resultBuilder.rcode == 0) {
                    mHadRequest = true
                    updateIsSendTrend(resultBuilder.trendsCount > 0)
                }
            }
        )
    }
}
