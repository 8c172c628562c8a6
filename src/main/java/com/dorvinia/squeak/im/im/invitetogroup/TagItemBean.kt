/*
 * Describes one selectable user row and works out the uppercase letter that groups it, with # for
 * everything else.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import com.dorvinia.squeak.usermodule.base.utils.PinyinUtils

import java.util.Locale

data class TagItemBean(val userId: Long,
                       val nickName: String,
                       val avatar: String,
                       //是否可以选中，false时选中图标显示为灰色
                       var enableSelect: Boolean = true,
                       //是否选中
                       var selectItem: Boolean = false
) {
        //获取该用户昵称拼音的首字母，非字母时返回#
        fun getFirstLetter(): String {
                if (nickName.isNullOrEmpty()) return "#"

                // Takes the first pinyin character, so a name spelled zhang gives Z, while one
                // starting with a digit gives 1, which fails the A-Z check below and returns #.
                val pinYin = PinyinUtils.getPingYin(nickName).substring(0, 1).uppercase(Locale.ROOT)

                if (Regex("[A-Z]").matches(pinYin)) return pinYin

                return "#"
        }
}
