/*
 * Holds one selectable option: its type, title and selection flags, with savedSelected starting
 * false.
 */
package com.dorvinia.squeak.im.group.item

import com.dorvinia.squeak.im.group.itemdelegate.SelectItem

class SimpleSelectItem(override val type: Int, override var title: String, override var selected: Boolean = false) : SelectItem {

    override var savedSelected: Boolean = false
}
