/*
 * MultiType item delegate that renders a ContactViewBean as a row in the invite list and forwards
 * row taps to the IContactInteract it was given. Each row's portrait colour comes from the item's
 * index in the shared adapter, so neighbouring rows cycle through three colours.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.databinding.ImInviteContactItemBinding
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactViewBean

class ContactViewDelegate(val dataControl: IContactInteract) :
    ItemViewDelegate<ContactViewBean, ContactViewDelegate.ViewHolder>() {
    class ViewHolder(val binding: ImInviteContactItemBinding, val adapter: MultiTypeAdapter) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * These are cycled by list position, so the colour a row gets depends on the order of
         * items in the adapter.
         */
        private var tagColors = arrayOf(
            ResUtil.getColor(R.color.primary_100),
            ResUtil.getColor(R.color.function_warning),
            ResUtil.getColor(R.color.assist_1)
        )

        fun bindingDataUi(item: ContactViewBean) {
            binding.tvPortrait.text = item.firstLetter
            binding.tvNickname.text = item.name
            // indexOf returns -1 when the item is not in the adapter, and the clamp maps that to
            // 0. For example, index 4 gives 4 % 3 = 1, which selects the warning colour.
            val position = adapter.items.indexOf(item).coerceAtLeast(0)
            (binding.tvPortrait.background as GradientDrawable).setColor(tagColors[position % tagColors.size])
            if (item.select) {
                binding.ifSelect.setText(R.string.ic_circle_select)
                binding.ifSelect.setTextColor(ResUtil.getColor(R.color.primary_100))
            } else {
                binding.ifSelect.setText(R.string.ic_circle_unselect)
                binding.ifSelect.setTextColor(ResUtil.getColor(R.color.black_12))
            }
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding =
            ImInviteContactItemBinding.inflate(LayoutInflater.from(context), parent, false)
        // adapter is the MultiTypeAdapter this delegate is registered with, so the holder can look
        // up row positions.
        return ViewHolder(binding, adapter)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ContactViewBean) {
        holder.bindingDataUi(item)
        // The listener is set again on every bind so that a recycled row reports the item now
        // bound to it, not an older one.
        holder.binding.root.setOnClickListener {
            dataControl.onClickContact(item)
        }
    }
}
