/*
 * Holds a message made of a count, tip text, an integer type code and a list of icon URLs,
 * converted between JSON and a Parcel. decode and encode move these values on top of the parent's
 * JSON, and writeToParcel and the Parcel constructor copy them in one fixed order. getAction,
 * getTitle and getTip derive display values from sessionUserType using the codes 1, 2 and 4; any
 * other code yields empty strings.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, type = 10016)
public class ChatListSessionUserMessage extends MediaMessageContent implements Parcelable {

    /**
     * 日志tag
     */
    private static final String TAG = "ChatListSessionUserMessage";
    /**
     * Message identifier.
     */
    public static final String OBJECT_NAME = "app:ChatListSessionUser";
    // 消息条数，大于0条才显示tip
    private long msgCount;

    /**
     * May be null; getTipsContent turns null into "", while getTip returns this field unchanged
     * for type 4.
     */
    private String tipsContent;
    // 未读消息的条数对应的类型，1.我喜欢了谁 2.谁喜欢了我 4.群通知
    private int sessionUserType;

    /**
     * The value 4 selects the group branch in getAction, getTitle and getTip;
     * SESSION_USER_TYPE_GROUP_NOTIFICATION holds the same value.
     */
    public static final int TYPE_GROUP_NOTIFICATION = 0x04; // 群通知

    public static final int SESSION_USER_TYPE_GROUP_NOTIFICATION = 4;

    /**
     * Each ACTION_ constant is a fixed JSON string that getAction returns: an action object with
     * type 6, a scheme path and an empty extraData object.
     */
    public static final String ACTION_GROUP_NOTIFICATION = "{\"action\":{\"type\":6,\"scheme\":\"user/groupNotificationList\",\"extraData\":{}}}"; // 群通知消息

    public static final String ACTION_LIKE_ME_LIST = "{\"action\":{\"type\":6,\"scheme\":\"pair/likemeList\",\"extraData\":{}}}";

    public static final String ACTION_ME_LIKE_LIST = "{\"action\":{\"type\":6,\"scheme\":\"pair/myLikesList\",\"extraData\":{}}}";


    public ChatListSessionUserMessage() {
    }

    /**
     * Sets tipsContent, msgCount and sessionUserType through their setters, and only for keys that
     * are present. iconPaths is replaced only when the key holds a JSON array; a missing key or a
     * non-array value keeps the old list. The parent's decode runs afterwards even when parsing
     * failed, and its result is returned.
     */
    @Override
    public boolean decode(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("tipsContent")) {
                setTipsContent(jsonObj.optString("tipsContent"));
            }

            if (jsonObj.has("msgCount")) {
                setMsgCount(jsonObj.optLong("msgCount"));
            }

            if (jsonObj.has("sessionUserType")) {
                setSessionUserType(jsonObj.optInt("sessionUserType"));
            }
            if (jsonObj.optJSONArray("iconPaths") != null) {
                JSONArray jsonArray = jsonObj.optJSONArray("iconPaths");
                // A new list is built on every decode, so earlier icon paths are replaced, not
                // merged with the new ones.
                iconPaths = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    iconPaths.add(jsonArray.getString(i));
                }
            }

        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ChatListSessionUserMessage");
            LogzTagUtils.e(e.getMessage());
        }

        return super.decode(jsonStr);
    }

    /**
     * msgCount and sessionUserType are always written, even when 0; tipsContent and iconPaths are
     * left out when null or empty, so decoding that JSON leaves the target's iconPaths unchanged.
     * A JSONException is logged and null is returned.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObj = new JSONObject(super.encode());

            if (!TextUtils.isEmpty(tipsContent)) {
                jsonObj.put("tipsContent", tipsContent);
            }

            jsonObj.put("msgCount", msgCount);
            jsonObj.put("sessionUserType", sessionUserType);
            if (!CollectionUtils.isNullOrEmpty(iconPaths)) {
                jsonObj.put("iconPaths", new JSONArray(iconPaths));
            }

            return jsonObj.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ChatListSessionUserMessage");
            LogzTagUtils.e(TAG, "JSONException " + e.getMessage());
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is extra, tipsContent, msgCount, sessionUserType, iconPaths, matching the Parcel
     * constructor. The tip goes through getTipsContent, so a null tip is read back as "".
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getTipsContent());
        ParcelUtils.writeToParcel(dest, getMsgCount());
        ParcelUtils.writeToParcel(dest, getSessionUserType());
        ParcelUtils.writeToParcel(dest, getIconPaths());
    }

    public long getMsgCount() {
        return msgCount;
    }

    public String getTipsContent() {
        return tipsContent == null ? "" : tipsContent;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public int getSessionUserType() {
        return sessionUserType;
    }

    public void setSessionUserType(int sessionUserType) {
        this.sessionUserType = sessionUserType;
    }


    /**
     * Maps sessionUserType to a fixed action string: 1 gives ACTION_ME_LIKE_LIST, 2 gives
     * ACTION_LIKE_ME_LIST and 4 gives ACTION_GROUP_NOTIFICATION; any other value returns "", never
     * null.
     */
    public String getAction() {
        String action = "";
        switch (sessionUserType) {
            case 1: // 我喜欢了谁
                action = ACTION_ME_LIKE_LIST;
                break;
            case 2: // 谁喜欢了我
                action = ACTION_LIKE_ME_LIST;
                break;
            case TYPE_GROUP_NOTIFICATION:
                action = ACTION_GROUP_NOTIFICATION;
                break;
            default:
                break;
        }

        return action;
    }

    /**
     * Uses the same three codes as getAction, each resolved to a string resource through ResUtil;
     * other codes return "".
     */
    public String getTitle() {
        String title = "";
        switch (sessionUserType) {
            case 1:
                title = ResUtil.getString(R.string.string_me_liked_who_title);
                break;
            case 2:
                title = ResUtil.getString(R.string.string_who_liked_me_title);
                break;
            case TYPE_GROUP_NOTIFICATION:
                title = ResUtil.getString(R.string.群通知);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Returns "" whenever msgCount is 0 or negative, whatever the type. For types 1 and 2 the
     * count is put into a string resource, e.g. msgCount 3 with type 2 formats
     * string_who_liked_tips with "3"; type 4 returns the raw tipsContent field, which may be null,
     * and other types return "".
     */
    public String getTip() {
        if (msgCount <= 0) {
            return "";
        }
        String desc = "";
        switch (sessionUserType) {
            case 1:
                desc = ResUtil.getString(R.string.string_me_liked_like_tips, "" + msgCount);
                break;
            case 2:
                desc = ResUtil.getString(R.string.string_who_liked_tips, "" + msgCount);
                break;
            case TYPE_GROUP_NOTIFICATION:
                desc = tipsContent;
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Null until set or decoded; encode writes it only when it holds at least one entry.
     */
    private List<String> iconPaths; // 头像url列表

    public List<String> getIconPaths() {
        return iconPaths;
    }

    public void setIconPaths(List<String> iconPaths) {
        this.iconPaths = iconPaths;
    }

    public static final Parcelable.Creator<ChatListSessionUserMessage> CREATOR = new Parcelable.Creator<ChatListSessionUserMessage>() {

        @Override
        public ChatListSessionUserMessage createFromParcel(Parcel source) {
            return new ChatListSessionUserMessage(source);
        }

        @Override
        public ChatListSessionUserMessage[] newArray(int size) {
            return new ChatListSessionUserMessage[size];
        }
    };

    /**
     * 从序列化数据构建消息实体。
     *
     * @param in 消息的序列化数据。
     */
    public ChatListSessionUserMessage(Parcel in) {
        // Reads in writeToParcel's order; tipsContent arrives as "" when it was null on the
        // writing side.
        setExtra(ParcelUtils.readFromParcel(in));
        setTipsContent(ParcelUtils.readFromParcel(in));
        setMsgCount(ParcelUtils.readLongFromParcel(in));
        setSessionUserType(ParcelUtils.readIntFromParcel(in));
        setIconPaths(ParcelUtils.readListFromParcel(in, String.class));
    }
}
