package com.dorvinia.squeak.live.meet.views

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.lzlogan.Logz

/**
 * A GridLayoutManager that survives a layout pass over data that changed under it (RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException): the pass is logged and dropped.
 */
class SafeGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logz.e(e)
        }
    }
}
