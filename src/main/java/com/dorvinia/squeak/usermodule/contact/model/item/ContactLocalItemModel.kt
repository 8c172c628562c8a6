package com.dorvinia.squeak.usermodule.contact.model.item

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.LocalContact
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

/**
 * 本地联系人项目: one address-book entry (name and number) with an invite button. The invite opens
 * the SMS app to that number; opened for a group (groupId > 0) the text invites into that group by
 * its band, otherwise it invites to the app.
 */
class ContactLocalItemModel(
        val activity: BaseActivity,
        parent: ViewGroup?, viewType: Int,
        val contactList: List<PotentialFriend>,
        val groupBand: String,
        val groupId: Long,
        val source: String?
) : BaseItemModel<PotentialFriend>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_contact_know_users
    }

    override fun setData(data: PotentialFriend) {
        // Only LocalContact rows are handed to this model; any other item throws here.
        val contact = data as LocalContact
        setText(R.id.tv_user_name, contact.name)
        setText(R.id.tv_user_from, contact.phoneNum)
        val tvInvite = getView<TextView>(R.id.tv_handle_result)
        tvInvite.text = ResUtil.getString(R.string.邀请)
        tvInvite.setOnClickListener { view: View ->
            if (ButtonUtils.isFastDoubleClick(view.id, 1000)) return@setOnClickListener
            invite(contact)
        }
    }

    private fun invite(contact: LocalContact) {
        val msg = if (groupId > 0) {
            ResUtil.getString(R.string.X邀请你加入Y群, UserManager.getMineUserInfo()?.nickname ?: "", groupBand)
        } else {
            ResUtil.getString(R.string.邀请好友来TIYA)
        }
        val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${contact.phoneNum}"))
        sendIntent.putExtra("sms_body", msg)
        activity.startActivity(sendIntent)
    }
}
