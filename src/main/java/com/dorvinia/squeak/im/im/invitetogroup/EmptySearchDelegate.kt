/*
 * MultiType delegate that inflates the empty-search layout for an EmptySearchBean item. Because
 * the bean holds no data, binding only makes the empty-state view visible.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.im.databinding.ImItemSearchFriendEmptyBinding

class EmptySearchDelegate : ItemViewDelegate<EmptySearchBean, EmptySearchDelegate.ViewHolder>() {
    class ViewHolder(val binding: ImItemSearchFriendEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, item: EmptySearchBean) {
        /**
         * This runs on every bind, so a recycled holder always shows its empty state again.
         */
        holder.binding.searchEmptyView.show()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(ImItemSearchFriendEmptyBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
