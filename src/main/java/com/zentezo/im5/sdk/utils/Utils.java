/*
 * Formats request parts as text for logs and turns a group conversation sync into IM5Conversation
 * objects. rangeStr and toJson only format. buildConversations builds each conversation from the
 * item's last message through MessageCommonService and IM5MsgUtils.buildConv, then overwrites it
 * with the item's own fields.
 */
package com.zentezo.im5.sdk.utils;

import com.zentezo.im5.gson.Gson;
import com.zentezo.im5.proto.Common;

import com.zentezo.im5.proto.GroupReqResp;
import com.zentezo.im5.sdk.conversation.IM5Conversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MessageCommonService;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Text forms of request parts for the SDK's logs.
 */
public class Utils {
    private static final Gson GSON = new Gson();

    /**
     * The ranges as "[start-end, ...]", or "null" without a list.
     */
    public static String rangeStr(List<Common.Range> ranges) {
        // A null list gives the text "null", while an empty list gives "[]".
        if (ranges == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < ranges.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Common.Range range = ranges.get(i);
            // Example: ranges 1..5 and 9..12 give "[1-5, 9-12]".
            sb.append(range.getStart()).append('-').append(range.getEnd());
        }
        return sb.append(']').toString();
    }

    /**
     * The object as JSON; what Gson cannot write is given by its toString.
     */
    public static String toJson(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (RuntimeException e) {
            return String.valueOf(obj);
        }
    }

    /**
     * The group conversations of a conversation sync, each with its last message.
     */
    public static List<IM5Conversation> buildConversations(List<GroupReqResp.GroupConvItem> items) {
        if (items == null) {
            // Null in gives null out; an empty list gives an empty list.
            return null;
        }
        List<IM5Conversation> list = new ArrayList<>();
        MessageCommonService service = IM5ServiceProvider.getService(MessageCommonService.class);
        for (GroupReqResp.GroupConvItem item : items) {
            IM5Conversation conv;
            if (item.hasLastMsg()) {
                conv = IM5MsgUtils.buildConv(service.buildMessage(item.getLastMsg()));
            } else {
                conv = new IM5Conversation();
                conv.setUserId(UserProfile.getUserId());
                // Without a last message the conversation still gets an empty message, so its last
                // message is never null.
                conv.setLastMessage(IM5Message.obtain());
            }
            // These setters run after buildConv, so the item's target, type and modify time
            // replace what buildConv took from the message, such as its create time.
            conv.setTargetId(item.getTargetId());
            conv.setConvType(IM5ConversationType.GROUP.getValue());
            conv.setCid(item.getCid());
            conv.setGroupId(item.getGroupId());
            conv.setMaxCountedSeq(item.getMaxCountedSeq());
            conv.setGroupBaseCount(item.getBaseCount());
            conv.setConvModifyTime(item.getModifyTime());
            list.add(conv);
        }
        return list;
    }

    public static MessageStatus getMessageStatus(int status) {
        return MessageStatus.setValue(status);
    }
}
