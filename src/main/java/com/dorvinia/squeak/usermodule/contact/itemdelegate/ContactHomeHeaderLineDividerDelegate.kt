package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.usermodule.contact.bean.ContactLineDivider
import com.dorvinia.squeak.usermodule.databinding.UserContactLineDividerBinding

/**
 * The divider row between the blocks of the contact home header.
 */
class ContactHomeHeaderLineDividerDelegate : ItemViewDelegate<ContactLineDivider, ContactHomeHeaderLineDividerDelegate.VH>() {

    /**
     * Nothing to bind. The divider's look comes from its layout alone.
     */
    override fun onBindViewHolder(holder: VH, item: ContactLineDivider) {
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        val binding = UserContactLineDividerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    inner class VH(val binding: UserContactLineDividerBinding) : RecyclerView.ViewHolder(binding.root)
}
