/*
 * Builds client identity strings once, in the init block, when Const is first accessed: the
 * manifest version code and name, a user-agent suffix and an Android device label.
 */
package com.dorvinia.cylavik.quasafen.util

import com.zentezo.component.basetool.network.ConnectivityUtils
import com.dorvinia.socket.network.util.ApplicationUtils

import java.util.Locale

object Const {
    var VersionName: String

    var userAgentAfx: String
    var deviceType: String
    var clientVersion: Int

    init {
        clientVersion = MobileUtils.getVersionCodeFromManifest(ApplicationUtils.context)
        VersionName = MobileUtils.getVersionNameFromManifest(ApplicationUtils.context)
        val type = ConnectivityUtils.getCurrentNetworkType(ApplicationUtils.context)
        val locale: Locale = Locale.getDefault()
        // The network type is read only at init, so later network changes do not update this
        // string.
        userAgentAfx = "CylaVik/" + VersionName + "_build" + clientVersion + " NetType/" + type + " Language/" + locale.language
        deviceType = "Android " + MobileUtils.androidVersionNum
    }
}
