/*
 * Binds one group notification to a list row, for one of two kinds: another user asking to join a
 * group, or someone inviting the current user into a group. The type decides the avatar image
 * options and the headline text. Optional parts are reset on every bind and then shown only when
 * their data is present: the inviting member, the verification question and reply, and the time.
 * These views stay hidden when their data is absent, so nothing carries over from an earlier bind.
 * The record status then sets the accept and expired buttons. The accept tap is registered through
 * addOnClickListener rather than handled here.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.BidiFormatter

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.asColor
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.im.R
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupInviteManageItem(parent: ViewGroup?, layoutId: Int) : BaseItemModel<ZYGroupModelPtlbuf.groupNotification>(parent, layoutId) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_group_invite_manage
    }

    override fun setData(item: ZYGroupModelPtlbuf.groupNotification) {
        val user = item.user
        val group = item.group
        val inviter = item.inviter
        val tvInviter = getView<View>(R.id.tv_user_from)
        // Hidden first on every bind; only the two type branches below can show it again, and only
        // for an inviter with a non-zero userId.
        tvInviter.gone()

        val iv_card_img: ImageView = getView(R.id.iv_card_img)
        // Type 1 shows the applicant's card image and nickname, with the group name in the
        // headline; any type other than 1 or 2 skips both branches and leaves image, name and
        // headline untouched.
        if (item.getType() == USER_APPLY_JOIN_MY_GROUP) {
            val imgUri: String = PictureUtil.getImageThumbUrl(user.cardImage, 200, 200)
            LZImageLoader.getInstance().displayImage(
                imgUri,
                iv_card_img,
                ImageOptionsModel.GroupNotificationOptions
            )
            val applyText: String = ResUtil.getString(R.string.申请加入群组xxx, group.groupName)
            Logz.tag("haoyu").d("类型为1，群名为:" + group.groupName)
            getView<TextView>(R.id.tv_user_target).setText(applyText)
            // A null inviter and an inviter whose userId is 0 are both treated as no inviting
            // member, so the line stays hidden.
            if (inviter != null && inviter.userId != 0L) {
                val from = getView<View>(R.id.tv_user_from)
                from.visible()
                getView<TextView>(R.id.tv_user_from)
                    .setText(ResUtil.getString(R.string.来自群成员xxx的邀请, inviter.nickname))
            }
            setText(R.id.tv_user_name, user.nickname)
        } else if (item.getType() == USER_INVITE_ME_TO_JOIN) {
            val imgUri: String = PictureUtil.getImageThumbUrl(user.cardImage, 200, 200)
            LZImageLoader.getInstance().displayImage(
                imgUri,
                iv_card_img,
                ImageOptionsModel.myUserConverOptions
            )
            setText(R.id.tv_user_name, user.nickname)
            var applyTarget = ""
            // In a right-to-left context the group name fills the first format argument and the
            // second is empty; otherwise it is the reverse, so the slot the name takes depends on
            // layout direction.
            if(BidiFormatter.getInstance().isRtlContext) {
                applyTarget = ResUtil.getString(R.string.X邀请你加入Y群,group.groupName,"")
            } else {
                applyTarget = ResUtil.getString(R.string.X邀请你加入Y群,"",group.groupName)
            }

            Logz.tag("haoyu").d("类型为2，群名为:" + group.groupName)
            getView<TextView>(R.id.tv_user_target).setText(applyTarget)
            if (inviter != null && inviter.userId != 0L) {
                val from = getView<View>(R.id.tv_user_from)
                from.visible()
                getView<TextView>(R.id.tv_user_from)
                    .setText(ResUtil.getString(R.string.来自群成员xxx的邀请, inviter.nickname))
            }
        }

        // When offline, tapping the card image only shows a toast; when online it opens the
        // profile of item.user, not the inviter. Both paths report the click to Sensors Data
        // tracking.
        iv_card_img.setOnClickListener { v ->
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            //进入对方的资料页，传入来源
            NavActivityUtils.startFriendCenterActivity(context, user.userId, 15)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val timestamp: Long = item.getTimestamp()
        val chatTimeString: String = TimeAndDateUtils.chatFormatTime2Millis(
            ApplicationContext.getContext(),
            timestamp
        )

        val clQuestion: View = getView(R.id.clQuestion)
        // Hidden by default; a question without a reply, or a reply without a question, keeps the
        // block hidden.
        clQuestion.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(item.question) && !TextUtils.isEmpty(item.reply)) {
            // 需要填写验证信息的
            clQuestion.setVisibility(View.VISIBLE)
            getView<TextView>(R.id.tvQuestion).setText(item.question)
            getView<TextView>(R.id.tvAnswer).setText(item.reply)
        }
        // The flag passed to setGone toggles tvTime: false when the formatted time is empty, true
        // when there is text to show.
        if (TextUtils.isNullOrEmpty(chatTimeString)) {
            setGone(R.id.tvTime, false)
        } else {
            setGone(R.id.tvTime, true)
            setText(R.id.tvTime, chatTimeString)
        }

        //按钮处理
        val accept: CommonButton = getView(R.id.tvAccept)
        val expired: CommonButton = getView(R.id.tvExpired)

        // Status 0 shows an enabled accept button with white text, 1 shows it disabled in a faint
        // colour, and 2 swaps it for the expired label. Any other value matches no branch and
        // leaves both buttons as they were.
        when (item.getRecordStatus()) {
            NOT_ACCEPT -> {
                addOnClickListener(R.id.tvAccept)
                accept.setVisibility(View.VISIBLE)
                accept.setText(ResUtil.getString(R.string.接受好友))
                accept.setTextColor(R.color.white_100.asColor())
                accept.setDisable(false)
                expired.setVisibility(View.GONE)
            }
            ACCEPTED -> {
                // Clears any click listener set directly on the button view, so an accepted row
                // does not respond to a tap on it.
                accept.setOnClickListener(null)
                accept.setVisibility(View.VISIBLE)
                accept.setText(ResUtil.getString(R.string.已接受))
                accept.setTextColor(R.color.black_20.asColor())
                accept.setDisable(true)
                expired.setVisibility(View.GONE)
            }
            EXPIRED -> {
                accept.setVisibility(View.GONE)
                expired.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Type constants are compared with getType() and status constants with getRecordStatus(); the
     * value 1 means both a type and ACCEPTED, so the two sets must not be mixed.
     */
    companion object {
        const val USER_APPLY_JOIN_MY_GROUP = 1 //用户申请加入已有群组
        const val USER_INVITE_ME_TO_JOIN = 2 //用户邀请我加入群组
        const val NOT_ACCEPT = 0  //未接受
        const val ACCEPTED = 1  //已接受
        const val EXPIRED = 2  //已过期
    }
}
