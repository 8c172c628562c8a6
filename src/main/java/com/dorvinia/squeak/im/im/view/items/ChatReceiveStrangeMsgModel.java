package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;

/**
 * A received voice bottle (ChatMessage.TYPE_RECEIVER_VOICE_BOTTLE), the other side of
 * ChatSendBottleVoiceMsgModel: the bottle's text as tip, its icon, the voice bubble sized by
 * duration, the lottie wave while the player plays it and the red dot until it is listened to.
 */
public class ChatReceiveStrangeMsgModel extends BaseItemModel<ChatMessage> {
    private final ChatUserModel mUserModel;

    public ChatReceiveStrangeMsgModel(ViewGroup parent, int viewType, ChatUserModel userModel) {
        super(parent, viewType);
        this.mUserModel = userModel;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_bottle_strange_voice;
    }

    public String spaces(int nums) {
        return CharBuffer.allocate(nums).toString().replace('\u0000', ' ');
    }

    @Override
    public void setData(ChatMessage data) {
        try {
            IMessage messageModel = data.getMsg();
            if (!(messageModel.getContent() instanceof VoiceBottleMessage)) {
                return;
            }
            VoiceBottleMessage voiceMsg = (VoiceBottleMessage) messageModel.getContent();
            int duration = voiceMsg.getDuration();
            setText(R.id.chat_msg, spaces(10 + 50 * duration / 60));
            setGone(R.id.chat_msg, true);
            getView(R.id.chat_msg).setTag("receive");
            addOnClickListener(R.id.chat_msg);
            addOnClickListener(R.id.friend_portrait);
            if (!TextUtils.isNullOrEmpty(voiceMsg.getContent())) {
                setText(R.id.tvTip, voiceMsg.getContent());
            }
            setGone(R.id.tvTip, !TextUtils.isNullOrEmpty(voiceMsg.getContent()));
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(voiceMsg.getIconUrl(), 200, 200),
                    (ImageView) getView(R.id.my_portrait), ImageOptionsModel.mCircleImageOptions);
            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time), getView(R.id.friend_portrait), null, null, data);

            Integer receivedStatus = Utils.getLocalExtra(messageModel.getLocalExtra(), "receivedStatus", Integer.class);
            setGone(R.id.v_red, receivedStatus == null || receivedStatus != IMReceivedStatus.LISTENED.getValue());

            boolean isLoading = false;
            LottieAnimationView lottie = getView(R.id.iv_voice_anim);
            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
            if (!TextUtils.isNullOrEmpty(playingUrl) && playingUrl.equals(voiceMsg.getFileUrl())) {
                if (ZYVoicePlayer.getInstance().isPreparing()) {
                    lottie.pauseAnimation();
                    lottie.setProgress(0);
                    isLoading = true;
                } else if (ZYVoicePlayer.getInstance().isPlaying()) {
                    lottie.playAnimation();
                } else {
                    lottie.pauseAnimation();
                    lottie.setProgress(0);
                }
            } else {
                lottie.pauseAnimation();
                lottie.setProgress(0);
            }
            setGone(R.id.pb_loading, isLoading);
            setText(R.id.tv_time, isLoading ? "" : duration + "''");

            WearItem wearItem = MessageUtils.hasAvatarBox(messageModel);
            if (wearItem != null && !android.text.TextUtils.isEmpty(wearItem.getEffectImg()) && messageModel.getFromId() != null) {
                AvatarBoxManager.INSTANCE.renderAvatarBox(Long.parseLong(messageModel.getFromId()),
                        new WeakReference<>(getView(R.id.clContent)), wearItem.getEffectImg());
            } else {
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveStrangeMsgModel");
            LogzTagUtils.e(e);
        }
    }
}
