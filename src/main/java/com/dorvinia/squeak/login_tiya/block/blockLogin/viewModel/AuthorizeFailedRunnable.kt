/*
 * Sends an analytics event when a third-party authorization fails. For platform id 32 or 33 it
 * sends EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT with status 0, the matching register type and the
 * error message. Any other id sends nothing.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

class AuthorizeFailedRunnable(private val plat: ThirdPlatform, private val authorizeError: IThirdPlatformManager.AuthorizeError?) :
    Runnable {

    override fun run() {
        // 32: Google
        if (plat.id == 32) {
            // The error type is null when no AuthorizeError was passed in.
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                "status", 0,
                "registerType", "google",
                "errorType", authorizeError?.errMsg
            )
        }

        // 33: Facebook
        if (plat.id == 33) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                "status", 0,
                "registerType", "facebook",
                "errorType", authorizeError?.errMsg
            )
        }
    }

}
