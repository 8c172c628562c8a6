/*
 * Holds a report message made of report text, a URL and an integer template id, converted between
 * JSON, a Parcel and UTF-8 bytes. decode and the byte-array constructor read the same three keys,
 * and encode adds them to the JSON from the parent class. templateId is a primitive, so it
 * defaults to 0 and is always written by encode and writeToParcel, while the two strings can be
 * null.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用后台push的上报消息
 */
@MessageTag(flag = 3, type = 10001)
public class ApplicationPushReport extends MediaMessageContent implements Parcelable {


    /**
     * Message identifier.
     */
    public static final String OBJECT_NAME = "app:ApplicationPushReport";
    /**
     * reportContent and url stay null until set; templateId starts at 0, which is also what optInt
     * returns when the stored value can't be read as a number.
     */
    private String reportContent;
    private String url;
    private int templateId;

    public ApplicationPushReport() {
    }

    /**
     * Only keys present in data overwrite fields; e.g. {"url":"u"} sets url and leaves
     * reportContent and templateId as they were. A JSONException is swallowed without logging, and
     * the parent's decode still runs and supplies the return value.
     */
    @Override
    public boolean decode(String data) {
        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(data);

            if (jsonObj.has("reportContent")) {
                reportContent = jsonObj.optString("reportContent");
            }

            if (jsonObj.has("url")) {
                url = jsonObj.optString("url");
            }

            if (jsonObj.has("templateId")) {
                templateId = jsonObj.optInt("templateId");
            }

        } catch (JSONException e) {

        }

        return super.decode(data);
    }


    /**
     * The text fields are added only when non-empty, but templateId is put every time, so a report
     * with templateId 0 still encodes "templateId":0. A JSONException is logged and null is
     * returned.
     */
    @Override
    public String encode() {
        try {
            JSONObject jsonObj = new JSONObject(super.encode());

            if (!TextUtils.isNullOrEmpty(reportContent)) {
                jsonObj.put("reportContent", reportContent);
            }

            if (!TextUtils.isNullOrEmpty(url)) {
                jsonObj.put("url", url);
            }

            jsonObj.put("templateId", templateId);

            return jsonObj.toString();
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/bean/im/ApplicationPushReport");
            LogzTagUtils.e(e);
        }
        return null;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only these three fields, in the order the Parcel constructor reads them; extra is not
     * part of this class's Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, reportContent);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, templateId);
    }

    public static final Parcelable.Creator<ApplicationPushReport> CREATOR = new Parcelable.Creator<ApplicationPushReport>() {

        @Override
        public ApplicationPushReport createFromParcel(Parcel source) {
            return new ApplicationPushReport(source);
        }

        @Override
        public ApplicationPushReport[] newArray(int size) {
            return new ApplicationPushReport[size];
        }
    };

    /**
     * 构建一个新的消息实体。
     *
     * @param reportContent 上报内容。
     * @param url           地址。
     * @param templateId    模板 ID。
     */
    public ApplicationPushReport(String reportContent, String url, int templateId) {
        this.reportContent = reportContent;
        this.url = url;
        this.templateId = templateId;
    }

    /**
     * 从序列化数据构建消息实体。
     *
     * @param in 消息的序列化数据。
     */
    public ApplicationPushReport(Parcel in) {
        // Must match writeToParcel: reportContent, url, then templateId read as an int.
        reportContent = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        templateId = ParcelUtils.readIntFromParcel(in);


    }

    /**
     * 从 UTF-8 编码的 JSON 数据构建消息实体。
     *
     * @param data 消息的序列化数据。
     */
    public ApplicationPushReport(byte[] data) {
        String jsonStr = null;

        // UTF-8 is a charset every Java platform must support, so jsonStr always receives the
        // decoded text here.
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Same key handling as decode, but the parent's decode is not called, so only these three
        // fields are set; a JSONException is swallowed and the fields parsed before it stay set.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("reportContent")) {
                reportContent = jsonObj.optString("reportContent");
            }

            if (jsonObj.has("url")) {
                url = jsonObj.optString("url");
            }

            if (jsonObj.has("templateId")) {
                templateId = jsonObj.optInt("templateId");
            }

        } catch (JSONException e) {

        }
    }


}
