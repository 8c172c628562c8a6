package com.dorvinia.squeak.live.meet.dialog

import android.app.Dialog
import android.content.Context

/**
 * The window of the meet room's expanded comment list (game mode): its block sets the content,
 * window and listeners.
 */
class CommentDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
