/*
 * Builds analytics events for the user module's contacts, friends, friend-request and group
 * screens, and hands them to TYTracker. Each public function calls one TYTracker entry point: page
 * view, click, result, dialog view, element exposure or a named event. It fills that call's lambda
 * receiver by indexed assignment, mixing fixed literals such as "$title", "page_type" and
 * "page_business_type" with caller-supplied values. The object keeps no mutable state. The only
 * helper the functions share is the private contacts-permission check, so calls are independent
 * and need no particular order.
 */
package com.dorvinia.squeak.usermodule.base.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.track.TYTracker

/**
 * UserModule 打点工具
 */
object UserTracker {

    // 在线数
    const val KEY_ONLINE_NUM = "online_num"

    // 派对数
    const val KEY_PARTY_NUM = "party_num"

    // 业务数
    const val KEY_BUSINESS_NUM = "business_num"

    // 心愿数
    const val KEY_WILL_NUM = "will_num"

    // 心情数
    const val KEY_MOOD_NUM = "mood_num"

    /**
     * 通讯录页面曝光
     */
    fun postContactHomePageExposed() {
        // Page view for the contacts page; unlike postFriendsPageExposed, it sends an exclusive_id
        // and no view_source.
        TYTracker.onPageViewScreen {
            this["page_business_type"] = "my_friends"
            this["exclusive_id"] = "AVS2022022201"
            this["\$title"] = "通讯录页"
            this["page_type"] = "public"
        }
    }

    /**
     * 通讯录点击发现好友入口
     */
    fun postClickAddFriendsElement(context: Context, source: Int, firendsCount: Int) {
        // The permission is checked at click time, so the flag reflects the current grant; it is
        // sent in element_business_type as 1 (granted) or 0.
        val stat = if (hasReadContactPermission(context)) 1 else 0
        TYTracker.onClick {
            this["\$title"] = "通讯录页"
            this["\$element_name"] = "发现好友"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
            this["view_source"] = source
            this["element_business_type"] = stat
            // The caller's friend count is written under the literal key "business_num".
            this["business_num"] = firendsCount
        }
    }

    /**
     * 通讯录好友数量上报
     */
    fun postContactFriend(countMap: Map<String, Int>?) {
        // This is the only onResult call here that passes an explicit event name.
        TYTracker.onResult("ContactFriend") {
            this["\$title"] = "通讯录页"
            this["\$element_name"] = "好友列表"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
            // When countMap is null, only the four fixed properties are sent; otherwise every
            // entry is added after them.
            if (countMap != null) {
                putAll(countMap)
            }

        }
    }

    /**
     * 通讯录用户资料卡片元素点击
     */
    @JvmStatic
    fun postFriendCardElementClickEvent(name: String, userId: Long, source: String? = null, ebType: Int, ebId: String? = null, bContent:Any?=null,bNum: Int) {
        // With @JvmStatic but no @JvmOverloads, Java callers get one signature and must pass every
        // argument, including the nullable ones that have defaults in Kotlin.
        TYTracker.onClick {
            this["\$title"] = "通讯录-用户资料卡片"
            this["\$element_name"] = name
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
            this["page_business_id"] = userId
            // Each nullable argument is written only when non-null, so an absent value leaves the
            // key out of the event instead of sending null.
            if(null!=source){
                this["view_source"] = source
            }
            if(null!=bContent){
                this["element_business_content"] = bContent
            }
            this["element_business_type"] = ebType
            if(null!=ebId){
                this["element_business_id"] = ebId
            }
            // bNum is always sent, even when it is zero.
            this["business_num"] = bNum
        }
    }

    /**
     * 通讯录好友页曝光
     */
    fun postFriendsPageExposed(viewSource: String) {
        TYTracker.onPageViewScreen {
            this["\$title"] = "通讯录页"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
            // This shares its title and page type with postContactHomePageExposed, so view_source
            // is what tells the two apart.
            this["view_source"] = viewSource
        }
    }

    /**
     * 通讯录好友页面tab标签点击
     */
    fun postFriendsTabClickEvent(viewSource: String) {
        // The tab identifier goes into element_business_content rather than view_source, and the
        // title is the user-card title, not the contacts page title.
        TYTracker.onClick {
            this["\$title"] = "通讯录-用户资料卡片"
            this["\$element_name"] = "导航tab"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
            this["element_business_content"] = viewSource
        }
    }

    /**
     * 通讯录好友资料卡回复心情结果
     */
    @JvmStatic
    fun postFriendCardMoodReplyResult(userId: Long,replayMood: String, success: Boolean, error: Int) {
        // This onResult call passes no event name, unlike postContactFriend.
        TYTracker.onResult {
            this["result_type"] = "status_setting"
            this["page_business_type"] = "my_friends"
            this["page_business_id"] = userId
            this["business_type"] = "interact"
            this["content_id"] = replayMood
            // When success is false and error is 3, the event carries is_success "fail" and
            // fail_reason 3. When success is true, error is ignored and fail_reason is an empty
            // String, so the property's type depends on the outcome.
            this["is_success"] = if (success) "success" else "fail"
            this["fail_reason"] = if (success) "" else error
        }
    }

    /**
     * 通讯录好友资料卡下半屏弹窗页面
     */
    @JvmStatic
    fun postFriendCardScreenEvent(status: Int,source:String, content: Int, userId: Long, postIndex: Int, businessNum: Int) {
        // This is sent as a dialog view rather than a page view; all nine properties are always
        // present because none of the parameters are nullable.
        TYTracker.onDialogViewScreen {
            this["\$title"] = "通讯录-用户资料卡片"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
            this["page_business_id"] = userId
            this["page_content"] = content
            this["page_status"] = status
            this["view_source"] = source
            this["position"] = postIndex
            this["business_num"] = businessNum
        }
    }

    /**
     * 通讯录好友推荐列表页曝光
     */
    fun onPeopleMayKnowPageView(viewSource: String) {
        // The recommendation list uses page_type "chat" and sends no page_business_type, unlike
        // the contacts-page events.
        TYTracker.onPageViewScreen {
            this["exclusive_id"] = "AVS2022022208"
            this["\$title"] = "好友推荐列表页"
            this["page_type"] = "chat"
            this["view_source"] = viewSource
        }
    }

    /**
     * 好友推荐的好友点击添加好友
     */
    fun onClickFriendMightKnownAdd(
        userId: Long,
        source: String,
        reason: String,
        reportJson: String
    ) {
        // Named events use camelCase keys (targetId, reportJson) instead of the snake_case
        // properties used by the other calls.
        TYTracker.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK") {
            this["page"] = "recommend"
            // The id is sent as a String.
            this["targetId"] = userId.toString()
            this["source"] = source
            this["reason"] = reason
            // reportJson is passed through unchanged and is not parsed or validated here.
            this["reportJson"] = reportJson
        }
    }

    /**
     * 通讯录页点击搜索栏
     */
    fun onClickFindContactEntrance() {
        // Each click with an exclusive_id sends it together with the usual title and element name.
        TYTracker.onClick {
            this["exclusive_id"] = "AC2022032101"
            this["\$title"] = "通讯录页"
            this["\$element_name"] = "搜索栏"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
        }
    }

    /**
     *  通讯录页点击发现群入口
     */
    fun onClickFindPublicGroupEntrance() {
        TYTracker.onClick {
            this["\$title"] = "通讯录页"
            this["\$element_name"] = "发现群入口"
            this["exclusive_id"] = "AC2022022203"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
        }
    }

    /**
     * 通讯录页点击我的群列表入口
     */
    fun onClickMyGroupEntrance() {
        TYTracker.onClick {
            this["\$title"] = "通讯录页"
            this["\$element_name"] = "我的群列表入口"
            this["exclusive_id"] = "AC2022022204"
            this["page_type"] = "public"
            this["page_business_type"] = "my_friends"
        }
    }

    /**
     * 好友申请点击接受或忽略
     */
    fun onClickFriendRequestAcceptOrIgnore(
        accept: Boolean = false,
        userId: Long,
        source: String,
        reason: String,
        reportJson: String
    ) {
        TYTracker.onEvent("EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK") {
            // accept defaults to false, so a call that omits it records "ignore".
            this["actionType"] = if (accept) "accept" else "ignore"
            // The id is converted to a String here too, matching onClickFriendMightKnownAdd.
            this["targetId"] = userId.toString()
            this["page"] = "myFriend"
            this["source"] = source
            this["reason"] = reason
            this["reportJson"] = reportJson
        }
    }

    /**
     * 好友申请列表页曝光
     */
    fun postFriendRequestListPageExposed(source: String) {
        // view_source comes from the caller, while the other properties are constants.
        TYTracker.onPageViewScreen {
            this["view_source"] = source
            this["\$title"] = "好友申请列表页"
            this["exclusive_id"] = "AVS2022022203"
            this["page_type"] = "chat"
        }
    }

    /**
     * 发现好友列表页可能认识的好友曝光
     */
    fun postFiendMightKnownElementExposed(
        userId: Long,
        reasonList: String,
        reportJsonList: String
    ) {
        // view_source is fixed to "my_friend" here rather than taken from a parameter.
        TYTracker.onElementExposure {
            // page_business_id is a String here, whereas postFriendCardElementClickEvent sends it
            // as a Long.
            this["page_business_id"] = userId.toString()
            this["view_source"] = "my_friend"
            this["page_business_type"] = "my_friends"
            this["page_type"] = "public"
            this["exclusive_id"] = "EE2022022202"
            this["\$element_name"] = "可能认识的好友"
            this["\$title"] = "发现好友列表页"
            // The reason list and report list arrive as already-joined strings; no splitting or
            // joining happens here.
            this["element_business_content"] = reasonList
            this["reportJson"] = reportJsonList
        }
    }

    /**
     * 好友申请点击查看更多
     */
    fun onClickFriendRequestSeeAll() {
        TYTracker.onClick {
            this["\$title"] = "通讯录-好友申请"
            this["\$element_name"] = "查看更多"
            this["page_type"] = "public"
            this["exclusive_id"] = "AC2022022205"
            this["page_business_type"] = "my_friends"
        }
    }

    /**
     * 好友申请点击聊天按钮
     */
    fun onClickFriendRequestChat(userId: Long) {
        // The user id is the only per-call value; everything else matches the see-all click apart
        // from element name and exclusive_id.
        TYTracker.onClick {
            this["\$title"] = "通讯录-好友申请"
            this["\$element_name"] = "聊天"
            this["page_type"] = "public"
            this["exclusive_id"] = "AC2022022206"
            this["page_business_type"] = "my_friends"
            this["page_business_id"] = userId.toString()
        }
    }

    /**
     * 发现好友列表页展示
     */
    fun onAddFriendPageView(viewSource: String) {
        // This page view is for the add-friends list.
        TYTracker.onPageViewScreen {
            this["exclusive_id"] = "AVS2022022202"
            this["\$title"] = "发现好友列表页"
            this["page_type"] = "chat"
            this["view_source"] = viewSource
        }
    }

    /**
     *  注册-标签选择页 跳过按钮点击
     */
    fun onClickSetTagSkip() {
        // page_type "log_register" places this click in the registration flow rather than the
        // contacts pages.
        TYTracker.onClick {
            this["exclusive_id"] = "AC2022021501"
            this["\$title"] = "编辑个人兴趣标签页"
            this["\$element_name"] = "跳过"
            this["page_type"] = "log_register"
        }
    }

    /**
     * 我的群聊列表页展示
     */
    fun onMyGroupsListPageView() {
        // This takes no arguments, so every property is constant.
        TYTracker.onPageViewScreen {
            this["exclusive_id"] = "AVS2022022204"
            this["\$title"] = "我的群聊列表页"
            this["page_type"] = "group"
        }
    }

    /**
     * This returns true only when READ_CONTACTS, as named by PermissionUtil's enum, has been
     * granted. It returns false when the permission is denied or was never requested.
     */
    private fun hasReadContactPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            PermissionUtil.PermissionEnum.READ_CONTACTS.permission
        ) == PackageManager.PERMISSION_GRANTED
    }

}
