/*
 * Has no fields; its presence in the list marks the permission-request row.
 */
package com.dorvinia.squeak.im.im.invitetogroup

class TagConcatPermissionItemBean
