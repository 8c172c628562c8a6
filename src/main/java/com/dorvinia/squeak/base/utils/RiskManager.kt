/*
 * Handles a pushed risk-control verification message by parsing its prompt action JSON and acting
 * on the action type. Type 1 opens the action's url in WebViewActivity as a new task. Type 7 reads
 * verifyId, level and domain from extraData, then builds a header map from config, device info,
 * the current pb head and the logged-in user. It logs a ViewScreen analytics event and launches
 * the risk-control SDK prompt. A missing prompt, a null parse, any other type, an empty url or
 * missing extraData ends the call with no effect.
 */
package com.dorvinia.squeak.base.utils

import android.content.Intent

import com.dorvinia.lizhi.sdk.riskctrl.RiskCtrlPromptProxy
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.protocol.LZModelsPtlbuf
import com.dorvinia.cylavik.network.PBHelper
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ChannelUtil
import com.dorvinia.cylavik.sdk.platformtools.Const
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf

/**
 * Cannot be built from outside; all work is done through the companion.
 */
class RiskManager private constructor() {

    companion object {

        fun handleRisk(pushRiskCommonVerifyInfo: ZYPushBusinessPtlbuf.PushRiskCommonVerifyInfo){
            // Without a prompt there is no action to parse, so the push is ignored.
            if(pushRiskCommonVerifyInfo.prompt == null) return
            val verifyInfoType = pushRiskCommonVerifyInfo.prompt.type
            val action = pushRiskCommonVerifyInfo.prompt.action
            Logz.d("风控 verifyInfoType %s",verifyInfoType)
            Logz.d("风控 action %s",action)
            // A null parse result stops handling.
            val actionBean = Action.parseJson(action) ?: return
            when(actionBean.type){
                // open the given url in a web page
                1 -> {
                    if(TextUtils.isNullOrEmpty(actionBean.url)){
                        return
                    }
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an activity.
                    ApplicationContext.getContext().startActivity(WebViewActivity.intentFor(
                    ApplicationContext.getContext(), actionBean.url, "", false,true
                        ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                // show the risk control verification prompt
                7 -> {
                    if (actionBean.extraData == null)
                        return
                    // When a key is absent or cannot be converted, the defaults apply: verifyId 0,
                    // level 2 and an empty domain.
                    val  verifyId: Long = actionBean.extraData.optLong("verifyId",0)
                    val level = actionBean.extraData.optInt("level",2)
                    val domain: String = actionBean.extraData.optString("domain","")
                    // May be null when no activity is tracked, and the prompt then falls back to
                    // the application context.
                    val currentActivity = ActivityTaskManager.getInstance().topActivity
                    // The current head fields, as a request packet's head holds them.
                    val pbhead: LZModelsPtlbuf.head = PBHelper.getPbHead()
                    // stage and subAppID are fixed to "0". uid falls back to "0" when there is no
                    // user info or id.
                    val headerMap = RiskCtrlPromptProxy.HeaderBuilder()
                        .appID(ConfigCenter.appId)
                        .channel(ChannelUtil.getChannelId())
                        .clientVersion(Const.VersionName)
                        .deviceID(MobileUtils.getDeviceId())
                        .deviceType(pbhead.deviceType)
                        .sessionKey(pbhead.sessionKey)
                        .stage("0")
                        .subAppID("0")
                        .token(pbhead.token)
                        .uid(UserManager.getMineUserInfo()?.id?.toString() ?: "0")
                        .uniqueId(pbhead.uniqueId.toString() + "")
                        .build()
                    Logz.d("风控 action.type %s verifyId=  %s level= %s headerMap=%s domain = %s getServerNode = %s",
                        actionBean.type,
                        verifyId,
                        level,
                        headerMap.toString(),
                        domain,
                        ConfigCenter.serverNode)
                    Logz.d("开始调用风控sdk")

                    // Sent before the SDK call, with verifyId as the page business id.
                    ZYUmsAgentUtil.onEvent(
                        "ViewScreen",
                        "\$title", "验证弹窗",
                        "page_type", "common_validation",
                        "page_business_id", verifyId.toString(),
                    )
                    // The node is set ahead of the prompt call and matches the value logged above.
                    RiskCtrlPromptProxy.setServerNode(ConfigCenter.serverNode)
                    RiskCtrlPromptProxy.prompt(
                        currentActivity?: ApplicationContext.getContext(),
                        domain, headerMap,
                        verifyId, level
                    )
                }
            }

        }
    }
}
