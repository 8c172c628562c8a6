/*
 * Keeps the flags that decide whether email and account login or registration are offered before
 * sign-in, filled from a server config fetched without login. requestNotLoginAppConfig sends the
 * request, parses the returned JSON string on success, and posts NotLoginAppConfigRefreshEvent on
 * every outcome so listeners can re-read the fields. Errors and nonzero rcodes reset all three
 * flags to false.
 */
package com.dorvinia.squeak.login_tiya.network

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.event.NotLoginAppConfigRefreshEvent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object NotLoginAppConfig {
    const val TAG = "NotLoginAppConfig"

    var isShowEmail: Boolean = false
    var isOpenAccountRegister: Boolean = false
    var isOpenAccountLogin: Boolean = false
    /**
     * Raw config from the last response with rcode 0 and non-empty config. A nonzero rcode or
     * empty config sets it to null, but onError leaves it unchanged.
     */
    var notLoginConfig: String? = null
        private set

    /**
     * With no scope, the request runs in GlobalScope. JvmOverloads also gives Java callers a
     * no-argument form.
     */
    @JvmOverloads
    fun requestNotLoginAppConfig(scope: CoroutineScope? = null) {
        commonRequest<ZYCommonBusinessPtlbuf.ResponseGetAppConfigNotRequiredLogin.Builder>(
            scope ?: GlobalScope,
            {},
            onRequest = {
                LoginSceneWrapperKT.sendNotLoginGetAppConfig()
            },
            onError = {
                Logz.tag(TAG).d("NotLoginAppConfig onError")
                isShowEmail = false
                isOpenAccountRegister = false
                isOpenAccountLogin = false
                EventBus.getDefault().post(NotLoginAppConfigRefreshEvent())
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                Logz.tag(TAG).d("NotLoginAppConfig onSuccess rcode = ${it.rcode} , config = ${it.config}")
                if (it.rcode == 0 && it.config.isNotEmpty()) {
                    // A flag changes only when its key is present, so a missing key keeps the
                    // value from an earlier call. If parsing throws, notLoginConfig is already
                    // stored, any flags set before the failure stay set, and the event below is
                    // still posted.
                    try {
                        notLoginConfig = it.config
                        val json = JSONObject(it.config)
                        if (json.has("isOpenEmailLoginRegister")) {
                            isShowEmail = json.getBoolean("isOpenEmailLoginRegister")
                        }
                        if (json.has("isOpenAccountRegister")) {
                            isOpenAccountRegister = json.getBoolean("isOpenAccountRegister")
                        }
                        if (json.has("isOpenAccountLogin")) {
                            isOpenAccountLogin = json.getBoolean("isOpenAccountLogin")
                        }
                        Logz.tag(TAG).d("NotLoginAppConfig 请求成功 $notLoginConfig")
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                    EventBus.getDefault().post(NotLoginAppConfigRefreshEvent())
                } else {
                    Logz.tag(TAG).d("NotLoginAppConfig onSuccess rode = ${it.rcode}")
                    isShowEmail = false
                    isOpenAccountRegister = false
                    isOpenAccountLogin = false
                    notLoginConfig = null
                    EventBus.getDefault().post(NotLoginAppConfigRefreshEvent())
                }
            }
        )
    }
}
