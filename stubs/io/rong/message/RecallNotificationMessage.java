// Stand-in for the Rong IM SDK's io.rong.message.RecallNotificationMessage (no registry serves the SDK):
// the notice that replaces a recalled message.
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private boolean admin;
    private boolean delete;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName, boolean isAdmin,
            boolean isDelete) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
        this.admin = isAdmin;
        this.delete = isDelete;
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            operatorId = json.optString("operatorId", null);
            recallTime = json.optLong("recallTime");
            originalObjectName = json.optString("originalObjectName", null);
            admin = json.optBoolean("isAdmin");
            delete = json.optBoolean("isDelete");
        } catch (JSONException ignored) {
        }
    }

    public RecallNotificationMessage(Parcel in) {
        operatorId = ParcelUtils.readFromParcel(in);
        recallTime = ParcelUtils.readLongFromParcel(in);
        originalObjectName = ParcelUtils.readFromParcel(in);
        admin = ParcelUtils.readIntFromParcel(in) == 1;
        delete = ParcelUtils.readIntFromParcel(in) == 1;
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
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
        return admin;
    }

    public boolean isDelete() {
        return delete;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorId", operatorId);
            json.put("recallTime", recallTime);
            json.putOpt("originalObjectName", originalObjectName);
            json.put("isAdmin", admin);
            json.put("isDelete", delete);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operatorId);
        ParcelUtils.writeToParcel(dest, recallTime);
        ParcelUtils.writeToParcel(dest, originalObjectName);
        ParcelUtils.writeToParcel(dest, admin ? 1 : 0);
        ParcelUtils.writeToParcel(dest, delete ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel source) {
            return new RecallNotificationMessage(source);
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
