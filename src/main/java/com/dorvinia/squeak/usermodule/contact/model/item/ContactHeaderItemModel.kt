/*
 * Renders the header card of the contact list in one of two modes chosen by
 * ShareHeaderBean.action. Action 0 shares an invite text containing the download link. Action 1
 * shows contact-related text that depends on hasPermission. The click for action 1 is left to the
 * base model's click handling.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.bean.ShareHeaderBean

class ContactHeaderItemModel(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<PotentialFriend>(parent, viewType) {


    override fun setItemLayoutRes(): Int {
        return R.layout.layout_contact_strange_share
    }

    override fun setData(header: PotentialFriend?) {
        // Passing anything other than a ShareHeaderBean, or null, makes this cast throw.
        header as ShareHeaderBean
        // An action other than 0 or 1 leaves the texts and listeners as they were from any earlier
        // bind.
        when (header.action) {
            0 -> {
                getView<TextView>(R.id.tv_head_title).text = ResUtil.getString(R.string.分享TIYA)
                getView<TextView>(R.id.tv_head_tip).text = ResUtil.getString(R.string.和朋友一起玩)
                getView<ConstraintLayout>(R.id.layout_contact_header).setOnClickListener {
                    shareAction()
                }
            }
            1 -> {

                if (header.hasPermission) {
                    getView<TextView>(R.id.tv_head_title).text =
                        ResUtil.getString(R.string.contact_friend)
                    getView<TextView>(R.id.tv_head_tip).text =
                        ResUtil.getString(R.string.add_contact)
                } else {
                    getView<TextView>(R.id.tv_head_title).text =
                        ResUtil.getString(R.string.string_likeuser3_title)
                    getView<TextView>(R.id.tv_head_tip).text =
                        ResUtil.getString(R.string.see_already_on_TIYA)
                }
                // The click is not handled here. The view id is registered with BaseItemModel, so
                // the list's click handling decides what a tap does.
                addOnClickListener(R.id.layout_contact_header)
            }
        }
    }

    private fun shareAction() {
        // The text is the localized invite, then the download link from the synced server info,
        // then a band query parameter. If there is no user info, the parameter ends as the literal
        // "?band=null".
        val shareIntent =
            ResUtil.getString(R.string.我在Tiya等你一起玩) + SyncServerInfoManager.getInstance().syncServerInfo.downloadlink +
                "?band=${UserManager.getMineUserInfo()?.band}"
        // The assembled text goes to the share module together with the item's context.
        ModuleServiceUtil.ShareService.module.shareText(context, shareIntent)
    }
}
