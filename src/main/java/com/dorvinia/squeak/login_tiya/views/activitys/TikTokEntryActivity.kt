/*
 * Runs a TikTok login authorization and turns its outcome into an event for the rest of the app.
 * The companion's authorize sends a request naming this class as the return entry and records the
 * request state in currentState. When the TikTok SDK returns, it starts this activity, and
 * onCreate hands the intent to the SDK. The SDK then calls onResp or onErrorIntent. Each path
 * builds a TikTokLoginBean tagged with currentState, posts it as a sticky EventBus event and
 * finishes. Successful and failed authorization results, plus other responses, also record an
 * analytics event.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp
import com.zentezo.component.basetool.common.TextUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean
import org.greenrobot.eventbus.EventBus

class TikTokEntryActivity : Activity(), IApiEventHandler {

    companion object {
        val TIK_TOK_LOGIN_STATE = "TIK_TOK_LOGIN_STATE"
        val TIK_TOK_LOGIN_SIMPLE_STATE = "TIK_TOK_LOGIN_SIMPLE_STATE"
        /**
         * Process-wide and overwritten by each authorize call, so every result is tagged with the
         * most recent request's state.
         */
        var currentState = ""
        fun authorize(activity: Activity, state: String) {
            val ttOpenApi = TikTokOpenApiFactory.create(activity)
            val request = Authorization.Request().apply {
                scope = "user.info.basic"
                this.state = state
                // Tells the SDK to deliver the result back to this activity.
                callerLocalEntry = TikTokEntryActivity::class.java.canonicalName
            }
            ttOpenApi.authorize(request)
            currentState = state
        }
    }

    var ttOpenApi: TikTokOpenApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ttOpenApi = TikTokOpenApiFactory.create(this)
        // handleIntent dispatches to onResp or onErrorIntent, with this activity as the handler.
        ttOpenApi?.handleIntent(intent, this)
    }

    override fun onErrorIntent(intent: Intent) {
        // An unreadable return intent becomes a failure with code 0 and an empty auth code.
        val fail = getString(R.string.share_auth_fail)
        val tiktokLoginBean = TikTokLoginBean(
            false,
            fail,
            0,
            "",
            currentState
        )
        postLoginBean(tiktokLoginBean)
        finish()
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp is Authorization.Response) {
            // Success needs both isSuccess and a non-empty authCode; a success flag without a code
            // falls to the failure branch.
            if (baseResp.isSuccess && !TextUtils.isNullOrEmpty(baseResp.authCode)) {
                //Authorization successful
                val tiktokLoginBean = TikTokLoginBean(
                    baseResp.isSuccess,
                    baseResp.errorMsg ?: "",
                    baseResp.errorCode,
                    baseResp.authCode ?: "",
                    currentState
                )
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 1, "registerType", "tiktok")
                postLoginBean(tiktokLoginBean)
            } else {
                // Code -2 is logged as user cancellation with status 2; other codes log status 0
                // plus the code, message, state and auth code.
                if (baseResp.errorCode == -2) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 2, "registerType", "tiktok", "errorType", "用户取消授权")
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 0, "registerType", "tiktok", "errorType", "{ code:${baseResp.errorCode}  msg:${baseResp.errorMsg} state:${currentState} authorizationCode:${baseResp.authCode} }")
                }
                //Authorization failed
                val tiktokLoginBean = TikTokLoginBean(
                    false,
                    baseResp.errorMsg ?: "",
                    baseResp.errorCode,
                    "",
                    currentState
                )
                Logz.d("tiktok Authorization Failed, errorCode: ${baseResp.errorCode} Message: ${baseResp.errorMsg}")
                postLoginBean(tiktokLoginBean)
            }
            // Both branches finish, and return skips the generic handling below.
            finish()
            return
        }
        // Any response that is not an authorization response is reported as a failure without an
        // auth code.
        val tiktokLoginBean = TikTokLoginBean(
            false,
            baseResp.errorMsg ?: "",
            baseResp.errorCode,
            "",
            currentState
        )
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 0, "registerType", "tiktok", "errorType", "{ code:${baseResp.errorCode}  msg:${baseResp.errorMsg} state:${currentState} authorizationCode: }")
        postLoginBean(tiktokLoginBean)
        finish()
    }

    fun postLoginBean(tikTokLoginBean: TikTokLoginBean) {
        // Sticky posting keeps the latest bean in EventBus, so a subscriber that registers after
        // this activity finishes still receives it.
        EventBus.getDefault().postSticky(tikTokLoginBean)
    }

    /**
     * Only forwards the new intent to the Sensors push tracking helper.
     */
    @SensorsDataInstrumented
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
    }

}
