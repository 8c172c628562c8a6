/*
 * Contract that lets a dialog hand its creation-time view setup to a delegate.
 */
package com.dorvinia.squeak.common.base.view.dialog.delegate

import android.os.Bundle

/**
 * 封装dialog的基本特性委托接口
 */
interface AlertDialogDelegate {
  fun onCreate(savedInstanceState: Bundle?)
}
