/*
 * Holds the text shown in one editable cell of an invite list.
 */
package com.dorvinia.squeak.im.im.invitetogroup.edit

data class EdTagItemBean(val msg: String)
