/*
 * Integer codes for a member's group role, matched by ChatMessageShowUtil when choosing the role
 * tag.
 */
package com.dorvinia.squeak.im.im.manager

object IMConstant {
    const val GROUP_ROLE_NORMAL_MEMBER = 0
    const val GROUP_ROLE_OWNER = 1
    const val GROUP_ROLE_STAFF = 2
}
