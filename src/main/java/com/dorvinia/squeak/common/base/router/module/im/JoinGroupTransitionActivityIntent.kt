/*
 * Builds the router request for the im module's JoinGroupTransitionActivity page, carrying its
 * extras under the companion keys. Extras come either from the typed constructors, which fill the
 * group, inviter and source keys in growing sets, or from putJsonExtra, which maps router JSON
 * fields onto the same keys and then passes the JSON on to the base class.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

class JoinGroupTransitionActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_INVITE_USER_ID = "KEY_INVITE_USER_ID"
        const val KEY_REPORT_VIEW_SOURCEID = "KEY_REPORT_VIEW_SOURCEID"
        const val KEY_REPORT_SOURCEID = "KEY_REPORT_SOURCEID"
        const val KEY_STATUS = "KEY_STATUS"
        const val KEY_SOURCE = "KEY_SOURCE"
    }

    /**
     *  Reads groupId, inviteUserId, source, reportViewSource, reportSourceId and status from the router JSON;
     *  values that fail to parse are logged and skipped.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        // A null JSON skips all parsing and goes straight to the base implementation.
        if (json == null) return super.putJsonExtra(json)
        try {
            // optString yields an empty string for a missing key, and toLong throws on that or on
            // any non-numeric text. Every put comes after all six parses, so a missing groupId or
            // inviteUserId means no extras are added from this JSON.
            val groupId = json.optString("groupId").toLong()
            val inviteUserId = json.optString("inviteUserId").toLong()
            val source = json.optString("source")
            val reportViewSource = json.optString("reportViewSource")
            val reportSourceId = json.optLong("reportSourceId", 0L)
            // A missing status falls back to "0", which becomes 0. A non-numeric status throws,
            // just as the ids do.
            val status = json.optString("status", "0").toInt()

            // Zero ids count as absent. For example, groupId "123" with inviteUserId "0" stores
            // only KEY_GROUP_ID = 123.
            if (groupId != 0L) {
                extras.put(KEY_GROUP_ID, groupId)
            }
            if (inviteUserId != 0L) {
                extras.put(KEY_INVITE_USER_ID, inviteUserId)
            }
            if (!TextUtils.isNullOrEmpty(reportViewSource)) {
                extras.put(KEY_REPORT_VIEW_SOURCEID, reportViewSource)
            }
            if (reportSourceId != 0L) {
                extras.put(KEY_REPORT_SOURCEID, reportSourceId)
            }
            // Once parsing succeeds, status and source are always stored, and source is stored as
            // an empty string when missing.
            extras.put(KEY_STATUS, status)
            extras.put(KEY_SOURCE, source)
        } catch (e: Throwable) {
            Logz.tag("JoinGroupTransitionActivityIntent").e(e)
        }
        return super.putJsonExtra(json)
    }


    constructor() : super()
    constructor(context: Context, groupID: Long) : super(context) {
        extras.put(KEY_GROUP_ID, groupID)
    }
    constructor(context: Context, groupID: Long, inviteUserId: Long) : super(context) {
        extras.put(KEY_GROUP_ID, groupID)
        extras.put(KEY_INVITE_USER_ID, inviteUserId)
    }
    constructor(context: Context, groupID: Long, inviteUserId: Long, source: String) : super(context) {
        extras.put(KEY_GROUP_ID, groupID)
        extras.put(KEY_INVITE_USER_ID, inviteUserId)
        extras.put(KEY_SOURCE, source)
    }

    override fun moduleName(): String {
        return "im"
    }

    override fun pageName(): String {
        return "JoinGroupTransitionActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }


}
