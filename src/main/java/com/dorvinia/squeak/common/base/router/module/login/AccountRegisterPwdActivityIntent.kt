/*
 * Builds the router request for the login module's AccountRegisterPwdActivity page, carrying a
 * user name and a public key under the companion keys.
 */
package com.dorvinia.squeak.common.base.router.module.login

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class AccountRegisterPwdActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_USER_NAME = "KEY_USER_NAME"
        const val KEY_PUBLIC_KEY = "KEY_PUBLIC_KEY"
    }

    /**
     * Router JSON is not read, so both extras exist only when the three-argument constructor is
     * used. The no-argument constructor leaves them unset.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }


    constructor() : super()
    constructor(context: Context, userName: String, publicKey:String) : super(context) {
        extras.put(KEY_USER_NAME, userName)
        extras.put(KEY_PUBLIC_KEY, publicKey)
    }

    override fun moduleName(): String {
        return "login"
    }

    override fun pageName(): String {
        return "AccountRegisterPwdActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

}
