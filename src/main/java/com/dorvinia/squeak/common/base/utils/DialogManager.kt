package com.dorvinia.squeak.common.base.utils

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.Priority

/**
 * What a queued dialog is: its id, the dialog, its priority, and whether it holds back the dialogs
 * queued after it while it is on screen.
 */
class DialogBuilder {
    var dialogId: String = ""
    var intercept: Boolean = false
    var dialog: Dialog? = null
    var priority: Priority = Priority.NORMAL

    fun dialogId(dialogId: String) = apply { this.dialogId = dialogId }

    fun intercept(intercept: Boolean) = apply { this.intercept = intercept }

    fun dialog(dialog: Dialog?) = apply { this.dialog = dialog }

    fun priority(priority: Priority) = apply { this.priority = priority }
}

class DialogBean(builder: DialogBuilder) {
    val dialogId: String = builder.dialogId
    val intercept: Boolean = builder.intercept
    val dialog: Dialog? = builder.dialog
    val priority: Priority = builder.priority
}

/**
 * The app's dialog queue: a dialog added while an intercepting dialog is on screen waits, and the
 * waiting dialogs are shown by priority (highest first) once it is dismissed. A dialog that its
 * caller already shows is only tracked.
 */
class DialogManager private constructor() {

    companion object {
        val INSTANCE: DialogManager by lazy { DialogManager() }
    }

    private val waiting = mutableListOf<DialogBean>()
    private var blocking: DialogBean? = null

    fun addDialog(dialogBean: DialogBean) {
        if (dialogBean.dialog == null) {
            return
        }
        waiting.add(dialogBean)
        waiting.sortByDescending { it.priority.priority }
        showNext()
    }

    private fun showNext() {
        if (blocking?.dialog?.isShowing == true) {
            return
        }
        blocking = null
        while (waiting.isNotEmpty()) {
            val next = waiting.removeAt(0)
            val dialog = next.dialog ?: continue
            try {
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } catch (e: Exception) {
                Logz.e(e)
                continue
            }
            if (next.intercept) {
                blocking = next
                dialog.window?.decorView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        Handler(Looper.getMainLooper()).post { showNext() }
                    }
                })
                return
            }
        }
    }
}
