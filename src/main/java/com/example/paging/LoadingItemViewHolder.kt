/*
 * Wraps a row inflated from the network state item layout, and holds the retry callback passed in
 * with it, for the paging list.
 */
package com.example.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.live.R

class LoadingItemViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.network_state_item, parent, false)) {

    fun bindTo(loadState: LoadState) {
    }
}
