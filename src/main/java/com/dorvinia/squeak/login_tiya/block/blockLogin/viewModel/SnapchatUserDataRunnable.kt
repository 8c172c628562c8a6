/*
 * Turns a fetched Snapchat user-data response into a login request on the main thread. It copies
 * the access token, display name, external id and Bitmoji avatar into the view model. It packs
 * these into a BindPlatform bundle and passes them to sendLoginScene with platform type 9.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import android.app.Application
import android.os.Bundle

import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.login.models.UserDataResponse
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.login_tiya.bean.BindPlatform

class SnapchatUserDataRunnable(
    private val callback: SnapchatFetchUserDataCallback,
    private val userDataResponse: UserDataResponse?
) : Runnable {

    override fun run() {
        Logz.d("Snapkit FetchUserDataCallback onSuccess")
        // A null response or null data ends the run early. No token is copied and no login is
        // sent.
        if (userDataResponse?.data == null) {
            Logz.d("Snapkit FetchUserDataCallback userDataResponse?.getData() == null")
            return
        }
        val authTokenManager =
            SnapLogin.getAuthTokenManager(callback.viewModel.getApplication<Application>())
        callback.viewModel.accessToken = authTokenManager.accessToken
        Logz.d("Snapkit already login")
        // If the data has no me entry, the run stops after the access token is stored, so no login
        // is sent.
        val meData = userDataResponse?.data?.me ?: return
        // Each field is copied only when present. A missing field leaves the view model's earlier
        // value in place, and that earlier value then goes into the bundle.
        if (meData?.displayName != null) {
            callback.viewModel.snapChatDisplayName = meData.displayName
            Logz.d("Snapkit snapChatDisplayName is " + callback.viewModel.snapChatDisplayName)
        }
        if (meData?.externalId != null) {
            callback.viewModel.snapChatExternalId = meData.externalId
            Logz.d("Snapkit snapChatExternalId is " + callback.viewModel.snapChatExternalId)
        }
        if (meData?.bitmojiData != null) {
            if (meData.bitmojiData.avatar != null) {
                callback.viewModel.snapChatAvatar = meData.bitmojiData.avatar
                Logz.d("Snapkit snapChatAvatar is " + callback.viewModel.snapChatAvatar)
            } else {
                Logz.d("Snapkit snapChatAvatar is null")
            }
        }

        // The bundle uses the fixed values id -1, unionId "-1" and gender 0. Its expiresTime is
        // set to the current time in milliseconds.
        val snapchatBundle = Bundle()
        snapchatBundle.putInt("id", -1)
        snapchatBundle.putString("openId", callback.viewModel.snapChatExternalId)
        snapchatBundle.putString("token", callback.viewModel.accessToken)
        snapchatBundle.putString("nickname", callback.viewModel.snapChatDisplayName)
        snapchatBundle.putString("icon", callback.viewModel.snapChatAvatar)
        snapchatBundle.putInt("gender", 0)
        snapchatBundle.putLong("expiresTime", System.currentTimeMillis())
        snapchatBundle.putString("unionId", "-1")
        val snapchatData = BindPlatform(snapchatBundle)
        // 9 is the Snapchat platform type
        callback.viewModel.sendLoginScene(
            callback.viewModel.snapChatExternalId,
            callback.viewModel.accessToken,
            9,
            snapchatData
        )
    }

}
