/*
 * Starts the Snapchat token grant, using the top activity from ActivityTaskManager as the context.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import android.content.Context

import com.snapchat.kit.sdk.SnapLogin
import com.dorvinia.squeak.base.managers.ActivityTaskManager

object StartTokenGrantRunnable : Runnable {

    override fun run() {
        val currentActivity = ActivityTaskManager.getInstance().topActivity
        // A top activity must exist; with none, the cast throws.
        val authTokenManager = SnapLogin.getAuthTokenManager(currentActivity as Context)
        authTokenManager.startTokenGrant()
    }
}
