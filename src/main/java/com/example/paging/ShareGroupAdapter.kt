/*
 * Feeds paged share-group items into a RecyclerView as either a clickable create row or a group
 * row showing name, portrait and an owner tag. getItemViewType picks the row kind from each item's
 * runtime type. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and
 * sends taps to clickListener with the item at that position. The diff callback matches rows by
 * group id, and the owner tag compares the group's creator with the current session's uid.
 */
package com.example.paging

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.im.view.dialog.share.group.ShareGroupItem
import com.dorvinia.squeak.im.im.view.dialog.share.group.ShareGroupMultiItem
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.share.group.CreateGroupItem
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class ShareGroupAdapter(
    val context: Context,
    private val clickListener: (View, ShareGroupMultiItem?) -> Unit,
    val onBindView: (shareGroupItem: ShareGroupItem) -> Unit
) :
    PagingDataAdapter<ShareGroupMultiItem, RecyclerView.ViewHolder>(ShoeDiffCallback()) {

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return count
    }

    /**
     * Items that are neither ShareGroupItem nor CreateGroupItem, such as a null placeholder, fall
     * through to the position check below. getItem also reports the accessed position to the
     * pager, which can trigger loading more pages.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is ShareGroupItem) {
            return NORMAl_VIEW_TYPE
        } else if (item is CreateGroupItem) {
            return CREATE_VIEW_TYPE
        }

        return if (position == itemCount) {
            NETWORK_VIEW_TYPE
        } else {
            NORMAl_VIEW_TYPE
        }
    }

    /**
     * Returns false for a null group. Otherwise it is true only when creatorId equals the session
     * uid, which is read again on every call.
     */
    private fun isGroupOwner(group: ZYGroupModelPtlbuf.Group?): Boolean {
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        return group != null && group.creatorId == sessionUid
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The click lambda calls getItem(position) at tap time, using the position captured when
        // the row was bound.
        if (holder is CreateViewHolder) {
            holder.itemView.setOnClickListener {
                clickListener(it, getItem(position))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (holder is NormalViewHolder) {
            // Relies on NORMAl_VIEW_TYPE having been chosen for a ShareGroupItem; any other item
            // at this position makes the cast throw.
            val shareGroupItem = getItem(position) as ShareGroupItem

            // onBindView runs on every bind, before the row's views are filled, so it sees each
            // group as its row is bound on screen.
            onBindView(shareGroupItem)

            holder.tvGroupName.text = shareGroupItem.group.groupName ?: ""

            // GONE rather than INVISIBLE, so the tag takes no space on rows for groups the user
            // did not create.
            if (isGroupOwner(shareGroupItem.group)) {
                holder.tvMyGroupTag.visibility = View.VISIBLE
            } else {
                holder.tvMyGroupTag.visibility = View.GONE
            }

            // Tying the request to the image view's context lets Glide follow that context's
            // lifecycle; the placeholder shape shows until the portrait loads.
            Glide.with(holder.ivPortraitUrl.context)
                .load(shareGroupItem.group.portraitUrl ?: "")
                .centerCrop()
                .placeholder(R.drawable.shape_load_group_img_search_bg)
                .into(holder.ivPortraitUrl)

            holder.itemView.setOnClickListener {
                clickListener(it, getItem(position))
                // Reports the click to the analytics SDK after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Inflating with a null root ignores the layout root's layout_ attributes. Only the create and
     * normal types build a holder; NETWORK_VIEW_TYPE or any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            CREATE_VIEW_TYPE -> {
                val itemView: View =
                    View.inflate(parent.context, R.layout.create_item, null)
                return CreateViewHolder(itemView)
            }
            NORMAl_VIEW_TYPE -> {
                val itemView: View =
                    View.inflate(parent.context, R.layout.item_share_group, null)
                return NormalViewHolder(
                    itemView
                )
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    companion object {
        const val NORMAl_VIEW_TYPE = 0
        const val NETWORK_VIEW_TYPE = 1
        const val CREATE_VIEW_TYPE = 2
    }

    /**
     * Only two ShareGroupItems can match. Any pair that involves another kind, such as the create
     * row, is always treated as different.
     */
    class ShoeDiffCallback : DiffUtil.ItemCallback<ShareGroupMultiItem>() {

        override fun areItemsTheSame(
            oldItem: ShareGroupMultiItem, newItem: ShareGroupMultiItem
        ): Boolean {
            if (oldItem !is ShareGroupItem || newItem !is ShareGroupItem) {
                return false
            }
            return oldItem.group.groupId == newItem.group.groupId
        }

        override fun areContentsTheSame(
            oldItem: ShareGroupMultiItem, newItem: ShareGroupMultiItem
        ): Boolean {
            if (oldItem !is ShareGroupItem || newItem !is ShareGroupItem) {
                return false
            }

            // Contents are compared by group id alone, the same test as areItemsTheSame.
            return oldItem.group.groupId == newItem.group.groupId
        }
    }

    /**
     * Looks up the three child views once, when the holder is created.
     */
    private class NormalViewHolder(binding: View)
        : RecyclerView.ViewHolder(binding) {
        val ivPortraitUrl: ImageView
            = binding.findViewById(R.id.ivPortraitUrl)
        val tvGroupName: TextView = binding.findViewById(R.id.groupName)
        val tvMyGroupTag: TextView = binding.findViewById(R.id.tvMyGroupTag)
    }

    private class CreateViewHolder(binding: View)
        : RecyclerView.ViewHolder(binding)
}
