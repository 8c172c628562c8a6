/*
 * Binds an ordinary party chat row: sender avatar, role tag, name, gender badge, comment text and
 * a send-status icon. The icon spins while the message is sending and shows an error glyph when
 * sending failed. The spinning animator is kept in mSendStatusAnim so the next bind can stop it
 * through stopSendStatusAnim before deciding the new state. Meet-room beans get their own owner
 * tag and bubble background, hide the tag for non-owners and skip the wealth level, while other
 * rooms render it. The avatar frame is rendered for every room.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

import java.lang.ref.WeakReference;

public class PartyCommentsNormalItem extends BaseItemModel<PartyCommentBean> {

    /**
     * Spinner for the status icon, created on each bind whose status is sending and held so that
     * the next bind can stop it.
     */
    private ObjectAnimator mSendStatusAnim;

    public PartyCommentsNormalItem(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_normal_item;
    }

    @Override
    public void setData(PartyCommentBean bean) {
        // Optional views start hidden so a reused row shows nothing stale; a null bean or null
        // user returns here with them all hidden.
        setGone(R.id.tvIdentity, false);
        setGone(R.id.tvAge, false);
        setGone(R.id.iftStatus, false);
        setGone(R.id.tvContent, false);
        setGone(R.id.rlNameLayout, false);
        setGone(R.id.tvUserName, false);
        setGone(R.id.llInfo, false);
        if (bean == null) {
            return;
        }
        CommentUser commentUser = bean.commentUser;
        if (commentUser == null) {
            return;
        }
        // Taps on the header and status icon, and long presses on the content and header, are
        // passed on through the adapter base's child-click hooks.
        addOnClickListener(R.id.rlHeaderLayout);
        addOnClickListener(R.id.iftStatus);
        addOnLongClickListener(R.id.tvContent);
        addOnLongClickListener(R.id.rlHeaderLayout);

        ImageView ivHeader = (ImageView) getView(R.id.ivHeader);
        if (!TextUtils.isNullOrEmpty(commentUser.portrait)) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(commentUser.portrait, 200, 200),
                    ivHeader,
                    ImageOptionsModel.mCircleImageOptions);
        } else {
            ivHeader.setImageResource(R.mipmap.party_default_user_cover);
        }
        // Role 4 takes a meet-room variant of the tag with a fixed text color. Roles 2 and 3 use
        // the same tag in every room, though the meet-room block below hides any tag that is not
        // role 4.
        if (commentUser.getRole() == 4) {//房主
            setGone(R.id.tvIdentity, true);
            if (!bean.isMeetRoom) {
                setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_house_owner));
                setTextColor(R.id.tvIdentity, getContext().getResources().getColor(R.color.tag_room_owner_text_color));
                setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_room_owner_tag);
            } else {
                setText(R.id.tvIdentity, ResUtil.getString(R.string.房主));
                setTextColor(R.id.tvIdentity, Color.parseColor("#ff000000"));
                setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_meet_room_owner_tag);
            }

        } else if (commentUser.getRole() == 2) {//管理员
            setGone(R.id.tvIdentity, true);
            setText(R.id.tvIdentity, ApplicationContext.getContext().getString(R.string.live_party_comments_normal_item_administrators));
            setTextColor(R.id.tvIdentity, getContext().getResources().getColor(R.color.tag_manager_text_color));
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_manager_tag);
        } else if (commentUser.getRole() == 3) {//助手
            setGone(R.id.tvIdentity, true);
            setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_host));
            setTextColor(R.id.tvIdentity, getContext().getResources().getColor(R.color.tag_hostess_text_color));
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_hostess_tag);
        }
        if (!TextUtils.isNullOrEmpty(commentUser.name)) {
            setText(R.id.tvUserName, commentUser.name);
            setGone(R.id.rlNameLayout, true);
            setGone(R.id.tvUserName, true);
        }
        TextView iftSex = (EnableAlphaIconFontTextView) getView(R.id.iftSex);
        if (commentUser.isMan()) {
            iftSex.setText(ResUtil.getString(R.string.ic_user_sex_boy));
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_man_bg);
        } else {
            iftSex.setText(getContext().getString(R.string.ic_user_sex_girl));
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_woman_bg);
        }
        setGone(R.id.llInfo, true);
        if (!TextUtils.isNullOrEmpty(bean.content)) {//评论内容们
            setText(R.id.tvContent, bean.content);
            setGone(R.id.tvContent, true);
        }

        final IconFontTextView iftStatus = (IconFontTextView) getView(R.id.iftStatus);
        // Stop any spinner left from an earlier bind before the status switch; otherwise it would
        // keep rotating the icon of a row that now shows another state.
        stopSendStatusAnim(iftStatus);
        // Only statuses 1 and 3 show the icon; every other value hides it.
        switch (bean.sendStatus) {
            case 1:// 发送中
                setGone(R.id.iftStatus, true);
                iftStatus.setText(getContext().getString(R.string.ic_update));
                // One full turn every 1000 ms, repeated without end until stopped.
                mSendStatusAnim = ObjectAnimator.ofFloat(iftStatus, "rotation", 0f, 360f);
                mSendStatusAnim.setDuration(1000);
                mSendStatusAnim.setRepeatCount(ObjectAnimator.INFINITE);
                // setAutoCancel exists from API 18 on; with it set, starting another animator on
                // the same target and property cancels this one.
                if (Build.VERSION.SDK_INT >= 18) {
                    mSendStatusAnim.setAutoCancel(true);
                }
                mSendStatusAnim.start();
                break;
            case 3:// 发送失败
                setGone(R.id.iftStatus, true);
                iftStatus.setText(getContext().getString(R.string.ic_send_msg_error));
                break;
            default:
                setGone(R.id.iftStatus, false);
                break;
        }
        if (bean.isMeetRoom) {
            setBackgroundRes(R.id.tvContent, RTLUtil.isRTL() ? R.drawable.shape_live_meet_chat_item_rtl_bg : R.drawable.shape_live_meet_chat_item_bg);
            // In meet rooms, only the owner keeps the identity tag that was shown above.
            if (commentUser.getRole() != 4) {
                setGone(R.id.tvIdentity, false);
            }

        } else {
            // 渲染用户等级
            WealthyLevelManager.INSTANCE.renderWealthUI((ViewGroup) getView(R.id.flWealthLevel), commentUser.id);
        }

        // 渲染头像挂件
        {
            // Held weakly so the singleton manager does not by itself keep the row view reachable;
            // the room variant of the renderer is used here.
            WeakReference<ViewGroup> root = new WeakReference<ViewGroup>(getView(R.id.item));
            AvatarBoxManager.INSTANCE.renderAvatarBoxForRoom(commentUser.id, root, commentUser.wearItems);

            LogzTagUtils.d("房间信息穿戴 name:" + commentUser.name + " info:" + commentUser.wearItems);
        }
    }

    private void stopSendStatusAnim(final IconFontTextView iftStatus) {
        // Listeners are removed before end() so that none fires for this stop; end() then jumps
        // the rotation to its final value, and cancel() follows.
        if (mSendStatusAnim != null) {
            iftStatus.clearAnimation();
            mSendStatusAnim.removeAllListeners();
            mSendStatusAnim.end();
            mSendStatusAnim.cancel();
        }
    }
}
