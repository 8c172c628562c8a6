/*
 * Binds one friend row in the contact search results with the friend's avatar and nickname.
 * Tapping the row opens a private chat with that friend. The delegate inflates with the context it
 * is given and passes each FriendWrapperEntity to VH.bindData.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.loadSmallAvatarWithCircleBorder
import com.dorvinia.squeak.usermodule.databinding.UserContactSearchItemBinding

class FindContactUserItemDelegate :
    ItemViewDelegate<FriendWrapperEntity, FindContactUserItemDelegate.VH>() {
    override fun onBindViewHolder(holder: VH, item: FriendWrapperEntity) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        return VH(UserContactSearchItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * VH is an inner class, so each holder keeps a reference to its delegate.
     */
    inner class VH(val binding: UserContactSearchItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(entity: FriendWrapperEntity) {
            binding.ivAvatar.loadSmallAvatarWithCircleBorder(entity.portrait)
            binding.tvNickName.text = entity.nickname
            // The click is registered through RxViewUtil on the whole item view. The chat screen
            // gets the user id, nickname and portrait, with "contacthome" as the last argument.
            RxViewUtil.setOnClickListeners(View.OnClickListener {
                NavActivityUtils.startPrivateChatActivity(itemView.context, entity.userId, entity.nickname, entity.portrait, "contacthome")
            }, itemView)
        }
    }
}
