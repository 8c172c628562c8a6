/*
 * Plain row typed as singleLineItem; its title and isRed decide its text and colour.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean

class TYBottomSingleLineInfo : TYBottomListBaseInfo(BottomDialogItemType.singleLineItem){

}
