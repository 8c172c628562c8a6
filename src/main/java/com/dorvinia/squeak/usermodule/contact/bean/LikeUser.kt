/*
 * Wraps a protobuf user as a PotentialFriend row. The row reports labelType, which defaults to
 * type_like_user, and carries an invited flag.
 */
package com.dorvinia.squeak.usermodule.contact.bean

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

class LikeUser(user: ZYComuserModelPtlbuf.user) : PotentialFriend {

    var user: ZYComuserModelPtlbuf.user? = user

    var isInvited = true
    var labelType: Int = PotentialFriend.type_like_user

    override fun getType(): Int {
        return labelType
    }

}
