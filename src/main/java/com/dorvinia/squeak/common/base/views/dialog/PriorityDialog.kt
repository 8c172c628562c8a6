/*
 * A Dialog that keeps a shared companion flag saying whether an instance is showing, and notifies
 * an optional listener after dismissal. Both constructors require the context to be an Activity.
 */
package com.dorvinia.squeak.common.base.views.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context

open class PriorityDialog :Dialog{

    constructor(context: Context):this(context, 0)

    constructor(context: Context, themeResId: Int):super(context,themeResId){
        activity = context as Activity
    }

    var activity: Activity
    var listener: PriorityDialogInterface? = null

    override fun dismiss() {
        super.dismiss()
        if (listener != null) listener!!.onDismiss(this)
        isDialogShowing = false
    }

    override fun show() {
        super.show()
        isDialogShowing = true
    }

    companion object {
        var isDialogShowing = false
    }
}
