/*
 * Converts an IM5Message to and from a row of the message columns. toValues builds ContentValues
 * for an insert or update, and fromCursor rebuilds a message from the current cursor row.
 * Enum-like fields are stored as their int values and read back through each type's setValue. The
 * content is stored encoded and decoded by msg_type, and the sender's UserInfo is stored as a
 * small JSON object. toValues never writes msg_id, so an insert gets a new id from the
 * AUTOINCREMENT key and an update by msg_id leaves the id unchanged.
 */
package com.zentezo.im5.sdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.MsgHistoryFlag;
import com.zentezo.im5.sdk.message.ReceiptFlag;
import com.zentezo.im5.sdk.message.ReceiptStatus;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The columns of a stored IM5 message and their mapping, shared by the one-to-one and the group
 * message tables. conv_id is the conversation the message belongs to and owner the account that
 * stored it.
 */
final class MessageRows {
    /**
     * Column list used inside CREATE TABLE. Every name here must match the keys of toValues and
     * the reads in fromCursor, which throws on any column the cursor lacks. MessageDao filters and
     * orders on create_time, seq and flag, and its flag tests read the bit values 2 and 4 of the
     * flag column.
     */
    static final String COLUMNS = "msg_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, conv_type INTEGER, "
            + "conv_id TEXT, local_msg_id TEXT, svr_msg_id TEXT, uid TEXT, from_id TEXT, target_id TEXT, "
            + "msg_type INTEGER, content TEXT, status INTEGER, direction INTEGER, create_time INTEGER, "
            + "update_time INTEGER, seq INTEGER, msg_seq INTEGER, timeline_seq INTEGER, counted_seq INTEGER, "
            + "is_local INTEGER, flag INTEGER, history_flag INTEGER, user_info TEXT, push_content TEXT, "
            + "push_payload TEXT, extra TEXT, local_extra TEXT, receipt_status INTEGER, receipt_flag INTEGER, "
            + "upload_id TEXT";

    /**
     * Not instantiable; only the static helpers are used.
     */
    private MessageRows() {
    }

    /**
     * owner is written into each row so queries can keep different accounts' rows apart. Missing
     * enums fall back differently: conversation type, history flag and the receipt fields become
     * 0, while status and direction become SQL NULL so that fromCursor can leave them unset.
     */
    static ContentValues toValues(IM5Message m, String owner) {
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        v.put("conv_type", m.getConversationType() == null ? 0 : m.getConversationType().getValue());
        // conv_id comes from IM5MsgUtils.getConvTargetId and is stored beside target_id, so the
        // conversation a row belongs to can differ from its target_id.
        v.put("conv_id", IM5MsgUtils.getConvTargetId(m));
        v.put("local_msg_id", m.getLocalMsgId());
        v.put("svr_msg_id", m.getSerMsgId());
        v.put("uid", m.getUId());
        v.put("from_id", m.getFromId());
        v.put("target_id", m.getTargetId());
        v.put("msg_type", m.getMsgType());
        v.put("content", m.getContent() == null ? null : m.getContent().encode());
        v.put("status", m.getStatus() == null ? null : m.getStatus().getValue());
        v.put("direction", m.getMessageDirection() == null ? null : m.getMessageDirection().getValue());
        v.put("create_time", m.getCreateTime());
        v.put("update_time", m.getUpdateTime());
        v.put("seq", m.getSeq());
        v.put("msg_seq", m.getMsgSeq());
        v.put("timeline_seq", m.getTimelineSeq());
        v.put("counted_seq", m.getCountedSeq());
        v.put("is_local", m.getIsLocal());
        // The flag column takes the message's getIsDeleted value and fromCursor reads it back with
        // setIsDeleted, so the bits MessageDao tests come from this field.
        v.put("flag", m.getIsDeleted());
        v.put("history_flag", m.getHistoryFlag() == null ? 0 : m.getHistoryFlag().getValue());
        v.put("user_info", userInfoToJson(m.getUserInfo()));
        v.put("push_content", m.getPushContent());
        v.put("push_payload", m.getPushPayLoad());
        v.put("extra", m.getExtra());
        v.put("local_extra", m.getLocalExtra());
        v.put("receipt_status", m.getReceiptStatus() == null ? 0 : m.getReceiptStatus().getValue());
        v.put("receipt_flag", m.getReceiptFlag() == null ? 0 : m.getReceiptFlag().getValue());
        v.put("upload_id", m.getUploadId());
        return v;
    }

    /**
     * Reads the cursor's current row; the caller positions the cursor and keeps ownership of it.
     * Every column is looked up by name with getColumnIndexOrThrow, so the query must select all
     * of COLUMNS or an IllegalArgumentException is thrown.
     */
    static IM5Message fromCursor(Cursor c) {
        IM5Message m = IM5Message.obtain();
        m.setMsgId(c.getLong(c.getColumnIndexOrThrow("msg_id")));
        m.setConversationType(IM5ConversationType.setValue(c.getInt(c.getColumnIndexOrThrow("conv_type"))));
        m.setLocalMsgId(string(c, "local_msg_id"));
        m.setSerMsgId(string(c, "svr_msg_id"));
        m.setUId(string(c, "uid"));
        m.setFromId(string(c, "from_id"));
        m.setTargetId(string(c, "target_id"));
        // msg_type is read first because decoding the content depends on it; a NULL content leaves
        // the message without content.
        int type = c.getInt(c.getColumnIndexOrThrow("msg_type"));
        m.setMsgType(type);
        String content = string(c, "content");
        if (content != null) {
            m.setContent(IM5MsgUtils.decode(type, content));
        }
        // A NULL status or direction, written when the message had none, leaves the field at the
        // obtained message's default instead of mapping a 0.
        if (!c.isNull(c.getColumnIndexOrThrow("status"))) {
            m.setStatus(MessageStatus.setValue(c.getInt(c.getColumnIndexOrThrow("status"))));
        }
        if (!c.isNull(c.getColumnIndexOrThrow("direction"))) {
            m.setMessageDirection(MsgDirection.setValue(c.getInt(c.getColumnIndexOrThrow("direction"))));
        }
        m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
        m.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("update_time")));
        m.setSeq(c.getLong(c.getColumnIndexOrThrow("seq")));
        m.setMsgSeq(c.getLong(c.getColumnIndexOrThrow("msg_seq")));
        m.setTimelineSeq(c.getLong(c.getColumnIndexOrThrow("timeline_seq")));
        m.setCountedSeq(c.getLong(c.getColumnIndexOrThrow("counted_seq")));
        m.setIsLocal(c.getInt(c.getColumnIndexOrThrow("is_local")));
        m.setIsDeleted(c.getInt(c.getColumnIndexOrThrow("flag")));
        m.setHistoryFlag(MsgHistoryFlag.setValue(c.getInt(c.getColumnIndexOrThrow("history_flag"))));
        m.setUserInfo(userInfoFromJson(string(c, "user_info")));
        m.setPushContent(string(c, "push_content"));
        m.setPushPayLoad(string(c, "push_payload"));
        m.setExtra(string(c, "extra"));
        m.setLocalExtra(string(c, "local_extra"));
        m.setReceiptStatus(ReceiptStatus.setValue(c.getInt(c.getColumnIndexOrThrow("receipt_status"))));
        m.setReceiptFlag(ReceiptFlag.setValue(c.getInt(c.getColumnIndexOrThrow("receipt_flag"))));
        m.setUploadId(string(c, "upload_id"));
        return m;
    }

    /**
     * Returns null for a SQL NULL explicitly instead of relying on getString's handling of NULL.
     */
    private static String string(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getString(i);
    }

    /**
     * putOpt skips null values, so a UserInfo with only userId and nickName set is stored as a
     * two-key object.
     */
    private static String userInfoToJson(UserInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt("userId", info.getUserId());
            json.putOpt("nickName", info.getNickName());
            json.putOpt("portraitURL", info.getPortraitURL());
            json.putOpt("extra", info.getExtra());
        } catch (JSONException ignored) {
            // the keys are constants
        }
        return json.toString();
    }

    /**
     * Missing keys come back as null through optString's null fallback. Text that is not valid
     * JSON yields no UserInfo rather than an exception.
     */
    private static UserInfo userInfoFromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            UserInfo info = new UserInfo();
            info.setUserId(json.optString("userId", null));
            info.setNickName(json.optString("nickName", null));
            info.setPortraitURL(json.optString("portraitURL", null));
            info.setExtra(json.optString("extra", null));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
