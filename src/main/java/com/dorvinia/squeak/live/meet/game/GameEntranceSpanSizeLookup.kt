package com.dorvinia.squeak.live.meet.game

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter

/**
 * The game entrance grid: a game card takes one column; the list's header, footer, loading and
 * empty rows take the whole width.
 */
class GameEntranceSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = recyclerView.adapter ?: return 1
        return when (adapter.getItemViewType(position)) {
            BaseQuickAdapter.HEADER_VIEW, BaseQuickAdapter.FOOTER_VIEW,
            BaseQuickAdapter.LOADING_VIEW, BaseQuickAdapter.EMPTY_VIEW ->
                (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            else -> 1
        }
    }
}
