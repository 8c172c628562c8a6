/*
 * Renders TagHeadItemBean entries as header rows in a MultiType RecyclerView adapter.
 * onCreateViewHolder inflates the binding once per view, and onBindViewHolder copies the bean's
 * msg into tvTitle.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.im.databinding.ImInviteFriendTagHeadItemBinding

class TagHeadViewDelegate : ItemViewDelegate<TagHeadItemBean, TagHeadViewDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TagHeadItemBean) {
        holder.binding.tvTitle.text = item.msg
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val binding = ImInviteFriendTagHeadItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ImInviteFriendTagHeadItemBinding) : RecyclerView.ViewHolder(binding.root)
}
