/*
 * Shows a paged list of groups for sharing, plus a create-group entry, in a RecyclerView. Paging
 * supplies ShareGroupMultiItem values, which ShoeDiffCallback compares by group id.
 * getItemViewType picks a row kind from each item's class, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it. Rows of both kinds pass taps to clickListener
 * with the item at that position, then report the click to Sensors Data tracking, and onBindView
 * is handed each group item before its row is filled.
 */
package unnamed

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

class GameEntranceAdapter(
    val context: Context,
    private val clickListener: (view: View, item: ShareGroupMultiItem?) -> Unit,
    val onBindView:  (ShareGroupItem) -> Unit
) : PagingDataAdapter<ShareGroupMultiItem, RecyclerView.ViewHolder>(ShoeDiffCallback()) {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder.
     */
    companion object {
        /** 普通群详情item  */
        const val NORMAl_VIEW_TYPE = 0

        /** 网络异常item  */
        const val NETWORK_VIEW_TYPE = 1

        /** 创建群  */
        const val CREATE_VIEW_TYPE = 2
    }



    /**
     * True only when the group is non-null and its creatorId equals the current session's uid,
     * which is read from the session store on each call.
     */
    private fun isGroupOwner(group: ZYGroupModelPtlbuf.Group?): Boolean {
        val sessionUid: Long = ZySessionDbHelper.getSession().sessionUid
        return group != null && group.creatorId == sessionUid
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * The row kind follows the item's class: ShareGroupItem gives the normal row and
     * CreateGroupItem gives the create row. Any other value, null included, falls to the else
     * branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ShareGroupItem -> NORMAl_VIEW_TYPE
            is CreateGroupItem -> CREATE_VIEW_TYPE
            else -> if (position == itemCount) {
                NETWORK_VIEW_TYPE
            } else {
                NORMAl_VIEW_TYPE
            }
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Create rows show no item data, so only the click handler is set.
        if (holder is CreateViewHolder) {
            holder.itemView.setOnClickListener {
                clickListener.invoke(it, getItem(position))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (holder is NormalViewHolder) {
            val item = getItem(position) as ShareGroupItem
            onBindView(item)
            // A null group name is shown as empty text.
            holder.tvGroupName.text = item.group.groupName ?: ""
            // The tag is set in both branches because holders are recycled and would otherwise
            // keep the previous row's visibility.
            if (isGroupOwner(item.group)) {
                holder.tvMyGroupTag.visibility = View.VISIBLE
            } else {
                holder.tvMyGroupTag.visibility = View.GONE
            }
            // Glide center-crops the portrait into the image view and shows the placeholder shape
            // until it loads. A null URL is passed as an empty string.
            Glide.with(holder.ivPortraitUrl.context)
                .load(item.group.portraitUrl ?: "")
                .centerCrop()
                .placeholder(R.drawable.shape_load_group_img_search_bg)
                .into(holder.ivPortraitUrl)
            // When tapped, the listener reads getItem at the position captured during binding,
            // then passes the tapped view and that item.
            holder.itemView.setOnClickListener {
                clickListener.invoke(it, getItem(position))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }


    }

    /**
     * Only the normal and create codes have layouts; any other code throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NORMAl_VIEW_TYPE -> NormalViewHolder(
                View.inflate(parent.context, R.layout.item_share_group, null)
            )
            CREATE_VIEW_TYPE -> CreateViewHolder(
                View.inflate(parent.context, R.layout.create_item, null)
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    class ShoeDiffCallback : DiffUtil.ItemCallback<ShareGroupMultiItem>() {
        override fun areItemsTheSame(
            oldItem: ShareGroupMultiItem,
            newItem: ShareGroupMultiItem
        ): Boolean {
            // Only two ShareGroupItem values with equal groupId match. Any other pair, such as two
            // CreateGroupItem values, counts as different, so DiffUtil treats that row as removed
            // and inserted.
            return oldItem is ShareGroupItem && newItem is ShareGroupItem &&
                    oldItem.group.groupId == newItem.group.groupId
        }

        override fun areContentsTheSame(
            oldItem: ShareGroupMultiItem,
            newItem: ShareGroupMultiItem
        ): Boolean {
            // Contents are compared by groupId alone, so a new name or portrait under the same id
            // does not rebind the row.
            return oldItem is ShareGroupItem && newItem is ShareGroupItem &&
                    oldItem.group.groupId == newItem.group.groupId
        }
    }


    private class CreateViewHolder(binding: View) : RecyclerView.ViewHolder(binding)

    /**
     * Looks up the portrait, name and owner-tag views once, when the row is created.
     */
    private class NormalViewHolder(binding: View) : RecyclerView.ViewHolder(binding) {
        val ivPortraitUrl: ImageView = binding.findViewById(R.id.ivPortraitUrl)
        val tvGroupName: TextView = binding.findViewById(R.id.groupName)
        val tvMyGroupTag: TextView = binding.findViewById(R.id.tvMyGroupTag)
    }
}
