/*
 * Answers the SDK's listener callbacks for identify, login, logout, tracking and anonymous id
 * reset with empty bodies, so none has any effect.
 */
package com.dorvinia.lizhi.tracker.sensors

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject

class SAEventHandler : SAEventListener {
    override fun identify() {
    }

    override fun login() {
    }

    override fun logout() {
    }

    override fun trackEvent(jsonObject: JSONObject?) {
    }

    override fun resetAnonymousId() {
    }
}
