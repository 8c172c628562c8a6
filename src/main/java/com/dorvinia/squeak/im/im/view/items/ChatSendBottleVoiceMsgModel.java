package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;

public class ChatSendBottleVoiceMsgModel extends BaseItemModel<ChatMessage> {
   public ChatSendBottleVoiceMsgModel(ViewGroup parent, int viewType) {
      super(parent, viewType);
   }

   protected int setItemLayoutRes() {
      return R.layout.item_send_bottle_strange_voice;
   }

   public String spaces(int nums) {
      CharBuffer charBuffer = CharBuffer.allocate(nums); //设置容量
      return charBuffer.toString().replace('\u0000', ' '); //设置空格
   }

   public void setData(ChatMessage data) {

      try {
         IMessage messageModel = data.getMsg();

         if (messageModel.getContent() instanceof VoiceBottleMessage) {
            WearItem wearItem = MessageUtils.hasAvatarBox(messageModel);
            boolean showPlayVoice = false;
            boolean isSending = false;
            boolean isError = false;
            VoiceBottleMessage voiceMsg = (VoiceBottleMessage) messageModel.getContent();
            final int duration = voiceMsg.getDuration();
            int leng = (10 + 50 * duration / 60);

            setText(R.id.chat_msg, spaces(leng));
            setGone(R.id.chat_msg, true);
            LZImageLoader.getInstance()
                    .displayImage(PictureUtil.getImageThumbUrl(voiceMsg.getIconUrl(), 200, 200), (ImageView) (getView(R.id.my_portrait)),
                            ImageOptionsModel.mCircleImageOptions);

            if (messageModel.getStatus() == MessageStatus.FAILED) {
               isError = true;
               addOnClickListener(R.id.chat_msg);
            } else if (messageModel.getStatus() == MessageStatus.SENDING) {
                isSending = true;
            } else {
               if (messageModel.getStatus() == MessageStatus.SUCCESS) {
                  addOnClickListener(R.id.chat_msg);
               }
               showPlayVoice = true;
            }
            if (data.isNeedShowTime) {
               long time = messageModel.getCreateTime();
               String timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), time);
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
            addOnClickListener(R.id.chat_msg);
            final LottieAnimationView lottie = (LottieAnimationView) getView(R.id.iv_voice_anim);

            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
            do {
               if (!TextUtils.isNullOrEmpty(playingUrl)) {
                  String url = null;
                  if (!TextUtils.isNullOrEmpty(voiceMsg.getFileUrl())) {
                     url = voiceMsg.getFileUrl();
                  }
                  if (!TextUtils.isEmpty(url) && playingUrl.equals(url)) {
                     if (ZYVoicePlayer.getInstance().isPreparing()) {
                        lottie.pauseAnimation();
                        lottie.setProgress(0);
                        // while this voice is being prepared, show loading instead of the duration
                        showPlayVoice = false;
                        isSending = true;
                     } else if (ZYVoicePlayer.getInstance().isPlaying()) {
                        if (!TextUtils.isEmpty(url) && playingUrl.equals(url)) {
                           ApplicationUtils.mMainHandler.post(new Runnable() {
                              @Override
                              public void run() {
                                 try {
                                    lottie.playAnimation();
                                 } catch (Exception e) {
                                 }
                              }
                           });
                        }
                     } else {
                        lottie.pauseAnimation();
                        lottie.setProgress(0);
                     }
                     break;
                  }
               }
               lottie.pauseAnimation();
               lottie.setProgress(0);
            } while (false);

            setGone(R.id.ic_send_state, isError);
            if (showPlayVoice) {
               setText(R.id.tv_time, duration + "''");
            }
            setGone(R.id.pb_loading, isSending);

            addOnClickListener(R.id.ic_send_state);

            ImageView chatPortraitView = (ImageView) getView(R.id.send_friend_portrait);
            addOnClickListener(R.id.send_friend_portrait);

            SVGAImageView svgaImageView = (SVGAImageView) getView(R.id.IvAvatarBox);
            User user = UserManager.INSTANCE.getMineUserInfo();
            if (user != null) {
               LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(user.cardImage, 100, 100), chatPortraitView, ImageOptionsModel.SUserConverOptions);
            }

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chatPortraitView.getLayoutParams();

            if (wearItem != null && !android.text.TextUtils.isEmpty(wearItem.getEffectImg())) {
               WeakReference<View> view = new WeakReference<>(getView(R.id.head_layout));
               AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(), view, wearItem.getEffectImg());
            } else {
               svgaImageView.setVisibility(View.GONE);
            }
         }
      } catch (Exception e) {
         LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendBottleVoiceMsgModel");
         LogzTagUtils.e(e);
      }

   }
}
