/*
 * Runs the stored callback once each time this object is invoked.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

class GroupMemberMgrMarkRequestGroupId(
    private val callback: () -> Unit
) {
    suspend operator fun invoke() {
        callback()
    }
}
