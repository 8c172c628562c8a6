/*
 * Builds the router request for the login module's AccountRegisterActivity page, whose single
 * extra is the isOnlyLogin flag.
 */
package com.dorvinia.squeak.common.base.router.module.login

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

/**
 * 注册意图
 */
class AccountRegisterActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_IS_ONLY_LOGIN = "KEY_IS_ONLY_LOGIN"
    }

    /**
     * JSON routing ignores its input, so KEY_IS_ONLY_LOGIN is set only when the Context
     * constructor is used.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    constructor() : super()
    constructor(context: Context, isOnlyLogin:Boolean) : super(context) {
        extras.put(KEY_IS_ONLY_LOGIN, isOnlyLogin)
    }

    override fun moduleName(): String {
        return "login"
    }

    override fun pageName(): String {
        return "AccountRegisterActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

}
