/*
 * Binds a sent emoticon message to its chat row. setData goes on only when the content is a
 * BaseMessageContent tagged as an emoticon. It then shows either the failed icon or the sending
 * spinner based on the message status, and shows the formatted timestamp when the row asks for
 * one. Last, it loads the emoticon's original gif into the image view. Any exception thrown during
 * binding is caught with no further handling.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.BaseMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.common.base.utils.ImageUtils;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;

import java.lang.ref.WeakReference;

public class ChatSendEmojiModel extends BaseItemModel<ChatMessage> {
   private final ChatUserModel mUserModel;

   public ChatSendEmojiModel(ViewGroup parent, int viewType, ChatUserModel targetUserModel) {
      super(parent, viewType);
      this.mUserModel = targetUserModel;
   }

   protected int setItemLayoutRes() {
      return R.layout.item_send_emoji;
   }

   public void setData(ChatMessage data) {
      IMessage message = data.getMsg();
      try {
         // Null or other content returns at once, so none of the row's views are touched for this
         // message.
         if (message.getContent() == null || !(message.getContent() instanceof BaseMessageContent)) {
            return;
         }
         BaseMessageContent messageContent = (BaseMessageContent) message.getContent();
         if (messageContent.isSameType("app:EmoticonMsg")) {
            // The cast relies on emoticon-typed content being a ZYEmoticonContent; a mismatch
            // throws inside the try and is caught below.
            ZYEmoticonContent emoticonMsg = (ZYEmoticonContent) messageContent;

            boolean isError = false;
            boolean isSending = false;
            // FAILED shows the error icon and SENDING shows the spinner, while SUCCESS and any
            // other status leave both hidden, since setGone's second argument acts as "visible"
            // here.
            if (message.getStatus() == MessageStatus.FAILED) {
               isError = true;
            } else if (message.getStatus() == MessageStatus.SENDING) {
               isSending = true;
            } else if (message.getStatus() == MessageStatus.SUCCESS) {

            }
            setGone(R.id.ic_send_state, isError);
            setGone(R.id.pb_loading, isSending);
            addOnClickListener(R.id.ic_send_state);
            if (data.isNeedShowTime) {
               long time = message.getCreateTime();
               String timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), time);
               // An empty formatted time hides the label instead of showing a blank one.
               if (TextUtils.isNullOrEmpty(timeStr)) {
                  setGone(R.id.chat_time, false);
               } else {
                  setGone(R.id.chat_time, true);
                  setText(R.id.chat_time, TextUtils.getValibText(timeStr));
               }
            } else {
               setGone(R.id.chat_time, false);
            }

            ImageView ivImage = (ImageView) getView(R.id.ivImage);
            // The loader gets the view through a weak reference, so a pending load does not keep
            // the view reachable.
            WeakReference<ImageView> view=new WeakReference<>(ivImage);
            ImageUtils.displayUnknownFormatImg(ivImage.getContext(), emoticonMsg.getOriginGif(), view);
         }
      } catch (Exception e) {
      }
   }
}
