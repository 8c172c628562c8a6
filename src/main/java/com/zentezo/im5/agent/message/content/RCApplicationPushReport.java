/*
 * Carries a report made of report text, a URL, an integer template id and sender user info. encode
 * builds a UTF-8 JSON object and the byte[] constructor parses it back. writeToParcel writes a
 * parcel that the Parcel constructor reads in the same order. Unlike the string fields, templateId
 * is always emitted, and a decoded object keeps 0 when the key is missing.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @功能：【推送应用消息】推送行为上报
 */
@MessageTag(value = "app:ApplicationPushReport", flag = 3)
public class RCApplicationPushReport extends IMMsgContent {
    public static final String OBJECT_NAME = "app:ApplicationPushReport";
    private String reportContent;
    private String url;
    private int templateId;

    public RCApplicationPushReport(String reportContent, String url, int templateId) {
        this.reportContent = reportContent;
        this.url = url;
        this.templateId = templateId;
    }

    /**
     * Reads in the order writeToParcel writes: two strings, the int, then user info.
     */
    public RCApplicationPushReport(Parcel in) {
        reportContent = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        templateId = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isNullOrEmpty(reportContent)) {
                json.put("reportContent", reportContent);
            }
            if (!TextUtils.isNullOrEmpty(url)) {
                json.put("url", url);
            }

            // Put unconditionally, so a templateId of 0 is encoded as "templateId":0 rather than
            // omitted.
            json.put("templateId", templateId);
            if (null != getJSONUserInfo()) {
                json.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses each key with has-then-opt. A JSONException, such as "user" holding a non-object, is
     * swallowed after the fields already read. Because url and templateId are read after user
     * here, they stay unset in that case.
     */
    public RCApplicationPushReport(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("reportContent")) {
                reportContent = jsonObject.optString("reportContent");
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("url")) {
                url = jsonObject.optString("url");
            }

            if (jsonObject.has("templateId")) {
                // optInt falls back to 0 when the value cannot be read as a number, so "abc"
                // yields 0.
                templateId = jsonObject.optInt("templateId");
            }


        } catch (JSONException e) {

        }
    }

    public String getReportContent() {
        return reportContent;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getUrl() {
        return url;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Any added field must be appended here and read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, reportContent);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, templateId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<RCApplicationPushReport> CREATOR = new Parcelable.Creator<RCApplicationPushReport>() {
        @Override
        public RCApplicationPushReport createFromParcel(Parcel source) {
            return new RCApplicationPushReport(source);
        }

        @Override
        public RCApplicationPushReport[] newArray(int size) {
            return new RCApplicationPushReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
