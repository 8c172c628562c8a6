/*
 * Router request for the "findFriendsPage" page of the "user" module. It records under
 * KEY_VIEW_SOURCE which screen opened it.
 */
package com.dorvinia.squeak.common.base.router.module.user.friends

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

class FindsFriendsActivityIntent : AbsModuleIntent {

    companion object {
        val KEY_VIEW_SOURCE = "KEY_VIEW_SOURCE"
        /**
         * Expected view-source values, though the constructor accepts any string.
         */
        val KEY_MY_FRIEND = "my_friend"
        val KEY_CHAT_LIST = "chat_list"
        val KEY_RECOMMEND_MORE = "recommend_pop"
    }

    constructor()

    constructor(context: Context, viewSource: String) : super(context) {
        bundle.put(KEY_VIEW_SOURCE, viewSource)
    }

    override fun moduleName() = "user"

    override fun pageName() = "findFriendsPage"

    override fun getRequestCode() = 0
}
