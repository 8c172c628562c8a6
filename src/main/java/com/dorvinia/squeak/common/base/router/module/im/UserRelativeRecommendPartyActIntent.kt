/*
 * Builds the router request for the im module's userRelativeRecommendPartyPage. It carries no
 * extras, since neither constructor adds any and putJsonExtra ignores its JSON.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class UserRelativeRecommendPartyActIntent : AbsModuleIntent {

    companion object {}

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    constructor() : super()
    constructor(context: Context) : super(context)

    override fun moduleName(): String {
        return "im"
    }

    override fun pageName(): String {
        return "userRelativeRecommendPartyPage"
    }

    override fun getRequestCode(): Int {
        return 0
    }
}
