/*
 * Works out how consecutive chat messages group into bubble runs and maps each position in a run
 * to a background drawable. buildBubbleShape walks the loaded conversation in order and compares
 * each message's item type with its neighbours to set a MsgContext: NONE when alone, BOTTOM at the
 * start of a run, BOTH inside it and TOP at its end. It also splits runs where a message shows a
 * time stamp, and links the conversation's last message with the head of the unread list. The
 * sender and receiver methods then turn a stored MsgContext into a drawable resource.
 */
package com.dorvinia.squeak.im.im.utils;

import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.im.R;

import java.util.LinkedList;
import java.util.List;

public class BubbleBuilderUtil {

  public static LinkedList<ChatMessage> buildBubbleShape(
      List<ChatMessage> unReadMsgList, LinkedList<ChatMessage> imConversation) {
    // Mutates and returns the same list. An empty list comes back untouched, and a single message
    // gets NONE without the unread list being consulted.
    for (int i = 0; i < imConversation.size(); i++) {
      if (i == 0) {
        if (imConversation.size() > 1
            && imConversation.get(i).getItemType() == imConversation.get(i + 1).getItemType()) {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.BOTTOM);
        } else {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.NONE);
        }
      } else if (i == imConversation.size() - 1) {
        // The last message continues a run when it matches its predecessor. If the unread list
        // starts with the same type, the run carries on into it: this message becomes BOTH, and
        // the unread head moves from BOTTOM to BOTH or from NONE to TOP.
        if (imConversation.get(i).getItemType() == imConversation.get(i - 1).getItemType()) {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.TOP);
          if (unReadMsgList.size() != 0
              && imConversation.get(i).getItemType() == unReadMsgList.get(0).getItemType()) {
            imConversation.get(i).setMsgContext(ChatMessage.MsgContext.BOTH);
            if (unReadMsgList.get(0).getMsgContext() == ChatMessage.MsgContext.BOTTOM) {
              unReadMsgList.get(0).setMsgContext(ChatMessage.MsgContext.BOTH);
            } else if (unReadMsgList.get(0).getMsgContext() == ChatMessage.MsgContext.NONE) {
              unReadMsgList.get(0).setMsgContext(ChatMessage.MsgContext.TOP);
            }
          }
        } else {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.NONE);
        }
      } else {
        if (imConversation.get(i).getItemType() == imConversation.get(i - 1).getItemType()
            && imConversation.get(i).getItemType() == imConversation.get(i + 1).getItemType()) {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.BOTH);
        } else if (imConversation.get(i).getItemType() == imConversation.get(i - 1).getItemType()
            && imConversation.get(i).getItemType() != imConversation.get(i + 1).getItemType()) {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.TOP);
        } else if (imConversation.get(i).getItemType() != imConversation.get(i - 1).getItemType()
            && imConversation.get(i).getItemType() == imConversation.get(i + 1).getItemType()) {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.BOTTOM);
        } else if (imConversation.get(i).getItemType() != imConversation.get(i - 1).getItemType()
            && imConversation.get(i).getItemType() != imConversation.get(i + 1).getItemType()) {
          imConversation.get(i).setMsgContext(ChatMessage.MsgContext.NONE);
        }

        // A message that shows a time stamp breaks the run it shares with its predecessor. Index
        // i-1 was already set in the previous pass, so both sides are downgraded. For example,
        // with types A, A, A and the middle one showing time, BOTTOM, BOTH, TOP become NONE,
        // BOTTOM, TOP. This check runs only for positions between the first and the last.
        if (imConversation.get(i).isNeedShowTime
            && imConversation.get(i).getItemType() == imConversation.get(i - 1).getItemType()) {
          if (imConversation.get(i - 1).getMsgContext() == ChatMessage.MsgContext.BOTH) {
            imConversation.get(i - 1).setMsgContext(ChatMessage.MsgContext.TOP);
          }
          if (imConversation.get(i).getMsgContext() == ChatMessage.MsgContext.BOTH) {
            imConversation.get(i).setMsgContext(ChatMessage.MsgContext.BOTTOM);
          }
          if (imConversation.get(i - 1).getMsgContext() == ChatMessage.MsgContext.BOTTOM) {
            imConversation.get(i - 1).setMsgContext(ChatMessage.MsgContext.NONE);
          }
          if (imConversation.get(i).getMsgContext() == ChatMessage.MsgContext.TOP) {
            imConversation.get(i).setMsgContext(ChatMessage.MsgContext.NONE);
          }
        }
      }
    }
    return imConversation;
  }

  public static int buildSenderBubbleShape(ChatMessage.MsgContext msgContext) {
    // NONE and any unlisted value keep the plain sent background.
    int shapeRes = R.drawable.im_shape_send_chat_item_normal_bg;
    switch (msgContext) {
      case TOP:
        shapeRes = R.drawable.im_shape_gradient_ff758c_ff7eb3_top;
        break;
      case BOTTOM:
        shapeRes = R.drawable.im_shape_gradient_ff758c_ff7eb3_bottom;
        break;
      case BOTH:
        shapeRes = R.drawable.im_shape_gradient_ff758c_ff7eb3_both;
        break;
      case NONE:
        shapeRes = R.drawable.im_shape_send_chat_item_normal_bg;
        break;
      default:
        break;
    }
    return shapeRes;
  }

  public static int buildReceiverBubbleShape(ChatMessage.MsgContext msgContext) {
    // NONE and any unlisted value keep the plain received background.
    int shapeRes = R.drawable.im_shape_receive_chat_item_normal_bg;
    switch (msgContext) {
      case TOP:
        shapeRes = R.drawable.im_shape_0c000000_r_45_top;
        break;
      case BOTTOM:
        shapeRes = R.drawable.im_shape_0c000000_r_45_bottom;
        break;
      case BOTH:
        shapeRes = R.drawable.im_shape_0c000000_r_45_both;
        break;
      case NONE:
        shapeRes = R.drawable.im_shape_receive_chat_item_normal_bg;
        break;
      default:
        break;
    }
    return shapeRes;
  }

}
