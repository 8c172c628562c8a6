/*
 * Holds a process-wide flag that records whether the current account is new.
 */
package com.dorvinia.squeak.common.base.manager.user

object AccountManager {
    /**
     * 是否是新账号
     */
    var isNewUser: Boolean = false
}
