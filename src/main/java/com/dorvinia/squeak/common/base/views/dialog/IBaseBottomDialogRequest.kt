/*
 * Callback contract that a bottom sheet forwards its requestNetWork data to.
 */
package com.dorvinia.squeak.common.base.views.dialog

interface IBaseBottomDialogRequest {
    fun requestNetWork(requestData: Any?)
}
