/*
 * Group modification fields; the groupId-only constructor sets every other field to empty or zero.
 */
package com.dorvinia.squeak.im.im.view.model

class ModifyGroupBean(
    var groupId: Long,
    var groupName: String,
    var uploadId: Long,
    var introduce: String,
    var needCertification: Int,
    var question: String
) {
    constructor(groupId: Long) : this(groupId, "", 0, "", 0, "")
}
