/*
 * Holds one group notice: its text, creation time, creator and new-member notify flag.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

class GroupNoticeBean constructor(
    var notice: String, var createTime: Long,
    createUser: ZYComuserModelPtlbuf.user, var notifyNewMember: Int) {

    var createUser: ZYComuserModelPtlbuf.user? = createUser
}
