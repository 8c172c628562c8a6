/*
 * Binds a received voice message. It pads the bubble with spaces by duration and runs the shared
 * time, portrait, name and tag display. The red dot is driven by the receivedStatus local extra.
 * The play icon and duration text reflect ZYVoicePlayer's state when its playing URL equals this
 * message's file URL. The avatar box and background follow the sender's wear items.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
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
 * Binds a received voice message to its chat row: the bubble width grows with the duration as in
 * ChatSendVoiceItemModel, the red dot shows until the message is marked LISTENED, and the row that
 * the voice player is playing animates.
 */
public class ChatReceiveVoiceItemModel extends BaseItemModel<ChatMessage> {
    private final ChatUserModel mUserModel;
    private final boolean mIsShowOtherBubble;

    public ChatReceiveVoiceItemModel(ViewGroup parent, int itemType, ChatUserModel userModel, boolean isShowOtherBubble) {
        super(parent, itemType);
        this.mUserModel = userModel;
        this.mIsShowOtherBubble = isShowOtherBubble;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_party_voice;
    }

    public String spaces(int num) {
        // allocate(num) yields num zero chars, which become num spaces; a negative num throws and
        // is logged by setData's catch.
        return CharBuffer.allocate(num).toString().replace('\0', ' ');
    }

    @Override
    public void setData(ChatMessage msgData) {
        try {
            IMessage item = msgData.getMsg();
            if (!(item.getContent() instanceof VoiceMediaMessageContent)) {
                return;
            }
            VoiceMediaMessageContent model = (VoiceMediaMessageContent) item.getContent();
            int voiceTime = model.getMDuration();
            // Multiplying before dividing keeps integer division from dropping to zero. Examples:
            // 7s gives 350/60 = 5, plus 10 is 15 spaces; 60s gives 60; 0s gives the minimum of 10.
            setText(R.id.chat_msg, spaces(voiceTime * 50 / 60 + 10));
            setGone(R.id.chat_msg, true);
            getView(R.id.chat_msg).setTag("receive");
            addOnClickListener(R.id.chat_msg);
            addOnClickListener(R.id.friend_portrait);

            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time), getView(R.id.friend_portrait),
                    getView(R.id.tvUserName), getView(R.id.tvTag), msgData);

            // 未听过的语音显示小红点
            Integer receivedStatus = Utils.getLocalExtra(item.getLocalExtra(), "receivedStatus", Integer.class);
            // A missing status counts as unheard, so the dot shows for messages never marked.
            boolean listened = receivedStatus != null && receivedStatus == IMReceivedStatus.LISTENED.getValue();
            setGone(R.id.v_red, !listened);

            boolean showProgress = false;
            ImageView animImageView = getView(R.id.iv_voice_anim);
            // The still frame is set first, so a row that showed another playing message starts
            // from rest; it also stays when this URL is loaded but neither preparing nor playing.
            animImageView.setBackgroundResource(R.drawable.from_voice_3);
            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
            // The file URL is turned into a String, so it can be compared with the player's URL by
            // equals.
            String fileUrl = model.getFileUrl() != null ? model.getFileUrl().toString() : null;
            if (!TextUtils.isNullOrEmpty(playingUrl) && playingUrl.equals(fileUrl)) {
                if (ZYVoicePlayer.getInstance().isPreparing()) {
                    showProgress = true;
                    animImageView.setBackgroundResource(R.drawable.from_voice_1);
                } else if (ZYVoicePlayer.getInstance().isPlaying()) {
                    // The animation-list must be set as the background before it can be fetched
                    // and started.
                    animImageView.setBackgroundResource(R.drawable.imv_voice_from_anim_bg);
                    ((AnimationDrawable) animImageView.getBackground()).start();
                }
            }
            setGone(R.id.pb_loading, showProgress);
            // While preparing, the progress bar replaces the duration text, which is neither set
            // nor shown.
            if (!showProgress) {
                setText(R.id.tv_voice_time, voiceTime + "''");
            }
            setGone(R.id.tv_voice_time, !showProgress);

            WearItem avatarBox = MessageUtils.hasAvatarBox(item);
            if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg()) && item.getFromId() != null) {
                AvatarBoxManager.INSTANCE.renderAvatarBox(Long.parseLong(item.getFromId()),
                        new WeakReference<>(getView(R.id.clContent)), avatarBox.getEffectImg());
            } else {
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
            TextView msgTextView = getView(R.id.chat_msg);
            WearItem bubble = MessageUtils.hasCommentBubble(item);
            // Without an allowed bubble, clContent's background is cleared; with one, only
            // chat_msg loses its background, and clContent's is left as it is here.
            if (!mIsShowOtherBubble || bubble == null || TextUtils.isEmpty(bubble.getEffectImg())) {
                getView(R.id.clContent).setBackground(null);
            } else {
                msgTextView.setBackground(null);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveVoiceItemModel");
            LogzTagUtils.e(e);
        }
    }
}
