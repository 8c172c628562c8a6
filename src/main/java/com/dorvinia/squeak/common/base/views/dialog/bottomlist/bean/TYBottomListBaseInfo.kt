/*
 * Holds what one bottom list row shows and reports: its kind, title, subtitle, red flag, selection
 * flag and id.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean

open class TYBottomListBaseInfo(var itemType: BottomDialogItemType = BottomDialogItemType.singleLineItem){
    var title: String? = null
    var subtitle: String? = null
    var isRed: Boolean = false
    var isSelected: Boolean = false
    var id: Int = 0

    @JvmOverloads constructor( title: String?, id:Int = 0, subtitle:String? = null, isRed: Boolean = false, isSelected:Boolean = false, itemType: BottomDialogItemType = BottomDialogItemType.singleLineItem) : this(itemType){
        this.title = title
        this.subtitle = subtitle
        this.isRed = isRed
        this.isSelected = isSelected
        this.itemType = itemType
        this.id = id
    }
}
