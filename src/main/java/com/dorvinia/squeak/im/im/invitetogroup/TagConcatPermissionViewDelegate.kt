/*
 * Renders the contact-permission placeholder row for each TagConcatPermissionItemBean in the list.
 * A tap anywhere on the row calls onRequestContactPermission on the IContactInteract passed to the
 * constructor.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.im.databinding.ImConcatPermissionPlaceholdBinding

class TagConcatPermissionViewDelegate(val itemClickHandler: IContactInteract) :
    ItemViewDelegate<TagConcatPermissionItemBean, TagConcatPermissionViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: ImConcatPermissionPlaceholdBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, item: TagConcatPermissionItemBean) {
        /**
         * Binding again replaces the earlier listener. The item is not read because the bean has
         * no data.
         */
        holder.binding.root.setOnClickListener {
            itemClickHandler.onRequestContactPermission()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // Inflated without a parent, so the root's layout attributes are not applied here.
        val inflater = ImConcatPermissionPlaceholdBinding.inflate(LayoutInflater.from(context))
        return ViewHolder(inflater)
    }
}
