/*
 * Head row fixed to headItem; its title fills the head row's title view.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean

class TYBottomHeadInfo : TYBottomListBaseInfo(BottomDialogItemType.headItem){

}
