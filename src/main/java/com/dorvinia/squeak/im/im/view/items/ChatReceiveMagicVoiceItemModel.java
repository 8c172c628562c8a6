/*
 * Fills one received magic-voice row from a ChatMessage. The row shows a blank bubble whose width
 * grows with the clip's length, and an unread dot. Its play icon is matched against
 * ZYVoicePlayer's current URL, next to a duration label and the sender's avatar frame. Clicks on
 * the bubble, the share button and the portrait are only registered here, and the adapter's
 * child-click listener decides what they do. Any exception while binding is logged and leaves the
 * row partly filled.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;

/**
 * Binds a received magic-voice message: like ChatReceiveVoiceItemModel, plus the share button
 * (fl_magic_share) that the chat page answers by downloading the magic voice.
 */
public class ChatReceiveMagicVoiceItemModel extends BaseItemModel<ChatMessage> {
    private final ChatUserModel mUserModel;

    public ChatReceiveMagicVoiceItemModel(ViewGroup parent, int itemType, ChatUserModel userModel) {
        super(parent, itemType);
        this.mUserModel = userModel;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_party_magic_voice;
    }

    /**
     * CharBuffer.allocate fills the buffer with NUL characters, so replacing them yields a string
     * of that many spaces; a negative length throws, which setData's catch logs.
     */
    public String spaces(int length) {
        return CharBuffer.allocate(length).toString().replace('\0', ' ');
    }

    @Override
    public void setData(ChatMessage data) {
        try {
            IMessage message = data.getMsg();
            if (!(message.getContent() instanceof MagicVoiceMediaMessageContent)) {
                return;
            }
            MagicVoiceMediaMessageContent content = (MagicVoiceMediaMessageContent) message.getContent();
            int duration = content.getMDuration();
            // Integer division sets the bubble's width: 6 seconds gives 6*50/60+10 = 15 spaces,
            // and 60 seconds gives 60.
            setText(R.id.chat_msg, spaces(duration * 50 / 60 + 10));
            setGone(R.id.chat_msg, true);
            getView(R.id.chat_msg).setTag("receive");
            addOnClickListener(R.id.chat_msg);
            addOnClickListener(R.id.fl_magic_share);
            addOnClickListener(R.id.friend_portrait);

            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time), getView(R.id.friend_portrait), null, null, data);

            Integer receivedStatus = Utils.getLocalExtra(message.getLocalExtra(), "receivedStatus", Integer.class);
            // A missing status counts the same as not yet listened to.
            setGone(R.id.v_red, receivedStatus == null || receivedStatus != IMReceivedStatus.LISTENED.getValue());

            boolean isLoading = false;
            ImageView ivPlayVoice = getView(R.id.iv_voice_anim);
            // Reset to the still icon first because rows are reused; without it, a reused row
            // could keep another message's animation.
            ivPlayVoice.setBackgroundResource(R.drawable.from_voice_3);
            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
            // A null file URL never matches, so such rows always show the still icon.
            String originUrl = content.getFileUrl() != null ? content.getFileUrl().toString() : null;
            // Only the row whose file is the one the player holds shows the preparing or playing
            // state.
            if (!TextUtils.isNullOrEmpty(playingUrl) && playingUrl.equals(originUrl)) {
                if (ZYVoicePlayer.getInstance().isPreparing()) {
                    ivPlayVoice.setBackgroundResource(R.drawable.from_voice_1);
                    isLoading = true;
                } else if (ZYVoicePlayer.getInstance().isPlaying()) {
                    // The cast below relies on imv_voice_from_anim_bg being an animation drawable.
                    ivPlayVoice.setBackgroundResource(R.drawable.imv_voice_from_anim_bg);
                    ((AnimationDrawable) ivPlayVoice.getBackground()).start();
                }
            }
            setGone(R.id.pb_loading, isLoading);
            // While loading, the spinner replaces the label; otherwise 12 seconds shows as 12''.
            setText(R.id.tv_time, isLoading ? "" : duration + "''");

            WearItem avatarBox = MessageUtils.hasAvatarBox(message);
            if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg()) && message.getFromId() != null) {
                // A non-numeric sender id makes parseLong throw, which the catch logs.
                AvatarBoxManager.INSTANCE.renderAvatarBox(Long.parseLong(message.getFromId()),
                        new WeakReference<>(getView(R.id.head_layout)), avatarBox.getEffectImg());
            } else {
                // Hidden when there is no frame, so a reused row drops the previous one.
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }
}
