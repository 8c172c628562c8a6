/*
 * Builds the router request for the im module's SafeUrlTipsActivity page, whose only extras are
 * the URL, page content and report id set by the four-argument constructor.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class SafeUrlTipsActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_URL = "KEY_URL"
        const val KEY_PAGE_CONTENT = "KEY_PAGE_CONTENT"
        const val KEY_REPORT_ID = "KEY_REPORT_ID"
    }

    /**
     * Router JSON is ignored, so a request built from JSON carries none of these extras.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    constructor() : super()
    constructor(context: Context, url: String, pageContent: String, reportID: String) :super(context) {
        extras.put(KEY_URL, url)
        extras.put(KEY_PAGE_CONTENT, pageContent)
        extras.put(KEY_REPORT_ID, reportID)
    }

    override fun moduleName(): String {
        return "im"
    }

    override fun pageName(): String {
        return "SafeUrlTipsActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }


}
