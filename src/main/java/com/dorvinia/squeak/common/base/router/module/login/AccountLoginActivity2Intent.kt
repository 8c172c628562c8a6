/*
 * Describes a route to the "login" module's AccountLoginActivity2 page with request code 0,
 * carrying one boolean extra under KEY_IS_ONLY_LOGIN; the no-argument constructor adds no extras.
 */
package com.dorvinia.squeak.common.base.router.module.login

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import java.io.Serializable

import org.json.JSONObject

class AccountLoginActivity2Intent : AbsModuleIntent {

    constructor()

    constructor(context: Context, isOnlyLogin: Boolean) : super(context) {
        builder.put(KEY_IS_ONLY_LOGIN, isOnlyLogin as Serializable)
    }

    /**
     * Any JSON passed in is ignored, so only the flag set in the constructor is carried.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    override fun getModuleHost(): String {
        return "login"
    }

    override fun getModulePath(): String {
        return "AccountLoginActivity2"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    companion object {
        const val KEY_IS_ONLY_LOGIN = "KEY_IS_ONLY_LOGIN"
    }
}
