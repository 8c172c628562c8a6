/*
 * Binds one party-room comment into a list row whose text gets a stretchable image background.
 * Like the bubble-wear row, it stops for a destroyed Activity, hides all optional views of the
 * reused row, then fills the avatar, role tag, name, sex badge, text and send status from the
 * comment and its user. The source image is the user's worn bubble from CommentBubbleManager when
 * it has an effect image, else the bundled bg_party_comment_rich drawable. The Glide target turns
 * the decoded bitmap into a nine-patch on the text view; no margins change here. mSendStatusAnim
 * keeps the spinning indicator between binds and is stopped before each status update.
 */
package com.dorvinia.squeak.live.party.item.comment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.ninepatch.NinePatchBuilder
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView
import java.lang.ref.WeakReference

class PartyCommentWearItem(parent: ViewGroup, viewType: Int) : BaseItemModel<PartyCommentBean>(parent, viewType) {
    /**
     * Rotation animator for the sending indicator, kept so the next bind of this reused row can
     * stop it.
     */
    private var mSendStatusAnim: ObjectAnimator? = null

    /**
     * Removing listeners before end() keeps ending from firing callbacks. The field is not cleared
     * afterward, so this runs on every bind once an animator exists.
     */
    private fun stopSendStatusAnim(iftStatus: IconFontTextView) {
        if (mSendStatusAnim != null) {
            iftStatus.clearAnimation()
            mSendStatusAnim?.removeAllListeners()
            mSendStatusAnim?.end()
            mSendStatusAnim?.cancel()
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.party_comments_wear_item
    }

    /**
     * Returns with optional views hidden when data or its commentUser is null.
     */
    override fun setData(data: PartyCommentBean?) {
        val context = context
        // Glide refuses requests for a destroyed Activity, so binding stops before any load.
        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
        }
        // Reset because the row is reused; sections below show only what this comment has, and
        // tvAge stays hidden.
        setGone(R.id.tvIdentity, false)
        setGone(R.id.tvAge, false)
        setGone(R.id.iftStatus, false)
        setGone(R.id.tvContent, false)
        setGone(R.id.rlNameLayout, false)
        setGone(R.id.tvUserName, false)
        setGone(R.id.llInfo, false)

        if (data == null) {
            return
        }

        val commentUser = data.commentUser ?: return

        // Header and status icon report taps, and content and header report long presses, via the
        // base item's hooks.
        addOnClickListener(R.id.rlHeaderLayout)
        addOnClickListener(R.id.iftStatus)
        addOnLongClickListener(R.id.tvContent)
        addOnLongClickListener(R.id.rlHeaderLayout)

        // 用户头像
        val ivHeader = getView<ImageView>(R.id.ivHeader)
        if (!TextUtils.isNullOrEmpty(commentUser.portrait)) {
            // 200x200 thumbnail drawn as a circle; a null or empty portrait uses the default
            // cover.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(commentUser.portrait, 200, 200), ivHeader, ImageOptionsModel.mCircleImageOptions)
        } else {
            ivHeader.setImageResource(R.mipmap.party_default_user_cover)
        }

        // 用户身份
        if (commentUser.role == 4) {
            // Role 4 gets the house-owner label and role 3 the host label, each with its own
            // colour and shape. Role 2 gets the administrator tag, and other roles keep the tag
            // hidden.
            setGone(R.id.tvIdentity, true)
            setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_house_owner))
            setTextColor(R.id.tvIdentity, context.resources.getColor(R.color.tag_room_owner_text_color))
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_room_owner_tag)
        } else if (commentUser.role == 2) {
            setGone(R.id.tvIdentity, true)
            setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_administrators))
            setTextColor(R.id.tvIdentity, context.resources.getColor(R.color.tag_manager_text_color))
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_manager_tag)
        } else if (commentUser.role == 3) {
            setGone(R.id.tvIdentity, true)
            setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_host))
            setTextColor(R.id.tvIdentity, context.resources.getColor(R.color.tag_hostess_text_color))
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_hostess_tag)
        }

        // 用户名字
        if (!TextUtils.isNullOrEmpty(commentUser.name)) {
            setText(R.id.tvUserName, commentUser.name)
            // The name block is shown only when a name exists.
            setGone(R.id.rlNameLayout, true)
            setGone(R.id.tvUserName, true)
        }
        // 用户性别
        val iftSex = getView<EnableAlphaIconFontTextView>(R.id.iftSex)
        // Every user not marked as a man gets the girl icon and background, and the badge is shown
        // for any comment with a user.
        if (commentUser.isMan) {
            iftSex.text = ResUtil.getString(R.string.ic_user_sex_boy)
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_man_bg)
        } else {
            iftSex.text = context.getString(R.string.ic_user_sex_girl)
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_woman_bg)
        }
        setGone(R.id.llInfo, true)
        // 评论内容
        if (!TextUtils.isNullOrEmpty(data.content)) {
            setText(R.id.tvContent, data.content)
            setGone(R.id.tvContent, true)
        }

        //评论内容背景设置
        val tvContent = getView<TextView>(R.id.tvContent)
        // Cleared first so a reused row does not show the previous bubble while the new image
        // loads.
        tvContent.background = null
        val dressUpItem = CommentBubbleManager.getWearBubbleItem(commentUser.id)
        if (dressUpItem != null && !TextUtils.isNullOrEmpty(dressUpItem.effectImg)) {
            // The worn bubble is chosen only when it also has a non-empty effect image.
            Glide.with(context)
                .asBitmap()
                .load(dressUpItem.effectImg)
        } else {
            // Fallback background for users with no usable bubble.
            Glide.with(context)
                .asBitmap()
                .load(R.drawable.bg_party_comment_rich)
        }
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            // Stretches a 4-pixel band at 34/80 of the width and at mid-height, so
                            // the art left and right of it keeps its shape. For example, an 80x40
                            // bitmap stretches x 32..36 and y 18..22.
                            val drawable = NinePatchBuilder(tvContent.resources, resource)
                                    .addXRegionPoints(
                                            resource.width * 34 / 80 - 2,
                                            resource.width * 34 / 80 + 2)
                                    .addYRegionPoints(
                                            resource.height / 2 - 2,
                                            resource.height / 2 + 2)
                                    .build()
                            // Lets the background flip horizontally in right-to-left layouts.
                            drawable.isAutoMirrored = true
                            tvContent.background = drawable
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If building the nine-patch throws, the text is shown with no
                            // background.
                            tvContent.background = null //兜底处理
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })


        // 发送状态
        val iftStatus = getView<IconFontTextView>(R.id.iftStatus)
        // Status codes: 1 means sending with a spinning refresh icon, 3 means failed with the
        // error icon, and 2 or any other value hides the icon.
        stopSendStatusAnim(iftStatus)
        when (data.sendStatus) {
            1 -> {
                setGone(R.id.iftStatus, true)
                iftStatus.text = context.getString(R.string.ic_update)
                // One full turn every 1000 ms, repeating until stopped on the next bind.
                mSendStatusAnim = ObjectAnimator.ofFloat(iftStatus, "rotation", 0f, 360f)
                if (mSendStatusAnim != null) {
                    mSendStatusAnim?.duration = 1000
                    mSendStatusAnim?.repeatCount = ValueAnimator.INFINITE
                    // From API 18 on, another ObjectAnimator on the same view and property cancels
                    // this one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mSendStatusAnim?.setAutoCancel(true)
                    }
                    mSendStatusAnim?.start()
                }
            }
            2 -> {
                setGone(R.id.iftStatus, false)
            }
            3 -> {
                setGone(R.id.iftStatus, true)
                iftStatus.text = context.getString(R.string.ic_send_msg_error)
            }
            else -> {
                setGone(R.id.iftStatus, false)
            }
        }

        // 财富等级与头像框
        WealthyLevelManager.renderWealthUI(getView<View>(R.id.flWealthLevel) as ViewGroup, commentUser.id)
        // The weak reference keeps the avatar-frame manager from holding the row alive. This row
        // uses the plain renderAvatarBox, not the room variant.
        AvatarBoxManager.renderAvatarBox(commentUser.id, WeakReference(getView(R.id.item)), commentUser.wearItems)
    }
}
