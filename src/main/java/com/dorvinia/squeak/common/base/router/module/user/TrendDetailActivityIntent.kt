/*
 * Describes a router request to open the "TrendDetailActivity" page of the "user" module. It
 * carries a trend id and a user id as Long values in the inherited bundle. The values come either
 * from the three-argument constructor or from putJsonExtra, which parses them from JSON fields.
 */
package com.dorvinia.squeak.common.base.router.module.user

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

class TrendDetailActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_TREND_DETAIL_ID = "KEY_TREND_DETAIL_ID"
        const val KEY_TREND_USER_ID = "KEY_TREND_USER_ID"
    }

    constructor()

    constructor(context: Context, trendId: Long, userId: Long) : super(context) {
        bundle.put(KEY_TREND_DETAIL_ID,trendId)
        bundle.put(KEY_TREND_USER_ID,userId)
    }

    override fun moduleName() = "user"

    override fun pageName() = "TrendDetailActivity"

    override fun getRequestCode() = 0

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.apply {
            try {
                if (json.has("trendId")) {
                    // optString yields text, so the parse accepts both "12" and 12. A non-numeric
                    // value throws and is caught below, and "userId" is then never read.
                    bundle.put(KEY_TREND_DETAIL_ID, json.optString("trendId").toLong())
                }
                if (json.has("userId")) {
                    bundle.put(KEY_TREND_USER_ID, json.optString("userId").toLong())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returns itself even when json is null or parsing failed, so calls can keep chaining.
        return this
    }
}
