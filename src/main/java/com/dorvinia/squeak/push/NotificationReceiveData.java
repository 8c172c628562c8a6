/*
 * Collects the fields of one push notification and carries them between Android components as a
 * Parcelable. It is filled either from a RongCloud PushNotificationMessage through
 * getNotificationReceiveData or from a raw JSON payload through im5Decode; both hand the app-level
 * JSON to decodePushData, which in turn reads the nested senderUserInfo object. Fields start at
 * defaults (typeMsg "chat", most strings empty, pushContent and pushData null, ints 0), and a
 * decoder overwrites a field only when its key is present, so the order of calls decides which
 * source wins. writeToParcel and the Parcel constructor keep one identical field order.
 */
package com.dorvinia.squeak.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiveData implements Parcelable {
    private String typeMsg = "chat";//消息的类型   chat,  sys
    private String tacticsId = "";//推送策略id
    private String reportGroupId = "";// 上报组ID
    private String batchId = "";//推送批次号
    private String msgType = "";//注意有定制通知
    private String pushId = "";//服务端推送消息的唯一标示id
    private String realContent = "";//消息的实体内容
    private String senderId = "";//发送消息的用户id
    private String targetId = "";//发送的目标用户id
    private String senderName = "";//发送消息的用户名
    private String senderPortrait = "";//发送消息的用户头像
    /**
     * Set only from the RongCloud message; stays null for objects filled by im5Decode or left from
     * the bare constructor.
     */
    private String pushContent;
    /**
     * Filled only from rc.action.type in im5Decode; stays 0 otherwise.
     */
    private int actionType;
    /**
     * Raw JSON as received: the message's push data in getNotificationReceiveData, or the whole
     * payload in im5Decode.
     */
    private String pushData;
    /**
     * Numeric conversation code, taken from the RongCloud message or from rc.conversationType; it
     * can be passed to getIM5ConversationType.
     */
    private int conversationType;
    private String pushRecordId = "";//推送记录号


    /**
     * Leaves every field at its declared default; the static factory and the decoders start from
     * such an object.
     */
    public NotificationReceiveData() {
    }

    /**
     * Compares the code with each RongPushClient conversation type value in turn and returns the
     * matching IM5 type; a code that matches none falls back to PRIVATE, the same result as a
     * private code.
     */
    public static IM5ConversationType getIM5ConversationType(int code) {
        if (code == RongPushClient.ConversationType.PRIVATE.getValue()) {
            return IM5ConversationType.PRIVATE;
        } else if (code == RongPushClient.ConversationType.DISCUSSION.getValue()) {
            return IM5ConversationType.DISCUSSION;
        } else if (code == RongPushClient.ConversationType.GROUP.getValue()) {
            return IM5ConversationType.GROUP;
        } else if (code == RongPushClient.ConversationType.CHATROOM.getValue()) {
            return IM5ConversationType.CHATROOM;
        } else if (code == RongPushClient.ConversationType.SYSTEM.getValue()) {
            return IM5ConversationType.SYSTEM;
        }
        return IM5ConversationType.PRIVATE;
    }

    /**
     * Returns a default-filled object rather than null for null input. The payload is decoded
     * first, and then the message's own getters overwrite pushData, pushContent, pushId, targetId,
     * senderId and msgType, so for example the message's sender id wins over
     * senderUserInfo.userId.
     */
    public static NotificationReceiveData getNotificationReceiveData(PushNotificationMessage pushNotificationMessage) {
        NotificationReceiveData notificationReceiveData = new NotificationReceiveData();
        if (pushNotificationMessage == null) {
            return notificationReceiveData;
        }
        notificationReceiveData.decodePushData(pushNotificationMessage.getPushData());
        notificationReceiveData.setPushData(pushNotificationMessage.getPushData());
        notificationReceiveData.setPushContent(pushNotificationMessage.getPushContent());
        notificationReceiveData.setPushId(pushNotificationMessage.getPushId());
        notificationReceiveData.setTargetId(pushNotificationMessage.getTargetId());
        notificationReceiveData.setSenderId(pushNotificationMessage.getSenderId());
        notificationReceiveData.setMsgType(pushNotificationMessage.getObjectName());
        notificationReceiveData.setConversationType(pushNotificationMessage.getConversationType().getValue());
        // A name decoded from senderUserInfo is kept; the message's sender name is used only when
        // the payload gave none.
        if (TextUtils.isNullOrEmpty(notificationReceiveData.senderName)
                && pushNotificationMessage.getSenderName() != null) {
            notificationReceiveData.setSenderName(pushNotificationMessage.getSenderName());
        }
        // senderName is never null here, since it starts empty and only non-null values reach it.
        // When it equals the sender id, for example name "123" with sender id "123", it is
        // replaced by the message's target user name.
        if (notificationReceiveData.getSenderName().equals(pushNotificationMessage.getSenderId())) {
            notificationReceiveData.setSenderName(pushNotificationMessage.getTargetUserName());
        }
        // A non-null portrait from the message replaces any portrait decoded from the payload.
        if (pushNotificationMessage.getSenderPortrait() != null) {
            notificationReceiveData.setSenderPortrait(pushNotificationMessage.getSenderPortrait().toString());
        }
        return notificationReceiveData;
    }

    /**
     * Empty input leaves the object unchanged. Each key is copied only when present, so a payload
     * without "type" leaves typeMsg as "chat". On malformed JSON the error is logged, and any
     * fields assigned before the failure stay set.
     */
    public void decodePushData(String pushData) {
        if (TextUtils.isEmpty(pushData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(pushData);
            if (jsonObject.has("type")) {
                typeMsg = jsonObject.optString("type");
            }
            if (jsonObject.has("tacticsId")) {
                tacticsId = jsonObject.optString("tacticsId");
            }
            if (jsonObject.has("reportGroupId")) {
                reportGroupId = jsonObject.optString("reportGroupId");
            }
            if (jsonObject.has("batchId")) {
                batchId = jsonObject.optString("batchId");
            }
            if (jsonObject.has("pushRecordId")) {
                pushRecordId = jsonObject.optString("pushRecordId");
            }
            if (jsonObject.has("content")) {
                realContent = jsonObject.optString("content");
            }

            // optString yields an empty string when senderUserInfo is missing, which
            // decoedeUserInfo treats as nothing to decode; a malformed nested object throws into
            // the catch below after the top-level fields were already assigned.
            decoedeUserInfo(jsonObject.optString("senderUserInfo"));
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/push/NotificationReceiveData");
            LogzTagUtils.e(e);
        }
    }


    /**
     * Copies userId, name and portraitUri into the sender fields when present; it throws instead
     * of catching, so decodePushData handles and logs the error.
     */
    private void decoedeUserInfo(String userInfo) throws JSONException {
        if (TextUtils.isEmpty(userInfo)) return;
        JSONObject userInfoJson = new JSONObject(userInfo);
        if (userInfoJson.has("userId")) {
            senderId = userInfoJson.optString("userId");
        }
        if (userInfoJson.has("name")) {
            senderName = userInfoJson.optString("name");
        }
        if (userInfoJson.has("portraitUri")) {
            senderPortrait = userInfoJson.optString("portraitUri");
        }
    }


    public int getActionType() {
        return actionType;
    }

    public String getBatchId() {
        return batchId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushRecordId() {
        return pushRecordId;
    }

    public String getRealContent() {
        return realContent;
    }

    public String getReportGroupId() {
        return reportGroupId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPortrait() {
        return senderPortrait;
    }

    public String getTacticsId() {
        return tacticsId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    /**
     * Stores the whole payload as pushData before parsing, so it is kept even when parsing fails.
     * An "IM5" object takes priority over an "rc" object, and only one of the two is read.
     */
    public void im5Decode(String json) {

        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            this.pushData = json;
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("IM5")) {
                JSONObject imObject = jsonObject.optJSONObject("IM5");
                if (imObject.has("msgType")) {
                    // The IM5 payload carries a numeric message type, which is turned into a
                    // string through IMCobubUtil.getObjectName, so msgType is a string in both
                    // branches.
                    msgType = IMCobubUtil.getObjectName(imObject.optInt("msgType"));
                }
                if (imObject.has("svrMsgId")) {
                    pushId = imObject.optString("svrMsgId");
                }
                if (imObject.has("fromId")) {
                    senderId = imObject.optString("fromId");
                }
                if (imObject.has("targetId")) {
                    targetId = imObject.optString("targetId");
                }
            } else if (jsonObject.has("rc")) {
                JSONObject rcObject = jsonObject.optJSONObject("rc");
                if (rcObject.has("objectName")) {
                    msgType = rcObject.optString("objectName");
                }
                if (rcObject.has("id")) {
                    pushId = rcObject.optString("id");
                }
                if (rcObject.has("fromUserId")) {
                    senderId = rcObject.optString("fromUserId");
                }
                if (rcObject.has("tId")) {
                    targetId = rcObject.optString("tId");
                }
                // action is read only when it is a JSON object; otherwise actionType keeps its
                // earlier value.
                if (rcObject.has("action")) {
                    JSONObject action = rcObject.optJSONObject("action");
                    if (action != null) {
                        actionType = action.optInt("type");
                    }
                }
                if (rcObject.has("conversationType")) {
                    conversationType = rcObject.optInt("conversationType");
                }
            }
            // appData is decoded after either branch, so a senderUserInfo.userId inside it
            // overrides fromId or fromUserId; a missing appData yields an empty string and changes
            // nothing.
            decodePushData(jsonObject.optString("appData"));
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/push/NotificationReceiveData");
            LogzTagUtils.e(e);
        }

    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushRecordId(String pushRecordId) {
        this.pushRecordId = pushRecordId;
    }

    public void setRealContent(String realContent) {
        this.realContent = realContent;
    }

    public void setReportGroupId(String reportGroupId) {
        this.reportGroupId = reportGroupId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPortrait(String senderPortrait) {
        this.senderPortrait = senderPortrait;
    }

    public void setTacticsId(String tacticsId) {
        this.tacticsId = tacticsId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    /**
     * Lists all sixteen fields, raw pushData included, on one line.
     */
    @Override
    public String toString() {
        return "NotificationReceiveData{" +
                "typeMsg='" + typeMsg + '\'' +
                ", tacticsId='" + tacticsId + '\'' +
                ", reportGroupId='" + reportGroupId + '\'' +
                ", batchId='" + batchId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", pushId='" + pushId + '\'' +
                ", realContent='" + realContent + '\'' +
                ", senderId='" + senderId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderPortrait='" + senderPortrait + '\'' +
                ", pushContent='" + pushContent + '\'' +
                ", actionType=" + actionType +
                ", pushData='" + pushData + '\'' +
                ", conversationType=" + conversationType +
                ", pushRecordId='" + pushRecordId + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all sixteen fields in declaration order, with strings and ints interleaved. Parcel
     * data carries no field names, so the Parcel constructor must read the same sequence; any
     * reordering here alone would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeMsg);
        dest.writeString(this.tacticsId);
        dest.writeString(this.reportGroupId);
        dest.writeString(this.batchId);
        dest.writeString(this.msgType);
        dest.writeString(this.pushId);
        dest.writeString(this.realContent);
        dest.writeString(this.senderId);
        dest.writeString(this.targetId);
        dest.writeString(this.senderName);
        dest.writeString(this.senderPortrait);
        dest.writeString(this.pushContent);
        dest.writeInt(this.actionType);
        dest.writeString(this.pushData);
        dest.writeInt(this.conversationType);
        dest.writeString(this.pushRecordId);
    }

    /**
     * Reads back in exactly writeToParcel's order; a null string written with writeString comes
     * back as null.
     */
    protected NotificationReceiveData(Parcel in) {
        this.typeMsg = in.readString();
        this.tacticsId = in.readString();
        this.reportGroupId = in.readString();
        this.batchId = in.readString();
        this.msgType = in.readString();
        this.pushId = in.readString();
        this.realContent = in.readString();
        this.senderId = in.readString();
        this.targetId = in.readString();
        this.senderName = in.readString();
        this.senderPortrait = in.readString();
        this.pushContent = in.readString();
        this.actionType = in.readInt();
        this.pushData = in.readString();
        this.conversationType = in.readInt();
        this.pushRecordId = in.readString();
    }

    /**
     * Lets the platform rebuild objects and arrays from a Parcel, as Parcelable requires; newArray
     * returns an array filled with nulls.
     */
    public static final Creator<NotificationReceiveData> CREATOR = new Creator<NotificationReceiveData>() {
        @Override
        public NotificationReceiveData createFromParcel(Parcel source) {
            return new NotificationReceiveData(source);
        }

        @Override
        public NotificationReceiveData[] newArray(int size) {
            return new NotificationReceiveData[size];
        }
    };
}
