package com.dorvinia.squeak.usermodule.contact.bean

import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity
import com.dorvinia.squeak.usermodule.base.utils.PinyinUtils

import me.yokeyword.indexablerv.IndexableEntity

/**
 * A friend of the contacts tab's indexed list, grouped by the pinyin of the nickname.
 */
class ContactEntity(val friendEntity: FriendWrapperEntity) : IndexableEntity {

    private var fieldIndexBy: String = PinyinUtils.getPingYin(friendEntity.nickname)

    override fun getFieldIndexBy(): String {
        return fieldIndexBy
    }

    override fun setFieldIndexBy(indexField: String) {
        fieldIndexBy = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
    }

    override fun setGroupEnd(groupEnd: Boolean) {
    }
}
