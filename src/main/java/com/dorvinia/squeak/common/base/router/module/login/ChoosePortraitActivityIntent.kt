/*
 * Describes a route to the "login" module's ChoosePortraitActivity with request code 0, carrying
 * one Parcelable under the literal key "KEY_USER_INFO"; the no-argument constructor adds nothing.
 */
package com.dorvinia.squeak.common.base.router.module.login

import android.content.Context
import android.os.Parcelable

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

class ChoosePortraitActivityIntent : AbsModuleIntent {

    constructor()

    constructor(context: Context, userInfo: Parcelable) : super(context) {
        builder.put("KEY_USER_INFO", userInfo)
    }

    override fun getModuleHost(): String {
        return "login"
    }

    override fun getModulePath(): String {
        return "ChoosePortraitActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }
}
