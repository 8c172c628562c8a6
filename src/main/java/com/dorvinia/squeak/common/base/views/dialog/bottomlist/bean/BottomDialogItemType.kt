/*
 * Enumerates the three row kinds a bottom list dialog item can carry.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean

enum class BottomDialogItemType{
    headItem,
    singleLineItem,
    cancelItem
}
