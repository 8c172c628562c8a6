/*
 * Binds a FriendUser recommendation row with an avatar, a nickname, the recommend reason, an add
 * button and a row tap that opens the friend center for that user. Clicking add shows a loading
 * state and asks the contact view model from IProvider to add the friend at the row's adapter
 * position. Updates of type 2 from the model's observer re-notify that position, and the rebind
 * clears the loading state and swaps the button for the sent label once isRequestLikeState is
 * true.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.getSafeAdapter
import com.dorvinia.squeak.common.base.utils.kt.extention.loadSmallAvatarWithCircleBorder
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.view.adapter.IProvider
import com.dorvinia.squeak.usermodule.databinding.UserContactFriendMightKnownListItemBinding

class ContactHomeHeaderFriendMightKnownDelegate(val provider: IProvider) :
    ItemViewDelegate<FriendUser, ContactHomeHeaderFriendMightKnownDelegate.VH>() {

    /**
     * The observer is registered once per delegate at construction, with provider.fragment passed
     * to the registration; a null adapter from getSafeAdapter skips the refresh.
     */
    init {
        provider.contactHomeViewModel.observerFriendUserBeanUpdate(provider.fragment) {
            // only updates of type 2 concern this delegate
            if (it.type == 2) {
                getSafeAdapter()?.notifyItemChanged(it.position)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, item: FriendUser) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        val binding = UserContactFriendMightKnownListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    inner class VH(val binding: UserContactFriendMightKnownListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(entity: FriendUser) {
            binding.ivAvatar.loadSmallAvatarWithCircleBorder(entity.user.cardImage)

            binding.tvNickName.text = entity.user.nickname
            binding.tvAddReason.text = entity.recommendReason

            // When offline, a click only shows a toast and returns before any loading state or
            // request. absoluteAdapterPosition is read at click time, so it reflects the row's
            // current place in the list.
            binding.btnAddKnown.setOnClickListener {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return@setOnClickListener
                }
                binding.btnAddKnown.showLoading()
                //不管什么情况都要请求后台添加好友
                provider.contactHomeViewModel.requestAddFriend(entity, absoluteAdapterPosition, false)
                UserTracker.onClickFriendMightKnownAdd(
                    entity.user.id, "my_friend",
                    entity.recommendReason, entity.reportJson
                )
            }
            // This runs on every bind, so a rebind after notifyItemChanged ends a loading state
            // that a click started.
            binding.btnAddKnown.hideLoading()
            // When isRequestLikeState is true, the add button is gone and the sent label is shown.
            // When it is false, both are restored, which recycled holders need.
            if (entity.isRequestLikeState) {
                binding.btnAddKnown.setGone()
                binding.tvSent.setVisible()
            } else {
                binding.btnAddKnown.setVisible()
                binding.tvSent.setGone()
            }

            // Passes the user id, the fixed value 29 and reportJson to the friend center screen.
            itemView.setOnClickListener {
                NavActivityUtils.startFriendCenterActivity(
                    itemView.context,
                    entity.user.id,
                    29,
                    entity.reportJson
                )
            }
        }
    }
}
