/*
 * Cancel row typed as cancelItem; its fields are set after the no-argument constructor.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean

class TYBottomCancelInfo : TYBottomListBaseInfo(BottomDialogItemType.cancelItem){

}
