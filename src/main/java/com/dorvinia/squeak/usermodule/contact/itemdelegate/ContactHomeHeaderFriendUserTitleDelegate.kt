/*
 * Renders a section header row in the contact home list and keeps its red dot in step with the
 * view model. Two observers registered in the constructor each act on the first header with
 * subType 0 in the adapter's items. One hides the dot when the open request count reaches 0 and
 * totalRedDotCount is at most 3. The other sets the dot straight from the emitted flag. The view
 * holder binds the title, the dot, a direction-dependent arrow and a click that opens the friend
 * request info screen.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.getSafeAdapter
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.bean.FriendUserHeader
import com.dorvinia.squeak.usermodule.contact.view.adapter.IProvider
import com.dorvinia.squeak.usermodule.databinding.UserContactFriendHeaderItemBinding

class ContactHomeHeaderFriendUserTitleDelegate(val provider: IProvider) :
    ItemViewDelegate<FriendUserHeader, ContactHomeHeaderFriendUserTitleDelegate.VH>() {

    override fun onBindViewHolder(holder: VH, item: FriendUserHeader) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        return VH(
            UserContactFriendHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Both observers scan the whole item list on every emission and change only the first matching
     * header. With no adapter or no such header the emission is ignored.
     */
    init {
        // sub type 0 is the friend request header
        provider.contactHomeViewModel.observerFriendRequestRemainCount(provider.fragment) { count ->
            getSafeAdapter()?.let { safeAdapter ->
                safeAdapter.items.withIndex()
                    .find { item -> item.value is FriendUserHeader && (item.value as FriendUserHeader).subType == 0 }
                    ?.let { data ->
                        val entity = data.value as FriendUserHeader
                        val index = data.index;
                        // A count of 0 with totalRedDotCount 5 leaves the dot and the unread count
                        // as they are. A count of 0 with totalRedDotCount 3 hides the dot and
                        // clears the unread count.
                        if (count == 0 && entity.totalRedDotCount <= 3) {
                            entity.showRedDot = false
                            safeAdapter.notifyItemChanged(index)
                            provider.contactHomeViewModel.cleanFriendRequestUnReadCount()
                        }
                    }
            }

        }
        provider.contactHomeViewModel.observerFriendRequestReadCount(provider.fragment) { show ->
            getSafeAdapter()?.let { safeAdapter ->
                safeAdapter.items.withIndex()
                    .find { item -> item.value is FriendUserHeader && (item.value as FriendUserHeader).subType == 0 }
                    ?.let { data ->
                        val entity = data.value as FriendUserHeader
                        val index = data.index;
                        // Unlike the count observer, this one can also turn the dot back on.
                        entity.showRedDot = show
                        safeAdapter.notifyItemChanged(index)
                    }
            }

        }

    }


    inner class VH(val binding: UserContactFriendHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(entity: FriendUserHeader) {
            binding.tvTitle.text = entity.title
            // For the subType 0 header the unread count is cleared before the screen opens and the
            // see-all event is tracked afterwards. The first argument is 0 for subType 0 and 1 for
            // every other subType.
            itemView.setOnClickListener {
                if (entity.subType == 0) {
                    provider.contactHomeViewModel.cleanFriendRequestUnReadCount()
                }
                NavActivityUtils.startFriendRequestInfoActivity(
                    binding.root.context,
                    if (entity.subType == 0) 0 else 1,
                    2,
                    entity.performanceId
                )
                if (entity.subType == 0) {
                    UserTracker.onClickFriendRequestSeeAll()
                }
            }

            // The dot shows only for subType 0 with showRedDot set, and subType 1 always hides it.
            if (entity.subType == 0) {
                if (entity.showRedDot) {
                    binding.viewRedDot.setVisible()
                } else {
                    binding.viewRedDot.setGone()
                }
            } else if (entity.subType == 1) {
                binding.viewRedDot.setGone()

            }
            // RTL layouts get the first icon string and all other layouts get the second.
            binding.iftRight.text =
                if (RTLUtil.isRTL()) asString(R.string.ic_小箭头左) else asString(R.string.ic_小箭头右)
        }


    }
}
