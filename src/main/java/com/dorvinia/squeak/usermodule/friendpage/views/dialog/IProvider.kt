/*
 * Read-only source of a user's id, list index and online status.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.dialog

interface IProvider {
    fun getUserId(): Long
    fun getUserIndex(): Int
    fun getUserOnlineStatus(): Boolean
}
