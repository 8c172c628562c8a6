/*
 * Sends analytics events to UmsAgent using the application context held in AppUtils. The onEvent
 * overloads put their key-value pairs into a JSONObject and send its string form as the event
 * label. receiveMsgEvent instead builds a fixed set of fields from a received message. Each JSON
 * build step runs inside a try block, so a failure there sends no event and reports nothing to the
 * caller.
 */
package com.zentezo.im5.agent.common;

import com.zentezo.im5.agent.provider.Utils;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析工具类
 */

public class UmsAgentUtils {


    /**
     * Returns true only for a non-null message whose object name, as resolved by
     * Utils.getObjectName, is exactly "app:SendImgResult"; a null or empty name gives false.
     */
    private static boolean isSendRCImgResultMessage(IMessage message) {
        if (message == null) {
            return false;
        } else {
            String name = Utils.getObjectName(message.getMsgType());
            return TextUtils.isNullOrEmpty(name) ? false : name.equals("app:SendImgResult");
        }
    }

    public static void onEvent(String id) {
        UmsAgent.onEvent(AppUtils.context, id);
    }

    /**
     * Reports a received message unless it is null or an image-send result message; pasages is
     * passed through unchanged as the "passage" field.
     */
    public static void receiveMsgEvent(IMessage message, String pasages) {
        if (message == null) {
            return;
        } else {
            if (!isSendRCImgResultMessage(message)) {
                JSONObject extraJSON = null;
                String extra;
                // The content may be null, in which case there is no extra and the extra-derived
                // fields fall back to empty strings.
                IM5MsgContent content = message.getContent();
                if (content == null) {
                    extra = null;
                } else {
                    extra = message.getContent().getExtra();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // Malformed extra text throws here, before any field is added, so the whole
                    // event is skipped.
                    if (!TextUtils.isEmpty(extra)) {
                        extraJSON = new JSONObject(extra);
                    }
                    jsonObject.put("targetId", message.getTargetId());
                    jsonObject.put("passage", pasages);
                    jsonObject.put("messageType", Utils.getObjectName(message.getMsgType()));
                    // optString yields "" when reportGroupId is absent, so groupId is empty both
                    // with no extra and with an extra lacking the key.
                    jsonObject.put("groupId", extraJSON == null ? "" : extraJSON.optString("reportGroupId"));
                    jsonObject.put("messageUId", message.getUId());
                    jsonObject.put("isApp", 1);
                    jsonObject.put("source", extraJSON == null ? "" : extraJSON.optString("reportSource"));
                    jsonObject.put("fromId", message.getFromId());
                    jsonObject.put("time", message.getCreateTime());
                    // Group conversations are checked first, so a group message stays communityIm
                    // and gains communityId even if its sender matches the fixed id below. Other
                    // conversations become groupNotification for that one sender id and im
                    // otherwise.
                    String nType = "communityIm";
                    if (message.getConversationType() == IM5ConversationType.GROUP) {
                        jsonObject.put("communityId", message.getTargetId());
                    } else if ("1614163187007".equals(message.getFromId())) {
                        nType = "groupNotification";
                    } else {
                        nType = "im";
                    }
                    jsonObject.put("type", nType);
                    // createTime is read as epoch milliseconds and dated in the fixed GMT+8 zone,
                    // so a message created at 20:00 UTC gets the following day's date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    jsonObject.put("date", format.format(Long.valueOf(message.getCreateTime())));

                    // The whole JSON object is sent as one string label under the received-message
                    // result event id.
                    UmsAgent.onEvent(AppUtils.context, IM5CobubConfig.EVENT_CHAT_CHATROOM_RECEIVED_MESSAGE_RESULT, jsonObject.toString());
                } catch (JSONException e) {
                }
            }

        }
        return;
    }

    /**
     * The single pair becomes a JSON object string used as the event label. In org.json a null
     * value removes the key, so the label is then "{}". Any exception, such as one from a null
     * key, skips the send.
     */
    public static void onEvent(String id, String param1, Object value1) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }


    /**
     * Pairs are put in order, so a repeated key keeps the later value: keys a and a with values 1
     * and 2 send {"a":2}.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }

    }

    /**
     * Works like the two-pair form with a third pair; a null value leaves its key out of the
     * label.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2, String param3, Object value3) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            jsonObject.put(param3, value3);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Four-pair form. As in the others, a NaN or infinite number value makes put throw, so nothing
     * is sent.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2, String param3, Object value3, String param4, Object value4) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            jsonObject.put(param3, value3);
            jsonObject.put(param4, value4);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Five-pair form, building the label the same way as the shorter overloads.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2, String param3, Object value3,
                               String param4, Object value4, String param5, Object value5) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            jsonObject.put(param3, value3);
            jsonObject.put(param4, value4);
            jsonObject.put(param5, value5);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Six-pair form; the pairs are only serialized, and no key names are checked against the event
     * id.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2, String param3, Object value3,
                               String param4, Object value4, String param5, Object value5, String param6, Object value6) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            jsonObject.put(param3, value3);
            jsonObject.put(param4, value4);
            jsonObject.put(param5, value5);
            jsonObject.put(param6, value6);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }


    /**
     * Seven-pair form, with the same put-then-send order.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2, String param3, Object value3,
                               String param4, Object value4, String param5, Object value5, String param6, Object value6,
                               String param7, Object value7) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            jsonObject.put(param3, value3);
            jsonObject.put(param4, value4);
            jsonObject.put(param5, value5);
            jsonObject.put(param6, value6);
            jsonObject.put(param7, value7);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Eight-pair form, the largest here; every pair is put before the single send call.
     */
    public static void onEvent(String id, String param1, Object value1, String param2, Object value2, String param3, Object value3,
                               String param4, Object value4, String param5, Object value5, String param6, Object value6,
                               String param7, Object value7, String param8, Object value8) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(param1, value1);
            jsonObject.put(param2, value2);
            jsonObject.put(param3, value3);
            jsonObject.put(param4, value4);
            jsonObject.put(param5, value5);
            jsonObject.put(param6, value6);
            jsonObject.put(param7, value7);
            jsonObject.put(param8, value8);
            UmsAgent.onEvent(AppUtils.context, id, jsonObject.toString());
        } catch (Exception e) {
        }
    }
}
