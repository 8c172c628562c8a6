/*
 * Carries the single text shown by one header row item.
 */
package com.dorvinia.squeak.im.im.invitetogroup

data class TagHeadItemBean(val msg: String)
