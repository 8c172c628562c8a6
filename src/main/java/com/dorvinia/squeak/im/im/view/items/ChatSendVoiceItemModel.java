/*
 * Binds a sent voice message into a chat row. It sizes the text bubble from the clip's duration
 * and uses the send status to show a failed icon, a spinner or a duration label. The shared voice
 * player's state can then override the spinner and the waveform icon. The bubble is styled either
 * from a remote image turned into a nine-patch or with the default background. The row also loads
 * the signed-in user's portrait and optional avatar frame, shows the nickname row only in group
 * conversations, and logs any exception rather than throwing it.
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

import androidx.annotation.DrawableRes;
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
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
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

/**
 * Declares no fields, so everything the row shows comes from the ChatMessage passed to setData and
 * from shared singletons such as the voice player and the user manager.
 */
public class ChatSendVoiceItemModel extends BaseItemModel<ChatMessage> {
    public ChatSendVoiceItemModel(ViewGroup parent, int itemType) {
        super(parent, itemType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_send_party_voice;
    }

    /**
     * Builds a string of num spaces. CharBuffer.allocate fills its buffer with NUL characters,
     * toString copies all num of them, and each is replaced with a space, so spaces(3) gives three
     * spaces and spaces(0) an empty string. A negative num makes allocate throw
     * IllegalArgumentException, which setData's catch logs.
     */
    public String spaces(int num) {
        CharBuffer cb = CharBuffer.allocate(num);
        return cb.toString().replace('\0', ' ');
    }

    @Override
    public void setData(ChatMessage msgData) {
        try {
            IMessage item = msgData.getMsg();
            // Only voice content is rendered; rows holding any other content keep whatever their
            // views already showed.
            if (item.getContent() instanceof VoiceMediaMessageContent) {
                WearItem commentBubble = MessageUtils.hasCommentBubble(item);
                WearItem avatarBox = MessageUtils.hasAvatarBox(item);
                VoiceMediaMessageContent model = (VoiceMediaMessageContent) item.getContent();
                int voiceTime = model.getMDuration();
                // Bubble width in space characters grows with duration using integer math. A 30 s
                // clip gives 30*50/60+10 = 35 spaces and a 60 s clip gives 60. Anything under 2 s
                // gives 10, because 50/60 truncates to 0.
                int voiceWidth = voiceTime * 50 / 60 + 10;
                setText(R.id.chat_msg, spaces(voiceWidth));
                // Throughout this class, setGone is passed true for views that should be shown, as
                // the time branch below does when it also fills in the text.
                setGone(R.id.chat_msg, true);
                // Status picks one indicator: FAILED shows only the resend icon, SENDING only the
                // spinner, and any other status only the duration label. The player check below
                // may still swap the label for the spinner.
                boolean showSendState = item.getStatus() == MessageStatus.FAILED ? true : false;
                boolean showVoiceTip = false;
                boolean showProgress = false;
                if (item.getStatus() == MessageStatus.FAILED) {
                    showVoiceTip = false;
                } else if (item.getStatus() == MessageStatus.SENDING) {
                    showProgress = true;
                } else {
                    showVoiceTip = true;
                }
                // The timestamp row appears only when the message is flagged for it and the
                // formatter returns non-empty text.
                if (msgData.isNeedShowTime) {
                    long createTime = item.getCreateTime();
                    String timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), createTime);
                    if (TextUtils.isNullOrEmpty(timeStr)) {
                        setGone(R.id.chat_time, false);
                    } else {
                        setGone(R.id.chat_time, true);
                        setText(R.id.chat_time, timeStr);
                    }
                } else {
                    setGone(R.id.chat_time, false);
                }
                getView(R.id.chat_msg).setTag("send");
                ImageView animImageView = getView(R.id.iv_voice_anim);
                ConstraintLayout msgContainerConstraintLayout = getView(R.id.clContent);
                TextView msgTextView = getView(R.id.chat_msg);

                // The voice icon is rotated 180 degrees and starts on the static from_voice_3
                // frame, which stays for every player state not matched below.
                animImageView.setRotation(180);
                animImageView.setBackgroundResource(R.drawable.from_voice_3);
                // Playback state is shared across rows: this row counts as the one playing when
                // the player's current URL equals either the clip's remote file URL or its local
                // path.
                String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
                if (!TextUtils.isNullOrEmpty(playingUrl)) {
                    String fileUrl = model.getFileUrl() != null ? model.getFileUrl().toString() : null;
                    String localPathUrl = model.getLocalPath() != null ? model.getLocalPath().toString() : null;
                    if ((fileUrl != null && playingUrl.equals(fileUrl)) ||
                            (localPathUrl != null && playingUrl.equals(localPathUrl))) {
                        // While the player is preparing this clip, the spinner replaces the
                        // duration label and the icon shows from_voice_1.
                        if (ZYVoicePlayer.getInstance().isPreparing()) {
                            showProgress = true;
                            showVoiceTip = false;
                            animImageView.setBackgroundResource(R.drawable.from_voice_1);
                        } else if (ZYVoicePlayer.getInstance().isPlaying()) {
                            // The animation runs when the remote URL matches, or when a failed
                            // message plays from its local path. A non-failed message matched only
                            // by its local path keeps the static frame. The cast relies on
                            // imv_voice_from_anim_bg being an animation-list drawable.
                            if (fileUrl != null && playingUrl.equals(fileUrl)) {
                                animImageView.setBackgroundResource(R.drawable.imv_voice_from_anim_bg);
                                AnimationDrawable drawable = (AnimationDrawable) animImageView.getBackground();
                                drawable.start();
                            } else if (item.getStatus() == MessageStatus.FAILED && localPathUrl != null && playingUrl.equals(localPathUrl)) {
                                animImageView.setBackgroundResource(R.drawable.imv_voice_from_anim_bg);
                                AnimationDrawable drawable = (AnimationDrawable) animImageView.getBackground();
                                drawable.start();
                            }
                        } else {
                            animImageView.setBackgroundResource(R.drawable.from_voice_3);
                        }
                    } else {
                        animImageView.setBackgroundResource(R.drawable.from_voice_3);
                    }
                } else {
                    animImageView.setBackgroundResource(R.drawable.from_voice_3);
                }
                // Visibility is applied only after the player check, so the preparing state's
                // spinner override takes effect. The duration text is written only when the label
                // will be visible.
                setGone(R.id.ic_send_state, showSendState);
                if (showVoiceTip) {
                    setText(R.id.tv_voice_time, String.valueOf(voiceTime) + "''");
                }
                setGone(R.id.tv_voice_time, showVoiceTip);
                setGone(R.id.pb_loading, showProgress);
                addOnClickListener(R.id.ic_send_state);
                // With a comment bubble image, taps go to the container and the image becomes the
                // bubble background. Otherwise taps go to the text view, which carries the default
                // bubble.
                if (commentBubble != null && !TextUtils.isEmpty(commentBubble.getEffectImg())) {
                    addOnClickListener(R.id.clContent);
                    // Glide loads the image asynchronously, so this callback may run after setData
                    // has returned; it writes to the view references captured above.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(commentBubble.getEffectImg())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    try {
                                        // The stretchable region is a 2-pixel band at the bitmap's
                                        // centre on each axis. For example, a 120x80 image
                                        // stretches between x 60-62 and y 40-42, while its edges
                                        // keep their shape.
                                        Bitmap bitmap = ViewUtils.convert(resource, resource.getWidth(), resource.getHeight());
                                        NinePatchDrawable ninePatchDrawable =
                                                new NinePatchBuilder(msgContainerConstraintLayout.getResources(), bitmap)
                                                        .addXRegionPoints(bitmap.getWidth() / 2, (bitmap.getWidth() / 2) + 2)
                                                        .addYRegionPoints(bitmap.getHeight() / 2, (bitmap.getHeight() / 2) + 2)
                                                        .build();
                                        // Auto-mirroring flips the nine-patch in right-to-left
                                        // layouts.
                                        ninePatchDrawable.setAutoMirrored(true);
                                        msgContainerConstraintLayout.setBackground(ninePatchDrawable);
                                        // The container now draws the bubble, so the text view's
                                        // own background is cleared to avoid drawing both.
                                        msgTextView.setBackground(null);

                                        ViewGroup.MarginLayoutParams msgTextViewLayoutParams = (ViewGroup.MarginLayoutParams) animImageView.getLayoutParams();
                                        msgTextViewLayoutParams.setMarginEnd(ViewUtils.dipToPx(20));
                                        animImageView.setLayoutParams(msgTextViewLayoutParams);
                                        msgTextView.setPadding(ViewUtils.dipToPx(40), ViewUtils.dipToPx(20), ViewUtils.dipToPx(30), ViewUtils.dipToPx(20));
                                    } catch (Throwable e) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } else {

                    // In the plain style, every view property the bubble branch changes (icon
                    // margin, text padding, container and text backgrounds) is set again here. A
                    // row bound earlier with a bubble therefore returns to the default look.
                    addOnClickListener(R.id.chat_msg);

                    ViewGroup.MarginLayoutParams msgTextViewLayoutParams = (ViewGroup.MarginLayoutParams) animImageView.getLayoutParams();
                    msgTextViewLayoutParams.setMarginEnd(ViewUtils.dipToPx(18));
                    animImageView.setLayoutParams(msgTextViewLayoutParams);
                    msgTextView.setPadding(ViewUtils.dipToPx(12), ViewUtils.dipToPx(9), ViewUtils.dipToPx(18), ViewUtils.dipToPx(9));

                    // The container's minimum size and padding are set to zero, so only the text
                    // view's padding and background shape the bubble.
                    msgContainerConstraintLayout.setMinHeight(ViewUtils.dipToPx(0));
                    msgContainerConstraintLayout.setMinWidth(ViewUtils.dipToPx(0));
                    msgContainerConstraintLayout.setPadding(0, 0, 0, 0);

                    msgContainerConstraintLayout.setBackground(null);
                    msgTextView.setBackgroundResource(R.drawable.im_msg_send_bubble_bg_right);
                }

                ImageView send_friend_portrait = getView(R.id.send_friend_portrait);
                addOnClickListener(R.id.send_friend_portrait);
                SVGAImageView showIvAvatarBox = (SVGAImageView) getView(R.id.IvAvatarBox);
                // The portrait is the signed-in user's, loaded as a 100x100 thumbnail; nothing is
                // loaded when getMineUserInfo returns null.
                User sendUser = UserManager.INSTANCE.getMineUserInfo();
                if (sendUser != null)
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(sendUser.cardImage, 100, 100),
                            send_friend_portrait, ImageOptionsModel.SUserConverOptions);
                //头像框
                ViewGroup.MarginLayoutParams sl = (ViewGroup.MarginLayoutParams) send_friend_portrait.getLayoutParams();
                // The avatar frame is rendered into head_layout through a weak reference, passing
                // the session's uid. Without a frame image, the SVGA frame view is hidden instead.
                if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg())) {
                    WeakReference<View> weakHeadLayol = new WeakReference<>(getView(R.id.head_layout));
                    AvatarBoxManager.INSTANCE.renderAvatarBox(
                            ZySessionDbHelper.getSession().getSessionUid(),
                            weakHeadLayol,
                            avatarBox.getEffectImg()
                    );
                } else {
                    showIvAvatarBox.setVisibility(View.GONE);
                }
                // Group chats show the name and tag row filled by ChatMessageShowUtil; other
                // conversation types hide it.
                if (msgData.getMsg().getConversationType() == IM5ConversationType.GROUP) { //群聊
                    ChatMessageShowUtil.displayCommon(null, null, getView(R.id.tvUserName), getView(R.id.tvTag), msgData);
                    getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
                } else {
                    getView(R.id.cl_nickname).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure during binding is logged under this class-path tag, and views set before
            // the failure keep their new state.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendVoiceItemModel");
            LogzTagUtils.e(e);
        }
    }

    private void setMsgBackground(ConstraintLayout msgContainerConstraintLayout, TextView msgTextView, @DrawableRes int mainPicId, @DrawableRes int bgId) {

    }


}
