/*
 * Serializable data class for a match-room key: its title, content, count, type and background
 * URL, with a topic type that defaults to 0.
 */
package com.dorvinia.squeak.common.base.bean

import java.io.Serializable

data class MatchRoomKeyBean(
    var keyTitle: String,
    var keyContent: String,
    var keyCount: Int,
    var keyType: Int,
    var bgUrl: String,
    var topicType: Int = 0 //话题类型
) : Serializable
