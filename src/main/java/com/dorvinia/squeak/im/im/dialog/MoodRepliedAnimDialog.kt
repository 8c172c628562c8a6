package com.dorvinia.squeak.im.im.dialog

import android.app.Dialog
import android.content.Context
import com.dorvinia.squeak.base.base.kotlin.safeDismiss

/**
 * The full-screen dialog of a mood-reply animation in the private chat; the chat list closes it
 * when it goes away (safeDismissForJava, the Java form of the safeDismiss extension).
 */
class MoodRepliedAnimDialog(context: Context) : Dialog(context) {

    fun safeDismissForJava() {
        safeDismiss()
    }
}
