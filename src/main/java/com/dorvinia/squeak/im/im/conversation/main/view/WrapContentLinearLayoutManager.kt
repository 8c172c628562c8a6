package com.dorvinia.squeak.im.im.conversation.main.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.lzlogan.Logz

/**
 * The chat list's layout manager: a LinearLayoutManager that survives the "Inconsistency
 * detected" IndexOutOfBoundsException RecyclerView throws when the adapter's data changed without
 * a matching notify (the list is fed from several IM callbacks); the layout pass is logged and
 * skipped, the next one redraws the list.
 */
class WrapContentLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logz.e(e)
        }
    }
}
