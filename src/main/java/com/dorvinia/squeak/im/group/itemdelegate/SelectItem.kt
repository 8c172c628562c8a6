/*
 * Selectable row state; savedSelected marks a selection awaiting its callback.
 */
package com.dorvinia.squeak.im.group.itemdelegate

interface SelectItem {

    val type:Int

    var title:String

    var selected:Boolean

    var savedSelected:Boolean
}
