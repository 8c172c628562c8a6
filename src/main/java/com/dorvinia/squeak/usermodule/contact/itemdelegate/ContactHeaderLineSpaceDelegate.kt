/*
 * Renders each LineSpace item as a fixed spacer row in a MultiType list: the holder only inflates
 * its layout, and binding does nothing.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.usermodule.contact.bean.LineSpace
import com.dorvinia.squeak.usermodule.databinding.UserContactHeaderLineSpaceItemBinding

class ContactHeaderLineSpaceDelegate : ItemViewDelegate<LineSpace, ContactHeaderLineSpaceDelegate.VH>() {

    /**
     * Left empty because the spacer layout shows no data from the LineSpace item.
     */
    override fun onBindViewHolder(holder: VH, item: LineSpace) {
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still supplies layout params.
        val binding = UserContactHeaderLineSpaceItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    inner class VH(val binding: UserContactHeaderLineSpaceItemBinding) : RecyclerView.ViewHolder(binding.root)
}
