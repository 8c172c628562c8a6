/*
 * Builds a route to the user module's "editTagsPage", carrying the tag string and a login flag as
 * extras; the JSON hook adds nothing and the request code is 0.
 */
package com.dorvinia.squeak.common.base.router.module.user

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class AddTagsActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_USER_TAGS = "KEY_USER_TAGS"
        const val IS_LOGIN_ADD_TAG = "IS_LOGIN_ADD_TAG"
    }

    private var tags: String? = null

    constructor()

    constructor(context: Context, tags: String?, isLogin: Boolean) : super(context) {
        // A null tag string is stored as empty, so a string rather than null is put under
        // KEY_USER_TAGS.
        this.tags = tags ?: ""
        builder.put(KEY_USER_TAGS, this.tags)
        builder.put(IS_LOGIN_ADD_TAG, isLogin)
    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    override fun getModuleHost(): String {
        return "user"
    }

    override fun getModulePath(): String {
        return "editTagsPage"
    }

    override fun getRequestCode(): Int = 0
}
