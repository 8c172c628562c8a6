/*
 * Callback that PriorityDialog invokes after it has been dismissed.
 */
package com.dorvinia.squeak.common.base.views.dialog

interface PriorityDialogInterface {
    fun onDismiss(dialog: PriorityDialog?)
}
