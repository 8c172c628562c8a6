/*
 * Binds a group-share comment into a chat row that shows the commenter's avatar, role tag, name
 * and sex badge above a card for a group scene parsed from the comment content. Every optional
 * view is reset first and is only re-enabled by the branches that fill it, because rows are
 * reused. Party rooms also draw an avatar frame and a wealth badge, while meet rooms hide
 * non-owner role tags. The card shows the group's image, name, member number and introduction, and
 * its background colour arrives later from a palette callback.
 */
package com.dorvinia.squeak.live.party.item.comment

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView

import java.lang.ref.WeakReference

class PartyGroupShareItem(var parent: ViewGroup, var viewType: Int) : BaseItemModel<PartyCommentBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.party_comments_group_share_item;
    }

    override fun setData(bean: PartyCommentBean?) {
        // These resets run before the null checks, so a recycled row bound to a bean without data
        // keeps none of its previous content's views enabled.
        setGone(R.id.tvIdentity, false)
        setGone(R.id.tvAge, false)
        setGone(R.id.clGroupShareContent, false)
        setGone(R.id.rlNameLayout, false)
        setGone(R.id.tvUserName, false)
        setGone(R.id.llInfo, false)
        if (bean == null) {
            return;
        }
        // A bean without a commentUser stops here, after the resets but before any listener is
        // registered.
        val commentUser: CommentUser = bean.commentUser ?: return;
        addOnClickListener(R.id.rlHeaderLayout)
        addOnLongClickListener(R.id.rlHeaderLayout)
        addOnClickListener(R.id.clGroupShareContent)


        val headerView: ImageView = getView(R.id.ivHeader)
        if (!TextUtils.isNullOrEmpty(commentUser.portrait)) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(commentUser.portrait, 200, 200),
                    headerView,
                    ImageOptionsModel.mCircleImageOptions
            )
        } else {
            headerView.setImageResource(R.mipmap.party_default_user_cover)
        }

        // The role handling matches the game-share row: roles 4, 2 and 3 style the identity tag,
        // and role 4 has a separate meet-room look.
        when (commentUser.getRole()) {
            4 -> {
                setGone(R.id.tvIdentity, true)
                if (!bean.isMeetRoom) {
                    setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_house_owner))
                    setTextColor(R.id.tvIdentity, context.resources.getColor(R.color.tag_room_owner_text_color))
                    setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_room_owner_tag)
                } else {
                    setText(R.id.tvIdentity, ResUtil.getString(R.string.房主))
                    setTextColor(R.id.tvIdentity, Color.parseColor("#ff000000"))
                    setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_meet_room_owner_tag)
                }
            }
            2 -> {
                setGone(R.id.tvIdentity, true)
                setText(R.id.tvIdentity, ApplicationContext.getContext().getString(R.string.live_party_comments_normal_item_administrators))
                setTextColor(R.id.tvIdentity, context.resources.getColor(R.color.tag_manager_text_color))
                setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_manager_tag)
            }
            3 -> {
                setGone(R.id.tvIdentity, true)
                setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_host))
                setTextColor(R.id.tvIdentity, context.resources.getColor(R.color.tag_hostess_text_color))
                setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_hostess_tag)
            }
        }
        if (!TextUtils.isNullOrEmpty(commentUser.name)) {
            setText(R.id.tvUserName, commentUser.name)
            setGone(R.id.rlNameLayout, true)
            setGone(R.id.tvUserName, true)
        }
        val sexView: EnableAlphaIconFontTextView = getView(R.id.iftSex)
        if (commentUser.isMan) {
            sexView.text = ResUtil.getString(R.string.ic_user_sex_boy)
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_man_bg)
        } else {
            sexView.text = context.getString(R.string.ic_user_sex_girl)
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_woman_bg)
        }
        // llInfo is re-enabled for every commenter, because the sex badge above is always filled.
        setGone(R.id.llInfo, true)

        // In a meet room, the identity tag set by the role switch is turned off again for every
        // role except 4. Outside meet rooms, the avatar frame and wealth badge are drawn instead.
        if (bean.isMeetRoom) {
            if (commentUser.getRole() != 4) {
                setGone(R.id.tvIdentity, false)
            }
        } else {
            // The item view is handed over through a WeakReference, so the avatar-box renderer
            // does not keep the recycled row alive.
            AvatarBoxManager.renderAvatarBox(commentUser.id, WeakReference<ViewGroup>(getView(R.id.item)), commentUser.wearItems)
            val flWealthLevel = getView<View>(R.id.flWealthLevel)
            WealthyLevelManager.renderWealthUI(flWealthLevel as ViewGroup, commentUser.id)
        }
        if (!TextUtils.isNullOrEmpty(bean.content)) {
            val scene: GroupScene? =
                    GroupScene.covertFromJson(bean.content)
            // The group card is enabled only when the content parses into a GroupScene; otherwise
            // it stays in the state set by the reset at the top.
            if (scene != null) {
                setGone(R.id.clGroupShareContent, true)

                val groupImage: RoundedImageView = getView(R.id.ivGroup)
                LZImageLoader.getInstance().displayImage(
                        PictureUtil.getImageThumbUrl(scene.portraitUrl, 200, 200),
                        groupImage,
                        ImageOptionsModel.GroupOptions
                )
                val cardView: CardView = getView(R.id.cardView)
                // The palette colour is computed from the same 200x200 thumbnail URL as the group
                // image and applied to the card when the callback fires, which may happen after
                // the row has been rebound.
                PaletteUtils.requestBackgroundColors(cardView.context, PictureUtil.getImageThumbUrl(scene.portraitUrl, 200, 200), object : Callback {
                    override fun onPaletteRGBCallback(color: Int) {
                        Logz.d("11111,color=$color")
                        cardView.setCardBackgroundColor(color)
                    }
                })
                setText(R.id.tvGroupName, scene.groupName)
                // number is converted to a string so that setText receives text rather than an
                // Int.
                setText(R.id.tvGroupNumber, scene.number.toString())
                setText(R.id.tvGroupIntroduce, scene.introduce)
            }
        }
    }
}
