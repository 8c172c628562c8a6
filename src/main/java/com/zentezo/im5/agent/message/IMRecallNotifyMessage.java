/*
 * Recall notice content that converts to and from JSON. decode reads the operator id, recall time,
 * prior object name and two flags, and encode writes them back under the same keys.
 */
package com.zentezo.im5.agent.message;

import android.text.TextUtils;

import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 1, type = 100)
public class IMRecallNotifyMessage implements IM5MsgContent {

    // 解码时关联
    private String operatorId; // 操作者 Id
    private long recallTime; // 撤回消息时间
    private String originalObjectName; // 撤回消息前消息类型
    private boolean isAdmin;
    private boolean isDelete;

    @Override
    public boolean decode(String jsonStr) {
        // Every key is optional, and a missing key leaves the field's current value, so decoding
        // {"isAdmin":true} changes only isAdmin.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("operatorId")){
                operatorId = jsonObj.optString("operatorId");
            }
            if (jsonObj.has("recallTime")){
                recallTime = jsonObj.optLong("recallTime");
            }
            if (jsonObj.has("originalObjectName")){
                originalObjectName = jsonObj.optString("originalObjectName");
            }
            if(jsonObj.has("isAdmin")){
                isAdmin = jsonObj.optBoolean("isAdmin");
            }
            if (jsonObj.has("isDelete")){
                isDelete = jsonObj.optBoolean("isDelete");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/message/IMRecallNotifyMessage");
            LogzTagUtils.e("IMRecallNotifyMessage" + e.getMessage());
        }
        return true;
    }

    @Override
    public String encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // An empty id or name and a zero recall time are left out. A fresh object with
            // recallTime 0 therefore encodes no time key, and decoding that output leaves
            // recallTime at 0.
            if (!TextUtils.isEmpty(operatorId)) {
                jsonObj.put("operatorId", operatorId);
            }
            if ( recallTime != 0){
                jsonObj.put("recallTime",recallTime);
            }
            if (!TextUtils.isEmpty(originalObjectName)){
                jsonObj.put("originalObjectName",originalObjectName);
            }
            // Both flags are always written, even when false, so the encoded output always holds
            // at least these two keys.
            jsonObj.put("isAdmin",isAdmin);
            jsonObj.put("isDelete", isDelete);
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/message/IMRecallNotifyMessage");
            LogzTagUtils.e("IMRecallNotifyMessage " + e.getMessage());
        }
        return jsonObj.toString();
    }

    @Override
    public String getDigest() {
        return null;
    }
    
    @Override
    public String getExtra() {
        return null;
    }
    
    @Override
    public void setExtra(String s) {
    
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

}
