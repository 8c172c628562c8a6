/*
 * Draws a CopyLinkBean as a row in a MultiType list and passes taps on it to an IInviteItemClick.
 * onCreateViewHolder inflates the row's layout, and onBindViewHolder attaches the click handler.
 * The item's id is never read, so every such row behaves the same.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.im.databinding.ImInviteCopyLinkBinding
import com.dorvinia.squeak.im.im.invitetogroup.IInviteItemClick

class TagCopyLinkViewDelegate(val control: IInviteItemClick) : ItemViewDelegate<CopyLinkBean, TagCopyLinkViewDelegate.ViewHolder>() {
    class ViewHolder(val binding: ImInviteCopyLinkBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, item: CopyLinkBean) {
        /**
         * The listener is set again on each bind, so a recycled holder always calls the same
         * control.
         */
        holder.binding.root.setOnClickListener {
            control.onClickShareLink()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // attachToParent is false because the RecyclerView adds the view itself.
        return ViewHolder(ImInviteCopyLinkBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
