/*
 * Renders a friend request as a row in a multitype RecyclerView list and keeps the list in step
 * with the contact home view model. The constructor registers one observer. On update type 0 it
 * refreshes that row and requests friend data; on type 1 it drops the row. On every update it
 * recounts open requests and posts the count back. Each view holder sends ignore and accept clicks
 * to the view model with tracking events, and every bind sets the row's look from the request's
 * accepted state.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.dialogs.BaseDialog
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.getSafeAdapter
import com.dorvinia.squeak.common.base.utils.kt.extention.loadSmallAvatarWithCircleBorder
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.view.adapter.IProvider
import com.dorvinia.squeak.usermodule.databinding.UserContactFriendRequestListItemBinding

class ContactHomeHeaderFriendRequestDelegate(val provider: IProvider) :
    ItemViewDelegate<FriendUser, ContactHomeHeaderFriendRequestDelegate.VH>() {

    override fun onBindViewHolder(holder: VH, item: FriendUser) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        return VH(
            UserContactFriendRequestListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    /**
     * The observer is registered once per delegate instance, with provider.fragment as owner. When
     * getSafeAdapter() gives null the update is dropped, recount included.
     */
    init {
        provider.contactHomeViewModel.observerFriendUserBeanUpdate(provider.fragment, { wrapper ->
            getSafeAdapter()?.let { safeAdapter ->
                if (wrapper.type == 0) {
                    safeAdapter.notifyItemChanged(wrapper.position);
                    MyFriendListManager.requestFriendData()
                }

                if (wrapper.type == 1) {
                    // The items are copied, the first item equal to wrapper.user is removed, and
                    // the copy is assigned back. notifyItemRemoved then uses wrapper.position, not
                    // the index the user was found at, so the two must match.
                    safeAdapter.items = safeAdapter.items.toMutableList().apply {
                        remove(wrapper.user)
                    }
                    safeAdapter.notifyItemRemoved(wrapper.position)
                }
                // label type 2: pending friend requests not yet accepted or ignored
                val reqSize = safeAdapter.items.filter { item ->
                    item is FriendUser && item.labelType == 2 && !item.isAcceptedState && !item.isIgnoredState
                }.size
                // For example, three open label-2 requests with one now marked accepted post 2.
                provider.contactHomeViewModel.postFriendRequestRemainCount(reqSize)

            }

        })
    }


    inner class VH(val binding: UserContactFriendRequestListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs on every bind, so the listeners are replaced each time and capture the current
         * entity. absoluteAdapterPosition is read when the click happens, so the view model gets
         * the row's position at that moment.
         */
        fun bindData(entity: FriendUser) {
            binding.ivAvatar.loadSmallAvatarWithCircleBorder(entity.user.cardImage)
            binding.tvNickName.text = entity.user.nickname

            binding.btnCancel.setOnClickListener {
                // Only the dialog's confirm button sends the ignore request and the tracking event
                // with false. The cancel button sends nothing.
                BaseDialog.newDialog(
                    binding.root.context,
                    R.layout.base_dialog_confirm_layout
                ).setText(R.id.tvTitle, asString(R.string.你确定要忽略好友的请求吗))
                    .onClick(R.id.tvCancel, asString(R.string.取消))
                    .onClick(R.id.tvConfirm, asString(R.string.忽略)) {
                        provider.contactHomeViewModel.requestIgnoreFriend(entity, absoluteAdapterPosition)
                        UserTracker.onClickFriendRequestAcceptOrIgnore(
                            false,
                            entity.user.id,
                            entity.sourceValue,
                            entity.recommendReason,
                            entity.reportJson
                        )
                    }
                    .show()
            }
            binding.btnAccept.setOnClickListener {
                // On an accepted request this button opens a private chat with the user, tagged
                // "contacthome", instead of sending a request.
                if (entity.isAcceptedState) {
                    NavActivityUtils.startPrivateChatActivity(
                        itemView.context,
                        entity.user.id,
                        entity.user.nickname,
                        entity.user.cardImage,
                        "contacthome"
                    )
                    UserTracker.onClickFriendRequestChat(entity.user.id)
                } else {
                    // With no network a toast is shown and nothing is sent, so the button never
                    // enters its loading state.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                        return@setOnClickListener
                    }
                    // The spinner stays until the row is bound again. A type 0 update notifies
                    // this position, which rebinds the row and reaches hideLoading below.
                    binding.btnAccept.showLoading()
                    provider.contactHomeViewModel.requestAddFriend(
                        entity, absoluteAdapterPosition, true
                    )
                    UserTracker.onClickFriendRequestAcceptOrIgnore(
                        true,
                        entity.user.id,
                        entity.sourceValue,
                        entity.recommendReason,
                        entity.reportJson
                    )
                }
            }
            // Reset on every bind so a recycled or refreshed view does not keep a spinner from an
            // earlier row.
            binding.btnAccept.hideLoading()
            // Accepted rows get the chat label, an 82 dp button, a greeting and no ignore button.
            // Open rows get the accept label, a 70 dp button, the recommend reason and the ignore
            // button.
            if (entity.isAcceptedState) {
                binding.btnAccept.setText(asString(R.string.短信))
                binding.btnAccept.setIconFontText("")
                binding.btnAccept.layoutParams.width = getDp(82)
                binding.tvAddReason.text = asString(R.string.你们已经是好友了说声Hi吧)
                binding.btnCancel.setGone()
            } else {
                binding.btnAccept.setText(asString(R.string.accept))
                binding.btnAccept.layoutParams.width = getDp(70)
                binding.tvAddReason.text = entity.recommendReason
                binding.btnCancel.setVisible()
            }
            // Tapping elsewhere on the row opens the user's friend center page with the entity's
            // report JSON.
            itemView.setOnClickListener {
                NavActivityUtils.startFriendCenterActivity(
                    itemView.context, entity.user.id, 29, entity.reportJson
                )
            }
        }


    }
}
