/*
 * Sorts friend search results by the pinyin of their nicknames, using the same "0"/"1" prefix
 * keying as ContactRepoHelp.getSortContactList, so nicknames whose pinyin begins with a letter
 * come first.
 */
package com.dorvinia.squeak.usermodule.contact.help

import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity
import com.dorvinia.squeak.usermodule.base.utils.PinyinUtils

import java.util.Locale

/**
 * @description: 好友搜索结果的排序
 */
object ContactUserHelper {

    /**
     * 按昵称拼音排序，非字母开头的排在最后
     */
    fun getSortContactList(friendList: List<FriendWrapperEntity>): List<FriendWrapperEntity> {
        return friendList.sortedWith(compareBy {
            val pinyin = PinyinUtils.getPingYin(it.nickname).uppercase(Locale.ROOT)
            if (pinyin.isNotEmpty() && pinyin[0] in 'A'..'Z') "0$pinyin" else "1$pinyin"
        })
    }
}
