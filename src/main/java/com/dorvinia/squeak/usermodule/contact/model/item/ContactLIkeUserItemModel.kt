/*
 * Binds one row of an invite-members list to a LikeUser: a round portrait, the nickname, and a
 * status button. The button's text, style and tap behaviour depend on two things. A user whose id
 * is in groupUserIdList gets the inert in-group label. Otherwise, LikeUser.isInvited true shows
 * the tappable invite button and false shows the sent state. Tapping the button while online flips
 * isInvited to false and posts the bean to InviteMembersViewModel.mUserUpdateLiveData.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.LikeUser
import com.dorvinia.squeak.usermodule.contact.viewmodel.InviteMembersViewModel
import com.yuyakaido.android.cardstackview.internal.DisplayUtil

class ContactLIkeUserItemModel(
    parent: ViewGroup?,
    viewType: Int,
    inviteMembersViewModel: InviteMembersViewModel?,
    groupUserIdList: List<Long>?
) : BaseItemModel<LikeUser>(parent, viewType) {

    private var mInviteMembersViewModel: InviteMembersViewModel? = null
    /**
     * Ids of current group members; when null, no user is treated as already in the group.
     */
    private var groupUserIdList: List<Long>? = null

    init {
        mInviteMembersViewModel = inviteMembersViewModel
        this.groupUserIdList = groupUserIdList
    }

    override fun setItemLayoutRes(): Int = R.layout.item_invite_members

    override fun setData(bean: LikeUser?) {
        Glide.with(context)
            .load(bean?.user?.portrait)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(R.mipmap.app_default_user_cover)
            .into(getView<ImageView>(R.id.ivPortrait))
        getView<TextView>(R.id.tv_contact_name).text = bean?.user?.nickname

        // The click listener below captures this, so each row keeps the group membership it had at
        // bind time.
        var isInGroup = false
        val userId = bean?.user?.userId
        val textView = getView<View>(R.id.tv_contact_invite) as TextView
        val selectParams = textView.layoutParams as ViewGroup.MarginLayoutParams
        // Every branch sets text, background, colour, padding and end margin, because a recycled
        // row view may still carry the styling of another state.
        if (groupUserIdList != null && userId != null && groupUserIdList!!.contains(userId)) {
            isInGroup = true
            textView.text = ResUtil.getString(R.string.分享_已经在群里面)
            textView.setBackgroundDrawable(null)
            textView.setTextColor(ResUtil.getColor(R.color.color_000000_30))
            textView.setPadding(textView.paddingLeft, 0, 0, 0)
            selectParams.marginEnd =
                DisplayUtil.dpToPx(ApplicationContext.getContext(), 16f)
            textView.layoutParams = selectParams
        } else if (bean?.isInvited!!) {
            textView.text = ResUtil.getString(R.string.邀请)
            textView.setBackgroundResource(R.drawable.bg_item_invite_member_btn)
            textView.setTextColor(ResUtil.getColor(R.color.color_000000_80))
            textView.setPadding(
                textView.paddingLeft,
                0,
                DisplayUtil.dpToPx(ApplicationContext.getContext(), 23f),
                0
            )
            selectParams.marginEnd =
                DisplayUtil.dpToPx(ApplicationContext.getContext(), 12f)
            textView.layoutParams = selectParams
        } else {
            // isInvited false means the sent state, styled like the in-group label with no
            // background and a 16dp end margin.
            textView.text = ResUtil.getString(R.string.邀请已发送)
            textView.setTextColor(ResUtil.getColor(R.color.color_000000_30))
            textView.setBackgroundDrawable(null)
            textView.setPadding(textView.paddingLeft, 0, 0, 0)
            selectParams.marginEnd =
                DisplayUtil.dpToPx(ApplicationContext.getContext(), 16f)
            textView.layoutParams = selectParams
        }
        // isInvited is read at tap time, not bind time, so once the flag flips a further tap does
        // nothing.
        textView.setOnClickListener {
            if (isInGroup) {
                // Members already in the group cannot be invited again
            } else if (bean?.isInvited!!) {
                // An offline tap only shows a toast and leaves the flag unchanged, so the user can
                // retry.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                } else {
                    bean.isInvited = false
                    // postValue can be called from any thread; observers receive the bean on the
                    // main thread.
                    mInviteMembersViewModel?.mUserUpdateLiveData?.postValue(bean)
                }
            }
        }
        addOnClickListener(R.id.linear_item)
    }
}
