/*
 * Lets a bottom sheet dialog notify several dismiss listeners: each constructor registers one
 * internal listener with the dialog, and the final setOnDismissListener override diverts every
 * other listener into a list that the internal one walks on dismiss.
 */
package com.dorvinia.squeak.common.base.view.dialog

import android.content.Context
import android.content.DialogInterface

import androidx.annotation.StyleRes

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.LinkedList

open class CustomBottomSheetDialog: BottomSheetDialog {

    constructor(context: Context) : super(context) {
        this.setOnDismissListener(customOnDismissListener)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        this.setOnDismissListener(customOnDismissListener)
    }

    /**
     * Created lazily on first add; until then it stays null and dismiss notifies nobody.
     */
    private var onDismissListenerList: MutableList<DialogInterface.OnDismissListener>? = null;

    private val customOnDismissListener = DialogInterface.OnDismissListener {
        // Listeners run in the order added; one added twice is called twice.
        onDismissListenerList?.forEach { listener ->
            listener.onDismiss(it)
        }
    }

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener) {
        if (onDismissListenerList == null) {
            onDismissListenerList = LinkedList()
        }
        onDismissListenerList?.add(listener)
    }

    fun removeOnDismissListener(listener: DialogInterface.OnDismissListener) {
        // Removes one occurrence; a no-op before any listener was added.
        onDismissListenerList?.remove(listener)
    }

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
        this.setOnDismissListener(customOnDismissListener)
    }

    // Only the internal listener is registered with the dialog; other listeners are collected and notified by it
    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (listener != customOnDismissListener) {
            listener?.let {
                addOnDismissListener(listener)
            }
            if (listener == null) {
                // Null empties the list instead of unregistering the internal listener, so
                // listeners added later are still notified.
                onDismissListenerList?.clear()
            }
        } else {
            super.setOnDismissListener(listener)
        }
    }
}
