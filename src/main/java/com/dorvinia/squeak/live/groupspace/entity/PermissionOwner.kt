/*
 * Identifies a user by id and name, but compares and hashes by userId alone, so the name never
 * affects equality.
 */
package com.dorvinia.squeak.live.groupspace.entity

class PermissionOwner (
    var userId: Long? = null,
    var name: String? = null
) {

    override fun hashCode(): Int {
        return (userId?.toString() ?: "").hashCode()
    }
    override fun equals(other: Any?): Boolean {
        return other is PermissionOwner && other.userId == this.userId
    }
}
