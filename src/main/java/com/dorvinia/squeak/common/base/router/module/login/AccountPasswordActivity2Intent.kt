/*
 * Describes a route to the "login" module's AccountPasswordActivity2 page with request code 0,
 * carrying a user name and a public key under the companion's two keys; the no-argument
 * constructor adds neither.
 */
package com.dorvinia.squeak.common.base.router.module.login

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class AccountPasswordActivity2Intent : AbsModuleIntent {

    constructor()

    constructor(context: Context, userName: String, publicKey: String) : super(context) {
        builder.put(KEY_USER_NAME, userName)
        builder.put(KEY_PUBLIC_KEY, publicKey)
    }

    /**
     * Any JSON passed in is dropped, so the extras come only from the constructor.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    override fun getModuleHost(): String {
        return "login"
    }

    override fun getModulePath(): String {
        return "AccountPasswordActivity2"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    companion object {
        const val KEY_USER_NAME = "KEY_USER_NAME"
        const val KEY_PUBLIC_KEY = "KEY_PUBLIC_KEY"
    }
}
