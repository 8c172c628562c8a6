/*
 * Reads the phone's address book through the contacts content provider into ContactDB rows with
 * one row per phone number. The upload manager compares these rows with its saved copy, and
 * queryContactListFromPhone turns them into LocalContact list items. getSortContactList orders
 * those items by the pinyin of their names. The convert methods turn server responses for people
 * you may know, friend requests and liked users into list beans; entries without a user are
 * dropped from the first two kinds.
 */
package com.dorvinia.squeak.usermodule.contact.help

import android.content.Context
import android.provider.ContactsContract

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.database.db.ContactDB
import com.dorvinia.squeak.usermodule.base.utils.PinyinUtils
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.LikeUser
import com.dorvinia.squeak.usermodule.contact.bean.LocalContact
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.Locale

/**
 * @description: 通讯录数据仓库：读取手机通讯录，把服务端数据转换成列表数据
 */
object ContactRepoHelp {

    /**
     * 读取手机通讯录（需要通讯录权限），同一号码只留第一条
     */
    fun queryContactDBListFromPhone(context: Context): List<ContactDB> {
        val contactList = arrayListOf<ContactDB>()
        // Holds every cleaned number already kept; HashSet.add returns false for a repeat, which
        // makes the check below skip it.
        val phoneSet = hashSetOf<String>()
        try {
            // The projection has two columns, so getString(0) is the name and getString(1) the
            // number. use closes the cursor, and a null cursor leaves the list empty.
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ), null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A contact with no name is still kept, with an empty name.
                    val name = cursor.getString(0) ?: ""
                    // 去掉号码中的空格和横线
                    val phone = (cursor.getString(1) ?: "").replace(" ", "").replace("-", "")
                    // Numbers are compared after cleaning, so "12 3-45" and "12345" count as one
                    // and only the first is kept; rows with no number are skipped before they
                    // reach the set.
                    if (phone.isEmpty() || !phoneSet.add(phone)) {
                        continue
                    }
                    contactList.add(ContactDB().apply {
                        phoneNum = phone
                        contactName = name
                    })
                }
            }
        } catch (e: Exception) {
            // Any exception, such as one from a missing permission, is logged, and the rows read
            // so far are still returned.
            Logz.e(e)
        }
        return contactList
    }

    /**
     * 获取手机通讯录联系人
     */
    fun queryContactListFromPhone(context: Context): List<PotentialFriend> {
        // Each row becomes LocalContact(name, number) in provider order, unsorted.
        return queryContactDBListFromPhone(context).map { LocalContact(it.contactName, it.phoneNum) }
    }

    /**
     * 按名字拼音排序，非字母开头的排在最后
     */
    fun getSortContactList(contactList: List<PotentialFriend>): List<PotentialFriend> {
        // The sort key is a string starting with "0" for pinyin that begins with a letter and "1"
        // otherwise, so "Bob" keys as "0BOB" and sorts before "123", which keys as "1123". Items
        // that are not LocalContact get the key "1".
        return contactList.sortedWith(compareBy<PotentialFriend> {
            val name = (it as? LocalContact)?.name ?: ""
            // Uppercasing with Locale.ROOT keeps the A–Z test below independent of the device
            // language.
            val pinyin = PinyinUtils.getPingYin(name).uppercase(Locale.ROOT)
            if (pinyin.isNotEmpty() && pinyin[0] in 'A'..'Z') "0$pinyin" else "1$pinyin"
        })
    }

    /**
     * 可能认识的人，没有用户的条目不展示
     */
    fun convertMightKnowUserList(response: ZYUserBusinessPtlbuf.ResponseGetMightKnowUser): List<FriendUser> {
        return response.mightKnowUserList.filter { it.relationCommon.hasUser() }
            .map { FriendUser(it.relationCommon, PotentialFriend.type_might_know_friend) }
    }

    /**
     * 好友申请，没有用户的条目不展示
     */
    fun convertRequestFriendList(response: ZYUserBusinessPtlbuf.ResponseGetRequestFriendUser): List<FriendUser> {
        return response.requestFriendUsersList.filter { it.hasUser() }
            .map { FriendUser(it, PotentialFriend.type_request_friend) }
    }

    /**
     * 喜欢的人（邀请进群的候选）
     */
    fun convertRequestLikeUsers(response: ZYUserBusinessPtlbuf.ResponseLikeUsers): List<LikeUser> {
        return response.usersList.map { LikeUser(it) }
    }
}
