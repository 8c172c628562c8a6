package com.dorvinia.squeak.live.match.widget.scrollviewpager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The pages of a [ScrollViewpager]: one page per item of [data]; subclasses create the page's
 * holder and bind an item to it.
 */
abstract class BaseScrollAdapter<T, VH : RecyclerView.ViewHolder>(protected val data: List<T>) :
    RecyclerView.Adapter<VH>() {

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindView(holder: VH?, data: T?, position: Int, size: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindView(holder, data.getOrNull(position), position, data.size)
    }

    override fun getItemCount(): Int = data.size
}
