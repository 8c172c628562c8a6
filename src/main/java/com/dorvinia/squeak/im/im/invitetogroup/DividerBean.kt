/*
 * Divider list item with an id and a top margin.
 */
package com.dorvinia.squeak.im.im.invitetogroup

class DividerBean(val id: Long, val marginTop: Int)
