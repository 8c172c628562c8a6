/*
 * Image message that adds an original-image flag and a visual value to the SDK image message.
 * decode lets the base class parse first, then overlays imageUri, isFull, extra and visual. encode
 * builds a fresh JSON object with only imageUri and isFull.
 */
package com.dorvinia.squeak.common.base.bean.im;

import android.util.Log;

import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.MessageTag;

import io.rong.common.RLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息
 */

@MessageTag(flag = 3, type = MessageType.TYPE_IMG_MSG)
public class ImgMsgMessage extends IM5ImageMessage {

    public static final String OBJECT_NAME = "app:ImgMsg";

    private boolean isFull;//是否发送原图
    private int visual;

    //阅后即焚相关
    private boolean isBurnAfterRead;
    private int burnDuration;


    @Override
    public boolean decode(String s) {
        // Base decoding runs first so the lines below override its remote URL. A missing imageUri
        // sets the remote URL to an empty string.
        super.decode(s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            setRemoteUrl(jsonObject.optString("imageUri", ""));
            if (jsonObject.has("isFull")) {
                isFull = jsonObject.optBoolean("isFull");
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
            if (jsonObject.has("visual")) {
                // getInt throws when visual is not a number. By then isFull and extra are already
                // set, and the exception is only logged.
                setVisual(jsonObject.getInt("visual"));
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return false;
    }

    @Override
    public String encode() {
        // This is a new object, not the base encoding, so only the two keys below are emitted;
        // extra and visual are not written.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imageUri", getRemoteUrl());
            jsonObject.put("isFull", isFull);
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        return jsonObject.toString();
    }

    public int getVisual() {
        return this.visual;
    }

    public void setVisual(int visual) {
        this.visual = visual;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setIsFull(boolean isSendSource) {
        this.isFull = isSendSource;
    }

}
