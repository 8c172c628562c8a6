/*
 * Builds the router request for the login module's AccountLoginActivity page with no extras. The
 * Context constructor only hands the context to the base class, and JSON input is ignored.
 */
package com.dorvinia.squeak.common.base.router.module.login

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class AccountLoginActivityIntent : AbsModuleIntent {

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    constructor() : super()
    constructor(context: Context) : super(context)

    override fun moduleName(): String {
        return "login"
    }

    override fun pageName(): String {
        return "AccountLoginActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }
}
