/*
 * Each tab type carries its server config name, used to match defaultTab, plus its analytics page
 * and tab names. MATCH and FIND share "RTMATCH", and ME has an empty server name.
 */
package com.dorvinia.squeak.common.base.manager.NavTabPage

/**
 * 每添加一个新的tab需要在此配置serverName（便于后台和服务端的沟通，配置定义）以及logName（用于统计打点）
 */
enum class NavTabType(val serverName: String, val logPageName: String, val logTabName: String) {
    CHAT("CHATS", "chat_list", "chats"),
    FRIEND("FRIEND_LIST", "friends", "friends"),
    CONTACT("CONTACT", "contact", "contact"),
    PAIR("MATCH", "matches", "matches"),
    MATCH("RTMATCH", "rtmatch", "rtmatch"), // 首页匹配页
    FIND("RTMATCH", "find", "find"), // 首页find页
    PARTY("PARTY", "party", "party"),
    ME("", "me", "me");
}
