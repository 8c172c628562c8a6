/*
 * Runs on the main thread after a successful Snapchat login. It resets the Snapchat state and logs
 * a status 1 event. Then it reports the login result and finally requests the user's details.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

class SnapchatLoginSucceededRunnable(private val listener: SnapchatLoginStateChangedListener) : Runnable {

    override fun run() {
        listener.viewModel.resetSnapchat()
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
            "status", 1,
            "registerType", "snapchat"
        )
        listener.viewModel.reportSnapChatLoginResult()
        listener.viewModel.getSnapChatDetails()
    }

}
