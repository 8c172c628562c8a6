/*
 * Renders TagItemBean rows with an avatar, a nickname and a selection icon, and passes row clicks
 * to the supplied IFriendInteract. onCreateViewHolder inflates the binding. onBindViewHolder
 * redraws the row from the bean's current enableSelect and selectItem flags, so the adapter must
 * bind a row again after those flags change before its icon updates.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.databinding.ImInviteFriendTagItemBinding

class TagViewDelegate(val dataControl: IFriendInteract) : ItemViewDelegate<TagItemBean, TagViewDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TagItemBean) {
        holder.bindingDataUi(item)
        // The listener is set again on every bind, so a recycled view reports the item it shows
        // now, not one it showed earlier.
        holder.binding.root.setOnClickListener {
            dataControl.onTiyaFriendSelect(item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = ImInviteFriendTagItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ImInviteFriendTagItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindingDataUi(item: TagItemBean) {
            binding.ivPortrait.loadAvatarWithCircleBorder(item.avatar)
            binding.tvNickname.text = item.nickName

            // There are three states: enabled and selected gives a checked icon in primary colour,
            // enabled and unselected gives a grey empty circle, and disabled gives a grey checked
            // icon whatever selectItem holds.
            if (item.enableSelect) {

                if (item.selectItem) {
                    //已经选中
                    binding.ifSelect.setText(R.string.ic_circle_select)
                    binding.ifSelect.setTextColor(ResUtil.getColor(R.color.primary_100))
                } else {
                    //还未选中
                    binding.ifSelect.setText(R.string.ic_circle_unselect)
                    binding.ifSelect.setTextColor(ResUtil.getColor(R.color.black_12))
                }
            } else {
                binding.ifSelect.setText(R.string.ic_circle_select)
                binding.ifSelect.setTextColor(ResUtil.getColor(R.color.black_12))
            }
        }
    }
}
