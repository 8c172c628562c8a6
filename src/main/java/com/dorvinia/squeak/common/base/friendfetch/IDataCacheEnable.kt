/*
 * Declares cache operations over friend data of type T, plus refreshing from a User record.
 */
package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.squeak.common.base.utils.database.db.User

interface IDataCacheEnable<T> {
    fun updateCache(newData: T)

    fun deleteAll()

    fun deleteFriend(deleteData: T)


    /**
     * add new User data
     */
    fun addNewFriend(addData: T)

    fun updateUserInfo(user: User)
}
