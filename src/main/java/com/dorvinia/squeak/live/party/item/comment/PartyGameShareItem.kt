/*
 * Binds a game-share comment into a chat row that shows the commenter's avatar, role tag, name and
 * sex badge above a card built from a game scene parsed out of the comment content. The scene
 * supplies the card's title, description, blurred background and icon. When the commenter is the
 * signed-in user, a marker is appended to the title and given its own text size. After layout, a
 * posted task sets the card height from the title's line count. Header, title and start-game views
 * are registered for clicks and long clicks so the adapter can route them.
 */
package com.dorvinia.squeak.live.party.item.comment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.example.floatwindow.util.DisplayUtil
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.game.StartGameCommentCardScene
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView

class PartyGameShareItem(var parent: ViewGroup, var viewType: Int) : BaseItemModel<PartyCommentBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.party_comments_game_share_item;
    }

    /**
     * Returns before any binding if the bean is null or has no commentUser, so a row for such a
     * bean registers no listeners and keeps whatever its views showed before.
     */
    override fun setData(bean: PartyCommentBean?) {
        if (bean == null) {
            return;
        }
        val commentUser: CommentUser = bean.commentUser ?: return;
        addOnClickListener(R.id.start_game_layout)
        addOnClickListener(R.id.rlHeaderLayout)
        addOnLongClickListener(R.id.rlHeaderLayout)
        addOnClickListener(R.id.title_text)

        // A non-empty portrait is loaded as a 200x200 thumbnail with circular options; otherwise
        // the default cover drawable is set directly.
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

        // Roles 4, 2 and 3 each fill the identity tag with their own text, text colour and
        // background; any other role leaves the tag untouched.
        when (commentUser.getRole()) {
            4 -> {
                setGone(R.id.tvIdentity, true)
                // Role 4 has two looks: the party-room owner style, or the meet-room owner style
                // when bean.isMeetRoom is set.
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
        // Name views are set only when the name is non-empty; there is no else branch.
        if (!TextUtils.isNullOrEmpty(commentUser.name)) {
            setText(R.id.tvUserName, commentUser.name)
            setGone(R.id.rlNameLayout, true)
            setGone(R.id.tvUserName, true)
        }
        val sexView: EnableAlphaIconFontTextView = getView(R.id.iftSex)
        // isMan picks both the icon-font glyph and the llInfo background, so the badge glyph and
        // its colour always switch together.
        if (commentUser.isMan) {
            sexView.text = ResUtil.getString(R.string.ic_user_sex_boy)
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_man_bg)
        } else {
            sexView.text = context.getString(R.string.ic_user_sex_girl)
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_woman_bg)
        }
        if (!TextUtils.isNullOrEmpty(bean.content)) {
            val content = bean.content
            // covertFromProtocol may return null, so every later use of scene goes through a safe
            // call.
            val scene: StartGameCommentCardScene? =
                    StartGameCommentCardScene.covertFromProtocol(content)
            val titleText: TextView = getView(R.id.title_text)
            titleText.text = "${scene?.customType}: ${scene?.customContent}"
            (getView(R.id.desc) as TextView).text = scene?.commentContent
            // Only the signed-in user's own share gets the marker: customNeedSave chooses the
            // pencil, otherwise the second emoji escape is appended.
            if (commentUser.id == ZySessionDbHelper.getSession().sessionUid) {
                // The length is read before the marker is appended, so the span below covers only
                // the marker; a 10-character title with a 2-character marker gets a span from 10
                // to 12.
                val length = titleText.text.length
                if (scene?.customNeedSave == true) {
                    titleText.text = "${titleText.text}✏️"
                } else {
                    titleText.text = "${titleText.text}\uD83D\uDD11️"
                }
                val length1 = titleText.text.length
                val spannable = SpannableStringBuilder(titleText.text.toString())
                // The 14sp size is converted to pixels because AbsoluteSizeSpan takes pixels when
                // built with a single argument.
                spannable.setSpan(AbsoluteSizeSpan(DisplayUtil.sp2px(ApplicationContext.getContext(), 14f)),
                        length, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                titleText.text = spannable
            }
            val cardView: CardView = getView(R.id.cardView)
            // The card gets a fixed dark background; the blurred image drawn over it supplies the
            // visible colour.
            cardView.setCardBackgroundColor(Color.parseColor("#333333"))
            val middleImg: ImageView = getView(R.id.middle_img)
            // The background image is blurred into middle_img with a radius of 25dp converted to
            // pixels for the current screen density.
            BlurUtils.blur(middleImg.context, scene?.backgroundImage, middleImg,
                    DisplayUtil.dp2px(ApplicationContext.getContext(), 25f));
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(scene?.backgroundIcon, 200, 200),
                    getView(R.id.extra_img),
                    ImageOptionsModel.GameShareOptions
            )
            // Posting defers the check until the title has been laid out; before layout,
            // TextView.getLineCount returns 0, which would always select the taller branch.
            cardView.post {
                // A one-line title gives a 152dp card, and anything longer gives 168dp, so a
                // second line adds 16dp. The card and both images get the same height so the
                // images keep filling the card.
                if (titleText.lineCount == 1) {
                    var cardParams = cardView.layoutParams
                    cardParams.height = DisplayUtil.dp2px(ApplicationContext.getContext(), 152f)
                    cardView.layoutParams = cardParams

                    val extraImg: ImageView = getView(R.id.extra_img)
                    var middleParams = middleImg.layoutParams
                    middleParams.height = DisplayUtil.dp2px(ApplicationContext.getContext(), 152f)
                    middleImg.layoutParams = middleParams

                    var extraParams = extraImg.layoutParams
                    extraParams.height = DisplayUtil.dp2px(ApplicationContext.getContext(), 152f)
                    extraImg.layoutParams = extraParams
                } else {
                    var cardParams = cardView.layoutParams
                    cardParams.height = DisplayUtil.dp2px(ApplicationContext.getContext(), 168f)
                    cardView.layoutParams = cardParams

                    val extraImg: ImageView = getView(R.id.extra_img)
                    var middleParams = middleImg.layoutParams
                    middleParams.height = DisplayUtil.dp2px(ApplicationContext.getContext(), 168f)
                    middleImg.layoutParams = middleParams

                    var extraParams = extraImg.layoutParams
                    extraParams.height = DisplayUtil.dp2px(ApplicationContext.getContext(), 168f)
                    extraImg.layoutParams = extraParams
                }
            }
        }
    }
}
