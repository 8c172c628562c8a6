/*
 * Binds one outgoing magic-voice message to a list row. The message text is a run of spaces whose
 * length grows with the clip duration, so the bubble widens for longer clips. The row then shows
 * send status, duration, and a voice icon whose state is read from the shared ZYVoicePlayer by
 * matching its playing URL against the message's remote URL or local path. If the message carries
 * a comment bubble, its image is loaded asynchronously and turned into a stretchable nine-patch
 * background; otherwise the default bubble, padding and margins are set back. The own avatar,
 * optional avatar frame and group nickname row are bound last.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.ninepatch.NinePatchBuilder;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ScreenUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;

public class ChatSendMagicVoiceItemModel extends BaseItemModel<ChatMessage> {


    public ChatSendMagicVoiceItemModel(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_send_party_magic_voice;
    }

    /**
     * CharBuffer.allocate fills the buffer with NUL characters, which are then replaced by spaces;
     * a length of 0 gives an empty string and a negative length throws IllegalArgumentException.
     */
    public String spaces(int length) {
        return CharBuffer.allocate(length).toString().replace('\0', ' ');
    }

    @Override
    public void setData(ChatMessage data) {
        try {
            IMessage message = data.getMsg();
            if (message.getContent() instanceof MagicVoiceMediaMessageContent) {
                WearItem commentBubble = MessageUtils.hasCommentBubble(message);
                WearItem avatarBox = MessageUtils.hasAvatarBox(message);
                MagicVoiceMediaMessageContent mMediaMessage = (MagicVoiceMediaMessageContent) message.getContent();
                int duration = mMediaMessage.getMDuration();
                // Integer arithmetic gives 10 spaces plus 50 per 60 of duration, e.g. 1 gives 0+10
                // = 10, 6 gives 5+10 = 15, and 60 gives 50+10 = 60; this padding text sets the
                // bubble width.
                int blanks = duration * 50 / 60 + 10;
                String result = spaces(blanks);
                LogzTagUtils.d("xiaowen,result=" + result + " 长度为:" + result.length()
                        + " duration=" + duration);

                setText(R.id.chat_msg, result);
                setGone(R.id.chat_msg, true);
                // The duration text is cleared first so a reused row shows none unless showTime is
                // set below.
                setText(R.id.tv_time, "");

                boolean sendError = false;
                boolean showTime = false;
                boolean isLoading = false;

                // FAILED shows the error icon and SENDING the spinner, while any other status
                // allows the duration text; preparing playback below can still turn the spinner on
                // and the duration off.
                if (message.getStatus() == MessageStatus.FAILED) {
                    addOnClickListener(R.id.chat_msg);
                    sendError = true;
                } else if (message.getStatus() == MessageStatus.SENDING) {
                    isLoading = true;
                } else {
                    if (message.getStatus() == MessageStatus.SUCCESS) {
                        addOnClickListener(R.id.chat_msg);
                    }
                    showTime = true;
                }

                if (data.isNeedShowTime) {//需要显示时间
                    long createTime = message.getCreateTime();
                    String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), createTime);
                    if (TextUtils.isNullOrEmpty(time)) {
                        setGone(R.id.chat_time, false);
                    } else {
                        setGone(R.id.chat_time, true);
                        setText(R.id.chat_time, time);
                    }
                } else {
                    setGone(R.id.chat_time, false);
                }
                View frame = getView(R.id.chat_msg);
                frame.setTag("send");
                addOnClickListener(R.id.chat_msg);
                final TextView tvMsg = getView(R.id.chat_msg);
                final ConstraintLayout clContent = getView(R.id.clContent);

                final ImageView ivPlayVoice = getView(R.id.iv_voice_anim);//语音播放动画
                // The icon is rotated 180 degrees so the from_voice drawables face the other way
                // in a sent bubble; from_voice_3 is the idle icon, set before the playback check
                // so a reused row loses any earlier state.
                ivPlayVoice.setRotation(180);
                ivPlayVoice.setBackgroundResource(R.drawable.from_voice_3);
                String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
                // Playback state is shown only when the shared player's current URL equals this
                // message's remote file URL or local path.
                if (!TextUtils.isNullOrEmpty(playingUrl)) {
                    String originUrl = mMediaMessage.getFileUrl() != null ? mMediaMessage.getFileUrl().toString() : null;
                    String localPath = mMediaMessage.getLocalPath() != null ? mMediaMessage.getLocalPath().toString() : null;
                    if ((originUrl != null && playingUrl.equals(originUrl)) || (localPath != null && playingUrl.equals(localPath))) {
                        // While the player prepares, the row shows from_voice_1 and the spinner
                        // instead of the duration.
                        if (ZYVoicePlayer.getInstance().isPreparing()) {
                            ivPlayVoice.setBackgroundResource(R.drawable.from_voice_1);
                            isLoading = true;
                            showTime = false;
                        } else {
                            if (ZYVoicePlayer.getInstance().isPlaying()) {
                                // The animation starts for a match on the remote URL, or on the
                                // local path only when the message FAILED; a playing local-path
                                // match on any other status keeps the idle icon set earlier.
                                if ((originUrl != null && playingUrl.equals(originUrl))) {
                                    ivPlayVoice.setBackgroundResource(R.drawable.imv_voice_from_anim_bg);
                                    AnimationDrawable animVoiceFrom = (AnimationDrawable) ivPlayVoice.getBackground();
                                    animVoiceFrom.start();

                                } else if (message.getStatus() == MessageStatus.FAILED && localPath != null && playingUrl.equals(localPath)) {
                                    ivPlayVoice.setBackgroundResource(R.drawable.imv_voice_from_anim_bg);
                                    AnimationDrawable animVoiceFrom = (AnimationDrawable) ivPlayVoice.getBackground();
                                    animVoiceFrom.start();
                                }
                            } else {
                                ivPlayVoice.setBackgroundResource(R.drawable.from_voice_3);
                            }
                        }
                    } else {
                        ivPlayVoice.setBackgroundResource(R.drawable.from_voice_3);
                    }
                } else {
                    ivPlayVoice.setBackgroundResource(R.drawable.from_voice_3);
                }

                setGone(R.id.ic_send_state, sendError);
                if (showTime) {
                    // The duration is followed by two apostrophes, e.g. 6 gives 6''.
                    setText(R.id.tv_time, duration + "''");
                }
                setGone(R.id.pb_loading, isLoading);
                addOnClickListener(R.id.ic_send_state);
                addOnClickListener(R.id.fl_magic_share);

                // With a comment bubble, the image is fetched as a bitmap and applied only when
                // ready, so until then the row keeps whatever background it already had.
                if (commentBubble != null && !TextUtils.isEmpty(commentBubble.getEffectImg())) {
                    addOnClickListener(R.id.clContent);
                    Glide.with(getContext())
                            .asBitmap()
                            .load(commentBubble.getEffectImg())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    try {
                                        Bitmap bitmap1 = ViewUtils.convert(resource, resource.getWidth(), resource.getHeight());
                                        // The stretch region is a 2 px band at the bitmap's centre
                                        // on each axis, so corners and edges keep their shape; a
                                        // 100x60 bitmap stretches x from 50 to 52 and y from 30 to
                                        // 32.
                                        NinePatchDrawable npDrawable = new NinePatchBuilder(clContent.getResources(), bitmap1)
                                                .addXRegionPoints((bitmap1.getWidth() / 2), (bitmap1.getWidth() / 2) + 2)
                                                .addYRegionPoints((bitmap1.getHeight() / 2), (bitmap1.getHeight() / 2) + 2)
                                                .build();

                                        // Auto-mirroring flips the bubble in right-to-left
                                        // layouts.
                                        npDrawable.setAutoMirrored(true);
                                        clContent.setBackground(npDrawable);
                                        clContent.setMinWidth(ScreenUtil.dp2px(90));
                                        // The nine-patch replaces the text view's own background,
                                        // with 20 dp padding on all sides and a 20 dp end margin
                                        // on the voice icon.
                                        tvMsg.setBackgroundDrawable(null);
                                        tvMsg.setPadding(ViewUtils.dipToPx(20), ViewUtils.dipToPx(20),
                                                ViewUtils.dipToPx(20), ViewUtils.dipToPx(20));

                                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivPlayVoice.getLayoutParams();
                                        marginLayoutParams.setMarginEnd(ViewUtils.dipToPx(20));
                                        ivPlayVoice.setLayoutParams(marginLayoutParams);

                                    } catch (Throwable ignore) {

                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } else {
                    // Without a comment bubble, the default drawable, minimum width and spacing
                    // are all set back, since a reused row may still carry a previous message's
                    // nine-patch.
                    tvMsg.setBackgroundResource(R.drawable.im_msg_send_bubble_bg_right);
                    clContent.setMinWidth(ScreenUtil.dp2px(80));
                    clContent.setBackgroundDrawable(null);

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivPlayVoice.getLayoutParams();
                    marginLayoutParams.setMarginEnd(ViewUtils.dipToPx(18));
                    ivPlayVoice.setLayoutParams(marginLayoutParams);
                    tvMsg.setPadding(ViewUtils.dipToPx(12), ViewUtils.dipToPx(9),
                            ViewUtils.dipToPx(18), ViewUtils.dipToPx(9));
                }

                ImageView ivSendFriendPortrait = getView(R.id.send_friend_portrait);//头像
                addOnClickListener(R.id.send_friend_portrait);
                SVGAImageView ivAvatarBox = getView(R.id.IvAvatarBox);//头像框
                // The avatar is the logged-in user's 100x100 thumbnail; with no user loaded the
                // view is left untouched.
                User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();
                if (null != mineUserInfo) {
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mineUserInfo.cardImage, 100, 100),
                            ivSendFriendPortrait, ImageOptionsModel.SUserConverOptions);
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivSendFriendPortrait.getLayoutParams();
                // A frame is rendered on head_layout through a weak reference only for a non-empty
                // effect image; otherwise the SVGA frame view is hidden.
                if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg())) {
                    WeakReference<View> viewWeakReference = new WeakReference<>(getView(R.id.head_layout));
                    AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(),
                            viewWeakReference,
                            avatarBox.getEffectImg());

                } else {
                    ivAvatarBox.setVisibility(View.GONE);
                }
                // Nickname and tag appear only in group conversations.
                if (data.getMsg().getConversationType() == IM5ConversationType.GROUP) {
                    ChatMessageShowUtil.displayCommon(null, null,
                            getView(R.id.tvUserName),
                            getView((R.id.tvTag)), data);
                    getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
                } else {
                    getView(R.id.cl_nickname).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception is logged, leaving the row partly bound instead of crashing the list.
            LogzTagUtils.e(e);
        }
    }
}
