/*
 * Command message reporting that a message was recalled. It carries who did it, when, the recalled
 * message's object name, and whether a group admin recalled or deleted it. decode fills these
 * fields from JSON and encode writes them back; the message keeps no extra and has no digest.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.text.TextUtils;
import android.util.Log;

import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 1, type = MessageType.TYPE_IMG_RECALL_CMD)
public class IMRecallCommandMessage implements IM5MsgContent {

    public static String OBJECT_NAME = "RC:RcCmd";

    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    //是否是群管理员撤回消息
    private boolean isAdmin;
    //是否是群管理员删除消息
    private boolean isDelete;

    /**
     * Each field is set only when its key is present, so missing keys keep their current values.
     * The method returns true even when the JSON fails to parse.
     */
    @Override
    public boolean decode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("operatorId")) {
                this.operatorId = jsonObject.optString("operatorId");
            }

            if (jsonObject.has("recallTime")) {
                this.recallTime = jsonObject.optLong("recallTime");
            }

            if (jsonObject.has("originalObjectName")) {
                this.originalObjectName = jsonObject.optString("originalObjectName");
            }

            if (jsonObject.has("isAdmin")) {
                this.isAdmin = jsonObject.optBoolean("isAdmin");
            }

            if (jsonObject.has("isDelete")) {
                this.isDelete = jsonObject.optBoolean("isDelete");
            }
        } catch (JSONException e) {
            Log.e("IMRecallNotifyMessage", e.getMessage());
        }

        return true;
    }

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(operatorId)) {
                jsonObject.put("operatorId", operatorId);
            }
            // A recall time of 0 is omitted. decode then leaves the field at its default of 0, so
            // the value still round-trips.
            if (recallTime != 0) {
                jsonObject.put("recallTime", recallTime);
            }
            if (!TextUtils.isEmpty(originalObjectName)) {
                jsonObject.put("originalObjectName", originalObjectName);
            }
            // Unlike the optional fields above, both flags are always written, even when false.
            jsonObject.put("isAdmin", isAdmin);
            jsonObject.put("isDelete", isDelete);
        } catch (JSONException e) {
            Log.e("IMRecallNotifyMessage", e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * No digest text is provided; this always returns null.
     */
    @Override
    public String getDigest() {
        return null;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Extra is not stored: getExtra always returns null and setExtra discards its argument.
     */
    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public void setExtra(String extra) {

    }


}
