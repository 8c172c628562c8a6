/*
 * Sends analytics events from the chat, group and permission-dialog screens through TYTracker.
 * Each reporting method builds one event's properties inside a lambda, calling put for each key,
 * and hands that lambda to one of four TYTracker calls: onClick, onElementExposure,
 * onDialogViewScreen or onPageViewScreen. The methods read nothing from each other and need no
 * call order, since every value comes from their own arguments or fixed strings. Callers pick the
 * method that matches the UI moment and pass the ids they hold.
 */
package com.dorvinia.squeak.im.im.log

import com.dorvinia.squeak.common.base.utils.track.TYTracker

object IMTracker {
    /**
     * These compile-time constants are inlined into Kotlin call sites as the plain Ints 1 and 2.
     * Nothing in this object checks the type argument against them.
     */
    const val APP_LINK_TYPE = 1 //应用内链接

    const val APP_HTTP_LINK_TYPE = 2 //应用外链接


    var shareLinkMap = HashMap<Long, Boolean>()
    var groupSpaceLiveMap = HashMap<Long, Boolean>()

    @JvmStatic
    fun clear() {

    }

    /**
     * 埋点 - 聊天室页 - 点击分享链接
     */
    @JvmStatic
    fun onChatClickShareEvent(targetId: Long, viewSource: String, content: String, type: Int) {
        TYTracker.onClick {
            put("exclusive_id", "AC2022022202")
            // The backslash stops Kotlin from reading $title as a string template, so the key sent
            // is the literal text "$title".
            put("\$title", "聊天室页")
            put("\$element_name", "分享链接")
            put("page_type", "chat")
            // Ids are sent as decimal strings, so a targetId of 1024 becomes "1024".
            put("page_business_id", targetId.toString())
            put("view_source", viewSource)
            put("element_business_content", content)
            put("element_business_type", type.toString())
        }

    }


    fun reportShareLink(businessType: Int, url: String, targetId: Long, viewSource: String) {
        TYTracker.onElementExposure {
            put("exclusive_id", "EE2022022201")
            put("\$title", "聊天室页")
            put("\$element_name", "分享链接")
            put("page_type", "chat")
            // businessType is put as the Int itself, while targetId on the next line is converted
            // with toString.
            put("page_business_type", businessType)
            put("page_business_id", targetId.toString())
            put("element_business_content", url)
            put("view_source", viewSource)
        }
    }


    /**
     * 埋点 - 语音空间入口通知(群消息页)
     */
    fun reportGroupSpaceLive(groupId: Long) {
        TYTracker.onElementExposure {
            put("exclusive_id", "EE2022022203")
            put("\$title", "群聊消息页")
            put("\$element_name", "语音空间开启通知")
            put("page_type", "group")
            put("page_business_id", groupId.toString())
        }
    }

    @JvmStatic
    fun onClickGroupNotificationEvent(
        groupID: Long,
        partyId: Long,
        inviteUserId: Long,
        businessNum: Int = 1,
    ) {
        TYTracker.onClick {
            put("exclusive_id", "AC2022022216")
            put("\$title", "群组语音空间-邀请通知弹窗")
            put("\$element_name", "加入群组语音")
            put("page_type", "group")
            put("page_business_id", groupID.toString())
            put("business_id", partyId.toString())
            put("element_business_id", inviteUserId.toString())
            put("business_num", businessNum)
        }
    }

    /**
     * 埋点 - 群通知提醒入口
     */
    fun reportGroupNotification() {
        TYTracker.onElementExposure {
            put("exclusive_id", "EE2022022205")
            put("\$title", "聊天列表页")
            put("\$element_name", "群通知提醒入口")
            put("page_type", "chat")
        }
    }

    /**
     * 埋点 - 聊天列表页 - 进入聊天室
     */
    fun onClickChatListItem(id: Long, source: String) {
        TYTracker.onClick {
            put("exclusive_id", "AC2022010721")
            put("\$title", "聊天列表页")
            put("\$element_name", "进入聊天室")
            put("page_type", "chat")
            put("page_business_id", id.toString())
            put("view_source", source)
        }

    }

    /**
     * 埋点 - 聊天室页 - 好友状态互动消息曝光
     */
    fun logMoodReplyMsgHandledEvent(userId: String) {
        TYTracker.onElementExposure {
            put("\$title", "聊天室页")
            put("\$element_name", "好友状态互动消息")
            put("page_type", "public")
            put("page_business_type", "my_friends")
            put("page_business_id", userId)
        }
    }

    /**
     * 埋点 - 系统通知弹窗
     */
    fun onShowOpenNotificationDialog() {
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2022021503")
            put("\$title", "获取系统通知权限弹窗")
            put("page_type", "home_setting")
            put("view_source", "chat_list")
        }
    }

    /**
     * 埋点 - 系统通知弹窗
     * 用户响应点击
     * @param isAllow 用户是否允许
     */
    fun onClickNotificationDialog(isAllow: Boolean) {
        // Maps the flag to a fixed string: true sends "allow" and false sends "refuse". The value
        // goes into element_business_content below.
        val content = if (isAllow) "allow" else "refuse"
        TYTracker.onClick {
            put("exclusive_id", "AC2022021504")
            put("\$title", "获取系统通知权限弹窗")
            put("\$element_name", "通知权限设置")
            put("page_type", "home_setting")
            put("view_source", "chat_list")
            put("element_business_content", content)
        }
    }

    /**
     * 埋点 - 手机通讯录弹窗
     */
    fun onShowReadContactDialog() {
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2022021504")
            put("\$title", "获取手机通讯录权限弹窗")
            put("page_type", "home_setting")
            put("view_source", "chat_list")
        }
    }

    /**
     * 埋点 - 手机通讯录弹窗
     * 用户响应点击
     * @param isAllow 用户是否允许
     */
    fun onClickReadContactDialog(isAllow: Boolean) {
        // Uses the same true to "allow", false to "refuse" mapping as onClickNotificationDialog.
        // The two events differ only in their ids, title and element name.
        val content = if (isAllow) "allow" else "refuse"
        TYTracker.onClick {
            put("exclusive_id", "AC2022021505")
            put("\$title", "获取手机通讯录权限弹窗")
            put("\$element_name", "通讯录权限设置")
            put("page_type", "home_setting")
            put("view_source", "chat_list")
            put("element_business_content", content)
        }
    }

    /**
     * 邀请加群过渡页 - 曝光
     * @param fromGroupId 邀请加群的 groupId
     * @param targetGroupId 被邀请加入的 groupId
     * @param pageStatus 页面状态
     */
    fun onInviteJoinGroupPageView(
        fromGroupId: Long,
        targetGroupId: Long,
        pageContent: String,
        pageStatus: String,
        viewSource: String
    ) {
        TYTracker.onPageViewScreen {
            put("exclusive_id", "AVS2022022207")
            put("\$title", "邀请加群过渡页")
            put("page_type", "group")
            // fromGroupId goes in as the page id and targetGroupId as business_id. Swapping the
            // two arguments at a call site would report the inviting group as the target.
            put("page_business_id", fromGroupId.toString())
            put("business_id", targetGroupId.toString())
            put("page_content", pageContent)
            put("page_status", pageStatus)
            put("view_source", viewSource)
        }
    }

    /**
     * 群组语音空间-邀请通知弹窗 - 曝光
     * @param groupId 群组 id
     * @param partyId 语音空间 id
     * @param fromUserId 邀请人 id
     */
    fun inviteGroupSpaceDialogExpose(groupId: Long, partyId: Long, fromUserId: Long) {
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2022022202")
            put("\$title", "群组语音空间-邀请通知弹窗")
            put("page_type", "group")
            put("page_business_id", groupId.toString())
            put("business_id", partyId.toString())
            // The inviting user's id is carried in page_content as a string.
            // onClickGroupNotificationEvent sends the inviter under element_business_id instead.
            put("page_content", fromUserId.toString())
        }
    }

    /**
     * 私聊消息页-用户资料卡片  - 曝光
     * @param userId 用户id
     */
    fun onPrivateChatHeaderInfoExposed(userId: Long, tagNum: Int) {
        TYTracker.onDialogViewScreen {
            put("\$title", "私聊消息页-用户资料卡片")
            put("page_type", "chat")
            // userId and tagNum are put without toString, so how these numbers are encoded is left
            // to the put receiver inside TYTracker.
            put("page_business_id", userId)
            put("business_num", tagNum)
        }
    }


    /**
     * 私聊消息页-用户资料卡片  - 点击
     * @param userId 用户id
     */
    fun onPrivateChatHeaderClickEvent(userId: Long) {
        TYTracker.onClick {
            put("\$title", "私聊消息页-用户资料卡片")
            put("\$element_name", "卡片")
            put("page_type", "chat")
            // userId is put as a Long here as well, the same as in the exposure event for this
            // card.
            put("page_business_id", userId)
        }
    }


}
