package com.dorvinia.squeak.usermodule.trendDetail.bean

import com.dorvinia.squeak.common.base.utils.database.db.User

/**
 * One row of a post's like list: the user who liked it (the current user's own row included).
 */
class TrendLikeUserBean {
    var user: User? = null
}
