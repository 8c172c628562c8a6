/*
 * Targets the "im" module's GroupInfoActivity and defines its bundle keys, along with plain
 * strings such as "recommend" and "search". One constructor stores the group id with a member
 * status and a fromType. Another stores it with a source and a report JSON. putJsonExtra instead
 * reads the group id and source from JSON.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群详情
 * im_group_space 群空间
 */
class GroupInfoActivityIntent: AbsModuleIntent {


    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_PORTRAIT = "KEY_GROUP_PORTRAIT"
        const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
        const val KEY_USER_STATUS = "KEY_USER_STATUS" // 是否是会员
        const val KEY_FROMTYPE = "KEY_FROMTYPE"
        const val KEY_SPECIAl_GROUP_NAME = "specialgroupName"
        const val KEY_SPECIAl_GROUPE = "specialGroup"
        const val KEY_ACTIVITY_WEB_PAGE = "activitywebPage"
        const val KEY_FRIEND_HOME = "friendhome"
        const val KEY_IM_GROUP = "im_group"
        const val KEY_IM_GROUP_SPACE = "im_group_space"
        const val KEY_MEET_ROOM_GROUP_SHARE_COMMENT = "groupCard" // 语音房分享群评论入口进入

        const val KEY_RECOMMEND = "recommend"
        const val KEY_SEARCH = "search"
        const val KEY_GROUP_RECOMMEND = "groupRecommend" // 从群推荐弹窗点进群详情

        const val KEY_SOURCE = "KEY_SOURCE"
        const val KEY_REPORT_JSON = "KEY_REPORT_JSON"
        /**
         * Same string as KEY_GROUP_RECOMMEND, so a source check against either constant matches
         * the same value.
         */
        const val KEY_GROUP_RECOMMEND_DIALOG = "groupRecommend" // 从群推荐弹窗点进群详情
        const val KEY_NEW_GROUP_RECOMMEND = "newgroupRecommend" // 从群推荐弹窗点进群详情


    }

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupInfoActivity"

    override fun getRequestCode(): Int = 0


    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.apply {
            bundle.put(KEY_GROUP_ID, optString("groupId").toLongOrNull() ?: 0)
            // AddGroupSettingActivityIntent falls back only when the key is absent, but here an
            // empty source also becomes "push", so {"groupId":"5","source":""} stores 5 and
            // "push".
            val source = optString("source")
            bundle.put(KEY_SOURCE, if (source.isNotEmpty()) source else "push")
        }
        return this
    }

    constructor() : super()

    constructor(context: Context, groupId: Long, userStatus: Int, fromType: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_STATUS, userStatus)
        bundle.put(KEY_FROMTYPE, fromType)
    }

    constructor(context: Context, groupId: Long) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
    }

    /**
     * A three-argument call gets an empty report JSON from the default, so this constructor always
     * writes KEY_REPORT_JSON.
     */
    constructor(context: Context, groupId: Long, source: String, reportJson: String = "") : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_SOURCE, source)
        bundle.put(KEY_REPORT_JSON, reportJson)
    }

}
