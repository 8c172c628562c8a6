/*
 * Draws one group-entrance card in the contact home header and sends taps to either the
 * public-group discovery screen or the user's own group list. The delegate inflates the binding
 * and hands each GroupEntranceBean to VH.bindData. bindData reads the nav config JSON to choose
 * between a card layout and a single-row layout. The bean's type picks the card title, the margins
 * and the click target: 0 for public groups and 1 for the user's groups.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.base.base.utils.constraintMarginEnd
import com.dorvinia.squeak.base.base.utils.constraintMarginStart
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ShadowDrawableUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.dp2px
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.bean.GroupEntranceBean
import com.dorvinia.squeak.usermodule.databinding.UserContactGroupEntranceItemBinding
import org.json.JSONObject

class ContactHomeHeaderGroupEntranceDelegate :
    ItemViewDelegate<GroupEntranceBean, ContactHomeHeaderGroupEntranceDelegate.VH>() {
    override fun onBindViewHolder(holder: VH, item: GroupEntranceBean) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        return VH(UserContactGroupEntranceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class VH(val binding: UserContactGroupEntranceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(entity: GroupEntranceBean) {
            // The shadow is set again on every bind. The recycled holder does not keep it from an
            // earlier bind.
            ShadowDrawableUtil.setShadowDrawable(binding.layoutShadow, dp2px(12f).toInt(), Color.parseColor("#082B3934"), dp2px(8f).toInt(), 0, dp2px(8f).toInt())
            // If there is no config string, or the JSON has no showContactPagePublicGroupTab key,
            // the card layout is used. Only an explicit false switches to the single row.
            val showPublicTabString = NavTabPageManager.getNavConfig()
            val showPublicTab = if (showPublicTabString != null) {
                JSONObject(showPublicTabString).optBoolean("showContactPagePublicGroupTab", true)
            } else {
                true
            }
            // Card mode hides all four single-row views and shows clEntrance with the bean's logo
            // and a title that depends on its type.
            if (showPublicTab) {
                binding.ivSingleEntranceLogo.isGone = true
                binding.tvSingleEntranceTitle.isGone = true
                binding.tvEntranceDesc.isGone = true
                binding.iftArrow.isGone = true
                binding.clEntrance.isVisible = true
                binding.ivEntranceLogo.setImageResource(entity.logo)
                binding.tvEntranceTitle.text = (if (entity.type == 0) R.string.发现公开群 else R.string.我的群聊).asString()
                // For type 0, clEntrance gets an 8dp end margin and the shadow an 8dp start
                // margin. Every other type gets the mirror image, start on clEntrance and end on
                // the shadow.
                if (entity.type == 0) {
                    binding.clEntrance.constraintMarginEnd(dp2px(8f).toInt())
                    binding.layoutShadow.constraintMarginStart(dp2px(8f).toInt())
                } else {
                    binding.clEntrance.constraintMarginStart(dp2px(8f).toInt())
                    binding.layoutShadow.constraintMarginEnd(dp2px(8f).toInt())
                }
            } else {
                // Single-row mode always shows the my-groups title and description, whatever the
                // type. Only the logo comes from the bean.
                binding.layoutShadow.isGone = true
                binding.clEntrance.isGone = true
                binding.tvSingleEntranceTitle.text = R.string.我的群聊.asString()
                binding.ivSingleEntranceLogo.setImageResource(entity.logo)
                binding.tvEntranceDesc.text = R.string.查看所有你加入的群聊.asString()
                // The arrow glyph points left when the layout is right-to-left, so it still faces
                // the reading direction.
                binding.iftArrow.text = if (RTLUtil.isRTL()) R.string.ic_小箭头左.asString() else R.string.ic_小箭头右.asString()
            }
            // The listener replaces the one from any earlier bind. A type other than 0 or 1 makes
            // the tap do nothing. Type 0 navigates before tracking, and type 1 tracks before
            // navigating.
            itemView.setOnClickListener {
                if (entity.type == 0) {
                    NavActivityUtils.startFindPublicGroupListActivity(itemView.context)
                    UserTracker.onClickFindPublicGroupEntrance()
                } else if (entity.type == 1) {
                    UserTracker.onClickMyGroupEntrance()
                    // The current session's uid is passed, so the list opened is the signed-in
                    // user's own groups.
                    NavActivityUtils.startUserCenterGroupListActivity(itemView.context, ZySessionDbHelper.getSession().sessionUid)
                }
            }
        }
    }
}
