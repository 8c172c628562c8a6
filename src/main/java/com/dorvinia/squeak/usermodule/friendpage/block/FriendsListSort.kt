/*
 * Arranges the current user and their friends into rows of three slots (left, centre, right) for
 * the friends page. Each FriendsLine is one row and each FriendsItem fills one slot.
 * getDefaultMeAndLoadingData gives a single loading row for use before data arrives.
 * getFriendsSetList turns a ResponseRecFriend builder into rows with "me" centred in the second
 * row. getMeItem and getMineInfo supply the "me" item, taken from the response or from locally
 * stored user info.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

/**
 * Placeholder shown before data arrives: one row of kind 101 flagged as loading, whose only item
 * is the centre "me" item built from getMineInfo, so its user may be null.
 */
fun getDefaultMeAndLoadingData(): MutableList<FriendsLine> {
    val firstLine: MutableList<FriendsLine> = arrayListOf()
    FriendsLine(101).apply {
        isLoading = true
        itemCenter = FriendsItem(1003).apply {
            user = getMineInfo()
        }
    }.let { firstLine.add(it) }
    return firstLine
}

fun getFriendsSetList(
    data: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder,
    isCache: Boolean = false
): MutableList<FriendsLine> {
    val list = mutableListOf<FriendsLine>()
    // listSize counts the current user plus every friend. With no friends it is 1, and the page
    // shows a single non-loading row holding only the "me" item.
    when (val listSize = data.friendCount + 1) {
        // 未配对
        1 -> {
            FriendsLine(101).apply {
                isLoading = false
                itemCenter = getMeItem(data, isCache)
            }.let { list.add(it) }
        }
        else -> {
            // Three empty rows are created up front so that the fixed slots below can index rows 0
            // to 2 directly. With few friends, some of these rows keep empty slots.
            list.add(0, FriendsLine())
            list.add(1, FriendsLine())
            list.add(2, FriendsLine())
            val newList = mutableListOf<FriendsItem>()
            newList.add(0, getMeItem(data, isCache))
            // Friends take positions 1 to friendCount in newList, and each FriendsItem gets that
            // position as its first argument.
            var index = 0
            data.friendList.forEach {
                index++
                newList.add(
                    index, FriendsItem(index, it).also { it.isCache = isCache }
                )
            }
            // At this point listSize equals newList's size, so the 1004 item is always appended
            // after the last friend. For example, 2 friends give [me, f1, f2, 1004].
            newList.add(
                listSize, FriendsItem(1004).also { it.isCache = isCache }
            )
            // The first nine items fill the first three lines around "me" in the middle line;
            // the rest fill further lines in order
            newList.forEachIndexed { index, friendsItem ->
                when (index) {
                    // Example with 2 friends: "me" goes to row 1 centre, f1 to row 1 left, f2 to
                    // row 1 right and the 1004 item to row 0 centre, while row 2 stays empty.
                    0 -> {
                        list[1].itemCenter = friendsItem
                    }
                    1 -> {
                        list[1].itemLeft = friendsItem
                    }
                    2 -> {
                        list[1].itemRight = friendsItem
                    }
                    3 -> {
                        list[0].itemCenter = friendsItem
                    }
                    4 -> {
                        list[2].itemCenter = friendsItem
                    }
                    5 -> {
                        list[0].itemLeft = friendsItem
                    }
                    6 -> {
                        list[0].itemRight = friendsItem
                    }
                    7 -> {
                        list[2].itemLeft = friendsItem
                    }
                    8 -> {
                        list[2].itemRight = friendsItem
                    }
                    else -> {
                        // From index 9 on, each row takes three consecutive items in centre, left,
                        // right order. A row is added only when index is a multiple of 3, and
                        // newListIndex then equals list.size, so the add appends. For example, 10
                        // friends give indices 0 to 11: index 9 opens row 3 at centre, and 10 and
                        // 11 fill its left and right.
                        val newListIndex = index / 3
                        if (newListIndex > list.size - 1) {
                            list.add(newListIndex, FriendsLine())
                        }
                        when (index % 3) {
                            0 -> {
                                list[newListIndex].itemCenter = friendsItem
                            }
                            1 -> {
                                list[newListIndex].itemLeft = friendsItem
                            }
                            2 -> {
                                list[newListIndex].itemRight = friendsItem
                            }
                        }
                    }
                }
            }
        }
    }
    return list
}

/**
 * Uses the response's user unless it is absent or this is a cache build, in which case it falls
 * back to the locally stored profile. The cache flag is copied onto the item.
 */
fun getMeItem(data: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder, isCache: Boolean = false): FriendsItem {
    return FriendsItem(1003).apply {
        user = if (data.user != null && !isCache) {
            data.user
        } else {
            getMineInfo()
        }
        this.isCache = isCache
    }
}


/**
 * Builds a UserStatus from UserManager's stored profile, with the card image as the portrait URL
 * plus the id, nickname and gender. Returns null when no profile is stored.
 */
fun getMineInfo(): ZYComuserModelPtlbuf.UserStatus? {
    UserManager.getMineUserInfo()?.let { mineUserInfo ->
        val photo =
            ZYBasicModelPtlbuf.photo.newBuilder().setUrl(mineUserInfo.cardImage)
                .build()
        val simpleUser =
            ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(mineUserInfo.id).setName(mineUserInfo.nickname)
                .setGender(mineUserInfo.gender).setPortrait(photo)
                .build()
        return ZYComuserModelPtlbuf.UserStatus.newBuilder().setSimpleUser(simpleUser).build()
    }
    return null
}
